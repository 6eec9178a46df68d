/*
 * Lists the barcode formats a detection result can report and maps each one to the text used in
 * XML and JSON. Each constant carries its wire string, repeated in @XmlEnumValue, @JsonProperty
 * and the schema annotation, and fromValue turns that string back into a constant. The strings are
 * not uniform: the first eleven are lowercase without separators, and the last six are uppercase
 * with underscores.
 */
package net.mimefen.parameter.schema.barcode;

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
 * The format of a detected barcode.
 */
@XmlType(name = "BarcodeEncodingsType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "BarcodeEncodings",
        enumAsRef = false,
        extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "BarcodeEncodings")),
        description = "The format of a detected barcode.")
public enum BarcodeEncodingsType {

    // For each constant, the annotation values and the constructor argument must stay identical,
    // because JAXB and Jackson read the annotations while value() and fromValue read the field;
    // changing only one would make the two paths disagree.
    @XmlEnumValue("aztec")
    @JsonProperty("aztec")
    @Schema(name = "aztec")
    AZTEC("aztec"),
    @XmlEnumValue("codabar")
    @JsonProperty("codabar")
    @Schema(name = "codabar")
    CODABAR("codabar"),
    @XmlEnumValue("code128")
    @JsonProperty("code128")
    @Schema(name = "code128")
    CODE_128("code128"),
    @XmlEnumValue("code39")
    @JsonProperty("code39")
    @Schema(name = "code39")
    CODE_39("code39"),
    @XmlEnumValue("datamatrix")
    @JsonProperty("datamatrix")
    @Schema(name = "datamatrix")
    DATA_MATRIX("datamatrix"),
    @XmlEnumValue("ean13")
    @JsonProperty("ean13")
    @Schema(name = "ean13")
    EAN_13("ean13"),
    @XmlEnumValue("ean8")
    @JsonProperty("ean8")
    @Schema(name = "ean8")
    EAN_8("ean8"),
    @XmlEnumValue("itf")
    @JsonProperty("itf")
    @Schema(name = "itf")
    ITF("itf"),
    @XmlEnumValue("pdf417")
    @JsonProperty("pdf417")
    @Schema(name = "pdf417")
    PDF_417("pdf417"),
    @XmlEnumValue("qrcode")
    @JsonProperty("qrcode")
    @Schema(name = "qrcode")
    QR_CODE("qrcode"),
    @XmlEnumValue("upca")
    @JsonProperty("upca")
    @Schema(name = "upca")
    UPC_A("upca"),
    @XmlEnumValue("CODE_93")
    @JsonProperty("CODE_93")
    @Schema(name = "CODE_93")
    CODE_93("CODE_93"),
    @XmlEnumValue("MAXICODE")
    @JsonProperty("MAXICODE")
    @Schema(name = "MAXICODE")
    MAXICODE("MAXICODE"),
    @XmlEnumValue("RSS_14")
    @JsonProperty("RSS_14")
    @Schema(name = "RSS_14")
    RSS_14("RSS_14"),
    @XmlEnumValue("RSS_EXPANDED")
    @JsonProperty("RSS_EXPANDED")
    @Schema(name = "RSS_EXPANDED")
    RSS_EXPANDED("RSS_EXPANDED"),
    @XmlEnumValue("UPC_E")
    @JsonProperty("UPC_E")
    @Schema(name = "UPC_E")
    UPC_E("UPC_E"),
    @XmlEnumValue("UPC_EAN_EXTENSION")
    @JsonProperty("UPC_EAN_EXTENSION")
    @Schema(name = "UPC_EAN_EXTENSION")
    UPC_EAN_EXTENSION("UPC_EAN_EXTENSION");

    private final String value;

    BarcodeEncodingsType(String v) {
        value = v;
    }

    // Returns the wire string, for example "code128" for CODE_128 and "CODE_93" for CODE_93.
    public String value() {
        return value;
    }

    // Matching is exact and case-sensitive; unknown text throws IllegalArgumentException.
    public static BarcodeEncodingsType fromValue(String v) {
        // Linear scan over all 17 constants in declaration order; the strings are distinct, so at
        // most one matches. Because case counts, "qrcode" yields QR_CODE while "QRCODE" and
        // "code93" fail. A null argument never equals a value, so it throws as well.
        for (BarcodeEncodingsType c : BarcodeEncodingsType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
