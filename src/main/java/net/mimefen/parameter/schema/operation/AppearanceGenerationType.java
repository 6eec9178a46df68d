/*
 * Maps the three appearance-generation choices to and from the exact strings used in XML and JSON.
 * Each constant stores its wire string in a final field, the XmlEnumValue and JsonProperty
 * annotations bind the same strings for both formats, and fromValue does the reverse lookup by
 * scanning the constants.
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

@XmlType(name = "AppearanceGenerationType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(
        name = "Operation_AppearanceGeneration",
        enumAsRef = false,
        description = "Determines for which named annotations appearance streams shall be generated.\n\n*   always = An appearance stream shall be prepared for all created named annotations.\n*   never = Don't provide appearance streams and rely on PDF readers to dynamically generate a proper representation of named annotations.\n*   nonStandard = Only provide appearance streams for non standard annotations.",
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(name = "enumName", value = "Operation_AppearanceGeneration")
        )
)
public enum AppearanceGenerationType {

    /**
     * An appearance stream shall be prepared for all created named annotations.
     */
    @XmlEnumValue("always")
    @Schema(name = "always")
    @JsonProperty("always")
    ALWAYS("always"),
    /**
     * Don't provide appearance streams and rely on PDF readers to dynamically generate a proper
     * representation of named annotations.
     */
    @XmlEnumValue("never")
    @Schema(name = "never")
    @JsonProperty("never")
    NEVER("never"),
    /**
     * Only provide appearance streams for non standard annotations.
     */
    @XmlEnumValue("nonStandard")
    @Schema(name = "nonStandard")
    @JsonProperty("nonStandard")
    NON_STANDARD("nonStandard");

    // Must equal the XmlEnumValue and JsonProperty text on the same constant, or fromValue and the
    // serializers would disagree.
    private final String value;

    AppearanceGenerationType(String v) {
        value = v;
    }

    // Returns the wire form rather than the constant name; for example, NON_STANDARD.value() gives
    // "nonStandard".
    public String value() {
        return value;
    }

    // The match is exact and case-sensitive; anything else, null included, throws.
    public static AppearanceGenerationType fromValue(String v) {
        // c.value is the receiver of equals, so a null v compares false against each constant
        // instead of raising NullPointerException; "NonStandard" matches nothing either.
        for (AppearanceGenerationType c : AppearanceGenerationType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The message is only the rejected input, which reads "null" when v is null.
        throw new IllegalArgumentException(v);
    }

}
