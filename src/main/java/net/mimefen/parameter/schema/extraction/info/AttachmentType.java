package net.mimefen.parameter.schema.extraction.info;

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
 * This type is used to describe an attachment, that has been embedded in a PDF
 * file. The attachment itself may have connected document information, in that
 * case the "document" element will be set.
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttachmentType", propOrder = {
        "documentType"
})
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(
        description = "This type is used to describe an attachment, that has been embedded in a PDF file. The attachment itself may have connected document information, in that case the \"document\" element will be set.",
        name = "Metadata_Attachment"
)
@SuppressWarnings("all")
public class AttachmentType {

    // Both Jackson and JAXB read and write the fields directly rather than the getters. An unset
    // property is therefore left out of JSON and XML output, instead of being written as the
    // default its getter reports. This element is named "document" in XML but "documentType" in
    // JSON.
    @XmlElement(name = "document")
    @JsonProperty(value = "documentType")
    @Schema(
            name = "documentType",
            description = "A document element that describes the content and properties of the PDF document as metadata."
    )
    protected DocumentType documentType;
    // The schema defaultValue only documents the default. Each getter hard-codes the same literal,
    // so the two must be changed together.
    @XmlAttribute(
            name = "objectKey"
    )
    @JsonProperty(value = "objectKey", defaultValue = "")
    @Schema(
            name = "objectKey",
            defaultValue = "",
            description = "The object ID of the attachment. **Info:** A PDF objects ID consists of two number, where the first number selects the object's number and the second the \"generation\" of the object. The object ID shall always be unique within the context of the document and can be used to select a specific object."
    )
    protected String objectKey;
    // The schema minimum of 1 is not checked here. setNumber accepts 0 or negative values as
    // given.
    @XmlAttribute(name = "number")
    @JsonProperty(value = "number")
    @Schema(
            name = "number",
            description = "The position number of the attachment in the embedded files of the document.",
            minimum = "1"
    )
    protected Integer number;
    @XmlAttribute(name = "page")
    @JsonProperty(value = "page", defaultValue = "0")
    @Schema(
            name = "page",
            defaultValue = "0",
            description = "The page (if any), the attachment is placed on.",
            minimum = "0"
    )
    protected Integer page;
    @XmlAttribute(name = "name")
    @JsonProperty(value = "name", defaultValue = "")
    @Schema(
            name = "name",
            defaultValue = "",
            description = "The file name of the attachment."
    )
    protected String name;
    // The byte size is held as a Double, not an integer type, so callers that need a count must
    // convert it.
    @XmlAttribute(name = "size")
    @JsonProperty(value = "size", defaultValue = "0")
    @Schema(
            name = "size",
            defaultValue = "0",
            description = "The byte size of the attachment.",
            minimum = "0"
    )
    protected Double size;
    @XmlAttribute(name = "description")
    @JsonProperty(value = "description", defaultValue = "")
    @Schema(
            name = "description",
            defaultValue = "",
            description = "The file description of the attachment."
    )
    protected String description;
    @XmlAttribute(name = "mimeType")
    @JsonProperty(value = "mimeType", defaultValue = "")
    @Schema(
            name = "mimeType",
            defaultValue = "",
            description = "The attachment's MIME type."
    )
    protected String mimeType;
    @XmlAttribute(name = "folderId")
    @JsonProperty(value = "folderId", defaultValue = "0")
    @Schema(
            name = "folderId",
            defaultValue = "0",
            description = "The numeric ID of the folder containing the attachment. (This is only relevant for PDF Collections/Portfolios - otherwise attachments may not be arranged in a folder tree.)"
    )
    protected Integer folderId;

    /**
     * Gets the value of the document property.
     *
     * @return possible object is
     * {@link DocumentType }
     */
    public DocumentType getDocumentType() {
        return documentType;
    }

    /**
     * Sets the value of the document property.
     *
     * @param value allowed object is
     *                 {@link DocumentType }
     */
    public void setDocumentType(DocumentType value) {
        this.documentType = value;
    }

    /**
     * Returns true if the document property is set
     * @return true if set
     */
    public boolean isSetDocumentType() {
        return this.documentType != null;
    }

    /**
     * Gets the value of the objectKey property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getObjectKey() {
        // The empty string stands for an absent key. isSetObjectKey separates that case from a key
        // that was explicitly set to "".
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
     *                 {@link String }
     */
    public void setObjectKey(String value) {
        // String properties have no unset method. Passing null here returns the property to the
        // unset state and drops it from the output.
        this.objectKey = value;
    }

    /**
     * Returns true if the objectKey property is set
     * @return true if set
     */
    public boolean isSetObjectKey() {
        return this.objectKey != null;
    }

    /**
     * Gets the value of the number property.
     *
     */
    public int getNumber() {
        // There is no default for number. When it is unset, auto-unboxing the null Integer throws
        // NullPointerException, so check isSetNumber first.
        return number;
    }

    /**
     * Sets the value of the number property.
     *
     */
    public void setNumber(int value) {
        // A primitive int can never be null, so this cannot clear the property. Use unsetNumber
        // for that.
        this.number = value;
    }

    /**
     * Returns true if the number property is set
     * @return true if set
     */
    public boolean isSetNumber() {
        return this.number != null;
    }

    /**
     * Unsets the number property
     */
    public void unsetNumber() {
        this.number = null;
    }

    /**
     * Gets the value of the page property.
     *
     */
    public int getPage() {
        // This returns 0 both when page is unset and when it was set to 0. Only isSetPage tells
        // the two apart.
        if (page == null) {
            return 0;
        } else {
            return page;
        }
    }

    /**
     * Sets the value of the page property.
     *
     */
    public void setPage(int value) {
        this.page = value;
    }

    /**
     * Returns true if the page property is set
     * @return true if set
     */
    public boolean isSetPage() {
        return this.page != null;
    }

    /**
     * Unsets the page property
     */
    public void unsetPage() {
        this.page = null;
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
     *                 {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Returns true if the name property is set
     * @return true if set
     */
    public boolean isSetName() {
        return this.name != null;
    }

    /**
     * Gets the value of the size property.
     *
     */
    public double getSize() {
        // This returns 0.0 for an unset size as well as for an empty attachment. Use isSetSize to
        // tell them apart.
        if (size == null) {
            return 0.0D;
        } else {
            return size;
        }
    }

    /**
     * Sets the value of the size property.
     *
     */
    public void setSize(double value) {
        this.size = value;
    }

    /**
     * Returns true if the size property is set
     * @return true if set
     */
    public boolean isSetSize() {
        return this.size != null;
    }

    /**
     * Unsets the size property
     */
    public void unsetSize() {
        this.size = null;
    }

    /**
     * Gets the value of the description property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDescription() {
        if (description == null) {
            return "";
        } else {
            return description;
        }
    }

    /**
     * Sets the value of the description property.
     *
     * @param value allowed object is
     *                 {@link String }
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Returns true if the description property is set
     * @return true if set
     */
    public boolean isSetDescription() {
        return this.description != null;
    }

    /**
     * Gets the value of the mimeType property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getMimeType() {
        if (mimeType == null) {
            return "";
        } else {
            return mimeType;
        }
    }

    /**
     * Sets the value of the mimeType property.
     *
     * @param value allowed object is
     *                 {@link String }
     */
    public void setMimeType(String value) {
        this.mimeType = value;
    }

    /**
     * Returns true if the mimeType property is set
     * @return true if set
     */
    public boolean isSetMimeType() {
        return this.mimeType != null;
    }

    /**
     * Gets the value of the folderId property.
     *
     */
    public int getFolderId() {
        // This returns 0 when unset. The schema ties folderId to PDF Collections/Portfolios only.
        if (folderId == null) {
            return 0;
        } else {
            return folderId;
        }
    }

    /**
     * Sets the value of the folderId property.
     *
     */
    public void setFolderId(int value) {
        this.folderId = value;
    }

    /**
     * Returns true if the folderId property is set
     * @return true if set
     */
    public boolean isSetFolderId() {
        return this.folderId != null;
    }

    /**
     * Unsets the folderId property
     */
    public void unsetFolderId() {
        this.folderId = null;
    }

}
