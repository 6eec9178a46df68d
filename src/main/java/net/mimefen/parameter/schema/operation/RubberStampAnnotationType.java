/*
 * Describes a rubber stamp annotation as a BaseAnnotationType with a position, an optional custom
 * appearance source and three optional attributes: a named icon, a custom icon name and an
 * appearance-generation mode. Position and normalAppearance are child elements written in that
 * order per propOrder; the rest are attributes. The getters for icon, customIconName and
 * appearanceGeneration fall back to DRAFT, an empty string and NON_STANDARD when unset, and the
 * isSet methods report what was actually stored. The nested Position class wraps a single
 * RectangleType.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * An annotation that places a stamp on a page.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RubberStampAnnotationType", propOrder = {
        "position",
        "normalAppearance"
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_RubberStampAnnotation", description = "An annotation that places a stamp on a page.")
public class RubberStampAnnotationType extends BaseAnnotationType {

    // Null until set; getPosition never returns null but does not store the object it creates.
    @JsonProperty("position")
    @Schema(name = "position", description = "Used to select the bounds within which the stamp shall be positioned.")
    protected RubberStampAnnotationType.Position position;
    // Per its schema description this source takes precedence for appearance when present; the
    // getter has no fallback and returns null when unset.
    @JsonProperty("normalAppearance")
    @Schema(name = "normalAppearance", description = "Used to set the data source for the visible appearance of a customized stamp.\n\n**Important:** If this element is present, this shall always take precedence for the appearance generation.")
    protected AppearanceSourceType normalAppearance;
    // Null reads as DRAFT through getIcon; per the schema, a custom icon name takes precedence
    // over this icon.
    @XmlAttribute(name = "icon")
    @JsonProperty(value = "icon", defaultValue = "draft")
    @Schema(name = "icon", defaultValue = "draft", description = "Used to specify the named icon of the stamp.")
    protected RubberStampIconType icon;
    // Null and "" both read as an empty name; only isSetCustomIconName separates them.
    @XmlAttribute(name = "customIconName")
    @JsonProperty(value = "customIconName", defaultValue = "")
    @Schema(name = "customIconName", defaultValue = "", description = "Sets a custom icon name for this annotation.\n\n**Important:** This name shall always take precedence over possibly set standard names. (icon)")
    protected String customIconName;
    // Null reads as NON_STANDARD, the declared default.
    @XmlAttribute(name = "appearanceGeneration")
    @JsonProperty(value = "appearanceGeneration", defaultValue = "nonStandard")
    @Schema(name = "appearanceGeneration", defaultValue = "nonStandard", description = "Determines for which named annotations appearance streams shall be generated.\n\n*   always = An appearance stream shall be prepared for all created named annotations.\n*   never = Don't provide appearance streams and rely on PDF readers to dynamically generate a proper representation of named annotations.\n*   nonStandard = Only provide appearance streams for non standard annotations.")
    protected AppearanceGenerationType appearanceGeneration;

    /**
     * Used to select the bounds within which the stamp shall be positioned.
     */
    public RubberStampAnnotationType.Position getPosition() {
        // Unset reads as an empty Position, which is not stored, so isSetPosition stays false.
        if (position == null) {
            // Changes made to this returned object are lost; to fill in a rectangle, build a
            // Position and pass it to setPosition.
            return new RubberStampAnnotationType.Position();
        } else {
            return position;
        }
    }

    // Storing null returns position to unset, and getPosition again yields a throwaway empty
    // instance.
    public void setPosition(RubberStampAnnotationType.Position value) {
        this.position = value;
    }

    public boolean isSetPosition() {
        return (this.position != null);
    }

    /**
     * Used to set the data source for the visible appearance of a customized stamp.
     */
    public AppearanceSourceType getNormalAppearance() {
        // Returns null when unset, unlike the attribute getters below.
        return normalAppearance;
    }

    public void setNormalAppearance(AppearanceSourceType value) {
        this.normalAppearance = value;
    }

    public boolean isSetNormalAppearance() {
        return (this.normalAppearance != null);
    }

    /**
     * Used to specify the named icon of the stamp.
     */
    public RubberStampIconType getIcon() {
        // Null maps to DRAFT; isSetIcon distinguishes an explicit DRAFT from no icon at all.
        if (icon == null) {
            return RubberStampIconType.DRAFT;
        } else {
            return icon;
        }
    }

    public void setIcon(RubberStampIconType value) {
        this.icon = value;
    }

    public boolean isSetIcon() {
        return (this.icon != null);
    }

    /**
     * Sets a custom icon name for this annotation.
     */
    public String getCustomIconName() {
        // An empty name and an unset one read the same here; only isSetCustomIconName separates
        // them.
        if (customIconName == null) {
            return "";
        } else {
            return customIconName;
        }
    }

    public void setCustomIconName(String value) {
        this.customIconName = value;
    }

    // True for an explicitly set empty string.
    public boolean isSetCustomIconName() {
        return (this.customIconName != null);
    }

    /**
     * Determines for which named annotations appearance streams shall be generated.
     */
    public AppearanceGenerationType getAppearanceGeneration() {
        // Unset maps to NON_STANDARD, so only isSetAppearanceGeneration shows whether the mode was
        // given.
        if (appearanceGeneration == null) {
            return AppearanceGenerationType.NON_STANDARD;
        } else {
            return appearanceGeneration;
        }
    }

    public void setAppearanceGeneration(AppearanceGenerationType value) {
        this.appearanceGeneration = value;
    }

    public boolean isSetAppearanceGeneration() {
        return (this.appearanceGeneration != null);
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
    @Schema(name = "Operation_PositionRubberStampAnnotation", description = "Holds the rectangle within which the annotation is positioned.")
    public static class Position {

        // The only member of Position, bound as a child element; it has no default.
        @JsonProperty("rectangle")
        @Schema(name = "rectangle", description = "Select an unrotated rectangular position.")
        protected RectangleType rectangle;

        /**
         * Select an unrotated rectangular position.
         */
        public RectangleType getRectangle() {
            // Returns null until setRectangle is called.
            return rectangle;
        }

        public void setRectangle(RectangleType value) {
            this.rectangle = value;
        }

        // False for the empty Position that the outer getPosition creates when none is stored.
        public boolean isSetRectangle() {
            return (this.rectangle != null);
        }
    }
}
