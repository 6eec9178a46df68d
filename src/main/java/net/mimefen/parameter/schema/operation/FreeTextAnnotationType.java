/*
 * Describes a free-text annotation that writes text onto a page within a rectangle. It holds an
 * optional position wrapper, an optional font and a justification attribute that defaults to left.
 * Position is a nested wrapper whose only content is the rectangle. Justification is a nested enum
 * with its own XML type name and the usual token lookup. getPosition and getFont handle an unset
 * value differently: the first returns a fresh empty object, the second returns null.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * An annotation that writes text directly onto a page.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FreeTextAnnotationType", propOrder = {
        "position",
        "font"
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_FreeTextAnnotation", description = "An annotation that writes text directly onto a page.")
public class FreeTextAnnotationType extends BaseAnnotationType {

    // Written before font as a child element, following propOrder.
    @JsonProperty("position")
    @Schema(name = "position", description = "Used to select the bounds within which the text shall be positioned.")
    protected FreeTextAnnotationType.Position position;
    // getFont returns this field directly, so it may be null. Check isSetFont first.
    @JsonProperty("font")
    @Schema(name = "font", description = "Used to select the font of the text.")
    protected FreeTextFontType font;
    // Held as an XML attribute, not a child element, so it falls outside propOrder.
    @XmlAttribute(name = "justification")
    @JsonProperty(value = "justification", defaultValue = "left")
    @Schema(name = "justification", defaultValue = "left", description = "The horizontal alignment of the text.\n\n*   left = Left aligned.\n*   center = Centered.\n*   right = Right aligned.")
    protected FreeTextAnnotationType.Justification justification;

    /**
     * Used to select the bounds within which the text shall be positioned.
     */
    public FreeTextAnnotationType.Position getPosition() {
        // Unset reads as an empty Position, which is not stored, so isSetPosition stays false.
        if (position == null) {
            // A new object is made on every call. Changes to it are lost unless passed back
            // through setPosition.
            return new FreeTextAnnotationType.Position();
        } else {
            return position;
        }
    }

    public void setPosition(FreeTextAnnotationType.Position value) {
        this.position = value;
    }

    public boolean isSetPosition() {
        return (this.position != null);
    }

    /**
     * Used to select the font of the text.
     */
    public FreeTextFontType getFont() {
        // Unlike getPosition, there is no empty fallback here.
        return font;
    }

    public void setFont(FreeTextFontType value) {
        this.font = value;
    }

    public boolean isSetFont() {
        return (this.font != null);
    }

    /**
     * The horizontal alignment of the text.
     */
    public FreeTextAnnotationType.Justification getJustification() {
        // Only the getter applies the LEFT default. A null field is still omitted on output.
        if (justification == null) {
            return FreeTextAnnotationType.Justification.LEFT;
        } else {
            return justification;
        }
    }

    public void setJustification(FreeTextAnnotationType.Justification value) {
        this.justification = value;
    }

    public boolean isSetJustification() {
        return (this.justification != null);
    }

    /**
     * Holds the rectangle within which the annotation is positioned.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "rectangle"
    })
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "Operation_PositionFreeTextAnnotation", description = "Holds the rectangle within which the annotation is positioned.")
    public static class Position {

        // The wrapper's only content. getRectangle returns null when it is unset.
        @JsonProperty("rectangle")
        @Schema(name = "rectangle", description = "Select an unrotated rectangular position.")
        protected RectangleType rectangle;

        /**
         * Select an unrotated rectangular position.
         */
        public RectangleType getRectangle() {
            return rectangle;
        }

        public void setRectangle(RectangleType value) {
            this.rectangle = value;
        }

        public boolean isSetRectangle() {
            return (this.rectangle != null);
        }
    }

    // Given an explicit XML type name so the nested enum gets its own named type instead of one
    // derived from the Java nesting.
    @XmlType(name = "FreeTextAnnotationJustificationType")
    @XmlEnum
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(
            name = "Operation_FreeTextAnnotationJustification",
            enumAsRef = false,
            description = "The horizontal alignment of the text.\n\n*   left = Left aligned.\n*   center = Centered.\n*   right = Right aligned.",
            extensions = @Extension(
                    name = "x-mimefen-codegen",
                    properties = @ExtensionProperty(name = "enumName", value = "Operation_FreeTextAnnotationJustification")
            )
    )
    public enum Justification {

        // Tokens are lowercase. For example, "Left" or "LEFT" is rejected by fromValue.
        @XmlEnumValue("left")
        @Schema(name = "left")
        @JsonProperty("left")
        LEFT("left"),
        @XmlEnumValue("center")
        @Schema(name = "center")
        @JsonProperty("center")
        CENTER("center"),
        @XmlEnumValue("right")
        @Schema(name = "right")
        @JsonProperty("right")
        RIGHT("right");

        // The wire token given to the constructor. It must match the constant's @XmlEnumValue and
        // @JsonProperty strings.
        private final String value;

        Justification(String v) {
            value = v;
        }

        public String value() {
            return value;
        }

        // The match is exact and case-sensitive; anything else, null included, throws.
        public static Justification fromValue(String v) {
            // Compares each constant's token with v, so null is rejected with an exception rather
            // than a NullPointerException.
            for (Justification c : Justification.values()) {
                if (c.value.equals(v)) {
                    return c;
                }
            }
            // The unmatched input, possibly null, becomes the exception message.
            throw new IllegalArgumentException(v);
        }

    }
}
