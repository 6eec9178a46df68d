/*
 * Tells whether Swiss QR bill data arrives as a JSON object or as the text of a Swiss QR code,
 * with one wire string per constant. XML binding, JSON binding and fromValue each match that
 * string, so @XmlEnumValue, @JsonProperty and the constructor argument must stay equal.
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
 * The format of the bill data:
 */
@XmlType(name = "QrSwissPaymentContentFormatType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_QrSwissPaymentContentFormat",
        enumAsRef = false,
        extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "Operation_QrSwissPaymentContentFormat")),
        description = "The format of the bill data:\n\n*   json = The bill as a JSON object.\n*   text = The text of a Swiss QR code.")
public enum QrSwissPaymentContentFormatType {

    // JSON comes first, so values() and the fromValue scan start with it;
    // QrSwissPaymentContentType also falls back to it when no format is set.
    @XmlEnumValue("json")
    @JsonProperty("json")
    @Schema(name = "json")
    JSON("json"),
    @XmlEnumValue("text")
    @JsonProperty("text")
    @Schema(name = "text")
    TEXT("text");

    // Wire string of the constant, set once by the constructor.
    private final String value;

    QrSwissPaymentContentFormatType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Matching is exact and case-sensitive; unknown text throws IllegalArgumentException.
    public static QrSwissPaymentContentFormatType fromValue(String v) {
        for (QrSwissPaymentContentFormatType c : QrSwissPaymentContentFormatType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reached for null and for variants such as "JSON", since equals is exact and is false
        // against null.
        throw new IllegalArgumentException(v);
    }
}
