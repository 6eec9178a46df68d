package net.mimefen.parameter.schema.extraction.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL;

/**
 * propOrder names the fields, because access is FIELD, so renaming a field breaks this list and
 * changes the XML element name. JSON names come from JsonProperty, since getter and setter
 * detection is off.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BoxesType", propOrder = {
        "mediaBox",
        "cropBox",
        "bleedBox",
        "trimBox",
        "artBox"
})
@JsonAutoDetect(
        getterVisibility = NONE,
        setterVisibility = NONE,
        isGetterVisibility = NONE
)
@JsonInclude(NON_NULL)
@Schema(description = "This type is used to describe the boxes of a page.", name = "Metadata_Boxes")
public class BoxesType {

    // Only mediaBox is required in XML. The other boxes may be absent, stay null, and are left out
    // of JSON by NON_NULL.
    @XmlElement(required = true)
    @JsonProperty("mediaBox")
    @Schema(name = "mediaBox", description = "The page's physical dimensions.")
    protected RectangleType mediaBox;

    @JsonProperty("cropBox")
    @Schema(name = "cropBox", description = "The visible (printable) page area.")
    protected RectangleType cropBox;

    @JsonProperty("bleedBox")
    @Schema(name = "bleedBox", description = "Untrimmed content position on the page (content dimensions plus trim box).")
    protected RectangleType bleedBox;

    @JsonProperty("trimBox")
    @Schema(name = "trimBox", description = "Trimmed content position on the page (final content dimensions).")
    protected RectangleType trimBox;

    @JsonProperty("artBox")
    @Schema(name = "artBox", description = "Position for special page content (images).")
    protected RectangleType artBox;


    /**
     * Gets the value of the mediaBox property.
     *
     * @return possible object is
     * {@link RectangleType }
     */
    public RectangleType getMediaBox() {
        // Returns null when absent; no default rectangle is substituted, unlike the scalar getters
        // of ColorType.
        return mediaBox;
    }

    /**
     * Sets the value of the mediaBox property.
     *
     * @param value allowed object is
     *              {@link RectangleType }
     */
    public void setMediaBox(RectangleType value) {
        // Stores the given reference, so this object and the caller share one RectangleType.
        // Passing null clears the box.
        this.mediaBox = value;
    }

    /**
     * Gets whether mediaBox is set.
     *
     * @return is mediaBox property set?
     */
    public boolean isSetMediaBox() {
        // Only a null check; it says nothing about the rectangle's contents.
        return (this.mediaBox != null);
    }

    /**
     * Gets the value of the cropBox property.
     *
     * @return possible object is
     * {@link RectangleType }
     */
    public RectangleType getCropBox() {
        // Null when the page has no crop box.
        return cropBox;
    }

    /**
     * Sets the value of the cropBox property.
     *
     * @param value allowed object is
     *              {@link RectangleType }
     */
    public void setCropBox(RectangleType value) {
        // Null clears the value, and isSetCropBox then turns false.
        this.cropBox = value;
    }

    /**
     * Gets whether cropBox is set.
     *
     * @return is cropBox property set?
     */
    public boolean isSetCropBox() {
        return (this.cropBox != null);
    }

    /**
     * Gets the value of the bleedBox property.
     *
     * @return possible object is
     * {@link RectangleType }
     */
    public RectangleType getBleedBox() {
        // Null when absent.
        return bleedBox;
    }

    /**
     * Sets the value of the bleedBox property.
     *
     * @param value allowed object is
     *              {@link RectangleType }
     */
    public void setBleedBox(RectangleType value) {
        this.bleedBox = value;
    }

    /**
     * Gets whether bleedBox is set.
     *
     * @return is bleedBox property set?
     */
    public boolean isSetBleedBox() {
        return (this.bleedBox != null);
    }

    /**
     * Gets the value of the trimBox property.
     *
     * @return possible object is
     * {@link RectangleType }
     */
    public RectangleType getTrimBox() {
        // Null when absent.
        return trimBox;
    }

    /**
     * Sets the value of the trimBox property.
     *
     * @param value allowed object is
     *              {@link RectangleType }
     */
    public void setTrimBox(RectangleType value) {
        this.trimBox = value;
    }

    /**
     * Gets whether trimBox is set.
     *
     * @return is trimBox property set?
     */
    public boolean isSetTrimBox() {
        return (this.trimBox != null);
    }

    /**
     * Gets the value of the artBox property.
     *
     * @return possible object is
     * {@link RectangleType }
     */
    public RectangleType getArtBox() {
        // Null when absent.
        return artBox;
    }

    /**
     * Sets the value of the artBox property.
     *
     * @param value allowed object is
     *              {@link RectangleType }
     */
    public void setArtBox(RectangleType value) {
        this.artBox = value;
    }

    /**
     * Gets whether artBox is set.
     *
     * @return is artBox property set?
     */
    public boolean isSetArtBox() {
        return (this.artBox != null);
    }

}
