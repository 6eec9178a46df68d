/*
 * Enumerates the four sample encodings an audio file may use, each constant carrying the exact
 * text that stands for it in XML, JSON and the API schema. The texts keep their own capitalisation
 * (Raw, Signed, muLaw, ALaw) while the Java names are upper case. So value() and fromValue convert
 * between the two, and name() or valueOf would not match the wire form.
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
 * The Schema annotation sets enumAsRef to false, so the generated API schema lists these values
 * inline wherever the enum is used instead of as a shared component.
 */
@XmlType(name = "AudioEncodingType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(
        name = "Operation_AudioEncoding",
        enumAsRef = false,
        description = "The encoding of the audio file.\n\n*   Raw = Unspecified or unsigned values in the range 0 to 2^B - 1.\n*   Signed = Twos-complement values.\n*   muLaw = mu-law encoded samples.\n*   ALaw = A-law encoded samples.",
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(name = "enumName", value = "Operation_AudioEncoding")
        )
)
public enum AudioEncodingType {

    /**
     * Unspecified or unsigned values in the range 0 to 2^B - 1.
     */
    @XmlEnumValue("Raw")
    @Schema(name = "Raw")
    @JsonProperty("Raw")
    RAW("Raw"),
    /**
     * Twos-complement values.
     */
    @XmlEnumValue("Signed")
    @Schema(name = "Signed")
    @JsonProperty("Signed")
    SIGNED("Signed"),
    /**
     * mu-law encoded samples.
     */
    @XmlEnumValue("muLaw")
    @Schema(name = "muLaw")
    @JsonProperty("muLaw")
    MU_LAW("muLaw"),
    /**
     * A-law encoded samples.
     */
    @XmlEnumValue("ALaw")
    @Schema(name = "ALaw")
    @JsonProperty("ALaw")
    A_LAW("ALaw");

    // The wire text; it is the only field and is final, so each constant's text is fixed.
    private final String value;

    AudioEncodingType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // The match is exact and case-sensitive; anything else, null included, throws.
    public static AudioEncodingType fromValue(String v) {
        // Checks the constants in declaration order. Example: "ALaw" passes RAW, SIGNED and MU_LAW
        // and returns A_LAW, while "alaw" matches none and throws.
        for (AudioEncodingType c : AudioEncodingType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
