/*
 * Holds the placement settings that text and image watermarks both reach through their position
 * field: offsets, a forced size, a preset anchor, aspect-ratio handling and the unit of measure.
 * Each setting is a nullable wrapper field that JAXB binds as an XML attribute and Jackson binds
 * through its field annotations. Getters turn a null field into the default the annotations
 * declare, while the isSet methods report whether a value was given at all. Callers that must tell
 * an explicit default from an absent value should ask isSet before get.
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
 * Getter and setter detection is switched off, so Jackson reads and writes only the annotated
 * fields, and NON_DEFAULT leaves unset (null) fields out of the JSON output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WatermarkPositionType")
@JsonAutoDetect(
getterVisibility = JsonAutoDetect.Visibility.NONE,
setterVisibility = JsonAutoDetect.Visibility.NONE,
isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(description = "Used to set the position of the watermark in the PDF document.", name = "Operation_WatermarkPosition")
public class WatermarkPositionType
{

    /**
     * Null until set, and getX then reports 0, the same value as the declared default.
     */
    @XmlAttribute(name = "x")
    @JsonProperty(value = "x", defaultValue = "0")
    @Schema(
        name = "x",
        defaultValue = "0",
        minimum = "0",
        description = "Used to define the X-axis position (as per metrics), starting from the top left corner of the PDF document, if position is set to \"custom.\". "
            + "If \"position is set to a different value, these arguments will be interpreted as "
            + "\"offsets\" from the selected position. This specification applies for both the text and image output."
    )
    protected Integer x;
    @XmlAttribute(name = "y")
    @JsonProperty(value = "y", defaultValue = "0")
    @Schema(
        name = "y",
        defaultValue = "0",
        minimum = "0",
        description = "Used to define the Y-axis position (as per metrics), starting from the top left corner of the PDF document, if position is set to \"custom.\". "
            + "If \"position is set to a different value, these arguments will be interpreted as "
            + "\"offsets\" from the selected position. This specification applies for both the text and image output."
    )
    protected Integer y;
    /**
     * Zero, whether set or reported for a null field, is the case the schema text treats as no
     * forced width; height follows the same rule.
     */
    @XmlAttribute(name = "width")
    @JsonProperty(value = "width", defaultValue = "0")
    @Schema(
        name = "width",
        defaultValue = "0",
        minimum = "0",
        description = "Forces the specified width for the watermark if the values are not equal 0. In this case, "
            + "the watermark will be scaled inside the area, which may result in the image losing quality or being "
            + "distorted (please refer to \"aspectRatio\" as well)"
    )
    protected Integer width;
    @XmlAttribute(name = "height")
    @JsonProperty(value = "height", defaultValue = "0")
    @Schema(
        name = "height",
        defaultValue = "0",
        minimum = "0",
        description = "Forces the specified height for the watermark if the values are not equal 0. "
            + "In this case, the watermark will be scaled inside the area, which may result in the image losing quality or being distorted (please refer to \"aspectRatio\" as well)"
    )
    protected Integer height;
    /**
     * When null, getPosition reports CENTER_CENTER. Unlike the integer fields there is no unset
     * method, so setPosition(null) is the way back to the default.
     */
    @XmlAttribute(name = "position")
    @JsonProperty(value = "position", defaultValue = "center_center")
    @Schema(
        name = "position",
        description = "Uses one of multiple preset positions in order to position the watermark on the page.\n" +
            "\n" +
            "*   custom = Disable the use of a preset position.\n" +
            "*   top\\_left = Positions the watermark in the top left corner.\n" +
            "*   top\\_center = Positions the watermark in the centre at the top margin.\n" +
            "*   top\\_right = Positions the watermark in the top right corner.\n" +
            "*   center\\_left = Positions the watermark at the centre of the page, to the left.\n" +
            "*   center\\_center = Positions the watermark at the centre of the page.\n" +
            "*   center\\_right = Positions the watermark at the centre of the page, to the right.\n" +
            "*   bottom\\_left = Positions the watermark in the bottom left corner.\n" +
            "*   bottom\\_center = Positions the watermark in the centre at the bottom margin.\n" +
            "*   bottom\\_right = Positions the watermark in the bottom right corner.",
        defaultValue = "center_center"
    )
    protected WatermarkPositionModeType position;
    /**
     * Boxed so that a missing attribute stays distinct from an explicit false; isAspectRatio maps
     * null to true.
     */
    @XmlAttribute(name = "aspectRatio")
    @JsonProperty(value = "aspectRatio", defaultValue = "true")
    @Schema(
        name = "aspectRatio",
        defaultValue = "true",
        description = "Forces the aspect ratio to be maintained when a watermark is scaled if \"width\" and \"height\" are specified."
    )
    protected Boolean aspectRatio;
    /**
     * When null, getMetrics reports MM. Like position, it has no unset method and is cleared with
     * setMetrics(null).
     */
    @XmlAttribute(name = "metrics")
    @JsonProperty(value = "metrics", defaultValue = "mm")
    @Schema(
        name = "metrics",
        description = "Used to specify the unit in which the maximum dimensions are specified.\n" +
            "\n" +
            "*   pt = Points(1/72 inch)\n" +
            "*   pc = Picas(12 points)\n" +
            "*   px = Pixels(1/96 inch)\n" +
            "*   mm = Millimeters\n" +
            "*   in = Inches",
        defaultValue = "mm"
    )
    protected MetricsType metrics;

    /**
     * Gets the value of the x property.
     */
    public int getX()
    {
        // Null means the attribute was absent, so the declared default 0 is returned. An explicit
        // setX(0) gives the same result but makes isSetX true.
        if (x == null) {
            return 0;
        } else {
            return (x);
        }
    }

    /**
     * Sets the value of the x property.
     */
    public void setX(int value)
    {
        // The int is autoboxed, so this setter can never store null; unsetX is the only way back
        // to the unset state.
        this.x = value;
    }

    /**
     * True after any setX call, including setX(0), so it separates an explicit zero from a missing
     * value.
     */
    public boolean isSetX()
    {
        return (this.x != null);
    }

    public void unsetX()
    {
        this.x = null;
    }

    /**
     * Gets the value of the y property.
     */
    public int getY()
    {
        // Same rule as getX: null yields 0.
        if (y == null) {
            return 0;
        } else {
            return (y);
        }
    }

    /**
     * Sets the value of the y property.
     */
    public void setY(int value)
    {
        this.y = value;
    }

    public boolean isSetY()
    {
        return (this.y != null);
    }

    public void unsetY()
    {
        this.y = null;
    }

    /**
     * Gets the value of the width property.
     */
    public int getWidth()
    {
        // A 0 here means either unset or explicitly zero; isSetWidth tells the two apart.
        if (width == null) {
            return 0;
        } else {
            return (width);
        }
    }

    /**
     * Sets the value of the width property.
     */
    public void setWidth(int value)
    {
        this.width = value;
    }

    public boolean isSetWidth()
    {
        return (this.width != null);
    }

    public void unsetWidth()
    {
        this.width = null;
    }

    /**
     * Gets the value of the height property.
     */
    public int getHeight()
    {
        if (height == null) {
            return 0;
        } else {
            return (height);
        }
    }

    /**
     * Sets the value of the height property.
     */
    public void setHeight(int value)
    {
        this.height = value;
    }

    public boolean isSetHeight()
    {
        return (this.height != null);
    }

    public void unsetHeight()
    {
        this.height = null;
    }

    /**
     * Gets the value of the position property.
     */
    public WatermarkPositionModeType getPosition()
    {
        // Falls back to CENTER_CENTER, which matches the declared default "center_center", so this
        // getter never returns null.
        if (position == null) {
            return WatermarkPositionModeType.CENTER_CENTER;
        } else {
            return position;
        }
    }

    /**
     * Sets the value of the position property.
     */
    public void setPosition(WatermarkPositionModeType value)
    {
        this.position = value;
    }

    public boolean isSetPosition()
    {
        return (this.position != null);
    }

    /**
     * Gets the value of the aspectRatio property.
     */
    public boolean isAspectRatio()
    {
        // Null yields true, so the aspect ratio is kept unless false was set explicitly.
        if (aspectRatio == null) {
            return true;
        } else {
            return (aspectRatio);
        }
    }

    /**
     * Sets the value of the aspectRatio property.
     */
    public void setAspectRatio(boolean value)
    {
        this.aspectRatio = value;
    }

    public boolean isSetAspectRatio()
    {
        return (this.aspectRatio != null);
    }

    public void unsetAspectRatio()
    {
        this.aspectRatio = null;
    }

    /**
     * Null yields MM, so the x, y, width and height values are taken in millimetres unless another
     * unit is set.
     */
    public MetricsType getMetrics()
    {
        if (metrics == null) {
            return MetricsType.MM;
        } else {
            return metrics;
        }
    }

    /**
     * Accepts null, which brings back the MM fallback in getMetrics and makes isSetMetrics return
     * false.
     */
    public void setMetrics(MetricsType value)
    {
        this.metrics = value;
    }

    public boolean isSetMetrics()
    {
        return (this.metrics != null);
    }

}
