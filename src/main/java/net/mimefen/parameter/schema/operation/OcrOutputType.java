/*
 * Names the three result formats of the recognition: a searchable PDF, hOCR markup with layout, or
 * plain text. Each constant keeps its lowercase wire text. JAXB, Jackson and the OpenAPI schema
 * take it from the annotations, and value() and fromValue take it from the constructor argument.
 * OcrType reads PDF when its outputFormat is unset.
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
 * The format of the OCR result:
 */
@XmlType(name = "OcrOutputType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_OcrOutput",
        enumAsRef = false,
        extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "Operation_OcrOutput")),
        description = "The format of the OCR result:\n\n*   pdf = A searchable PDF document.\n*   hocr = The recognized text with its layout as hOCR (HTML).\n*   text = The recognized text as plain text.")
public enum OcrOutputType {

    // The four strings on each constant must agree, and hocr is lowercase in every one of them.
    @XmlEnumValue("pdf")
    @JsonProperty("pdf")
    @Schema(name = "pdf")
    PDF("pdf"),
    @XmlEnumValue("hocr")
    @JsonProperty("hocr")
    @Schema(name = "hocr")
    HOCR("hocr"),
    @XmlEnumValue("text")
    @JsonProperty("text")
    @Schema(name = "text")
    TEXT("text");

    private final String value;

    OcrOutputType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Matching is exact and case-sensitive; unknown text throws IllegalArgumentException.
    public static OcrOutputType fromValue(String v) {
        for (OcrOutputType c : OcrOutputType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Null or unmatched text, including HOCR in capitals, reaches this throw with the input as
        // the message.
        throw new IllegalArgumentException(v);
    }
}
