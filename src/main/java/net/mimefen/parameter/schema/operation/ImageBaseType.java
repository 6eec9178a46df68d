package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for baseclass for image formats.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ImageBaseType")
@XmlSeeAlso({
    // Lists the format subclasses so JAXB knows them when binding through this base type; a new
    // format type must be added here too.
    TiffType.class,
    PngType.class,
    JpegType.class,
    GifType.class,
    BmpType.class,
    SvgType.class
})
@JsonAutoDetect(
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(
    description = "A common base type for image file formats to which the PDF document will be exported.",
    name = "Operation_ImageBase"
)

public class ImageBaseType {
    // Stored as a boxed Integer so null means "not sent"; getDpi then supplies 72, matching the
    // schema default.
    @XmlAttribute(name = "dpi")
    @JsonProperty(value = "dpi", defaultValue = "72")
    @Schema(
        name = "dpi",
        defaultValue = "72",
        description = "This parameter is used to define the image's DPI resolution. The larger the value, the larger the image's x, y resolution. In addition, the larger the DPI resolution, the larger the size of the image file.",
        minimum = "0",
        maximum = "9600")
    protected Integer dpi;
    // Zero means no width limit, so a null field and an explicit 0 read the same through getWidth.
    @XmlAttribute(name = "width")
    @JsonProperty(value = "width", defaultValue = "0")
    @Schema(
        name = "width",
        defaultValue = "0",
        description = "Used to limit the maximum width of the exported image. 0 = No restriction",
        minimum = "0"
    )
    protected Integer width;
    // Same rule as width: zero or absent means no height limit.
    @XmlAttribute(name = "height")
    @JsonProperty(value = "height", defaultValue = "0")
    @Schema(
        name = "height",
        defaultValue = "0",
        description = "Used to limit the maximum height of the exported image. 0 = No restriction",
        minimum = "0"
    )
    protected Integer height;
    // Unit for width and height only; dpi is not affected. A null field reads as mm.
    @XmlAttribute(name = "metrics")
    @JsonProperty(value = "metrics", defaultValue = "mm")
    @Schema(
        name = "metrics",
        defaultValue = "mm",
        description = "Used to specify the unit in which the maximum dimensions are specified.\n\n*   pt = Points(1/72 inch)\n*   pc = Picas(12 points)\n*   px = Pixels(1/96 inch)\n*   mm = Millimeters\n*   in = Inches")
    protected MetricsType metrics;

    /**
     * Gets the value of the dpi property.
     *
     * @return possible object is {@link int }
     */
    public int getDpi() {
        // Null means the attribute was absent; fall back to 72 to match the declared default.
        if (dpi == null) {
            return 72;
        } else {
            return dpi;
        }
    }

    /**
     * Sets the value of the dpi property.
     *
     * @param value allowed object is {@link int }
     */
    public void setDpi(int value) {
        // Takes a primitive, so a value cannot be cleared here; use unsetDpi for that.
        this.dpi = value;
    }

    /**
     * Returns true if property is set
     *
     * @return dpi != null
     */
    public boolean isSetDpi() {
        // Use this, not getDpi, to tell an explicit 72 from an absent value.
        return (this.dpi != null);
    }

    /**
     * Sets the dpi property to null
     */
    public void unsetDpi() {
        this.dpi = null;
    }

    /**
     * Gets the value of the width property.
     *
     * @return possible object is {@link int }
     */
    public int getWidth() {
        // Absent width reads as 0, the "no restriction" value.
        if (width == null) {
            return 0;
        } else {
            return width;
        }
    }

    /**
     * Sets the value of the width property.
     *
     * @param value allowed object is {@link int }
     */
    public void setWidth(int value) {
        this.width = value;
    }

    /**
     * Returns true if property is set
     *
     * @return width != null
     */
    public boolean isSetWidth() {
        return (this.width != null);
    }

    /**
     * Sets the width property to null
     */
    public void unsetWidth() {
        this.width = null;
    }

    /**
     * Gets the value of the height property.
     *
     * @return possible object is {@link int }
     */
    public int getHeight() {
        // Absent height reads as 0, the "no restriction" value.
        if (height == null) {
            return 0;
        } else {
            return height;
        }
    }

    /**
     * Sets the value of the height property.
     *
     * @param value allowed object is {@link int }
     */
    public void setHeight(int value) {
        this.height = value;
    }

    /**
     * Returns true if property is set
     *
     * @return height != null
     */
    public boolean isSetHeight() {
        return (this.height != null);
    }

    /**
     * Sets the height property to null
     */
    public void unsetHeight() {
        this.height = null;
    }

    /**
     * Gets the value of the metrics property.
     *
     * @return possible object is {@link MetricsType }
     */
    public MetricsType getMetrics() {
        // Absent metrics reads as MM, matching the declared default unit.
        if (metrics == null) {
            return MetricsType.MM;
        } else {
            return metrics;
        }
    }

    /**
     * Sets the value of the metrics property.
     *
     * @param value allowed object is {@link MetricsType }
     */
    public void setMetrics(MetricsType value) {
        // Passing null clears the unit; there is no unsetMetrics, so this is the way to reset it.
        this.metrics = value;
    }

    /**
     * Returns true if property is set
     *
     * @return metrics != null
     */
    public boolean isSetMetrics() {
        return (this.metrics != null);
    }

}
