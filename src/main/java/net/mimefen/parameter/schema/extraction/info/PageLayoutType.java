/*
 * Defines the fixed set of initial page layouts as an enum. Each constant carries the exact string
 * used for it in XML, JSON and the OpenAPI schema. Serializers map constants through their
 * annotations, while value() and fromValue convert between a constant and its string by hand.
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

@XmlType(name = "PageLayoutType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(
        JsonInclude.Include.NON_NULL
)
@Schema(
        enumAsRef = false,
        name = "Metadata_PageLayout",
        description = "The set initial page layout of a document. When opening the document in a Reader, this layout shall be selected to display pages.\n\n*   singlePage = One page at a time.\n*   oneColumn = One continuous column of pages.\n*   twoColumnLeft = The pages in two columns, with odd-numbered pages on the left.\n*   twoColumnRight = The pages in two columns, with odd-numbered pages on the right.\n*   twoPageLeft = Display the pages two at a time, with odd-numbered pages on the left.\n*   twoPageRight = Display the pages two at a time, with odd-numbered pages on the right.",
        extensions = {
                @Extension(name = "x-mimefen-codegen", properties = {
                        @ExtensionProperty(name = "enumName", value = "Metadata_PageLayout")
                })
        }
)
public enum PageLayoutType {


    // Each constant repeats the same camel-case string in its XML, schema and JSON annotations and
    // in its constructor argument. Changing one without the others makes the formats disagree
    // about the same layout.
    @XmlEnumValue("singlePage")
    @Schema(name = "singlePage") @JsonProperty("singlePage")
    SINGLE_PAGE("singlePage"),
    @XmlEnumValue("oneColumn")
    @Schema(name = "oneColumn") @JsonProperty("oneColumn")
    ONE_COLUMN("oneColumn"),
    @XmlEnumValue("twoColumnLeft")
    @Schema(name = "twoColumnLeft") @JsonProperty("twoColumnLeft")
    TWO_COLUMN_LEFT("twoColumnLeft"),
    @XmlEnumValue("twoColumnRight")
    @Schema(name = "twoColumnRight") @JsonProperty("twoColumnRight")
    TWO_COLUMN_RIGHT("twoColumnRight"),
    @XmlEnumValue("twoPageLeft")
    @Schema(name = "twoPageLeft") @JsonProperty("twoPageLeft")
    TWO_PAGE_LEFT("twoPageLeft"),
    @XmlEnumValue("twoPageRight")
    @Schema(name = "twoPageRight") @JsonProperty("twoPageRight")
    TWO_PAGE_RIGHT("twoPageRight");
    // The constant's wire string, fixed at construction. fromValue matches input against it.
    private final String value;

    PageLayoutType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Scans the constants in declaration order and returns the first whose string equals v
    // exactly, so "twoPageRight" gives TWO_PAGE_RIGHT. Matching is case-sensitive, so
    // "TwoPageRight" finds nothing.
    public static PageLayoutType fromValue(String v) {
        for (PageLayoutType c : PageLayoutType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reached when no constant matched, including when v is null, because equals(null) is
        // false. The unmatched input becomes the exception message.
        throw new IllegalArgumentException(v);
    }

}
