package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Here the XML order is fixed, with text before image. JsonTypeInfo writes the JSON object wrapped
 * in a single-key object that names its type. Text and image are both optional and may both be
 * set; nothing here chooses between them.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WatermarkType", propOrder = {
    "text",
    "image"
})
@JsonRootName("watermark")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
@Schema(
    extensions = {
        @Extension(
            name = "x-mimefen-codegen",
            properties = @ExtensionProperty(
                name = "extends",
                value = "Operation_BaseToolbox"
            )
        )
    },
    description = "The watermark operation element can be used to add watermarks to the PDF document.",
    name = "Operation_ToolboxWatermark"
)
@JsonAutoDetect(
getterVisibility = JsonAutoDetect.Visibility.NONE,
setterVisibility = JsonAutoDetect.Visibility.NONE,
isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class WatermarkType extends BaseToolboxType
{
    @JsonProperty(value = "text", required = false)
    @Schema(name = "text", required = false)
    protected WatermarkTextType text;
    @JsonProperty(value = "image", required = false)
    @Schema(name = "image", required = false)
    protected WatermarkImageType image;
    // Per the description, an empty value or "*" selects every page, and a list such as "1,5-6,9"
    // selects pages 1, 5, 6 and 9. This class passes the string through without parsing it.
    @XmlAttribute(name = "pages")
    @JsonProperty(value = "pages", defaultValue = "")
    @Schema(
        name = "pages",
        defaultValue = "",
        description = "Specifies on which page(s) the watermark should be created. " +
            "The page number can be an individual page, a page range, or a list " +
            "(separated with commas) (e.g., \"1,5-6,9\"). A blank value or \"\\*\" selects " +
            "all pages of the PDF document."
    )
    protected String pages;
    // A null angle reads as 45 degrees, rotated clockwise. The range of 0 to 360 is declared only
    // in the schema; setAngle stores any int.
    @XmlAttribute(name = "angle")
    @JsonProperty(value = "angle", defaultValue = "45")
    @Schema(description =
        "Specifies the rotation angle for the text or image output of the " + "watermark. Values between 0 and 360 are allowed. Rotation is performed " +
            "clockwise.",
        name = "angle",
        minimum = "0",
        maximum = "360",
        defaultValue = "45"
    )
    protected Integer angle;

    /**
     * Gets the value of the text property.
     *
     * @return possible object is
     * {@link WatermarkTextType }
     */
    public WatermarkTextType getText()
    {
        return text;
    }

    /**
     * Sets the value of the text property.
     *
     * @param value allowed object is
     *              {@link WatermarkTextType }
     */
    public void setText(WatermarkTextType value)
    {
        this.text = value;
    }

    public boolean isSetText()
    {
        return (this.text != null);
    }

    /**
     * Gets the value of the image property.
     *
     * @return possible object is
     * {@link WatermarkImageType }
     */
    public WatermarkImageType getImage()
    {
        // Returns null when no image is present, not a default object.
        return image;
    }

    /**
     * Sets the value of the image property.
     *
     * @param value allowed object is
     *              {@link WatermarkImageType }
     */
    public void setImage(WatermarkImageType value)
    {
        this.image = value;
    }

    public boolean isSetImage()
    {
        return (this.image != null);
    }

    /**
     * Gets the value of the pages property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPages()
    {
        // Null and "" look the same to callers of getPages; use isSetPages to tell them apart.
        if (pages == null) {
            return "";
        } else {
            return pages;
        }
    }

    /**
     * Sets the value of the pages property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPages(String value)
    {
        this.pages = value;
    }

    public boolean isSetPages()
    {
        return (this.pages != null);
    }

    /**
     * Gets the value of the angle property.
     */
    public int getAngle()
    {
        if (angle == null) {
            return  45;
        } else {
            return angle;
        }
    }

    /**
     * Sets the value of the angle property.
     */
    public void setAngle(int value)
    {
        this.angle = value;
    }

    public boolean isSetAngle()
    {
        return (this.angle != null);
    }

    public void unsetAngle()
    {
        this.angle = null;
    }
}
