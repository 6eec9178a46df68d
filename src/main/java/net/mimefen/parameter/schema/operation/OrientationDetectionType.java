/*
 * Defines the two ways, dimensions and rotation, by which an operation decides whether a page
 * counts as portrait, each bound to one lowercase wire string. The schema description gives the
 * rules: by dimensions a square page counts as portrait, and by rotation 0 and 180 degrees count
 * as portrait. JAXB, Jackson and fromValue each read a separate copy of the string, so the copies
 * must stay equal.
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
 * Selects how the orientation of a page is determined.
 */
@XmlType(name = "OrientationDetectionType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_OrientationDetection",
        enumAsRef = false,
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {
                                @ExtensionProperty(name = "enumName", value = "Operation_OrientationDetection")
                        }
                )
        },
        description = "Selects how the orientation of a page is determined.\n\n*   dimensions = By the dimensions of the page (a square page counts as portrait).\n*   rotation = By the current rotation of the page (0 and 180 degrees count as portrait).")
public enum OrientationDetectionType {

    // The @XmlEnumValue, @JsonProperty and constructor strings are kept identical. fromValue
    // matches only the constructor copy.
    @XmlEnumValue("dimensions")
    @Schema(name = "dimensions")
    @JsonProperty("dimensions")
    DIMENSIONS("dimensions"),
    @XmlEnumValue("rotation")
    @Schema(name = "rotation")
    @JsonProperty("rotation")
    ROTATION("rotation");
    // This field is set once per constant and returned by value(). It is the string that fromValue
    // compares against.
    private final String value;

    OrientationDetectionType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Exact, case-sensitive match on the wire value; anything else throws.
    public static OrientationDetectionType fromValue(String v) {
        // The loop scans a fresh copy of the two constants in declaration order. Equals is called
        // on the constant's string, so a null v matches nothing instead of throwing
        // NullPointerException.
        for (OrientationDetectionType c : OrientationDetectionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Null, empty or differently cased input such as "Rotation" all end here, and the message
        // is the input itself.
        throw new IllegalArgumentException(v);
    }

}
