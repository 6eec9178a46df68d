package net.mimefen.parameter.schema.extraction.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * XML binds fields directly, and Jackson getter and setter detection is off, so both formats see
 * the raw fields. The null-to-empty defaults in the getters never reach the output. Fields left
 * null are omitted from JSON.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FieldAnnotationType", propOrder = {
    "signature"
})
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Schema(name = "Metadata_FieldAnnotation", description = "Defines a set of attributes for field annotations.")
@SuppressWarnings("all")
public class FieldAnnotationType {

    // This is the only child element, as listed in propOrder. The other properties are XML
    // attributes.
    @JsonProperty("signature")
    @Schema(name = "signature", description = "Relates this field to a signature. Should this element be present, "
        + "the annotation is representing a signature.")
    protected SignatureType signature;
    // The defaultValue "" here only describes the schema. The field stays null until it is set.
    @XmlAttribute(name = "name")
    @JsonProperty(value = "name", defaultValue = "")
    @Schema(name = "name", defaultValue = "", description = "The partial name of the annotation´s field.")
    protected String name;
    @XmlAttribute(name = "mappingName")
    @JsonProperty(value = "mappingName", defaultValue = "")
    @Schema(name = "mappingName", defaultValue = "", description = "The mapping name of the annotation´s field.")
    protected String mappingName;
    @XmlAttribute(name = "alternateName")
    @JsonProperty(value = "alternateName", defaultValue = "")
    @Schema(name = "alternateName", defaultValue = "", description = "The alternate name of the annotation´s field.")
    protected String alternateName;
    // This is a plain string and is not checked against the codes listed in the description.
    @XmlAttribute(name = "type")
    @JsonProperty(value = "type", defaultValue = "")
    @Schema(name = "type", defaultValue = "", description = "Indicates the type of the annotation´s field.\n\n"
        + "*   Btn = Button\n"
        + "*   Tx = Textfield\n"
        + "*   Ch = Choicefield\n"
        + "*   Sig = Signaturefield")
    protected String type;

    /**
     * Gets the value of the signature property.
     *
     * @return possible object is
     * {@link SignatureType }
     */
    public SignatureType getSignature() {
        return signature;
    }

    /**
     * Sets the value of the signature property.
     *
     * @param value allowed object is
     *              {@link SignatureType }
     */
    public void setSignature(SignatureType value) {
        this.signature = value;
    }

    /**
     * Returns true if the feature signature is set
     *
     * @return isSet signature
     */
    public boolean isSetSignature() {
        // This is only false while signature is null. No default object is ever created.
        return (this.signature != null);
    }

    /**
     * Gets the value of the name property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getName() {
        // An unset name comes back as "", so use isSetName to tell an absent value from an
        // explicitly empty one.
        if (name == null) {
            return "";
        } else {
            return name;
        }
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setName(String value) {
        // Passing null clears the attribute so it is omitted. The string properties have no unset
        // method, so this is the only way to clear them.
        this.name = value;
    }

    /**
     * Returns true if the feature name is set
     *
     * @return isSet name
     */
    public boolean isSetName() {
        return (this.name != null);
    }

    /**
     * Gets the value of the mappingName property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getMappingName() {
        if (mappingName == null) {
            return "";
        } else {
            return mappingName;
        }
    }

    /**
     * Sets the value of the mappingName property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setMappingName(String value) {
        this.mappingName = value;
    }

    /**
     * Returns true if the feature mappingName is set
     *
     * @return isSet mappingName
     */
    public boolean isSetMappingName() {
        return (this.mappingName != null);
    }

    /**
     * Gets the value of the alternateName property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getAlternateName() {
        if (alternateName == null) {
            return "";
        } else {
            return alternateName;
        }
    }

    /**
     * Sets the value of the alternateName property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setAlternateName(String value) {
        this.alternateName = value;
    }

    /**
     * Returns true if the feature alternateName is set
     *
     * @return isSet alternateName
     */
    public boolean isSetAlternateName() {
        return (this.alternateName != null);
    }

    /**
     * Gets the value of the type property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getType() {
        if (type == null) {
            return "";
        } else {
            return type;
        }
    }

    /**
     * Sets the value of the type property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Returns true if the feature type is set
     *
     * @return isSet type
     */
    public boolean isSetType() {
        return (this.type != null);
    }

}
