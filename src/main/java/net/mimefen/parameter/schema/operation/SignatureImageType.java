/*
 * Holds the background image settings of a visual signature: the image payload plus its opacity
 * and position. JAXB binds these through field access, and Jackson reads the annotated fields
 * directly because getter and setter detection is turned off. The optional attributes stay null
 * until set, and each getter returns the schema default for null (opacity 50, position CENTER).
 * The isSet methods tell an explicit value from a defaulted one.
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

/**
 * An empty propOrder leaves the order of child elements unspecified in the generated XML schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureImageType", propOrder = {})
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_SignatureImage", description = "Used to define an image, for the visual signature, that will be drawn in the signature's background. The image itself is passed with `<data>`.")
public class SignatureImageType {

    // Marshalled as a child element and marked required in the schema, whereas opacity and
    // position below are XML attributes.
    @XmlElement(required = true)
    @JsonProperty("data")
    @Schema(name = "data")
    protected SignatureFileDataType data;
    // Boxed so that an absent value stays null and distinct from an explicit one; under
    // NON_DEFAULT inclusion a null field is left out of the JSON output.
    @XmlAttribute(name = "opacity")
    @JsonProperty(value = "opacity", defaultValue = "50")
    @Schema(name = "opacity", defaultValue = "50", minimum = "0", maximum = "100", description = "Opacity of image as a percentage value between 0 and 100.")
    protected Integer opacity;
    @XmlAttribute(name = "position")
    @JsonProperty(value = "position", defaultValue = "center")
    @Schema(name = "position", defaultValue = "center", description = "Position of image within signature field:\n\n*   center = Centred\n*   left = Left\n*   right = Right")
    protected SignatureImagePositionType position;

    /**
     * Gets the value of the data property.
     */
    public SignatureFileDataType getData() {
        return data;
    }

    /**
     * Sets the value of the data property.
     */
    public void setData(SignatureFileDataType value) {
        this.data = value;
    }

    public boolean isSetData() {
        return (this.data != null);
    }

    // Unboxes the stored value, or returns 50 when nothing was set, so callers never see null. For
    // example, a fresh object reports 50 while isSetOpacity() is false.
    public int getOpacity() {
        if (opacity == null) {
            return 50;
        } else {
            return opacity;
        }
    }

    // Autoboxes the int, so afterwards isSetOpacity() is true even when the value equals the
    // default of 50.
    public void setOpacity(int value) {
        this.opacity = value;
    }

    public boolean isSetOpacity() {
        return (this.opacity != null);
    }

    // Returns the field to null, which makes getOpacity() fall back to 50 and isSetOpacity()
    // report false.
    public void unsetOpacity() {
        this.opacity = null;
    }

    // Falls back to CENTER when position is null. There is no unset method, so setPosition(null)
    // is how the default is restored.
    public SignatureImagePositionType getPosition() {
        if (position == null) {
            return SignatureImagePositionType.CENTER;
        } else {
            return position;
        }
    }

    public void setPosition(SignatureImagePositionType value) {
        this.position = value;
    }

    public boolean isSetPosition() {
        return (this.position != null);
    }

}
