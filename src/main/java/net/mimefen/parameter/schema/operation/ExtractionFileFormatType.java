/*
 * Defines the closed set of output formats for extracted PDF content, each constant paired with
 * the lowercase token used on the wire. The same token is bound three times per constant, for
 * JAXB, the OpenAPI schema and Jackson, so XML, JSON and the generated API description all agree.
 * value() and fromValue() convert between a constant and its token in both directions.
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
 * Valid values for the file formats in which the PDF document's contents are extracted. The following formats are supported: "text", "xml", "json", or "zip".
 *
 */
@XmlType(name = "ExtractionFileFormatType")
@XmlEnum
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ExtractionFileFormat", description = "Used to define the output format for the PDF document text contents being extracted.\n\n" +
        "*   text = Text document\n" +
        "*   xml = XML document\n" +
        "*   json = JSON data structure", enumAsRef = false,
        extensions = @Extension(name = "x-mimefen-codegen", properties = { @ExtensionProperty(name = "enumName", value = "Operation_ExtractionFileFormat") })
)
public enum ExtractionFileFormatType {

    // Keep the XmlEnumValue, Schema name, JsonProperty and constructor argument identical for each
    // constant, because fromValue matches on the constructor argument while the serializers use
    // the annotations.
    @XmlEnumValue("text")
    @Schema(name = "text")
    @JsonProperty("text")
    TEXT("text"),

    @XmlEnumValue("xml")
    @Schema(name = "xml")
    @JsonProperty("xml")
    XML("xml"),

    @XmlEnumValue("json")
    @Schema(name = "json")
    @JsonProperty("json")
    JSON("json"),

    @XmlEnumValue("zip")
    @Schema(name = "zip")
    @JsonProperty("zip")
    ZIP("zip");

    // Holds the token passed to the constructor, which is the string that value() returns and
    // fromValue compares against.
    private final String value;

    ExtractionFileFormatType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Does a linear, case-sensitive scan of values() using String.equals. For example, "zip"
    // returns ZIP, but "ZIP" matches nothing and throws IllegalArgumentException with the input as
    // its message. A null input also fails each equals check and throws.
    public static ExtractionFileFormatType fromValue(String v) {
        for (ExtractionFileFormatType c : ExtractionFileFormatType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
