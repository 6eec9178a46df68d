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
 * The wire form is the camelCase string, and the constant is its upper-snake form. For example,
 * "crossHair" maps to CROSS_HAIR and "upLeftArrow" maps to UP_LEFT_ARROW. Enum.valueOf with the
 * wire string therefore fails for every constant, so fromValue has to be used. values() and
 * ordinal() follow the declaration order below, not alphabetical order ("help" comes after
 * "note"), so reordering the constants changes both. When a constant is added, its string must
 * appear in four places: XmlEnumValue, Schema, JsonProperty and the constructor argument. The
 * schema description above also lists each icon by hand.
 */
@XmlType(name = "TextAnnotationIconsType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(
        name = "Operation_TextAnnotationIcons",
        enumAsRef = false,
        description = "The icon that should be displayed for a text annotation (note) on the page.\n\n*   check = The text annotation approves the content.\n*   checkmark = The text annotation adds a gray checkmark to the content.\n*   circle = The text annotation is a comment on the circled content.\n*   comment = The text annotation is a comment to the marked contents.\n*   cross = The text annotation marks the content or crosses it out.\n*   crossHair = The text annotation targets the content in the crosshair.\n*   insert = The text annotation is suggesting inserting some content.\n*   key = The text annotation marks or contains a key content/information.\n*   note = The text annotation is a mere note concerning the marked content.\n*   help = The text annotation provides helpful information concerning the marked content.\n*   newParagraph = The text annotation suggests adding a new Paragraph at a specific point.\n*   paragraph = The text annotation is concerning the whole paragraph.\n*   rightArrow = The text annotation is concerning the content to the right.\n*   rightPointer = The text annotation is concerning the content to the right.\n*   star = The text annotation marks content as especially important.\n*   upArrow = The text annotation is concerning the content at the top.\n*   upLeftArrow = The text annotation is concerning the content at the top left.\n*   unnamed = No named icon; the appearance has to be given as normalAppearance.",
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(name = "enumName", value = "Operation_TextAnnotationIcons")
        )
)
public enum TextAnnotationIconsType {

    /**
     * The text annotation approves the content.
     */
    @XmlEnumValue("check")
    @Schema(name = "check")
    @JsonProperty("check")
    CHECK("check"),
    /**
     * The text annotation adds a gray checkmark to the content.
     */
    @XmlEnumValue("checkmark")
    @Schema(name = "checkmark")
    @JsonProperty("checkmark")
    CHECKMARK("checkmark"),
    /**
     * The text annotation is a comment on the circled content.
     */
    @XmlEnumValue("circle")
    @Schema(name = "circle")
    @JsonProperty("circle")
    CIRCLE("circle"),
    /**
     * The text annotation is a comment to the marked contents.
     */
    @XmlEnumValue("comment")
    @Schema(name = "comment")
    @JsonProperty("comment")
    COMMENT("comment"),
    /**
     * The text annotation marks the content or crosses it out.
     */
    @XmlEnumValue("cross")
    @Schema(name = "cross")
    @JsonProperty("cross")
    CROSS("cross"),
    /**
     * The text annotation targets the content in the crosshair.
     */
    @XmlEnumValue("crossHair")
    @Schema(name = "crossHair")
    @JsonProperty("crossHair")
    CROSS_HAIR("crossHair"),
    /**
     * The text annotation is suggesting inserting some content.
     */
    @XmlEnumValue("insert")
    @Schema(name = "insert")
    @JsonProperty("insert")
    INSERT("insert"),
    /**
     * The text annotation marks or contains a key content/information.
     */
    @XmlEnumValue("key")
    @Schema(name = "key")
    @JsonProperty("key")
    KEY("key"),
    /**
     * The text annotation is a mere note concerning the marked content.
     */
    @XmlEnumValue("note")
    @Schema(name = "note")
    @JsonProperty("note")
    NOTE("note"),
    /**
     * The text annotation provides helpful information concerning the marked content.
     */
    @XmlEnumValue("help")
    @Schema(name = "help")
    @JsonProperty("help")
    HELP("help"),
    /**
     * The text annotation suggests adding a new Paragraph at a specific point.
     */
    @XmlEnumValue("newParagraph")
    @Schema(name = "newParagraph")
    @JsonProperty("newParagraph")
    NEW_PARAGRAPH("newParagraph"),
    /**
     * The text annotation is concerning the whole paragraph.
     */
    @XmlEnumValue("paragraph")
    @Schema(name = "paragraph")
    @JsonProperty("paragraph")
    PARAGRAPH("paragraph"),
    /**
     * The text annotation is concerning the content to the right.
     */
    @XmlEnumValue("rightArrow")
    @Schema(name = "rightArrow")
    @JsonProperty("rightArrow")
    RIGHT_ARROW("rightArrow"),
    /**
     * The text annotation is concerning the content to the right.
     */
    @XmlEnumValue("rightPointer")
    @Schema(name = "rightPointer")
    @JsonProperty("rightPointer")
    RIGHT_POINTER("rightPointer"),
    /**
     * The text annotation marks content as especially important.
     */
    @XmlEnumValue("star")
    @Schema(name = "star")
    @JsonProperty("star")
    STAR("star"),
    /**
     * The text annotation is concerning the content at the top.
     */
    @XmlEnumValue("upArrow")
    @Schema(name = "upArrow")
    @JsonProperty("upArrow")
    UP_ARROW("upArrow"),
    /**
     * The text annotation is concerning the content at the top left.
     */
    @XmlEnumValue("upLeftArrow")
    @Schema(name = "upLeftArrow")
    @JsonProperty("upLeftArrow")
    UP_LEFT_ARROW("upLeftArrow"),
    /**
     * No named icon; the appearance has to be given as normalAppearance.
     */
    @XmlEnumValue("unnamed")
    @Schema(name = "unnamed")
    @JsonProperty("unnamed")
    UNNAMED("unnamed");

    // fromValue matches against this field, while XML and JSON binding match against the
    // annotations. If the two differ, the same input is accepted by one path and rejected by the
    // other.
    private final String value;

    TextAnnotationIconsType(String v) {
        value = v;
    }

    // This returns the camelCase wire string, e.g. "newParagraph" for NEW_PARAGRAPH.
    public String value() {
        return value;
    }

    // The match is exact and case-sensitive; anything else, null included, throws.
    public static TextAnnotationIconsType fromValue(String v) {
        // This scans the constants in declaration order, so a lookup costs at most eighteen
        // comparisons. Strings differing only in case, such as "crosshair", find no match.
        for (TextAnnotationIconsType c : TextAnnotationIconsType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The exception message is the rejected input itself.
        throw new IllegalArgumentException(v);
    }

}
