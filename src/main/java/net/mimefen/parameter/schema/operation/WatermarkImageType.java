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

/**
 * Both bindings read the fields, not the accessors: JAXB uses FIELD access and Jackson's getter
 * and setter detection is switched off. So the defaults the getters substitute for null never
 * reach XML or JSON. An empty propOrder leaves the child element order free.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WatermarkImageType", propOrder = {})
@JsonAutoDetect(
getterVisibility = JsonAutoDetect.Visibility.NONE,
setterVisibility = JsonAutoDetect.Visibility.NONE,
isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(description = "Used to add an image as a watermark.", name = "Operation_WatermarkImage")
public class WatermarkImageType
{
    // This is required only on the XML side. The JSON property has no required flag, and nothing
    // here rejects a null.
    @XmlElement(required = true)
    @JsonProperty("data")
    @Schema(name = "data")
    protected WatermarkFileDataType data;
    @JsonProperty(value = "position", required = false)
    @Schema(name = "position", required = false)
    protected WatermarkPositionType position;
    // Null means unset, and getScale then reports 0, matching the declared default. The minimum of
    // 0 lives only in the schema; setScale stores any int, negatives included.
    @XmlAttribute(name = "scale")
    @JsonProperty(value = "scale", defaultValue = "0")
    @Schema(
        name = "scale",
        minimum = "0",
        defaultValue = "0",
        description = "Specifies the scaling of the image in percent."
    )
    protected Integer scale;
    // A null opacity reads as 25 rather than 0, so unsetOpacity restores the 25 percent default,
    // not an invisible image. The range of 0 to 100 is declared but not checked.
    @XmlAttribute(name = "opacity")
    @JsonProperty(value = "opacity", defaultValue = "25")
    @Schema(
        name = "opacity",
        minimum = "0",
        maximum = "100",
        defaultValue = "25",
        description = "Used to set the image's opacity. A percent value " +
            "between 0 and 100 is allowed, whereby 0 equals the minimum opacity. " +
            "The higher the value, the more the content of the PDF " +
            "document will be covered over."
    )
    protected Integer opacity;

    /**
     * Gets the value of the data property.
     *
     * @return possible object is
     * {@link WatermarkFileDataType }
     */
    public WatermarkFileDataType getData()
    {
        return data;
    }

    /**
     * Sets the value of the data property.
     *
     * @param value allowed object is
     *              {@link WatermarkFileDataType }
     */
    public void setData(WatermarkFileDataType value)
    {
        this.data = value;
    }

    public boolean isSetData()
    {
        return (this.data != null);
    }

    /**
     * Gets the value of the position property.
     *
     * @return possible object is
     * {@link WatermarkPositionType }
     */
    public WatermarkPositionType getPosition()
    {
        return position;
    }

    /**
     * Sets the value of the position property.
     *
     * @param value allowed object is
     *              {@link WatermarkPositionType }
     */
    public void setPosition(WatermarkPositionType value)
    {
        this.position = value;
    }

    public boolean isSetPosition()
    {
        return (this.position != null);
    }

    /**
     * Gets the value of the scale property.
     */
    public int getScale()
    {
        if (scale == null) {
            return  0;
        } else {
            return scale;
        }
    }

    /**
     * Sets the value of the scale property.
     */
    public void setScale(int value)
    {
        this.scale = value;
    }

    public boolean isSetScale()
    {
        return (this.scale != null);
    }

    public void unsetScale()
    {
        this.scale = null;
    }

    /**
     * Gets the value of the opacity property.
     */
    public int getOpacity()
    {
        if (opacity == null) {
            return 25;
        } else {
            return opacity;
        }
    }

    /**
     * Sets the value of the opacity property.
     */
    public void setOpacity(int value)
    {
        this.opacity = value;
    }

    public boolean isSetOpacity()
    {
        return (this.opacity != null);
    }

    public void unsetOpacity()
    {
        this.opacity = null;
    }

}
