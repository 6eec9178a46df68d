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
 * An annotation that adds a note icon to a page.
 *
 * <p>Java class for TextAnnotationType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TextAnnotationType", propOrder = {
    "position",
    "normalAppearance"
})
@JsonAutoDetect(
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(description = "An annotation that adds a note icon to a page.", name = "Operation_TextAnnotation")
public class TextAnnotationType
    extends BaseAnnotationType {

    // position and normalAppearance are child elements in that order (propOrder); the remaining
    // fields are attributes.
    @JsonProperty(value = "position")
    @Schema(name = "position", description = "Used to select the bounds within which the shape shall be positioned.")
    protected RectangleType position;
    // The rule that this takes precedence for appearance generation is stated only in the schema.
    // Nothing here clears or overrides icon when it is set.
    @JsonProperty(value = "normalAppearance")
    @Schema(name = "normalAppearance", description = "Used to set the data source for the visible appearance of a customized text annotation.\n\n**Important:** If this element is present, this shall always take precedence for the appearance generation.")
    protected AppearanceSourceType normalAppearance;
    // A null field means "not given". getIcon() then reports NOTE, and the field is omitted from
    // the output.
    @XmlAttribute(name = "icon")
    @JsonProperty(value = "icon", defaultValue = "note")
    @Schema(name = "icon", defaultValue = "note", description = "Used to specify the icon that should be displayed for the note on the page. The following values are available:\n\n*   check = The text annotation approves the content.\n*   checkmark = The text annotation adds a gray checkmark to the content.\n*   circle = The text annotation is a comment on the circled content.\n*   comment = The text annotation is a comment to the marked contents.\n*   cross = The text annotation marks the content or crosses it out.\n*   crossHair = The text annotation targets the content in the crosshair.\n*   insert = The text annotation is suggesting inserting some content.\n*   key = The text annotation marks or contains a key content/information.\n*   note = The text annotation is a mere note concerning the marked content.\n*   help = The text annotation provides helpful information concerning the marked content.\n*   newParagraph = The text annotation suggests adding a new Paragraph at a specific point.\n*   paragraph = The text annotation is concerning the whole paragraph.\n*   rightArrow = The text annotation is concerning the content to the right.\n*   rightPointer = The text annotation is concerning the content to the right.\n*   star = The text annotation marks content as especially important.\n*   upArrow = The text annotation is concerning the content at the top.\n*   upLeftArrow = The text annotation is concerning the content at the top left.")
    protected TextAnnotationIconsType icon;
    // Boolean rather than boolean, so "not given" (null) differs from an explicit false.
    @XmlAttribute(name = "initialOpen")
    @JsonProperty(value = "initialOpen", defaultValue = "true")
    @Schema(name = "initialOpen", defaultValue = "true", description = "If this value is set to \"true,\" the popup for the corresponding \"note\" annotation will be opened as soon as the corresponding document page is viewed.")
    protected Boolean initialOpen;
    @XmlAttribute(name = "appearanceGeneration")
    @JsonProperty(value = "appearanceGeneration", defaultValue = "nonStandard")
    @Schema(name = "appearanceGeneration", defaultValue = "nonStandard", description = "Determines for which named annotations appearance streams shall be generated.\n\n**Important:** Per definition some named annotations are defined as standard names and PDF readers shall provide the means to draw those. For text annotations: comment, insert, key, note, help, newParagraph and paragraph are standard names.\n\n*   always = An appearance stream shall be prepared for all created named annotations.\n*   never = Don't provide appearance streams and rely on PDF readers to dynamically generate a proper representation of named annotations.\n*   nonStandard = Only provide appearance streams for non standard annotations.")
    protected AppearanceGenerationType appearanceGeneration;
    // Per the schema, this name wins over icon. Both can be set at once, because neither setter
    // clears the other.
    @XmlAttribute(name = "customIconName")
    @JsonProperty(value = "customIconName", defaultValue = "")
    @Schema(name = "customIconName", defaultValue = "", description = "Sets a custom icon name for this annotation.\n\n**Important:** This name shall always take precedence over possibly set standard names. (icon)")
    protected String customIconName;

    /**
     * Gets the value of the position property.
     *
     * @return possible object is {@link RectangleType }
     */
    public RectangleType getPosition() {
        return position;
    }

    /**
     * Sets the value of the position property.
     *
     * @param value allowed object is {@link RectangleType }
     */
    public void setPosition(final RectangleType value) {
        this.position = value;
    }

    public boolean isSetPosition() {
        return (this.position != null);
    }

    /**
     * Gets the value of the normalAppearance property.
     *
     * @return possible object is {@link AppearanceSourceType }
     */
    public AppearanceSourceType getNormalAppearance() {
        return normalAppearance;
    }

    /**
     * Sets the value of the normalAppearance property.
     *
     * @param value allowed object is {@link AppearanceSourceType }
     */
    public void setNormalAppearance(final AppearanceSourceType value) {
        this.normalAppearance = value;
    }

    public boolean isSetNormalAppearance() {
        return (this.normalAppearance != null);
    }

    /**
     * Gets the value of the icon property.
     *
     * @return possible object is {@link TextAnnotationIconsType }
     */
    public TextAnnotationIconsType getIcon() {
        // Falls back to NOTE to match defaultValue "note" and leaves the field null, so isSetIcon
        // stays false.
        if (icon == null) {
            return TextAnnotationIconsType.NOTE;
        } else {
            return icon;
        }
    }

    /**
     * Sets the value of the icon property.
     *
     * @param value allowed object is {@link TextAnnotationIconsType }
     */
    public void setIcon(final TextAnnotationIconsType value) {
        this.icon = value;
    }

    public boolean isSetIcon() {
        return (this.icon != null);
    }

    /**
     * Gets the value of the initialOpen property.
     *
     */
    public boolean isInitialOpen() {
        // Unset reads as true, the schema default. An explicit false is kept and returned as
        // false.
        if (initialOpen == null) {
            return true;
        } else {
            return initialOpen;
        }
    }

    /**
     * Sets the value of the initialOpen property.
     *
     */
    public void setInitialOpen(final boolean value) {
        // Autoboxes the argument, so after any call isSetInitialOpen is true, even for false.
        this.initialOpen = value;
    }

    public boolean isSetInitialOpen() {
        return (this.initialOpen != null);
    }

    // This is the only way back to the unset state, because the setter takes a primitive and
    // cannot store null.
    public void unsetInitialOpen() {
        this.initialOpen = null;
    }

    /**
     * Gets the value of the appearanceGeneration property.
     *
     * @return possible object is {@link AppearanceGenerationType }
     */
    public AppearanceGenerationType getAppearanceGeneration() {
        // NON_STANDARD matches defaultValue "nonStandard". Appearance streams are then generated
        // only for icons outside the standard names listed in the schema.
        if (appearanceGeneration == null) {
            return AppearanceGenerationType.NON_STANDARD;
        } else {
            return appearanceGeneration;
        }
    }

    /**
     * Sets the value of the appearanceGeneration property.
     *
     * @param value allowed object is {@link AppearanceGenerationType }
     */
    public void setAppearanceGeneration(final AppearanceGenerationType value) {
        this.appearanceGeneration = value;
    }

    public boolean isSetAppearanceGeneration() {
        return (this.appearanceGeneration != null);
    }

    /**
     * Gets the value of the customIconName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getCustomIconName() {
        // An unset name reads as "". An explicitly empty name is still isSet, but reads the same.
        if (customIconName == null) {
            return "";
        } else {
            return customIconName;
        }
    }

    /**
     * Sets the value of the customIconName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setCustomIconName(final String value) {
        this.customIconName = value;
    }

    public boolean isSetCustomIconName() {
        return (this.customIconName != null);
    }

}
