/*
 * Lists the three ways a successful PDF/A conversion can return its report and converts each
 * between its constant and its lowercase wire text. value() and fromValue use the constructor
 * text, while XML, JSON and the schema use the matching annotation strings. PdfaType.Convert
 * returns NONE when no success report is set.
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
 * Selects whether the report of a successful PDF/A conversion is returned:
 */
@XmlType(name = "PdfaSuccessReportType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_PdfaSuccessReport",
        enumAsRef = false,
        extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "Operation_PdfaSuccessReport")),
        description = "Selects whether the report of a successful PDF/A conversion is returned:\n\n*   none = Only the PDF/A document is returned.\n*   zip = A ZIP archive holding the PDF/A document and the XML report is returned.\n*   linked = The XML report is returned in place of the document.")
public enum PdfaSuccessReportType {

    // This enum and PdfaErrorReportType both have a NONE constant with the text none. They are
    // separate types, so a value of one cannot be assigned to a field of the other.
    @XmlEnumValue("none")
    @JsonProperty("none")
    @Schema(name = "none")
    NONE("none"),
    @XmlEnumValue("zip")
    @JsonProperty("zip")
    @Schema(name = "zip")
    ZIP("zip"),
    @XmlEnumValue("linked")
    @JsonProperty("linked")
    @Schema(name = "linked")
    LINKED("linked");

    // Text such as zip or linked. The constructor is the only place that writes it.
    private final String value;

    PdfaSuccessReportType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Matching is exact and case-sensitive; unknown text throws IllegalArgumentException.
    public static PdfaSuccessReportType fromValue(String v) {
        // Example: fromValue("linked") passes NONE and ZIP and returns LINKED on the third
        // comparison. fromValue("Zip") matches nothing and throws with the message Zip.
        for (PdfaSuccessReportType c : PdfaSuccessReportType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
