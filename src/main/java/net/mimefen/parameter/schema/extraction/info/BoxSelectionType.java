/*
 * Enumerates the five page boxes a viewer can show, each bound to one lower-camel-case string that
 * is used for XML (JAXB), JSON (Jackson) and the OpenAPI schema. The constructor stores that
 * string, value() returns it, and fromValue maps a string back to its constant by exact match. The
 * annotations and the constructor argument repeat the same text, so a new constant must keep all
 * four in step.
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

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL;

@XmlType(name = "BoxSelectionType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = NONE,
        setterVisibility = NONE,
        isGetterVisibility = NONE
)
@JsonInclude(NON_NULL)
@Schema(description = "Selects the visible box, when displaying the document.\n" +
        "\n" +
        "*   media\\_box = The page's physical dimensions.\n" +
        "*   crop\\_box = The visible (printable) page area.\n" +
        "*   bleed\\_box = Untrimmed content position on the page (content dimensions plus trim box).\n" +
        "*   trim\\_box = Trimmed content position on the page (final content dimensions).\n" +
        "*   art\\_box = Position for special page content (images).", name = "Metadata_BoxSelection", enumAsRef = false, extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "Metadata_BoxSelection")))
public enum BoxSelectionType {


    // Jackson reads and writes the @JsonProperty name and JAXB the @XmlEnumValue name, while
    // fromValue looks only at the constructor string, so all three must stay equal.
    @XmlEnumValue("mediaBox")
    @Schema(name = "mediaBox")
    @JsonProperty("mediaBox")
    MEDIA_BOX("mediaBox"),

    @XmlEnumValue("cropBox")
    @Schema(name = "cropBox")
    @JsonProperty("cropBox")
    CROP_BOX("cropBox"),

    @XmlEnumValue("bleedBox")
    @Schema(name = "bleedBox")
    @JsonProperty("bleedBox")
    BLEED_BOX("bleedBox"),

    @XmlEnumValue("trimBox")
    @Schema(name = "trimBox")
    @JsonProperty("trimBox")
    TRIM_BOX("trimBox"),

    @XmlEnumValue("artBox")
    @Schema(name = "artBox")
    @JsonProperty("artBox")
    ART_BOX("artBox");
    private final String value;

    BoxSelectionType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Linear, case-sensitive scan in declaration order; the strings are distinct, so at most one
    // constant matches. For example "trimBox" gives TRIM_BOX, while "TrimBox", "TRIM_BOX" or null
    // match nothing and reach the throw.
    public static BoxSelectionType fromValue(String v) {
        for (BoxSelectionType c : BoxSelectionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The exception message is the rejected input itself.
        throw new IllegalArgumentException(v);
    }

}
