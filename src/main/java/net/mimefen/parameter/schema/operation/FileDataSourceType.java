/*
 * Fixed set of two wire values telling where a file resource's data comes from: inline in the
 * element's value, or at a URI. JAXB, Jackson and the OpenAPI schema each see the lowercase
 * strings "value" and "uri" through their own annotations. Java code maps between those strings
 * and the constants with value() and fromValue().
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "FileDataSourceType")
@XmlEnum()
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@io.swagger.v3.oas.annotations.media.Schema(
        name = "Operation_FileDataSource",
        description = "Selects the data source for the hereby expressed resource. Possible values are:\n" +
                "\n" +
                "*   value = The element's value shall contain the BASE64 encoded data.\n" +
                "*   uri = The data shall be located at the given uri.",
        enumAsRef = false,
        extensions = @io.swagger.v3.oas.annotations.extensions.Extension(
                name = "x-mimefen-codegen", properties = @io.swagger.v3.oas.annotations.extensions.ExtensionProperty(
                name = "enumName", value = "Operation_FileDataSource"
        )
        )
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public enum FileDataSourceType {

    @XmlEnumValue("value")
    @io.swagger.v3.oas.annotations.media.Schema(name = "value")
    @JsonProperty("value")
    VALUE("value"),
    @XmlEnumValue("uri")
    @io.swagger.v3.oas.annotations.media.Schema(name = "uri")
    @JsonProperty("uri")
    URI("uri");
    // Wire string for the constant, identical to the names in the XmlEnumValue and JsonProperty
    // annotations above.
    private final String value;

    FileDataSourceType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Scans the constants in declaration order and compares with equals, so the match is exact and
    // case-sensitive: "uri" gives URI, while "URI" or null throws IllegalArgumentException with
    // the input as its message.
    public static FileDataSourceType fromValue(String v) {
        for (FileDataSourceType c : FileDataSourceType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
