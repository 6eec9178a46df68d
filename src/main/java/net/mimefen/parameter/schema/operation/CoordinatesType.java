/*
 * Lists the two coordinate systems a position can refer to, pdf and user, each constant carrying
 * its exact text for XML, JSON and the OpenAPI schema. value() yields that text and fromValue maps
 * text back to the constant, so fromValue(c.value()) returns c for both constants. The Schema
 * extension names the generated enum Operation_Coordinates and keeps it inline.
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
 * The coordinate system positions refer to:
 */
@XmlType(name = "CoordinatesType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_Coordinates",
        enumAsRef = false,
        extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "Operation_Coordinates")),
        description = "The coordinate system positions refer to:\n\n*   pdf = PDF coordinates, with the origin in the lower left corner of the page.\n*   user = User coordinates, with the origin in the upper left corner of the page as it is displayed.")
public enum CoordinatesType {

    @XmlEnumValue("pdf")
    @JsonProperty("pdf")
    @Schema(name = "pdf")
    PDF("pdf"),
    @XmlEnumValue("user")
    @JsonProperty("user")
    @Schema(name = "user")
    USER("user");

    // The text form. fromValue compares against it, so it must stay equal to the XmlEnumValue and
    // JsonProperty names.
    private final String value;

    CoordinatesType(String v) {
        value = v;
    }

    // Example: USER.value() returns "user" and fromValue("user") gives USER, while
    // fromValue("User") throws.
    public String value() {
        return value;
    }

    // Matching is exact and case-sensitive; unknown text throws IllegalArgumentException.
    public static CoordinatesType fromValue(String v) {
        for (CoordinatesType c : CoordinatesType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
