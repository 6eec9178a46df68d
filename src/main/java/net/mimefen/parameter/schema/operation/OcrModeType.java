/*
 * Selects how the page layout is analyzed before recognition: automatic segmentation
 * (pageSegments), a single text column (column), or sparse text found in no set order
 * (sparseText). Each constant carries its camel-case wire text. JAXB, Jackson and the OpenAPI
 * schema use it through the annotations, and value() and fromValue through the constructor
 * argument. OcrType falls back to PAGE_SEGMENTS when its ocrMode is unset.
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
 * How the page layout is analyzed before the text recognition:
 */
@XmlType(name = "OcrModeType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_OcrMode",
        enumAsRef = false,
        extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "Operation_OcrMode")),
        description = "How the page layout is analyzed before the text recognition:\n\n*   pageSegments = Automatic page segmentation with orientation and script detection.\n*   column = The page is read as a single column of text.\n*   sparseText = As much text as possible is found, in no particular order.")
public enum OcrModeType {

    // Constant names use upper snake case while the wire text is camel case, e.g. PAGE_SEGMENTS is
    // written as pageSegments. The annotations, not the constant name, set what is read and
    // written.
    @XmlEnumValue("pageSegments")
    @JsonProperty("pageSegments")
    @Schema(name = "pageSegments")
    PAGE_SEGMENTS("pageSegments"),
    @XmlEnumValue("column")
    @JsonProperty("column")
    @Schema(name = "column")
    COLUMN("column"),
    @XmlEnumValue("sparseText")
    @JsonProperty("sparseText")
    @Schema(name = "sparseText")
    SPARSE_TEXT("sparseText");

    private final String value;

    OcrModeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Matching is exact and case-sensitive; unknown text throws IllegalArgumentException.
    public static OcrModeType fromValue(String v) {
        for (OcrModeType c : OcrModeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Text such as page_segments or PAGESEGMENTS fails here, since only the exact camel-case
        // forms match.
        throw new IllegalArgumentException(v);
    }
}
