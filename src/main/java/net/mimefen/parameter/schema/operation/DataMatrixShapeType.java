/*
 * Binds the three DataMatrix shape choices to their lowercase wire text for JAXB, Jackson and the
 * OpenAPI schema alike. Each constant carries the same string in its XML, JSON and schema
 * annotations and in its value field, so value() and fromValue() convert between constant and text
 * in both directions.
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
 * The shape of a DataMatrix barcode: auto (chosen by the encoder), square or rectangle.
 */
@XmlType(name = "DataMatrixShapeType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_DataMatrixShape",
        enumAsRef = false,
        extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "Operation_DataMatrixShape")),
        description = "The shape of a DataMatrix barcode: auto (chosen by the encoder), square or rectangle.")
public enum DataMatrixShapeType {

    @XmlEnumValue("auto")
    @JsonProperty("auto")
    @Schema(name = "auto")
    AUTO("auto"),
    @XmlEnumValue("square")
    @JsonProperty("square")
    @Schema(name = "square")
    SQUARE("square"),
    @XmlEnumValue("rectangle")
    @JsonProperty("rectangle")
    @Schema(name = "rectangle")
    RECTANGLE("rectangle");

    // Holds the wire text given in the constant list. fromValue compares against it, so it must
    // stay equal to the XmlEnumValue and JsonProperty strings of the same constant.
    private final String value;

    DataMatrixShapeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Matching is exact and case-sensitive; unknown text throws IllegalArgumentException.
    public static DataMatrixShapeType fromValue(String v) {
        for (DataMatrixShapeType c : DataMatrixShapeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // A null argument also ends here, since equals(null) is false for every constant; the
        // exception message is then null.
        throw new IllegalArgumentException(v);
    }
}
