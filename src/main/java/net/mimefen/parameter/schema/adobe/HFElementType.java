package net.mimefen.parameter.schema.adobe;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for HFElementType complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="HFElementType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Left" type="{http://www.adobe.com/schemas/dtd/HeaderFooterSettings}HFMixedContentType"/>
 *         &lt;element name="Center" type="{http://www.adobe.com/schemas/dtd/HeaderFooterSettings}HFMixedContentType"/>
 *         &lt;element name="Right" type="{http://www.adobe.com/schemas/dtd/HeaderFooterSettings}HFMixedContentType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HFElementType", propOrder = {

})
@JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "HFElementType")
public class HFElementType {

    // Left, Center and Right are declared required, yet nothing here fills them. Each field stays
    // null until it is set or read in.
    @XmlElement(name = "Left", required = true)
    @JsonProperty("left")
    @Schema(name = "left")
    protected HFMixedContentType left;
    @XmlElement(name = "Center", required = true)
    @JsonProperty("center")
    @Schema(name = "center")
    protected HFMixedContentType center;
    @XmlElement(name = "Right", required = true)
    @JsonProperty("right")
    @Schema(name = "right")
    protected HFMixedContentType right;

    /**
     * Gets the value of the left property.
     *
     * @return possible object is {@link HFMixedContentType }
     */
    public HFMixedContentType getLeft() {
        // No default is substituted, so callers must handle null or check isSetLeft.
        return left;
    }

    /**
     * Sets the value of the left property.
     *
     * @param value allowed object is {@link HFMixedContentType }
     */
    public void setLeft(HFMixedContentType value) {
        // Stores the reference, not a copy. Null clears the slot, as there is no unset method.
        this.left = value;
    }

    /**
     * Returns {@code true} if attribute 'left' is not {@code null}.
     */
    public boolean isSetLeft() {
        return (this.left != null);
    }

    /**
     * Gets the value of the center property.
     *
     * @return possible object is {@link HFMixedContentType }
     */
    public HFMixedContentType getCenter() {
        return center;
    }

    /**
     * Sets the value of the center property.
     *
     * @param value allowed object is {@link HFMixedContentType }
     */
    public void setCenter(HFMixedContentType value) {
        // Passing the same HFMixedContentType to several slots makes them share one object, so a
        // change to it shows in each.
        this.center = value;
    }

    /**
     * Returns {@code true} if attribute 'center' is not {@code null}.
     */
    public boolean isSetCenter() {
        return (this.center != null);
    }

    /**
     * Gets the value of the right property.
     *
     * @return possible object is {@link HFMixedContentType }
     */
    public HFMixedContentType getRight() {
        // May return null, as getLeft and getCenter may.
        return right;
    }

    /**
     * Sets the value of the right property.
     *
     * @param value allowed object is {@link HFMixedContentType }
     */
    public void setRight(HFMixedContentType value) {
        // Accepts null, after which isSetRight returns false.
        this.right = value;
    }

    /**
     * Returns {@code true} if attribute 'right' is not {@code null}.
     */
    public boolean isSetRight() {
        return (this.right != null);
    }

}
