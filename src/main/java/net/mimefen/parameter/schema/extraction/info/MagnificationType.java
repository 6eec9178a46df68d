/*
 * Enumerates the seven magnifications a document can open with, each constant holding the
 * camel-case string used in XML, JSON and the schema. value() returns that string and fromValue
 * looks a constant up by it. The zoom factor itself is not held here; the schema text points to a
 * separate "magnificationZoom" value for ZOOM.
 */
package net.mimefen.parameter.schema.extraction.info;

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
 * Getter and setter detection is turned off, so only the annotations on each constant decide the
 * JSON names.
 */
@XmlType(name = "MagnificationType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(
        name = "Metadata_Magnification",
        enumAsRef = false,
        description = "The magnification the document is opened with.\n\n*   none = The reader's default.\n*   fitActual = Actual size (100%).\n*   fitHeight = The page height fits the window.\n*   fitPage = The whole page fits the window.\n*   fitVisible = The visible page content fits the window width.\n*   fitWidth = The page width fits the window.\n*   zoom = A zoom factor, given in \"magnificationZoom\".",
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(name = "enumName", value = "Metadata_Magnification")
        )
)
public enum MagnificationType {

    // Constant names are upper snake case while the strings are camel case, e.g. FIT_ACTUAL is
    // "fitActual"; when adding a value, keep its annotations and constructor string identical.
    @XmlEnumValue("none")
    @Schema(name = "none")
    @JsonProperty("none")
    NONE("none"),
    @XmlEnumValue("fitActual")
    @Schema(name = "fitActual")
    @JsonProperty("fitActual")
    FIT_ACTUAL("fitActual"),
    @XmlEnumValue("fitHeight")
    @Schema(name = "fitHeight")
    @JsonProperty("fitHeight")
    FIT_HEIGHT("fitHeight"),
    @XmlEnumValue("fitPage")
    @Schema(name = "fitPage")
    @JsonProperty("fitPage")
    FIT_PAGE("fitPage"),
    @XmlEnumValue("fitVisible")
    @Schema(name = "fitVisible")
    @JsonProperty("fitVisible")
    FIT_VISIBLE("fitVisible"),
    @XmlEnumValue("fitWidth")
    @Schema(name = "fitWidth")
    @JsonProperty("fitWidth")
    FIT_WIDTH("fitWidth"),
    @XmlEnumValue("zoom")
    @Schema(name = "zoom")
    @JsonProperty("zoom")
    ZOOM("zoom");

    private final String value;

    MagnificationType(String v) {
        value = v;
    }

    // E.g. FIT_WIDTH returns "fitWidth".
    public String value() {
        return value;
    }

    // The match is exact and case-sensitive; anything else, null included, throws.
    public static MagnificationType fromValue(String v) {
        // The lookup respects case, so "fitactual" or "FitPage" match nothing and reach the throw.
        for (MagnificationType c : MagnificationType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reports the unmatched input as the message.
        throw new IllegalArgumentException(v);
    }

}
