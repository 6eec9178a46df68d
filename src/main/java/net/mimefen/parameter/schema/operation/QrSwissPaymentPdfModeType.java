/*
 * Maps the three placement modes for a Swiss QR bill to the strings used in XML and JSON. Each
 * constant stores its wire string through the constructor, and the XmlEnumValue and JsonProperty
 * annotations name the same text, so the binders and the value/fromValue pair agree.
 * QrSwissPaymentPdfType holds one of these as its mode and reports ADD_TO_PAGE when none is
 * stored.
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
 * Where a Swiss QR bill is placed in the PDF document:
 */
@XmlType(name = "QrSwissPaymentPdfModeType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_QrSwissPaymentPdfMode",
        enumAsRef = false,
        extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "Operation_QrSwissPaymentPdfMode")),
        description = "Where a Swiss QR bill is placed in the PDF document:\n\n*   addToPage = On the given page.\n*   insertBefore = On a new page inserted before the given page.\n*   append = On a new page appended to the document.")
public enum QrSwissPaymentPdfModeType {

    // Each constructor argument repeats the name in the annotations above it; fromValue compares
    // only against the constructor string, so if the two differed, fromValue and the binders would
    // accept different text.
    @XmlEnumValue("addToPage")
    @JsonProperty("addToPage")
    @Schema(name = "addToPage")
    ADD_TO_PAGE("addToPage"),
    @XmlEnumValue("insertBefore")
    @JsonProperty("insertBefore")
    @Schema(name = "insertBefore")
    INSERT_BEFORE("insertBefore"),
    @XmlEnumValue("append")
    @JsonProperty("append")
    @Schema(name = "append")
    APPEND("append");

    // Set once by the constructor; it is the only text that value() returns and that fromValue
    // compares against.
    private final String value;

    QrSwissPaymentPdfModeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Matching is exact and case-sensitive; unknown text throws IllegalArgumentException.
    public static QrSwissPaymentPdfModeType fromValue(String v) {
        // Scans the constants in declaration order, so fromValue("append") returns APPEND on the
        // third comparison, while "Append" matches none and reaches the throw.
        for (QrSwissPaymentPdfModeType c : QrSwissPaymentPdfModeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The exception message is the rejected input; a null input also ends here, because equals
        // on a constant's non-null string is false for null.
        throw new IllegalArgumentException(v);
    }
}
