/*
 * Names the output formats for barcode creation. With pdf the barcodes are drawn onto the document
 * pages, while the four image formats write one image per barcode. value() returns a constant's
 * wire string and fromValue turns wire text back into a constant; the XML and JSON bindings read
 * the per-constant annotations instead.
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
 * The format the barcodes are written to:
 */
@XmlType(name = "BarcodeCreateOutputFormatType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_BarcodeCreateOutputFormat",
        enumAsRef = false,
        extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "Operation_BarcodeCreateOutputFormat")),
        description = "The format the barcodes are written to:\n\n*   pdf = The barcodes are drawn on the pages of the PDF document.\n*   jpg, bmp, png, tif = Each barcode is written as an image (several images are returned as a ZIP archive).")
public enum BarcodeCreateOutputFormatType {

    // The annotation strings and the constructor argument of each constant must match. A mismatch
    // would let the bindings accept text that fromValue rejects, or the other way round.
    @XmlEnumValue("pdf")
    @JsonProperty("pdf")
    @Schema(name = "pdf")
    PDF("pdf"),
    @XmlEnumValue("jpg")
    @JsonProperty("jpg")
    @Schema(name = "jpg")
    JPG("jpg"),
    @XmlEnumValue("bmp")
    @JsonProperty("bmp")
    @Schema(name = "bmp")
    BMP("bmp"),
    @XmlEnumValue("png")
    @JsonProperty("png")
    @Schema(name = "png")
    PNG("png"),
    @XmlEnumValue("tif")
    @JsonProperty("tif")
    @Schema(name = "tif")
    TIF("tif");

    // Set once per constant by the constructor; it is the only string value() and fromValue work
    // with.
    private final String value;

    BarcodeCreateOutputFormatType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Matching is exact and case-sensitive; unknown text throws IllegalArgumentException.
    public static BarcodeCreateOutputFormatType fromValue(String v) {
        // A linear scan over five constants. Equals is called on the stored string, so a null
        // argument falls through to the throw instead of failing with a NullPointerException.
        for (BarcodeCreateOutputFormatType c : BarcodeCreateOutputFormatType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
