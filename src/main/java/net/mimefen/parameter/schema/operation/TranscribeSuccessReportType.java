/*
 * Lists the three wire values for how a report on a successful conversion is returned, binding
 * each constant to one string that JAXB, Jackson and the OpenAPI schema share. The stored string
 * is what value() returns and what fromValue looks up, so value() followed by fromValue gives back
 * the same constant.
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
 * Because enumAsRef is false, this enum is inlined into each schema that refers to it, and the
 * extension passes the enum name on under the x-mimefen-codegen key.
 */
@XmlType(name = "TranscribeSuccessReportType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@io.swagger.v3.oas.annotations.media.Schema(
        description = "This parameter determines if and in which form the XML report for a successful conversion is returned.\n" +
                "\n" +
                "*   none = XML report is not returned\n" +
                "*   linked = XML report is appended to the end of the target document.\n" +
                "*   zip = target document and XML report are packed together in a ZIP archive.\n" +
                "\n" +
                "**Important:** The format of the document created at \"errorReport\" and \"successReport\" is described via the http://schema.vendor.example/1.0/report/transcribe.xsd schema.",
        name = "Operation_TranscribeSuccessReport",
        enumAsRef = false,
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {@ExtensionProperty(name = "enumName", value = "Operation_TranscribeSuccessReport")}
                )
        }
)
public
enum TranscribeSuccessReportType {

    // Each constant repeats its string in @XmlEnumValue, @JsonProperty, the schema name and the
    // constructor argument. All four must change together, or the XML and JSON mapping and
    // fromValue will disagree.
    @XmlEnumValue("none")
    @io.swagger.v3.oas.annotations.media.Schema(name = "none")
    @JsonProperty("none")
    NONE("none"),
    @XmlEnumValue("zip")
    @io.swagger.v3.oas.annotations.media.Schema(name = "zip")
    @JsonProperty("zip")
    ZIP("zip"),
    @XmlEnumValue("linked")
    @io.swagger.v3.oas.annotations.media.Schema(name = "linked")
    @JsonProperty("linked")
    LINKED("linked");
    private final java.lang.String value;

    TranscribeSuccessReportType(java.lang.String v) {
        value = v;
    }

    public java.lang.String value() {
        return value;
    }

    // Linear, case-sensitive lookup over the three constants: "zip" yields ZIP, while "ZIP" or
    // null throws IllegalArgumentException with the input as its message.
    public static TranscribeSuccessReportType fromValue(java.lang.String v) {
        for (TranscribeSuccessReportType c : TranscribeSuccessReportType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
