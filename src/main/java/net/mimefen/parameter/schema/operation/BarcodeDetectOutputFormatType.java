/*
 * Names the two formats, xml and json, in which the list of detected barcodes is returned, and
 * converts between the constants and those strings. value() and fromValue use the constructor
 * argument, while the XML and JSON bindings use the annotations on each constant.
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
 * The format of the list of detected barcodes:
 */
@XmlType(name = "BarcodeDetectOutputFormatType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_BarcodeDetectOutputFormat",
        enumAsRef = false,
        extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "Operation_BarcodeDetectOutputFormat")),
        description = "The format of the list of detected barcodes:\n\n*   xml = XML\n*   json = JSON")
public enum BarcodeDetectOutputFormatType {

    // Each constant's three annotation strings must equal its constructor argument, so that text
    // written by a binding can be read back through fromValue.
    @XmlEnumValue("xml")
    @JsonProperty("xml")
    @Schema(name = "xml")
    XML("xml"),
    @XmlEnumValue("json")
    @JsonProperty("json")
    @Schema(name = "json")
    JSON("json");

    // Set once per constant by the constructor.
    private final String value;

    BarcodeDetectOutputFormatType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Matching is exact and case-sensitive; unknown text throws IllegalArgumentException.
    public static BarcodeDetectOutputFormatType fromValue(String v) {
        // Two comparisons at most. Matching ignores nothing, so "XML" or " json" ends in the
        // IllegalArgumentException below.
        for (BarcodeDetectOutputFormatType c : BarcodeDetectOutputFormatType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
