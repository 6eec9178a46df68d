/*
 * Lists the two ways failures while loading HTML content are reported, none and message, each
 * constant carrying its exact text for XML, JSON and the OpenAPI schema. value() returns that
 * text, and fromValue turns text back into a constant by a linear search over values(). The Schema
 * extension names the generated enum Operation_ConverterHtmlErrorReportMode and keeps it inline
 * rather than as a reference.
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
 * Selects how failures while loading the content of an HTML page are reported:
 */
@XmlType(name = "ConverterHtmlErrorReportModeType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ConverterHtmlErrorReportMode",
        enumAsRef = false,
        extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "Operation_ConverterHtmlErrorReportMode")),
        description = "Selects how failures while loading the content of an HTML page are reported:\n\n*   none = Failures are ignored.\n*   message = Failures fail the conversion and are listed in the error message.")
public enum ConverterHtmlErrorReportModeType {

    // Declaration order fixes the order of values(), which is the order fromValue tries; since
    // only exact matches are accepted, the order does not change the result.
    @XmlEnumValue("none")
    @JsonProperty("none")
    @Schema(name = "none")
    NONE("none"),
    @XmlEnumValue("message")
    @JsonProperty("message")
    @Schema(name = "message")
    MESSAGE("message");

    // Must equal the XmlEnumValue and JsonProperty text of its constant, since fromValue compares
    // against it.
    private final String value;

    ConverterHtmlErrorReportModeType(String v) {
        value = v;
    }

    // Example: MESSAGE.value() returns "message", and fromValue("MESSAGE") throws because matching
    // uses the lower-case text.
    public String value() {
        return value;
    }

    // Matching is exact and case-sensitive; unknown text throws IllegalArgumentException.
    public static ConverterHtmlErrorReportModeType fromValue(String v) {
        for (ConverterHtmlErrorReportModeType c : ConverterHtmlErrorReportModeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
