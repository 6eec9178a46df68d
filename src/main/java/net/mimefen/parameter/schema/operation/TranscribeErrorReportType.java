/*
 * Enumerates the three wire values for how a report on a failed conversion is returned, tying each
 * constant to one string that JAXB, Jackson and the OpenAPI schema all use. value() reads that
 * string back and fromValue maps a string to its constant, so the two are inverses over the
 * declared set.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The schema is inlined wherever it is used (enumAsRef false) and is published under the name
 * given here, not under the Java type name.
 */
@XmlType(name = "TranscribeErrorReportType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@io.swagger.v3.oas.annotations.media.Schema(
        description = "This parameter determines if and in which form the XML report for a failed conversion is returned.\n" +
                "\n" +
                "*   none = XML report is not returned\n" +
                "*   message = XML report will be delivered as part of the error message\n" +
                "*   file = XML report is saved to file",
        name = "Operation_TranscribeErrorReport",
        enumAsRef = false,
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {@ExtensionProperty(name = "enumName", value = "Operation_TranscribeErrorReport")}
                )
        }
)
public
enum TranscribeErrorReportType {

    // The declared order NONE, FILE, MESSAGE fixes the ordinals as 0, 1 and 2, which is not the
    // order used in the description text.
    @XmlEnumValue("none")
    @io.swagger.v3.oas.annotations.media.Schema(name = "none")
    @JsonProperty("none")
    NONE("none"),
    @XmlEnumValue("file")
    @io.swagger.v3.oas.annotations.media.Schema(name = "file")
    @JsonProperty("file")
    FILE("file"),
    @XmlEnumValue("message")
    @io.swagger.v3.oas.annotations.media.Schema(name = "message")
    @JsonProperty("message")
    MESSAGE("message");
    private final java.lang.String value;

    TranscribeErrorReportType(java.lang.String v) {
        value = v;
    }

    public java.lang.String value() {
        return value;
    }

    // Scans values() and compares with equals, so matching is case-sensitive: "file" gives FILE,
    // while "File" or a null argument matches nothing and falls through to the throw.
    public static TranscribeErrorReportType fromValue(java.lang.String v) {
        for (TranscribeErrorReportType c : TranscribeErrorReportType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The exception message is the rejected input itself, or null when null was passed.
        throw new IllegalArgumentException(v);
    }

}
