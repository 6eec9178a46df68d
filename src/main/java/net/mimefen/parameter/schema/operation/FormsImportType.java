/*
 * Describes a form-data import. It holds the Base64 data as a required XML child element, plus the
 * data format and whether fields are flattened afterwards as optional attributes. Boxed and
 * reference fields start null, so isSet* can tell supplied values from defaults. The getters fall
 * back to XML and false. getData differs from the other getters because it creates and stores an
 * empty data object when none exists.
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
 * Imports form data into the document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FormsImportType", propOrder = {
        "data"
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_FormsImport", description = "Imports form data into the document.")
public class FormsImportType extends FormsBaseType {

    // required = true affects only the XML mapping. In Java the field can still be null until set
    // or until getData creates it.
    @XmlElement(name = "data", required = true)
    @JsonProperty("data")
    @Schema(name = "data", description = "The form data to be imported.")
    protected FormsFileDataType data;

    @XmlAttribute(name = "format")
    @JsonProperty(value = "format", defaultValue = "xml")
    @Schema(name = "format", defaultValue = "xml", description = "The format of the imported data.")
    protected FormsFormatType format;

    // Boxed so that an absent attribute stays null and is omitted, rather than being written as
    // false.
    @XmlAttribute(name = "flatten")
    @JsonProperty(value = "flatten", defaultValue = "false")
    @Schema(name = "flatten", defaultValue = "false", description = "If \"true\", the form fields are flattened after the import.")
    protected Boolean flatten;

    /**
     * The form data to be imported.
     * Created on first access when absent, so callers can use it without a null check.
     */
    public FormsFileDataType getData() {
        // Unlike the other getters, this one changes state. After the first call, isSetData
        // returns true even if nothing was assigned, and the empty object is then serialized. Call
        // isSetData first to test for real input.
        if (data == null) {
            data = new FormsFileDataType();
        }
        return data;
    }

    public void setData(FormsFileDataType value) {
        this.data = value;
    }

    public boolean isSetData() {
        return (this.data != null);
    }

    /**
     * The format of the imported data.
     * Unset reads as "xml".
     */
    public FormsFormatType getFormat() {
        // For example, an import with no format attribute is read as FormsFormatType.XML, but
        // isSetFormat() stays false.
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
     * If "true", the form fields are flattened after the import.
     * Unset reads as false.
     */
    public boolean isFlatten() {
        if (flatten == null) {
            return false;
        } else {
            return flatten;
        }
    }

    // Takes a primitive, so null cannot be passed. Use unsetFlatten to return to the unset state.
    public void setFlatten(boolean value) {
        this.flatten = value;
    }

    public boolean isSetFlatten() {
        return (this.flatten != null);
    }

    // Restores null, so isFlatten returns false and the attribute is dropped from output.
    public void unsetFlatten() {
        this.flatten = null;
    }
}
