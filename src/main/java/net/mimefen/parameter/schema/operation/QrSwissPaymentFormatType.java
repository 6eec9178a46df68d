/*
 * Lists what can be produced for a Swiss QR bill: the QR code alone, or the payment part and
 * receipt in one of three layouts. Each constant carries its wire string, which @XmlEnumValue,
 * @JsonProperty and fromValue all match, so the three must agree.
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
 * What is created for a Swiss QR bill:
 */
@XmlType(name = "QrSwissPaymentFormatType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_QrSwissPaymentFormat",
        enumAsRef = false,
        extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "Operation_QrSwissPaymentFormat")),
        description = "What is created for a Swiss QR bill:\n\n*   codeOnly = Only the QR code.\n*   billOnly = The payment part and receipt (210 x 105 mm).\n*   billExtraSpace = The payment part and receipt with extra space above (210 x 110 mm).\n*   billPortraitSheet = The payment part and receipt at the bottom of an A4 sheet.")
public enum QrSwissPaymentFormatType {

    // Declaration order differs from the schema description, which lists codeOnly first; values()
    // and fromValue follow this order, and BILL_ONLY is also the fallback of
    // QrSwissPaymentBarcodeType.getFormat.
    @XmlEnumValue("billOnly")
    @JsonProperty("billOnly")
    @Schema(name = "billOnly")
    BILL_ONLY("billOnly"),
    @XmlEnumValue("billExtraSpace")
    @JsonProperty("billExtraSpace")
    @Schema(name = "billExtraSpace")
    BILL_EXTRA_SPACE("billExtraSpace"),
    @XmlEnumValue("billPortraitSheet")
    @JsonProperty("billPortraitSheet")
    @Schema(name = "billPortraitSheet")
    BILL_PORTRAIT_SHEET("billPortraitSheet"),
    @XmlEnumValue("codeOnly")
    @JsonProperty("codeOnly")
    @Schema(name = "codeOnly")
    CODE_ONLY("codeOnly");

    // Wire string of the constant, fixed by the constructor and returned by value().
    private final String value;

    QrSwissPaymentFormatType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Matching is exact and case-sensitive; unknown text throws IllegalArgumentException.
    public static QrSwissPaymentFormatType fromValue(String v) {
        for (QrSwissPaymentFormatType c : QrSwissPaymentFormatType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reached for null and for any spelling not listed, for example "billonly" or "BillOnly";
        // the exception message is the rejected text, or null when that text was null.
        throw new IllegalArgumentException(v);
    }
}
