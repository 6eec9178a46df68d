/*
 * Lists the three ways a failed PDF/A conversion is reported and maps each to its lowercase wire
 * text for XML, JSON and the schema. value() gives that text, and fromValue finds the constant
 * with equal text or throws. PdfaType.Convert falls back to NONE when no error report is set.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Selects what is returned when the PDF/A conversion fails:
 */
@XmlType(name = "PdfaErrorReportType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_PdfaErrorReport",
        enumAsRef = false,
        extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "Operation_PdfaErrorReport")),
        description = "Selects what is returned when the PDF/A conversion fails:\n\n*   none = The error, with the messages of the report.\n*   message = The error, with the complete XML report as its message.\n*   file = The XML report is returned as the result document.")
public enum PdfaErrorReportType {

    // NONE is what Convert.getErrorReport returns for an unset field, matching the "none" default
    // declared there. Renaming this constant means changing that getter too.
    @XmlEnumValue("none")
    @JsonProperty("none")
    @Schema(name = "none")
    NONE("none"),
    @XmlEnumValue("message")
    @JsonProperty("message")
    @Schema(name = "message")
    MESSAGE("message"),
    @XmlEnumValue("file")
    @JsonProperty("file")
    @Schema(name = "file")
    FILE("file");

    // Lowercase wire text. Each constant passes it in, and value() returns it unchanged.
    private final String value;

    PdfaErrorReportType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Matching is exact and case-sensitive; unknown text throws IllegalArgumentException.
    public static PdfaErrorReportType fromValue(String v) {
        // Example: fromValue("file") checks NONE and MESSAGE, then returns FILE on the third test.
        // fromValue(null) compares false against all three constants and throws.
        for (PdfaErrorReportType c : PdfaErrorReportType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
