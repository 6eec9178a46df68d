/*
 * Names the four languages available for the texts of a Swiss QR bill, each bound to its
 * two-letter lowercase wire code. XML binding matches that code through @XmlEnumValue, JSON
 * binding through @JsonProperty and fromValue through the stored field, so all three must stay
 * equal for each constant.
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
 * The language of the texts on a Swiss QR bill.
 */
@XmlType(name = "QrSwissPaymentLanguageType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_QrSwissPaymentLanguage",
        enumAsRef = false,
        extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "Operation_QrSwissPaymentLanguage")),
        description = "The language of the texts on a Swiss QR bill.")
public enum QrSwissPaymentLanguageType {

    // The constants are in alphabetical order of their codes; EN is the one
    // QrSwissPaymentBarcodeType.getLanguage returns when no language is set.
    @XmlEnumValue("de")
    @JsonProperty("de")
    @Schema(name = "de")
    DE("de"),
    @XmlEnumValue("en")
    @JsonProperty("en")
    @Schema(name = "en")
    EN("en"),
    @XmlEnumValue("fr")
    @JsonProperty("fr")
    @Schema(name = "fr")
    FR("fr"),
    @XmlEnumValue("it")
    @JsonProperty("it")
    @Schema(name = "it")
    IT("it");

    // The two-letter code, set once in the constructor and returned as is by value().
    private final String value;

    QrSwissPaymentLanguageType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Matching is exact and case-sensitive; unknown text throws IllegalArgumentException.
    public static QrSwissPaymentLanguageType fromValue(String v) {
        for (QrSwissPaymentLanguageType c : QrSwissPaymentLanguageType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // fromValue("EN") and fromValue(null) both end here: codes are stored in lowercase, and
        // equals(null) is false for each constant.
        throw new IllegalArgumentException(v);
    }
}
