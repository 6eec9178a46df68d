/*
 * Lists the magnification modes a document can be opened with and maps each to its wire string for
 * XML and JSON. Each constant stores that string in value, which value() returns and which
 * fromValue searches to turn a string back into a constant.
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
 * The magnification the document is opened with.
 */
@XmlType(name = "MagnificationType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_Magnification",
        enumAsRef = false,
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {
                                @ExtensionProperty(name = "enumName", value = "Operation_Magnification")
                        }
                )
        },
        description = "The magnification the document is opened with.\n\n*   none = Keep the magnification of the viewer\n*   fitActual = Actual size\n*   fitHeight = Fit the page height\n*   fitPage = Fit the whole page\n*   fitVisible = Fit the visible page content\n*   fitWidth = Fit the page width\n*   zoom = Use the zoom factor \"magnificationZoom\"")
public enum MagnificationType {

    // Each wire string appears three times per constant: in XmlEnumValue, in JsonProperty and as
    // the constructor argument. JAXB and Jackson go by the annotations, while value() and
    // fromValue go by the argument, so all three must change together.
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
    // Fixed per constant at construction; the lookup in fromValue relies on these strings being
    // distinct.
    private final String value;

    MagnificationType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Exact, case-sensitive match on the wire value; anything else throws.
    public static MagnificationType fromValue(String v) {
        // A linear scan over the seven constants in declaration order; for example "fitPage"
        // matches on the fourth pass, while "FitPage" matches none.
        for (MagnificationType c : MagnificationType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The rejected string becomes the exception message. A null argument also ends here,
        // because equals(null) is false for every constant, and the message is then null.
        throw new IllegalArgumentException(v);
    }

}
