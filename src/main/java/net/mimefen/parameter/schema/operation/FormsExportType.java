/*
 * Holds the settings for exporting a document's form data: the output format and the PDF file name
 * to record in an FDF or XFDF file. Both are optional XML attributes on fields that start as null.
 * The getters substitute "xml" and "" when unset, while isSet* reports whether a value was
 * supplied. It extends FormsBaseType, which adds no fields, so it can also stand where a plain
 * forms element is expected.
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
 * Exports the form data of the document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FormsExportType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_FormsExport", description = "Exports the form data of the document.")
public class FormsExportType extends FormsBaseType {

    /**
     * There is no unset method. setFormat(null) clears the field and makes getFormat fall back to
     * XML.
     */
    @XmlAttribute(name = "format")
    @JsonProperty(value = "format", defaultValue = "xml")
    @Schema(name = "format", defaultValue = "xml", description = "The format of the exported data.")
    protected FormsFormatType format;

    /**
     * Only meaningful for the FDF and XFDF formats. Nothing here checks it against the chosen
     * format.
     */
    @XmlAttribute(name = "fdfFileName")
    @JsonProperty(value = "fdfFileName", defaultValue = "")
    @Schema(name = "fdfFileName", defaultValue = "", description = "The file name of the PDF document written to an FDF/XFDF file.")
    protected String fdfFileName;

    /**
     * The format of the exported data.
     * Unset reads as "xml".
     */
    public FormsFormatType getFormat() {
        // Only the getter applies this default. The field stays null, so the attribute is still
        // omitted when serialized.
        if (format == null) {
            return FormsFormatType.XML;
        } else {
            return format;
        }
    }

    public void setFormat(FormsFormatType value) {
        this.format = value;
    }

    public boolean isSetFormat() {
        return (this.format != null);
    }

    /**
     * The file name of the PDF document written to an FDF/XFDF file.
     * Unset reads as "".
     */
    public String getFdfFileName() {
        if (fdfFileName == null) {
            return "";
        } else {
            return fdfFileName;
        }
    }

    /**
     * Passing null clears the value, and isSetFdfFileName then returns false.
     */
    public void setFdfFileName(String value) {
        this.fdfFileName = value;
    }

    public boolean isSetFdfFileName() {
        return (this.fdfFileName != null);
    }
}
