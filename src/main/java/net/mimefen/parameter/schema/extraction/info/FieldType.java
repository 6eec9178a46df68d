package net.mimefen.parameter.schema.extraction.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * propOrder fixes the order of the child elements in XML output. Reordering it changes the
 * serialized document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FieldType", propOrder = {
    "annotation",
    "signature",
    "value"
})
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Schema(name = "Metadata_Field", description = "Lists the properties of a PDF form field.")
@SuppressWarnings("all")
public class FieldType {

    // There is no setter for this list, so callers add to the live list returned by getAnnotation.
    @JsonProperty("annotation")
    @Schema(name = "annotation", description = "Selects the visible representation (widget annotation) for the"
        + " form field.")
    protected List<AnnotationType> annotation;
    @JsonProperty("signature")
    @Schema(name = "signature", description = "Select the signature set for a signature form field.")
    protected SignatureType signature;
    @JsonProperty("value")
    @Schema(name = "value")
    protected List<FormValueStyle> value;
    // The key is held as one opaque string. Its two numbers are neither parsed nor checked here.
    @XmlAttribute(name = "objectKey")
    @JsonProperty(value = "objectKey", defaultValue = "")
    @Schema(name = "objectKey", defaultValue = "", description = "The object ID of the form field. "
        + "**Info:** A PDF object ID consists of two numbers, where the first number selects the object's number "
        + "and the second the \"generation\" of the object. The object ID shall always be unique within the context of "
        + "the document and can be used to select a specific object.")
    protected String objectKey;
    @XmlAttribute(name = "type")
    @JsonProperty(value = "type", defaultValue = "")
    @Schema(name = "type", defaultValue = "", description = "Indicates the type of the form field.\n\n"
        + "*   Btn = Button\n"
        + "*   Tx = Textfield\n"
        + "*   Ch = Choicefield\n"
        + "*   Sig = Signaturefield")
    protected String type;
    @XmlAttribute(name = "subType")
    @JsonProperty(value = "subType", defaultValue = "")
    @Schema(name = "subType", defaultValue = "", description = "The implementation name of the the form field.")
    protected String subType;
    @XmlAttribute(name = "name")
    @JsonProperty(value = "name", defaultValue = "")
    @Schema(name = "name", defaultValue = "", description = "The partial name of the form field.")
    protected String name;
    @XmlAttribute(name = "mappingName")
    @JsonProperty(value = "mappingName", defaultValue = "")
    @Schema(name = "mappingName", defaultValue = "", description = "The mapping name of the form field.")
    protected String mappingName;
    @XmlAttribute(name = "alternateName")
    @JsonProperty(value = "alternateName", defaultValue = "")
    @Schema(name = "alternateName", defaultValue = "", description = "The alternate name of the form field.")
    protected String alternateName;
    @XmlAttribute(name = "fullyQualifiedName")
    @JsonProperty(value = "fullyQualifiedName", defaultValue = "")
    @Schema(name = "fullyQualifiedName", defaultValue = "", description = "The fully qualified name of the form field.")
    protected String fullyQualifiedName;
    // Boolean wrappers let an absent attribute (null) differ from an explicit false. The isSet
    // methods report which case applies.
    @XmlAttribute(name = "noExport")
    @JsonProperty(value = "noExport", defaultValue = "false")
    @Schema(name = "noExport", defaultValue = "false", description = "When set to true, the form field shall not "
        + "be included in exports of the document's form data.")
    protected Boolean noExport;
    @XmlAttribute(name = "readOnly")
    @JsonProperty(value = "readOnly", defaultValue = "false")
    @Schema(name = "readOnly", defaultValue = "false", description = "When set to true, the form field's contents "
        + "may be displayed but not altered.")
    protected Boolean readOnly;
    @XmlAttribute(name = "required")
    @JsonProperty(value = "required", defaultValue = "false")
    @Schema(name = "required", defaultValue = "false", description = "When set to true, the form field must be filled "
        + "in.")
    protected Boolean required;
    @XmlAttribute(name = "multiSelect")
    @JsonProperty(value = "multiSelect", defaultValue = "false")
    @Schema(name = "multiSelect", defaultValue = "false", description = "When set to true, the form field allows multiple "
        + "items to be seleted.")
    protected Boolean multiSelect;
    // For list types the schema describes a comma-separated string. This class stores it as-is and
    // never splits it.
    @XmlAttribute(name = "content")
    @JsonProperty(value = "content", defaultValue = "")
    @Schema(name = "content", defaultValue = "", description = "The textual content of the form field. "
        + "A single string or a comma-separated list of string values for list types.")
    protected String content;
    @XmlAttribute(name = "isRichText")
    @JsonProperty(value = "isRichText", defaultValue = "false")
    @Schema(name = "isRichText", defaultValue = "false", description = "When set to true, the field contains rich text "
        + "formatted content.")
    protected Boolean isRichText;

    /**
     * Gets the value of the annotation property.
     *
     * @return possible object is
     * {@link AnnotationType }
     */
    public List<AnnotationType> getAnnotation() {
        // Creates and stores an empty list on first access, so later additions persist. After this
        // call JSON emits "annotation": [], because NON_NULL drops only null values.
        if (annotation == null) {
            annotation = new ArrayList<>();
        }
        return this.annotation;
    }

    /**
     * Returns true if the feature annotation is set
     *
     * @return isSet annotation
     */
    public boolean isSetAnnotation() {
        // Returns false for both null and an empty list, unlike the single-valued isSet methods,
        // which test only for null.
        return ((this.annotation != null) && (!this.annotation.isEmpty()));
    }

    /**
     * Unsets the feature annotation
     *
     */
    public void unsetAnnotation() {
        // Resets the list to null so the property is omitted from JSON again.
        this.annotation = null;
    }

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
        return (this.signature != null);
    }

    /**
     * Gets the value of the value property.
     *
     * @return possible object is
     * {@link FormValueStyle }
     */
    public List<FormValueStyle> getValue() {
        // Behaves the same as getAnnotation: the list is created lazily and stays shared with this
        // object.
        if (value == null) {
            value = new ArrayList<>();
        }
        return this.value;
    }

    /**
     * Returns true if the feature value is set
     *
     * @return isSet value
     */
    public boolean isSetValue() {
        // An empty list counts as unset.
        return ((this.value != null) && (!this.value.isEmpty()));
    }

    /**
     * Unsets the feature value
     *
     */
    public void unsetValue() {
        this.value = null;
    }

    /**
     * Gets the value of the objectKey property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getObjectKey() {
        if (objectKey == null) {
            return "";
        } else {
            return objectKey;
        }
    }

    /**
     * Sets the value of the objectKey property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setObjectKey(String value) {
        this.objectKey = value;
    }

    /**
     * Returns true if the feature objectKey is set
     *
     * @return isSet objectKey
     */
    public boolean isSetObjectKey() {
        return (this.objectKey != null);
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

    /**
     * Gets the value of the subType property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSubType() {
        if (subType == null) {
            return "";
        } else {
            return subType;
        }
    }

    /**
     * Sets the value of the subType property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSubType(String value) {
        this.subType = value;
    }

    /**
     * Returns true if the feature subType is set
     *
     * @return isSet subType
     */
    public boolean isSetSubType() {
        return (this.subType != null);
    }

    /**
     * Gets the value of the name property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getName() {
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
     * Gets the value of the fullyQualifiedName property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getFullyQualifiedName() {
        if (fullyQualifiedName == null) {
            return "";
        } else {
            return fullyQualifiedName;
        }
    }

    /**
     * Sets the value of the fullyQualifiedName property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setFullyQualifiedName(String value) {
        this.fullyQualifiedName = value;
    }

    /**
     * Returns true if the feature fullyQualifiedName is set
     *
     * @return isSet fullyQualifiedName
     */
    public boolean isSetFullyQualifiedName() {
        return (this.fullyQualifiedName != null);
    }

    /**
     * Gets the value of the noExport property.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public boolean isNoExport() {
        // An absent flag reads as false, matching the declared default, so use isSetNoExport to
        // tell the two apart.
        if (noExport == null) {
            return false;
        } else {
            return noExport;
        }
    }

    /**
     * Sets the value of the noExport property.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setNoExport(boolean value) {
        // The parameter is a primitive, so this setter always sets the flag and can never clear
        // it. Use unsetNoExport to clear it.
        this.noExport = value;
    }

    /**
     * Returns true if the feature noExport is set
     *
     * @return isSet noExport
     */
    public boolean isSetNoExport() {
        return (this.noExport != null);
    }

    /**
     * Unsets the feature noExport
     *
     */
    public void unsetNoExport() {
        // Back to null, so the attribute is left out of output.
        this.noExport = null;
    }

    /**
     * Gets the value of the readOnly property.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public boolean isReadOnly() {
        if (readOnly == null) {
            return false;
        } else {
            return readOnly;
        }
    }

    /**
     * Sets the value of the readOnly property.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setReadOnly(boolean value) {
        this.readOnly = value;
    }

    /**
     * Returns true if the feature readOnly is set
     *
     * @return isSet readOnly
     */
    public boolean isSetReadOnly() {
        return (this.readOnly != null);
    }

    /**
     * Unsets the feature readOnly
     *
     */
    public void unsetReadOnly() {
        this.readOnly = null;
    }

    /**
     * Gets the value of the required property.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public boolean isRequired() {
        if (required == null) {
            return false;
        } else {
            return required;
        }
    }

    /**
     * Sets the value of the required property.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setRequired(boolean value) {
        this.required = value;
    }

    /**
     * Returns true if the feature required is set
     *
     * @return isSet required
     */
    public boolean isSetRequired() {
        return (this.required != null);
    }

    /**
     * Unsets the feature required
     *
     */
    public void unsetRequired() {
        this.required = null;
    }

    /**
     * Gets the value of the multiSelect property.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public boolean isMultiSelect() {
        if (multiSelect == null) {
            return false;
        } else {
            return multiSelect;
        }
    }

    /**
     * Sets the value of the multiSelect property.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setMultiSelect(boolean value) {
        this.multiSelect = value;
    }

    /**
     * Returns true if the feature multiSelect is set
     *
     * @return isSet multiSelect
     */
    public boolean isSetMultiSelect() {
        return (this.multiSelect != null);
    }

    /**
     * Unsets the feature multiSelect
     *
     */
    public void unsetMultiSelect() {
        this.multiSelect = null;
    }

    /**
     * Gets the value of the content property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getContent() {
        if (content == null) {
            return "";
        } else {
            return content;
        }
    }

    /**
     * Sets the value of the content property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setContent(String value) {
        this.content = value;
    }

    /**
     * Returns true if the feature content is set
     *
     * @return isSet content
     */
    public boolean isSetContent() {
        // This returns true for an explicitly empty string. Only null counts as unset.
        return (this.content != null);
    }

    /**
     * Gets the value of the isRichText property.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public boolean isIsRichText() {
        // The double "Is" comes from the field name isRichText. Renaming either side would break
        // the pairing with the JSON and XML name.
        if (isRichText == null) {
            return false;
        } else {
            return isRichText;
        }
    }

    /**
     * Sets the value of the isRichText property.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setIsRichText(boolean value) {
        // This cannot clear the flag. Use unsetIsRichText for that.
        this.isRichText = value;
    }

    /**
     * Returns true if the feature isRichText is set
     *
     * @return isSet isRichText
     */
    public boolean isSetIsRichText() {
        return (this.isRichText != null);
    }

    /**
     * Unsets the feature isRichText
     *
     */
    public void unsetIsRichText() {
        this.isRichText = null;
    }

}
