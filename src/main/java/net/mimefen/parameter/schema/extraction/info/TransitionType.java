package net.mimefen.parameter.schema.extraction.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Getter and setter detection is off for JSON, and XML binds fields directly, so both read the raw
 * fields, not the getters that substitute defaults. An unset property stays null, and NON_NULL
 * leaves it out of the output instead of writing its default.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransitionType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(
        name = "Metadata_Transition",
        description = "Defines a page transition for the full screen mode of the document."
)
public class TransitionType {


    /**
     * The object ID of the transition definition.
     * <b>Info:</b> A PDF object ID consists of two numbers, where the first number selects the object's number and the second the "generation" of the object. The object ID shall always be unique within the context of the document and can be used to select a specific object.
     */
    @XmlAttribute(name = "objectKey")
    @JsonProperty(defaultValue = "", value = "objectKey")
    @Schema(
            name = "objectKey",
            defaultValue = "",
            description = "The object ID of the transition definition. **Info:** A PDF object ID consists of two numbers, where " +
                          "the first number selects the object's number and the second the \"generation\" of the object. " +
                          "The object ID shall always be unique within the context of the document and can be used to select a specific object."
    )
    protected String objectKey;

    /**
     * The page a transition shall be defined for.
     */
    @XmlAttribute(name = "page")
    @JsonProperty(defaultValue = "0", value = "page")
    @Schema(
            name = "page",
            defaultValue = "0",
            description = "The page a transition shall be defined for.",
            minimum = "0"
    )
    protected Integer page;

    /**
     * Whether or not the page is automatically flipped after a short period.
     */
    @XmlAttribute(name = "autoScroll")
    @JsonProperty(defaultValue = "false", value = "autoScroll")
    @Schema(
            name = "autoScroll",
            defaultValue = "false",
            description = "Whether or not the page is automatically flipped after a short period."
    )
    protected Boolean autoScroll;

    /**
     * For a fly animation, this determines the initial scale of the page, when flying in.
     */
    @XmlAttribute(name = "flyScale")
    @JsonProperty(defaultValue = "1", value = "flyScale")
    @Schema(
            name = "flyScale",
            defaultValue = "1",
            description = "For a fly animation, this determines the initial scale of the page, when flying in."
    )
    protected Float flyScale;

    /**
     * For a fly animation, this determines whether or not the opacity shall stay constantly opaque during the animation.
     */
    @XmlAttribute(name = "flyAreaOpaque")
    @JsonProperty(defaultValue = "false", value = "flyAreaOpaque")
    @Schema(
            name = "flyAreaOpaque",
            defaultValue = "false",
            description = "For a fly animation, this determines whether or not the opacity shall stay constantly opaque during the animation."
    )
    protected Boolean flyAreaOpaque;

    /**
     * Selects the duration in seconds, that the animation shall be played for.
     */
    @XmlAttribute(name = "duration")
    @JsonProperty(defaultValue = "1", value = "duration")
    @Schema(
            name = "duration",
            defaultValue = "1",
            description = "Selects the duration in seconds, that the animation shall be played for.",
            minimum = "0"
    )
    protected Float duration;

    /**
     * The style of transition animation.
     * <p>
     * *   blinds = Crossfades
     * *   box = Crossfades in a rectangular pattern
     * *   cover = Covers
     * *   dissolve = Dissolves
     * *   fade = Fades
     * *   fly = Page flies in
     * *   glitter = Page dissolves and is replaced
     * *   push = Page is pushed out
     * *   split = Splits page
     * *   uncover = Uncovers page
     * *   wipe = Wipes page
     * *   none = No special effect
     */
    @XmlAttribute(name = "style")
    @JsonProperty(defaultValue = "none", value = "style")
    @Schema(
            name = "style",
            defaultValue = "none",
            description = "The style of transition animation.\n" +
                          "\n" +
                          "*   blinds = Crossfades\n" +
                          "*   box = Crossfades in a rectangular pattern\n" +
                          "*   cover = Covers\n" +
                          "*   dissolve = Dissolves\n" +
                          "*   fade = Fades\n" +
                          "*   fly = Page flies in\n" +
                          "*   glitter = Page dissolves and is replaced\n" +
                          "*   push = Page is pushed out\n" +
                          "*   split = Splits page\n" +
                          "*   uncover = Uncovers page\n" +
                          "*   wipe = Wipes page\n" +
                          "*   none = No special effect"
    )
    protected TransitionStyleType style;

    /**
     * The direction of the transition animation (provided that it can be applied to the animation).
     * <p>
     * *   leftToRight = From left to right
     * *   bottomToTop = From bottom to top
     * *   rightToLeft = From right to left
     * *   topToBottom = From top to bottom
     * *   topLeftToBottomRight = From top left to bottom right
     * *   none = Use the default value for the animation
     */
    @XmlAttribute(name = "direction")
    @JsonProperty(defaultValue = "none", value = "direction")
    @Schema(
            name = "direction",
            defaultValue = "none",
            description = "The direction of the transition animation (provided that it can be applied to the animation).\n" +
                          "\n" +
                          "*   leftToRight = From left to right\n" +
                          "*   bottomToTop = From bottom to top\n" +
                          "*   rightToLeft = From right to left\n" +
                          "*   topToBottom = From top to bottom\n" +
                          "*   topLeftToBottomRight = From top left to bottom right\n" +
                          "*   none = Use the default value for the animation"
    )
    protected TransitionDirection direction;


    /**
     * Gets the value of the objectKey property.
     * The object ID of the transition definition.
     * <b>Info:</b> A PDF object ID consists of two numbers, where the first number selects the object's number and the second the "generation" of the object. The object ID shall always be unique within the context of the document and can be used to select a specific object.
     *
     * @return possible object is
     * {@link String }
     */
    public String getObjectKey() {
        // Null reads as the declared default "". There is no unset method, so setObjectKey(null)
        // restores the unset state, and isSetObjectKey tells an explicit value apart from absence.
        if (objectKey == null) {
            return "";
        } else {
            return objectKey;
        }
    }

    /**
     * Sets the value of the objectKey property.
     * The object ID of the transition definition.
     * <b>Info:</b> A PDF object ID consists of two numbers, where the first number selects the object's number and the second the "generation" of the object. The object ID shall always be unique within the context of the document and can be used to select a specific object.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setObjectKey(String value) {
        this.objectKey = value;
    }

    /**
     * Checks whether objectKey has been set.
     *
     * @return whether objectKey has been set
     */
    public boolean isSetObjectKey() {
        return (this.objectKey!= null);
    }

    /**
     * Gets the value of the page property.
     *
     * @return possible object is
     * {@link Integer }
     */
    public int getPage() {
        // Unset reads as 0, the declared default. setPage stores any int, including negatives, so
        // callers must keep to the schema minimum of 0 themselves.
        if (page == null) {
            return 0;
        } else {
            return page;
        }
    }

    /**
     * Sets the value of the page property.
     *
     * @param value allowed object is
     *              {@link Integer }
     */
    public void setPage(int value) {
        // Takes a primitive, so null cannot be passed. Use unsetPage to return to the default.
        this.page = value;
    }

    /**
     * Checks whether page has been set.
     *
     * @return whether page has been set
     */
    public boolean isSetPage() {
        return (this.page!= null);
    }

    /**
     * Unsets the page property.
     * The next get will return the default value.
     */
    public void unsetPage() {
        // Makes isSetPage false again and drops page from serialized output.
        this.page = null;
    }

    /**
     * Gets the value of the autoScroll property.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public boolean isAutoScroll() {
        // Unset reads as false, the same value as an explicit false. Only isSetAutoScroll
        // distinguishes the two.
        if (autoScroll == null) {
            return false;
        } else {
            return autoScroll;
        }
    }

    /**
     * Sets the value of the autoScroll property.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setAutoScroll(boolean value) {
        this.autoScroll = value;
    }

    /**
     * Checks whether autoScroll has been set.
     *
     * @return whether autoScroll has been set
     */
    public boolean isSetAutoScroll() {
        return (this.autoScroll!= null);
    }

    /**
     * Unsets the autoScroll property.
     * The next get will return the default value.
     */
    public void unsetAutoScroll() {
        this.autoScroll = null;
    }

    /**
     * Gets the value of the flyScale property.
     *
     * @return possible object is
     * {@link Float }
     */
    public float getFlyScale() {
        // 1.0F must stay in step with the annotated default "1", because serialization never
        // writes this fallback. A mismatch would make readers and this getter disagree.
        if (flyScale == null) {
            return 1.0F;
        } else {
            return flyScale;
        }
    }

    /**
     * Sets the value of the flyScale property.
     *
     * @param value allowed object is
     *              {@link Float }
     */
    public void setFlyScale(float value) {
        // Autoboxed. An explicit 1.0F counts as set and is written out, unlike the unset default.
        this.flyScale = value;
    }

    /**
     * Checks whether flyScale has been set.
     *
     * @return whether flyScale has been set
     */
    public boolean isSetFlyScale() {
        return (this.flyScale!= null);
    }

    /**
     * Unsets the flyScale property.
     * The next get will return the default value.
     */
    public void unsetFlyScale() {
        this.flyScale = null;
    }

    /**
     * Gets the value of the flyAreaOpaque property.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public boolean isFlyAreaOpaque() {
        if (flyAreaOpaque == null) {
            return false;
        } else {
            return flyAreaOpaque;
        }
    }

    /**
     * Sets the value of the flyAreaOpaque property.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setFlyAreaOpaque(boolean value) {
        this.flyAreaOpaque = value;
    }

    /**
     * Checks whether flyAreaOpaque has been set.
     *
     * @return whether flyAreaOpaque has been set
     */
    public boolean isSetFlyAreaOpaque() {
        return (this.flyAreaOpaque!= null);
    }

    /**
     * Unsets the flyAreaOpaque property.
     * The next get will return the default value.
     */
    public void unsetFlyAreaOpaque() {
        this.flyAreaOpaque = null;
    }

    /**
     * Gets the value of the duration property.
     *
     * @return possible object is
     * {@link Float }
     */
    public float getDuration() {
        // Unset reads as one second, matching the annotated default "1".
        if (duration == null) {
            return 1.0F;
        } else {
            return duration;
        }
    }

    /**
     * Sets the value of the duration property.
     *
     * @param value allowed object is
     *              {@link Float }
     */
    public void setDuration(float value) {
        // Stores the value as given. The schema minimum of 0 is left for callers to respect.
        this.duration = value;
    }

    /**
     * Checks whether duration has been set.
     *
     * @return whether duration has been set
     */
    public boolean isSetDuration() {
        return (this.duration!= null);
    }

    /**
     * Unsets the duration property.
     * The next get will return the default value.
     */
    public void unsetDuration() {
        this.duration = null;
    }

    /**
     * Gets the value of the style property.
     *
     * @return possible object is
     * {@link TransitionStyleType }
     */
    public TransitionStyleType getStyle() {
        // Unset reads as NONE, so getStyle() alone cannot tell an explicit NONE from no value. Use
        // isSetStyle for that.
        if (style == null) {
            return TransitionStyleType.NONE;
        } else {
            return style;
        }
    }

    /**
     * Sets the value of the style property.
     *
     * @param value allowed object is
     *              {@link TransitionStyleType }
     */
    public void setStyle(TransitionStyleType value) {
        // Unlike the primitive setters, this accepts null, which puts the property back in the
        // unset state. There is no unsetStyle.
        this.style = value;
    }

    /**
     * Checks whether style has been set.
     *
     * @return whether style has been set
     */
    public boolean isSetStyle() {
        return (this.style!= null);
    }

    /**
     * Gets the value of the direction property.
     *
     * @return possible object is
     * {@link TransitionDirection }
     */
    public TransitionDirection getDirection() {
        // Unset reads as NONE, meaning the animation's own default direction. isSetDirection tells
        // an explicit NONE from absence.
        if (direction == null) {
            return TransitionDirection.NONE;
        } else {
            return direction;
        }
    }

    /**
     * Sets the value of the direction property.
     *
     * @param value allowed object is
     *              {@link TransitionDirection }
     */
    public void setDirection(TransitionDirection value) {
        // Null is accepted and acts as unset. There is no separate unsetDirection.
        this.direction = value;
    }

    /**
     * Checks whether direction has been set.
     *
     * @return whether direction has been set
     */
    public boolean isSetDirection() {
        return (this.direction!= null);
    }

}
