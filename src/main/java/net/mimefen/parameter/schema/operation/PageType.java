/*
 * Carries the size, margins and unit of pages to be created, with every value optional. JAXB and
 * Jackson read and write the nullable fields directly, so absent attributes stay null. The getters
 * then supply the defaults, a 210 by 297 page with zero margins in millimetres, and isSet and
 * unset let callers tell stored values from defaults. With NON_DEFAULT inclusion, only stored
 * values appear in JSON output.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Used to define the page size and margins of created pages.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PageType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_Page", description = "Used to define the page size and margins of created pages.")
public class PageType {

    /**
     * Whole numbers only: a fractional size such as 210.5 cannot be held here, unlike the float
     * fields of PaddedRectangleType.
     */
    @XmlAttribute(name = "width")
    @JsonProperty(value = "width", defaultValue = "210")
    @Schema(name = "width", defaultValue = "210", minimum = "0", description = "The page width.")
    protected Integer width;
    @XmlAttribute(name = "height")
    @JsonProperty(value = "height", defaultValue = "297")
    @Schema(name = "height", defaultValue = "297", minimum = "0", description = "The page height.")
    protected Integer height;
    /**
     * The four margins share one rule: null and 0 both read as 0, and the schema description gives
     * 0 the meaning of the converter's own default.
     */
    @XmlAttribute(name = "top")
    @JsonProperty(value = "top", defaultValue = "0")
    @Schema(name = "top", defaultValue = "0", minimum = "0", description = "The top margin. 0 selects the default margin of the converter.")
    protected Integer top;
    @XmlAttribute(name = "bottom")
    @JsonProperty(value = "bottom", defaultValue = "0")
    @Schema(name = "bottom", defaultValue = "0", minimum = "0", description = "The bottom margin. 0 selects the default margin of the converter.")
    protected Integer bottom;
    @XmlAttribute(name = "left")
    @JsonProperty(value = "left", defaultValue = "0")
    @Schema(name = "left", defaultValue = "0", minimum = "0", description = "The left margin. 0 selects the default margin of the converter.")
    protected Integer left;
    @XmlAttribute(name = "right")
    @JsonProperty(value = "right", defaultValue = "0")
    @Schema(name = "right", defaultValue = "0", minimum = "0", description = "The right margin. 0 selects the default margin of the converter.")
    protected Integer right;
    @XmlAttribute(name = "metrics")
    @JsonProperty(value = "metrics", defaultValue = "mm")
    @Schema(name = "metrics", defaultValue = "mm", description = "Unit for the position and dimension arguments:\n\n*   pt = Points (1/72 inch)\n*   pc = Picas (12 points)\n*   px = Pixels (1/96 inch)\n*   mm = Millimeters\n*   in = Inches")
    protected MetricsType metrics;

    /**
     * The page width.
     */
    public int getWidth() {
        // Unset reads as 210; together with 297 for height and MM for metrics, an empty PageType
        // describes a 210 x 297 mm page.
        if (width == null) {
            return 210;
        } else {
            return width;
        }
    }

    /**
     * Stores any int, including negatives, although the schema declares a minimum of 0; no check
     * is made here.
     */
    public void setWidth(int value) {
        this.width = value;
    }

    /**
     * Example: a page built with only setHeight(420) reports isSetWidth false and getWidth 210.
     */
    public boolean isSetWidth() {
        return (this.width != null);
    }

    public void unsetWidth() {
        this.width = null;
    }

    /**
     * The page height.
     */
    public int getHeight() {
        // Unset reads as 297; the height is not derived from the width, so setting one leaves the
        // other's default intact.
        if (height == null) {
            return 297;
        } else {
            return height;
        }
    }

    public void setHeight(int value) {
        this.height = value;
    }

    public boolean isSetHeight() {
        return (this.height != null);
    }

    public void unsetHeight() {
        this.height = null;
    }

    /**
     * The top margin. 0 selects the default margin of the converter.
     */
    public int getTop() {
        // Returns 0 both when unset and after setTop(0); isSetTop tells the two apart.
        if (top == null) {
            return 0;
        } else {
            return top;
        }
    }

    public void setTop(int value) {
        this.top = value;
    }

    public boolean isSetTop() {
        return (this.top != null);
    }

    public void unsetTop() {
        this.top = null;
    }

    /**
     * The bottom margin. 0 selects the default margin of the converter.
     */
    public int getBottom() {
        if (bottom == null) {
            return 0;
        } else {
            return bottom;
        }
    }

    public void setBottom(int value) {
        this.bottom = value;
    }

    public boolean isSetBottom() {
        return (this.bottom != null);
    }

    public void unsetBottom() {
        this.bottom = null;
    }

    /**
     * The left margin. 0 selects the default margin of the converter.
     */
    public int getLeft() {
        // Left and right margins follow the same pattern, and each is independent, so setting one
        // does not fill in the others.
        if (left == null) {
            return 0;
        } else {
            return left;
        }
    }

    public void setLeft(int value) {
        this.left = value;
    }

    public boolean isSetLeft() {
        return (this.left != null);
    }

    public void unsetLeft() {
        this.left = null;
    }

    /**
     * The right margin. 0 selects the default margin of the converter.
     */
    public int getRight() {
        if (right == null) {
            return 0;
        } else {
            return right;
        }
    }

    public void setRight(int value) {
        this.right = value;
    }

    public boolean isSetRight() {
        return (this.right != null);
    }

    public void unsetRight() {
        this.right = null;
    }

    /**
     * Unit for the position and dimension arguments:
     */
    public MetricsType getMetrics() {
        // Falls back to MM; setMetrics(null) restores this fallback, since the setter takes the
        // enum reference.
        if (metrics == null) {
            return MetricsType.MM;
        } else {
            return metrics;
        }
    }

    public void setMetrics(MetricsType value) {
        this.metrics = value;
    }

    /**
     * True only for a stored constant, even when that constant is MM, the same value the getter
     * falls back to.
     */
    public boolean isSetMetrics() {
        return (this.metrics != null);
    }
}
