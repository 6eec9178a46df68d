/*
 * Lists the seven separator styles for a Swiss QR bill, no line, three plain line styles and the
 * same three with scissors, and binds each to its wire string for XML and JSON. value() gives the
 * string for a constant and fromValue goes the other way. Both rely on the string stored by the
 * constructor, which must equal the names in the annotations.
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
 * The line separating a Swiss QR bill from the rest of the page.
 */
@XmlType(name = "QrSwissPaymentSeparatorType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_QrSwissPaymentSeparator",
        enumAsRef = false,
        extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "Operation_QrSwissPaymentSeparator")),
        description = "The line separating a Swiss QR bill from the rest of the page.")
public enum QrSwissPaymentSeparatorType {

    // Declaration order sets ordinal() and the order in which values() and fromValue visit the
    // constants; fromValue's result does not depend on it, because each wire string appears once.
    @XmlEnumValue("none")
    @JsonProperty("none")
    @Schema(name = "none")
    NONE("none"),
    @XmlEnumValue("solidLine")
    @JsonProperty("solidLine")
    @Schema(name = "solidLine")
    SOLID_LINE("solidLine"),
    @XmlEnumValue("dashedLine")
    @JsonProperty("dashedLine")
    @Schema(name = "dashedLine")
    DASHED_LINE("dashedLine"),
    @XmlEnumValue("dottedLine")
    @JsonProperty("dottedLine")
    @Schema(name = "dottedLine")
    DOTTED_LINE("dottedLine"),
    @XmlEnumValue("solidLineWithScissors")
    @JsonProperty("solidLineWithScissors")
    @Schema(name = "solidLineWithScissors")
    SOLID_LINE_WITH_SCISSORS("solidLineWithScissors"),
    @XmlEnumValue("dashedLineWithScissors")
    @JsonProperty("dashedLineWithScissors")
    @Schema(name = "dashedLineWithScissors")
    DASHED_LINE_WITH_SCISSORS("dashedLineWithScissors"),
    @XmlEnumValue("dottedLineWithScissors")
    @JsonProperty("dottedLineWithScissors")
    @Schema(name = "dottedLineWithScissors")
    DOTTED_LINE_WITH_SCISSORS("dottedLineWithScissors");

    // The wire string kept from the constructor; fromValue matches input against this field alone.
    private final String value;

    QrSwissPaymentSeparatorType(String v) {
        value = v;
    }

    // Returns the wire form, for example DASHED_LINE_WITH_SCISSORS.value() is
    // "dashedLineWithScissors".
    public String value() {
        return value;
    }

    // Matching is exact and case-sensitive; unknown text throws IllegalArgumentException.
    public static QrSwissPaymentSeparatorType fromValue(String v) {
        for (QrSwissPaymentSeparatorType c : QrSwissPaymentSeparatorType.values()) {
            // equals is called on the constant's string, not on the input, so a null argument
            // causes no NullPointerException here and falls through to the exception below.
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
