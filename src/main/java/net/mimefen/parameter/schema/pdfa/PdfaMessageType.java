/*
 * Lists four message levels, unknown, warning, info and error, each tied to a lowercase string
 * used as its XML enum value, JSON name and schema name. A vendor schema extension carries the
 * enum's name, and enumAsRef false keeps the values inline in the schema rather than as a shared
 * reference.
 */
package net.mimefen.parameter.schema.pdfa;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "PdfaMessageType")
@XmlEnum
@JsonAutoDetect(
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@JsonRootName(value = "pdfaMessageType")
@Schema(name = "PdfaMessageType", enumAsRef = false, extensions = {
    @Extension(name = "x-mimefen-codegen", properties = {
        @ExtensionProperty(name = "enumName", value = "PdfaMessageType")
    })
})
public enum PdfaMessageType {

    @XmlEnumValue(value = "unknown")
    @Schema(name = "unknown")
    @JsonProperty(value = "unknown")
    UNKNOWN("unknown"),
    @XmlEnumValue(value = "warning")
    @Schema(name = "warning")
    @JsonProperty(value = "warning")
    WARNING("warning"),
    @XmlEnumValue(value = "info")
    @Schema(name = "info")
    @JsonProperty(value = "info")
    INFO("info"),
    @XmlEnumValue(value = "error")
    @Schema(name = "error")
    @JsonProperty(value = "error")
    ERROR("error");
    private final String value;

    PdfaMessageType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Linear, case-sensitive scan over the constants: fromValue("warning") returns WARNING, but
    // "Warning" matches nothing.
    public static PdfaMessageType fromValue(String v) {
        for (PdfaMessageType c: PdfaMessageType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reached for any unknown or differently cased string, and for null, since equals(null) is
        // false for every constant; the exception message is the input itself.
        throw new IllegalArgumentException(v);
    }

}
