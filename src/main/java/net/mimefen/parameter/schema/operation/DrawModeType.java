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

@XmlType(name = "DrawModeType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(
        name = "Operation_DrawMode",
        enumAsRef = false,
        description = "Sets the draw mode for a geometrical shape.\n\n*   fill = The shape shall be filled with a given interior color.\n*   stroke = The outline of the shape shall be stroked with a given color.\n*   fillAndStroke = The shape shall be filled with a given interior color and it's outline shall be stroked with a given color.",
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(name = "enumName", value = "Operation_DrawMode")
        )
)
public enum DrawModeType {

    /**
     * The shape shall be filled with a given interior color.
     */
    @XmlEnumValue("fill")
    @Schema(name = "fill")
    @JsonProperty("fill")
    FILL("fill"),
    /**
     * The outline of the shape shall be stroked with a given color.
     */
    @XmlEnumValue("stroke")
    @Schema(name = "stroke")
    @JsonProperty("stroke")
    STROKE("stroke"),
    /**
     * The shape shall be filled with a given interior color and it's outline shall be stroked with
     * a given color.
     */
    @XmlEnumValue("fillAndStroke")
    @Schema(name = "fillAndStroke")
    @JsonProperty("fillAndStroke")
    FILL_AND_STROKE("fillAndStroke");

    // The constructor string must equal the @XmlEnumValue, @JsonProperty and @Schema names on the
    // same constant, because fromValue compares only against this field.
    private final String value;

    DrawModeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // The match is exact and case-sensitive; anything else, null included, throws.
    public static DrawModeType fromValue(String v) {
        // values() returns a fresh copy of the constant array on every call, so each lookup
        // allocates. The scan is linear over three constants.
        for (DrawModeType c : DrawModeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The exception message is the rejected text itself, and it is null when the input was
        // null.
        throw new IllegalArgumentException(v);
    }

}
