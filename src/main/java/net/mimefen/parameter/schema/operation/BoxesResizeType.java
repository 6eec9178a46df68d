/*
 * Describes resizing one page box (media, crop, bleed, trim or art) on a set of pages to new
 * dimensions. The nested Dimensions class holds the position, size and unit. Both classes bind
 * their fields directly for XML and JSON and leave unset values out of output. Dimensions and
 * pages have no fallback: their getters return null when absent, so callers need isSetDimensions
 * and isSetPages before using them. The box, by contrast, falls back to the media box, and every
 * Dimensions value falls back to 0 or to millimetres.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * An empty propOrder tells JAXB to impose no element order, which maps to an unordered content
 * model in a generated schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BoxesResizeType",
        propOrder = {})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_BoxesResize",
        description = "Used to change the dimensions of a specific box in a specific page range in the document."
)
public class BoxesResizeType {
    // The required flag shapes the XML schema; without schema validation, input lacking this
    // element still unmarshals and leaves the field null.
    @XmlElement(name = "dimensions",
            required = true)
    @Schema(name = "dimensions",
            description = "Used to define the position and dimensions of a containing element.")
    @JsonProperty("dimensions")
    protected Dimensions dimensions;

    // Kept as the raw page expression, such as "1,5-6,9" or "*"; it is neither parsed nor checked
    // here.
    @XmlAttribute(name = "pages")
    @Schema(name = "pages",
            description = "Used to define the page(s) in which boxes should be scaled. The page number can be an individual page, a page range, or a list (separated with commas) (e.g., \"1,5-6,9\"). To specify \"all pages,\" use an asterisk (\"\\*\").")
    @JsonProperty("pages")
    protected String pages;

    @XmlAttribute(name = "box")
    @Schema(name = "box",
            description = "Used to select the box that should be scaled.\n\n" +
                    "*   media\\_box = The page's physical dimensions.\n" +
                    "*   crop\\_box = The visible (printable) page area.\n" +
                    "*   bleed\\_box = Untrimmed content position on the page (content dimensions plus trim box).\n" +
                    "*   trim\\_box = Trimmed content position on the page (final content dimensions).\n" +
                    "*   art\\_box = Position for special page content (images).",
            defaultValue = "media_box")
    @JsonProperty(value = "box", defaultValue = "media_box")
    protected PageBoxType box;

    public Dimensions getDimensions() {
        return dimensions;
    }

    // Keeps a reference to the passed Dimensions, so later changes to that object show through
    // getDimensions.
    public void setDimensions(Dimensions value) {
        this.dimensions = value;
    }

    public boolean isSetDimensions() {
        return (this.dimensions != null);
    }

    // Null when absent, since pages has no declared default.
    public String getPages() {
        return pages;
    }

    public void setPages(String value) {
        this.pages = value;
    }

    public boolean isSetPages() {
        return (this.pages != null);
    }

    // Falls back to PageBoxType.MEDIA_BOX, matching the declared default "media_box".
    public PageBoxType getBox() {
        if (box == null) {
            return PageBoxType.MEDIA_BOX;
        } else {
            return box;
        }
    }

    public void setBox(PageBoxType value) {
        this.box = value;
    }

    public boolean isSetBox() {
        return (box != null);
    }

    // The empty type name makes this an anonymous XML type nested inside the dimensions element,
    // while the schema name keeps it distinct in the OpenAPI model.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    @JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
    @JsonInclude(NON_DEFAULT)
    @Schema(name = "Operation_DimensionsBoxesResize")
    public static class Dimensions {

        /**
         * Coordinates and sizes are nullable Floats, so an absent attribute stays distinguishable
         * from an explicit 0; their minimum of 0 is schema metadata only, and the setters accept
         * negative values.
         */
        @XmlAttribute(name = "x")
        @Schema(name = "x",
                description = "The horizontal displacement of the element.",
                defaultValue = "0",
                minimum = "0")
        @JsonProperty(value = "x", defaultValue = "0")
        protected Float x;

        @XmlAttribute(name = "y")
        @Schema(name = "y",
                description = "The vertical displacement of the element.",
                defaultValue = "0",
                minimum = "0")
        @JsonProperty(value = "y", defaultValue = "0")
        protected Float y;

        @XmlAttribute(name = "width")
        @Schema(name = "width",
                description = "The width of the element.",
                defaultValue = "0",
                minimum = "0")
        @JsonProperty(value = "width", defaultValue = "0")
        protected Float width;

        @XmlAttribute(name = "height")
        @Schema(name = "height",
                description = "The height of the element.",
                defaultValue = "0",
                minimum = "0")
        @JsonProperty(value = "height", defaultValue = "0")
        protected Float height;

        @XmlAttribute(name = "metrics")
        @Schema(name = "metrics",
                description = "Unit of measurement for specifying dimensions and items:\n\n" +
                        "*   pt = Points(1/72 inch)\n" +
                        "*   pc = Picas(12 points)\n" +
                        "*   px = Pixels(1/96 inch)\n" +
                        "*   mm = Millimeters\n" +
                        "*   in = Inches",
                defaultValue = "mm")
        @JsonProperty(value = "metrics", defaultValue = "mm")
        protected MetricsType metrics;

        /**
         * Example: dimensions with only width="210" and height="297" read back x 0, y 0, width
         * 210.0, height 297.0 and metrics MM.
         */
        public float getX() {
            if (x == null) {
                return 0F;
            } else {
                return x;
            }
        }

        public void setX(float value) {
            this.x = value;
        }

        public boolean isSetX() {
            return (x != null);
        }

        public void unsetX() {
            this.x = null;
        }

        public float getY() {
            if (y == null) {
                return 0F;
            } else {
                return y;
            }
        }

        public void setY(float value) {
            this.y = value;
        }

        public boolean isSetY() {
            return (y != null);
        }

        public void unsetY() {
            this.y = null;
        }

        public float getWidth() {
            if (width == null) {
                return 0F;
            } else {
                return width;
            }
        }

        public void setWidth(float value) {
            this.width = value;
        }

        public boolean isSetWidth() {
            return (width != null);
        }

        public void unsetWidth() {
            this.width = null;
        }

        public float getHeight() {
            if (height == null) {
                return 0F;
            } else {
                return height;
            }
        }

        public void setHeight(float value) {
            this.height = value;
        }

        public boolean isSetHeight() {
            return (height != null);
        }

        public void unsetHeight() {
            this.height = null;
        }

        /**
         * Falls back to MetricsType.MM, the declared default "mm"; there is no unset method, so
         * setMetrics(null) is how it is cleared.
         */
        public MetricsType getMetrics() {
            if (metrics == null) {
                return MetricsType.MM;
            } else {
                return metrics;
            }
        }

        public void setMetrics(MetricsType value) {
            this.metrics = value;
        }

        public boolean isSetMetrics() {
            return (metrics != null);
        }

    }

}
