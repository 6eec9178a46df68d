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
 * Each constant's spelling appears in three annotations and the constructor argument. fromValue
 * reads only the constructor string, so all four must change together.
 */
@XmlType(name = "AddPositionType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(
        name = "Operation_AddPosition",
        enumAsRef = false,
        description = "Where the new outline item is placed relative to the item named by \"path\".\n\n*   inplace = The item is added as the last child of the item at \"path\".\n*   before = The item is added as sibling directly before the item at \"path\".\n*   after = The item is added as sibling directly after the item at \"path\".",
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(name = "enumName", value = "Operation_AddPosition")
        )
)
public enum AddPositionType {

    /**
     * The item is added as the last child of the item at "path".
     */
    @XmlEnumValue("inplace")
    @Schema(name = "inplace")
    @JsonProperty("inplace")
    INPLACE("inplace"),
    /**
     * The item is added as sibling directly before the item at "path".
     */
    @XmlEnumValue("before")
    @Schema(name = "before")
    @JsonProperty("before")
    BEFORE("before"),
    /**
     * The item is added as sibling directly after the item at "path".
     */
    @XmlEnumValue("after")
    @Schema(name = "after")
    @JsonProperty("after")
    AFTER("after");

    private final String value;

    // The stored string is the wire spelling, so "inplace" stays lower case, unlike the constant
    // name.
    AddPositionType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // The match is exact and case-sensitive; anything else, null included, throws.
    public static AddPositionType fromValue(String v) {
        // The lookup runs over all three constants in declaration order and compares exact
        // strings. "Before" or "AFTER" therefore do not match.
        for (AddPositionType c : AddPositionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // There is no default position: a missing or unknown value throws instead of falling back
        // to INPLACE.
        throw new IllegalArgumentException(v);
    }

}
