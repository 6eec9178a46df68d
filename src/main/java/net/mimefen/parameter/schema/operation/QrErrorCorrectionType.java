/*
 * Names the four QR error correction levels and ties each constant to its one-letter lowercase
 * wire text. XML binding uses @XmlEnumValue, JSON binding uses @JsonProperty, and fromValue
 * compares the stored value; all three strings on a constant are the same, and changing one
 * without the others makes these paths disagree.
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
 * The error correction level of a QR code: l (about 7%), m (about 15%), q (about 25%) or h (about
 * 30%) of the data can be restored.
 */
@XmlType(name = "QrErrorCorrectionType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_QrErrorCorrection",
        enumAsRef = false,
        extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "Operation_QrErrorCorrection")),
        description = "The error correction level of a QR code: l (about 7%), m (about 15%), q (about 25%) or h (about 30%) of the data can be restored.")
public enum QrErrorCorrectionType {

    // The declaration order L, M, Q, H is the order values() returns and fromValue scans.
    @XmlEnumValue("l")
    @JsonProperty("l")
    @Schema(name = "l")
    L("l"),
    @XmlEnumValue("m")
    @JsonProperty("m")
    @Schema(name = "m")
    M("m"),
    @XmlEnumValue("q")
    @JsonProperty("q")
    @Schema(name = "q")
    Q("q"),
    @XmlEnumValue("h")
    @JsonProperty("h")
    @Schema(name = "h")
    H("h");

    // Lowercase letter written to and read from XML and JSON; value() returns it unchanged.
    private final String value;

    QrErrorCorrectionType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Matching is exact and case-sensitive; unknown text throws IllegalArgumentException.
    public static QrErrorCorrectionType fromValue(String v) {
        for (QrErrorCorrectionType c : QrErrorCorrectionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // fromValue("L") and fromValue(null) both end here: the stored letters are lowercase, and
        // equals(null) is false for every constant.
        throw new IllegalArgumentException(v);
    }
}
