/*
 * Lists the values a TranscribeDetailType's type attribute can take, each tied to one exact
 * string. JAXB, Jackson and the OpenAPI schema map each constant to that string through their
 * annotations, while value() and fromValue() convert between constant and string directly.
 */
package net.mimefen.parameter.schema.transcribe;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "TranscribeMessageType")
@XmlEnum
@JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@JsonRootName("transcribeMessageType")
@Schema(name = "TranscribeMessageType",extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "TranscribeMessageType")),enumAsRef = false)
public enum TranscribeMessageType {

    @XmlEnumValue("unknown")
    @Schema(name = "unknown")
    @JsonProperty("unknown")
    UNKNOWN("unknown"),
    @XmlEnumValue("warning")
    @Schema(name = "warning")
    @JsonProperty("warning")
    WARNING("warning"),
    @XmlEnumValue("info")
    @Schema(name = "info")
    @JsonProperty("info")
    INFO("info"),
    @XmlEnumValue("missingContent")
    @Schema(name = "missingContent")
    @JsonProperty("missingContent")
    MISSING_CONTENT("missingContent"),
    @XmlEnumValue("error")
    @Schema(name = "error")
    @JsonProperty("error")
    ERROR("error");
    // Holds the same text as the constant's XmlEnumValue and JsonProperty names, so a new constant
    // needs all three to agree.
    private final String value;

    TranscribeMessageType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static TranscribeMessageType fromValue(String v) {
        for (TranscribeMessageType c: TranscribeMessageType.values()) {
            // Matching is exact and case-sensitive, so "missingContent" yields MISSING_CONTENT but
            // "missingcontent" does not match; a null argument matches nothing.
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The unmatched text becomes the exception message.
        throw new IllegalArgumentException(v);
    }

}
