/*
 * Lists the three placements of a background image inside a visual signature field: center, left
 * and right. Each placement is tied to a lowercase token, which is used on the XML and JSON wire
 * and in the OpenAPI schema. value() and fromValue() convert between the constants and these
 * tokens in both directions.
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

@XmlType(name = "SignatureImagePositionType")
@XmlEnum
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_SignatureImagePosition", description = "Position of image within signature field:\n\n*   center = Centred\n*   left = Left\n*   right = Right", extensions = {
        @Extension(name = "x-mimefen-codegen", properties = {
                @ExtensionProperty(name = "enumName", value = "Operation_SignatureImagePosition")
        })
})
public enum SignatureImagePositionType {
    // The same lowercase string appears in XmlEnumValue, JsonProperty and the constructor
    // argument. They must stay equal, or value() and fromValue() will disagree with what the
    // serializers read and write.
    @XmlEnumValue("center")
    @Schema(name = "center")
    @JsonProperty("center")
    CENTER("center"),
    @XmlEnumValue("left")
    @Schema(name = "left")
    @JsonProperty("left")
    LEFT("left"),
    @XmlEnumValue("right")
    @Schema(name = "right")
    @JsonProperty("right")
    RIGHT("right");
    private final String value;

    SignatureImagePositionType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Scans the constants in declaration order and compares case-sensitively, so "left" returns
    // LEFT but "Left" throws. A null argument matches nothing, since equals(null) is false, and
    // ends in an IllegalArgumentException.
    public static SignatureImagePositionType fromValue(String v) {
        for (SignatureImagePositionType c : SignatureImagePositionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The exception message is the rejected input string itself, or null when the input was
        // null.
        throw new IllegalArgumentException(v);
    }
}
