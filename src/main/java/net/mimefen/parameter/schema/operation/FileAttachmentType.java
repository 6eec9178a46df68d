/*
 * Carries the settings for one file attachment and maps them to XML and JSON through field
 * annotations, so serializers read and write the fields directly and skip the getters. The file
 * data and the optional page annotation are child elements, in that order. File name, MIME type
 * and creator are XML attributes. Each field stays null until set, which lets isSet* tell an
 * absent value from an empty one. The string getters turn null into "", so they cannot make that
 * distinction themselves.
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
 * A file to attach to the document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FileAttachmentType", propOrder = {
        "data",
        "annotation"
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_FileAttachment", description = "A file to attach to the document.")
public class FileAttachmentType {

    // Null when no data was given. getData returns it as is, so check isSetData before
    // dereferencing.
    @JsonProperty("data")
    @Schema(name = "data", description = "The file data.")
    protected AttachmentFileDataType data;
    // When null, no annotation element is written and the file is not tied to a page.
    @JsonProperty("annotation")
    @Schema(name = "annotation", description = "If present, the file is attached to a page by a file attachment annotation.")
    protected FileAnnotationType annotation;
    // There is no unset method for the string attributes. Passing null to the setter clears them,
    // and isSetFileName then returns false again.
    @XmlAttribute(name = "fileName")
    @JsonProperty(value = "fileName", defaultValue = "")
    @Schema(name = "fileName", defaultValue = "", description = "The name of the attached file.")
    protected String fileName;
    // An empty string and null both read as "" through getMimeType. Only isSetMimeType shows
    // whether a value, blank or not, was actually supplied.
    @XmlAttribute(name = "mimeType")
    @JsonProperty(value = "mimeType", defaultValue = "")
    @Schema(name = "mimeType", defaultValue = "", description = "The MIME type of the file. A blank value lets it be detected.")
    protected String mimeType;
    @XmlAttribute(name = "creator")
    @JsonProperty(value = "creator", defaultValue = "")
    @Schema(name = "creator", defaultValue = "", description = "The creator of the file.")
    protected String creator;

    /**
     * The file data.
     */
    public AttachmentFileDataType getData() {
        return data;
    }

    public void setData(AttachmentFileDataType value) {
        this.data = value;
    }

    public boolean isSetData() {
        return (this.data != null);
    }

    /**
     * If present, the file is attached to a page by a file attachment annotation.
     */
    public FileAnnotationType getAnnotation() {
        return annotation;
    }

    public void setAnnotation(FileAnnotationType value) {
        this.annotation = value;
    }

    public boolean isSetAnnotation() {
        return (this.annotation != null);
    }

    /**
     * The name of the attached file.
     */
    public String getFileName() {
        // For example, a fresh instance returns "" here while isSetFileName() is false. After
        // setFileName("a.txt") it returns "a.txt".
        if (fileName == null) {
            return "";
        } else {
            return fileName;
        }
    }

    public void setFileName(String value) {
        this.fileName = value;
    }

    public boolean isSetFileName() {
        return (this.fileName != null);
    }

    /**
     * The MIME type of the file. A blank value lets it be detected.
     */
    public String getMimeType() {
        if (mimeType == null) {
            return "";
        } else {
            return mimeType;
        }
    }

    public void setMimeType(String value) {
        this.mimeType = value;
    }

    public boolean isSetMimeType() {
        return (this.mimeType != null);
    }

    /**
     * The creator of the file.
     */
    public String getCreator() {
        if (creator == null) {
            return "";
        } else {
            return creator;
        }
    }

    public void setCreator(String value) {
        this.creator = value;
    }

    public boolean isSetCreator() {
        return (this.creator != null);
    }
}
