/*
 * Names the panel a PDF reader shows after leaving full screen mode: no panel, the bookmarks
 * (outlines), the page thumbnails or the layers (optionalContents). Each of the four constants
 * holds its wire text. JAXB, Jackson and the OpenAPI schema read that text from the annotations,
 * and value() and fromValue read it from the constructor argument.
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
 * When leaving full screen mode, the Reader shall show the selected panel.
 */
@XmlType(name = "NonFullScreenPageModeType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_NonFullScreenPageMode",
        enumAsRef = false,
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {
                                @ExtensionProperty(name = "enumName", value = "Operation_NonFullScreenPageMode")
                        }
                )
        },
        description = "When leaving full screen mode, the Reader shall show the selected panel.\n\n*   none = No panel\n*   outlines = The bookmarks\n*   thumbnails = The page thumbnails\n*   optionalContents = The layers (optional content)")
public enum NonFullScreenPageModeType {

    // NONE is an ordinary constant whose text is none. It is a value distinct from Java null, so
    // choosing it is not the same as leaving a field empty.
    @XmlEnumValue("none")
    @Schema(name = "none")
    @JsonProperty("none")
    NONE("none"),
    @XmlEnumValue("outlines")
    @Schema(name = "outlines")
    @JsonProperty("outlines")
    OUTLINES("outlines"),
    @XmlEnumValue("thumbnails")
    @Schema(name = "thumbnails")
    @JsonProperty("thumbnails")
    THUMBNAILS("thumbnails"),
    @XmlEnumValue("optionalContents")
    @Schema(name = "optionalContents")
    @JsonProperty("optionalContents")
    OPTIONAL_CONTENTS("optionalContents");
    // The wire text for this constant is fixed at construction and must match the annotations on
    // the constant.
    private final String value;

    NonFullScreenPageModeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Exact, case-sensitive match on the wire value; anything else throws.
    public static NonFullScreenPageModeType fromValue(String v) {
        // Walks the four constants in declaration order and returns the first whose text equals
        // the input exactly. optionalContents only matches with its capital C.
        for (NonFullScreenPageModeType c : NonFullScreenPageModeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Both null and unknown text end here with IllegalArgumentException, whose message is the
        // rejected input.
        throw new IllegalArgumentException(v);
    }

}
