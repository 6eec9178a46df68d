/*
 * Names the two page orientations, portrait and landscape, used to restrict which pages a rotate
 * operation touches. RotateType keeps one as its optional pageOrientation, next to a separate mode
 * that selects how a page's orientation is determined. value() and fromValue convert between a
 * constant and its wire string.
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
 * Rotates only pages of this orientation.
 */
@XmlType(name = "RotatePageOrientationType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_RotatePageOrientation",
        enumAsRef = false,
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {
                                @ExtensionProperty(name = "enumName", value = "Operation_RotatePageOrientation")
                        }
                )
        },
        description = "Rotates only pages of this orientation.\n\n*   portrait = Portrait pages only\n*   landscape = Landscape pages only")
public enum RotatePageOrientationType {

    // Declaration order fixes ordinal(); fromValue's result depends only on the wire strings, not
    // on this order.
    @XmlEnumValue("portrait")
    @Schema(name = "portrait")
    @JsonProperty("portrait")
    PORTRAIT("portrait"),
    @XmlEnumValue("landscape")
    @Schema(name = "landscape")
    @JsonProperty("landscape")
    LANDSCAPE("landscape");
    private final String value;

    RotatePageOrientationType(String v) {
        value = v;
    }

    // Returns the same string the binders write, for example LANDSCAPE gives "landscape".
    public String value() {
        return value;
    }

    // Exact, case-sensitive match on the wire value; anything else throws.
    public static RotatePageOrientationType fromValue(String v) {
        // Case matters: "Portrait" matches neither constant and reaches the throw below, as does
        // null.
        for (RotatePageOrientationType c : RotatePageOrientationType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
