/*
 * Chooses where a font is looked up: among the fonts installed on the system, or in a fonts folder
 * under the installation's templates. Each constant carries the lowercase token used in XML and
 * JSON. The value() method returns that token, and fromValue converts a token back.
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
 * The XML type name and the schema name are set explicitly. Renaming the enum therefore does not
 * change how it appears on the wire or in the API description.
 */
@XmlType(name = "FontOriginModeType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(
        name = "Operation_FontOriginMode",
        enumAsRef = false,
        description = "Used to specify whether the selected font should be obtained from your operating system or from the \"templates/fonts\" folder (in your mimeFen installation path).\n\n*   system = It will be possible to select from the fonts available system-wide.\n*   folder = It will be possible to select from the fonts in \"templates/fonts\".",
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(name = "enumName", value = "Operation_FontOriginMode")
        )
)
public enum FontOriginModeType {

    /**
     * It will be possible to select from the fonts available system-wide.
     */
    @XmlEnumValue("system")
    @Schema(name = "system")
    @JsonProperty("system")
    SYSTEM("system"),
    /**
     * It will be possible to select from the fonts in "templates/fonts".
     */
    @XmlEnumValue("folder")
    @Schema(name = "folder")
    @JsonProperty("folder")
    FOLDER("folder");

    // The token passed to the constructor. It must equal the @XmlEnumValue and @JsonProperty
    // strings on the same constant.
    private final String value;

    FontOriginModeType(String v) {
        value = v;
    }

    // Returns the wire token, for example "folder" for FOLDER, not the constant name.
    public String value() {
        return value;
    }

    // The match is exact and case-sensitive; anything else, null included, throws.
    public static FontOriginModeType fromValue(String v) {
        // Calls equals on each constant's token, not on v. A null argument therefore reaches the
        // throw instead of raising a NullPointerException.
        for (FontOriginModeType c : FontOriginModeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The message is the rejected input itself, for example "System" with a capital S.
        throw new IllegalArgumentException(v);
    }

}
