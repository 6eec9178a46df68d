/*
 * Carries eight descriptive properties of a PDF signature as plain strings, each bound as an XML
 * attribute and a JSON property of the same name. Every field stays null until set, so NON_NULL
 * inclusion omits unset values from JSON. Each getter reports an unset value as an empty string,
 * and a paired isSet method shows whether a value was actually stored. Jackson works on the fields
 * directly because getter and setter detection is switched off, so the getters' defaulting never
 * reaches serialized output.
 */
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
 * An element of this type represents the properties of a signature
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureType")
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(name = "Metadata_Signature", description = "An element of this type represents the properties of a signature.")
public class SignatureType {

    /**
     * Kept as free text; nothing here parses or checks the two-number object ID format described
     * in the schema.
     */
    @XmlAttribute(name = "objectKey")
    @JsonProperty(value = "objectKey", defaultValue = "")
    @Schema(name = "objectKey", defaultValue = "", description = "The object ID of the signature. "
            + "**Info:** A PDF object ID consists of two numbers, where the first number selects the object's number and the second the \"generation\" of the object. The object ID shall always be unique within the context of the document and can be used to select a specific object.")
    protected String objectKey;
    @XmlAttribute(name = "name")
    @JsonProperty(value = "name", defaultValue = "")
    @Schema(name = "name",defaultValue = "", description = "The name of the person or "
            + "authority signing the document.")
    protected String name;
    @XmlAttribute(name = "reason")
    @JsonProperty(value = "reason", defaultValue = "")
    @Schema(name = "reason", defaultValue = "", description = "The reason for signing the document.")
    protected String reason;
    @XmlAttribute(name = "contact")
    @JsonProperty(value = "contact", defaultValue = "")
    @Schema(name = "contact", defaultValue = "", description = "The contact information provided "
            + "by the signer.")
    protected String contact;
    @XmlAttribute(name = "location")
    @JsonProperty(value = "location", defaultValue = "")
    @Schema(name = "location", defaultValue = "", description = "The location the document has "
            + "been signed at.")
    protected String location;
    /**
     * Held as an unparsed string; no date format is enforced when setting or reading it.
     */
    @XmlAttribute(name = "date")
    @JsonProperty(value = "date", defaultValue = "")
    @Schema(name = "date", defaultValue = "", description = "The date the signature has been created.")
    protected String date;
    /**
     * Filter and subFilter are stored verbatim; the examples in the schema descriptions are
     * documentation only, and no value is checked against them.
     */
    @XmlAttribute(name = "filter")
    @JsonProperty(value = "filter", defaultValue = "")
    @Schema(name = "filter", defaultValue = "", description = "The name of the preferred signature handler used for"
            + " validation. (Adobe.PPKLite, EntrustPPKEF etc.)")
    protected String filter;
    @XmlAttribute(name = "subFilter")
    @JsonProperty(value = "subFilter", defaultValue = "")
    @Schema(name = "subFilter", defaultValue = "", description = "The encoding of the signature value, that shall also be used for "
            + "validation. (adbe.x509.rsa\\_sha1, adbe.pkcs7.sha1, etc.)")
    protected String subFilter;

    /**
     * Returns an empty string instead of null, so callers cannot tell an unset key from one set to
     * an empty string without calling isSetObjectKey.
     */
    public String getObjectKey() {
        if (objectKey == null) {
            return "";
        }
        return objectKey;
    }
    
    /**
     * No validation is done; passing null makes the property unset again, and isSetObjectKey then
     * returns false.
     */
    public void setObjectKey(String value) {
        this.objectKey = value;
    }
    
    public boolean isSetObjectKey() {
        return (this.objectKey != null);
    }
    
    /**
     * Follows the same null-to-empty rule as getObjectKey, so an unset name reads as empty.
     */
    public String getName() {
        if (name == null) {
            return "";
        }
        return name;
    }
    
    public void setName(String value) {
        this.name = value;
    }
    
    public boolean isSetName() {
        return (this.name != null);
    }
    
    public String getReason() {
        if (reason == null) {
            return "";
        }
        return reason;
    }

    public void setReason(String value) {
        this.reason = value;
    }
    
    public boolean isSetReason() {
        return (this.reason != null);
    }
    
    /**
     * Like the other getters, this hides null behind an empty string; check isSetContact before
     * treating an empty result as a provided value.
     */
    public String getContact() {
        if (contact == null) {
            return "";
        }
        return contact;
    }

    public void setContact(String value) {
        this.contact = value;
    }
    
    public boolean isSetContact() {
        return (this.contact != null);
    }
    
    public String getLocation() {
        if (location == null) {
            return "";
        }
        return location;
    }

    public void setLocation(String value) {
        this.location = value;
    }
    
    public boolean isSetLocation() {
        return (this.location != null);
    }

    /**
     * Returns the stored text unchanged, or an empty string when the date is unset.
     */
    public String getDate() {
        if (date == null) {
            return "";
        }
        return date;
    }

    public void setDate(String value) {
        this.date = value;
    }
    
    public boolean isSetDate() {
        return (this.date != null);
    }

    public String getFilter() {
        if (filter == null) {
            return "";
        }
        return filter;
    }

    public void setFilter(String value) {
        this.filter = value;
    }
    
    public boolean isSetFilter() {
        return (this.filter != null);
    }

    /**
     * The last of the eight string getters; all of them follow the same null-to-empty default.
     */
    public String getSubFilter() {
        if (subFilter == null) {
            return "";
        }
        return subFilter;
    }

    public void setSubFilter(String value) {
        this.subFilter = value;
    }

    /**
     * True only when a non-null subFilter was stored, either by binding or by setSubFilter.
     */
    public boolean isSetSubFilter() {
        return (this.subFilter != null);
    }
    
}
