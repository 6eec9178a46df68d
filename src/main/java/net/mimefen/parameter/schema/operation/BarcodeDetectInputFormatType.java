/*
 * Names the two kinds of document that are scanned for barcodes, pdf and img, and converts between
 * the constants and those lowercase strings. value() and fromValue work from the constructor
 * argument, while the XML and JSON bindings read the matching annotations on each constant.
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
 * The format of the document to scan for barcodes:
 */
@XmlType(name = "BarcodeDetectInputFormatType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_BarcodeDetectInputFormat",
        enumAsRef = false,
        extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "Operation_BarcodeDetectInputFormat")),
        description = "The format of the document to scan for barcodes:\n\n*   pdf = A PDF document.\n*   img = An image.")
public enum BarcodeDetectInputFormatType {

    // To add a kind, add one constant that carries the same string in all three annotations and in
    // the constructor, because fromValue only sees the constructor string.
    @XmlEnumValue("pdf")
    @JsonProperty("pdf")
    @Schema(name = "pdf")
    PDF("pdf"),
    @XmlEnumValue("img")
    @JsonProperty("img")
    @Schema(name = "img")
    IMG("img");

    // Fixed per constant at construction.
    private final String value;

    BarcodeDetectInputFormatType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Matching is exact and case-sensitive; unknown text throws IllegalArgumentException.
    public static BarcodeDetectInputFormatType fromValue(String v) {
        // At most two comparisons. Input such as "PDF" or "image" matches nothing and reaches the
        // throw; a null argument also reaches it without a NullPointerException.
        for (BarcodeDetectInputFormatType c : BarcodeDetectInputFormatType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
