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
 * Contains the data to be merged in "Base64 encoded" format.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MergeFileDataType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_MergeFileData", description = "Contains the data to be merged in \"Base64 encoded\" format.")
public class MergeFileDataType extends BinaryFileDataType {

    /**
     * Written as an XML attribute. The field stays null when unset, so it is omitted from XML and
     * JSON while the getter reports PDF.
     */
    @XmlAttribute(name = "format")
    @JsonProperty(value = "format", defaultValue = "pdf")
    @Schema(name = "format", defaultValue = "pdf", description = "The format of the data: a PDF document, a ZIP archive of PDF documents, or document ids (REST).")
    protected FileDataFormatType format;

    /**
     * Null and "" both read as "" through the getter. isSetOutlineName is the only way to tell
     * them apart.
     */
    @XmlAttribute(name = "outlineName")
    @JsonProperty(value = "outlineName", defaultValue = "")
    @Schema(name = "outlineName", defaultValue = "", description = "The name of the outline item created for the merged document.")
    protected String outlineName;

    /**
     * The format of the data: a PDF document, a ZIP archive of PDF documents, or document ids
     * (REST).
     * Unset reads as "pdf".
     */
    public FileDataFormatType getFormat() {
        if (format == null) {
            return FileDataFormatType.PDF;
        } else {
            return format;
        }
    }

    /**
     * Passing null returns the field to unset.
     */
    public void setFormat(FileDataFormatType value) {
        this.format = value;
    }

    public boolean isSetFormat() {
        return (this.format != null);
    }

    /**
     * The name of the outline item created for the merged document.
     * Unset reads as "".
     */
    public String getOutlineName() {
        if (outlineName == null) {
            return "";
        } else {
            return outlineName;
        }
    }

    public void setOutlineName(String value) {
        this.outlineName = value;
    }

    public boolean isSetOutlineName() {
        return (this.outlineName != null);
    }
}
