package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Transition action settings. The mappers read the boxed fields directly, so null means "not
 * sent". The primitive getters fill in the declared defaults for Java callers only. The JSON form
 * is wrapped in an outer object keyed by the type id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransitionActionType")
@JsonRootName(value = "setTransition")
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.WRAPPER_OBJECT
)
@io.swagger.v3.oas.annotations.media.Schema(
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {@ExtensionProperty(name = "extends", value = "Operation_ActionEvent")}
                )
        },
        description = "The setTransition action shows the changes that result from the actions with the use of the defined transition animation.",
        name = "Operation_TransitionAction"
)
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public
class TransitionActionType
        extends ActionEventType {

    // The value is boxed so that "not set" can be told apart from an explicit 100. The schema
    // minimum of 0 is documentation only, because setScaling stores any int.
    @XmlAttribute(name = "scaling")
    @JsonProperty(value = "scaling", defaultValue = "100")
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "scaling",
            defaultValue = "100",
            description = "Used to set the value for zooming (as a percentage).",
            minimum = "0"
    )
    protected Integer scaling;
    // The value is boxed so that "not set" can be told apart from an explicit true.
    @XmlAttribute(name = "effectDimensionHorizontal")
    @JsonProperty(value = "effectDimensionHorizontal", defaultValue = "true")
    @io.swagger.v3.oas.annotations.media.Schema(name = "effectDimensionHorizontal", defaultValue = "true", description = "Option for the split and blinds animation styles - used to define the axis along which the effect should happen. true corresponds to the horizontal axis; false to the vertical one.")
    protected Boolean effectDimensionHorizontal;
    // The value is boxed so that "not set" can be told apart from an explicit true.
    @XmlAttribute(name = "motionInward")
    @JsonProperty(value = "motionInward", defaultValue = "true")
    @io.swagger.v3.oas.annotations.media.Schema(name = "motionInward", defaultValue = "true", description = "Option for the split, box, and fly animation styles - defines whether the animation direction will be from the edges of the page towards the centre (true) or from the centre towards the edges (false).")
    protected Boolean motionInward;
    // The value is boxed so that "not set" can be told apart from an explicit false.
    @XmlAttribute(name = "flyAreaOpaque")
    @JsonProperty(value = "flyAreaOpaque", defaultValue = "false")
    @io.swagger.v3.oas.annotations.media.Schema(name = "flyAreaOpaque", defaultValue = "false", description = "Option for the \"fly\" animation style - used to define whether the page background for the page that flies in should be transparent initially.")
    protected Boolean flyAreaOpaque;
    // This is a percentage, and the schema range is 0 to 6400. The setter does not check the
    // range, so any int is stored and sent.
    @XmlAttribute(name = "flyScale")
    @JsonProperty(value = "flyScale", defaultValue = "100")
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "flyScale",
            defaultValue = "100",
            description = "Option for the \"fly\" animation style - used to define the starting scale for the page that flies in. The page will smoothly be scaled from this starting scale all the way to the size of the page being displayed (defined as a percentage).",
            minimum = "0",
            maximum = "6400"
    )
    protected Integer flyScale;
    // Null means not sent, and the getter then reports LEFT_TO_RIGHT. This is different from an
    // explicit NONE, which is sent and asks for the animation's own default.
    @XmlAttribute(name = "direction")
    @JsonProperty(value = "direction", defaultValue = "leftToRight")
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "direction",
            defaultValue = "leftToRight",
            description = "The direction of the transition animation (provided that it can be applied to the animation).\n" +
                    "\n" +
                    "*   leftToRight = From left to right\n" +
                    "*   bottomToTop = From bottom to top\n" +
                    "*   rightToLeft = From right to left\n" +
                    "*   topToBottom = From top to bottom\n" +
                    "*   topLeftToBottomRight = From top left to bottom right\n" +
                    "*   none = Use the default value for the animation"
    )
    protected OutlineTransitionDirectionType direction;
    // Null means not sent, and the getter then reports NONE. An explicit NONE is still written to
    // the output.
    @XmlAttribute(name = "style")
    @JsonProperty(value = "style", defaultValue = "none")
    @io.swagger.v3.oas.annotations.media.Schema(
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
    protected OutlineTransitionStyleType style;
    // This is in seconds and may be fractional, for example 0.5f. The schema minimum is 0, and
    // values under 10 are recommended. Neither limit is enforced by the setter.
    @XmlAttribute(name = "duration")
    @JsonProperty(value = "duration", defaultValue = "1")
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "duration",
            defaultValue = "1",
            description = "The page transition animation's duration, in seconds. Make sure to avoid excessively high values, as certain reader programs will force the entire animation to be displayed without any option for interrupting it. Moreover, an excessively long animation can result in display and execution errors in the reader program. Values under 10 seconds are recommended.",
            minimum = "0"
    )
    protected Float duration;

    /**
     * Used to set the value for zooming (as a percentage).
     */
    public int getScaling() {
        // The null check must come before the return, because unboxing a null Integer throws
        // NullPointerException.
        if (scaling == null) {
            return 100;
        } else {
            return scaling;
        }
    }

    /**
     * Used to set the value for zooming (as a percentage).
     */
    public void setScaling(int value) {
        // The int is autoboxed, so this setter can never store null. Use unsetScaling to return to
        // the absent state.
        this.scaling = value;
    }

    // This is the only way to see whether 100 was set explicitly or is just the default.
    public boolean isSetScaling() {
        return (this.scaling!= null);
    }

    // This restores the absent state, so the attribute is omitted and the getter again reports
    // 100.
    public void unsetScaling() {
        this.scaling = null;
    }

    /**
     * Option for the split and blinds animation styles - used to define the axis along which the effect should happen. true corresponds to the horizontal axis; false to the vertical one.
     */
    public boolean isEffectDimensionHorizontal() {
        // The null check must come before the return, because unboxing a null Boolean throws
        // NullPointerException.
        if (effectDimensionHorizontal == null) {
            return true;
        } else {
            return effectDimensionHorizontal;
        }
    }

    /**
     * Option for the split and blinds animation styles - used to define the axis along which the effect should happen. true corresponds to the horizontal axis; false to the vertical one.
     */
    public void setEffectDimensionHorizontal(boolean value) {
        this.effectDimensionHorizontal = value;
    }

    public boolean isSetEffectDimensionHorizontal() {
        return (this.effectDimensionHorizontal!= null);
    }

    // This restores the absent state, so the getter again reports true.
    public void unsetEffectDimensionHorizontal() {
        this.effectDimensionHorizontal = null;
    }

    /**
     * Option for the split, box, and fly animation styles - defines whether the animation direction will be from the edges of the page towards the centre (true) or from the centre towards the edges (false).
     */
    public boolean isMotionInward() {
        // The null check must come before the return, because unboxing a null Boolean throws
        // NullPointerException.
        if (motionInward == null) {
            return true;
        } else {
            return motionInward;
        }
    }

    /**
     * Option for the split, box, and fly animation styles - defines whether the animation direction will be from the edges of the page towards the centre (true) or from the centre towards the edges (false).
     */
    public void setMotionInward(boolean value) {
        this.motionInward = value;
    }

    public boolean isSetMotionInward() {
        return (this.motionInward!= null);
    }

    // This restores the absent state, so the getter again reports true.
    public void unsetMotionInward() {
        this.motionInward = null;
    }

    /**
     * Option for the "fly" animation style - used to define whether the page background for the page that flies in should be transparent initially.
     */
    public boolean isFlyAreaOpaque() {
        // The default is false, unlike the other two flags, which default to true.
        if (flyAreaOpaque == null) {
            return false;
        } else {
            return flyAreaOpaque;
        }
    }

    /**
     * Option for the "fly" animation style - used to define whether the page background for the page that flies in should be transparent initially.
     */
    public void setFlyAreaOpaque(boolean value) {
        this.flyAreaOpaque = value;
    }

    public boolean isSetFlyAreaOpaque() {
        return (this.flyAreaOpaque!= null);
    }

    // This restores the absent state, so the getter again reports false.
    public void unsetFlyAreaOpaque() {
        this.flyAreaOpaque = null;
    }

    /**
     * Option for the "fly" animation style - used to define the starting scale for the page that flies in. The page will smoothly be scaled from this starting scale all the way to the size of the page being displayed (defined as a percentage).
     */
    public int getFlyScale() {
        // The null check must come before the return, because unboxing a null Integer throws
        // NullPointerException.
        if (flyScale == null) {
            return 100;
        } else {
            return flyScale;
        }
    }

    /**
     * Option for the "fly" animation style - used to define the starting scale for the page that flies in. The page will smoothly be scaled from this starting scale all the way to the size of the page being displayed (defined as a percentage).
     */
    public void setFlyScale(int value) {
        // The int is autoboxed, so this setter can never store null. Use unsetFlyScale to clear
        // it.
        this.flyScale = value;
    }

    public boolean isSetFlyScale() {
        return (this.flyScale!= null);
    }

    public void unsetFlyScale() {
        this.flyScale = null;
    }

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
    public OutlineTransitionDirectionType getDirection() {
        // LEFT_TO_RIGHT is substituted only for Java callers. The field stays null and is omitted
        // on output.
        if (direction == null) {
            return OutlineTransitionDirectionType.LEFT_TO_RIGHT;
        } else {
            return direction;
        }
    }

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
    public void setDirection(OutlineTransitionDirectionType value) {
        // Passing null clears the value. No unset method exists because the parameter is nullable.
        this.direction = value;
    }

    public boolean isSetDirection() {
        return (this.direction!= null);
    }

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
    public OutlineTransitionStyleType getStyle() {
        // NONE is substituted only for Java callers. The field stays null and is omitted on
        // output.
        if (style == null) {
            return OutlineTransitionStyleType.NONE;
        } else {
            return style;
        }
    }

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
    public void setStyle(OutlineTransitionStyleType value) {
        // Passing null clears the value and restores the NONE default.
        this.style = value;
    }

    public boolean isSetStyle() {
        return (this.style!= null);
    }

    /**
     * The page transition animation's duration, in seconds. Make sure to avoid excessively high values, as certain reader programs will force the entire animation to be displayed without any option for interrupting it. Moreover, an excessively long animation can result in display and execution errors in the reader program. Values under 10 seconds are recommended.
     */
    public float getDuration() {
        // The null check must come before the return, because unboxing a null Float throws
        // NullPointerException.
        if (duration == null) {
            return 1.0f;
        } else {
            return duration;
        }
    }

    /**
     * The page transition animation's duration, in seconds. Make sure to avoid excessively high values, as certain reader programs will force the entire animation to be displayed without any option for interrupting it. Moreover, an excessively long animation can result in display and execution errors in the reader program. Values under 10 seconds are recommended.
     */
    public void setDuration(float value) {
        // The float is autoboxed, so this setter can never store null. Use unsetDuration to clear
        // it.
        this.duration = value;
    }

    public boolean isSetDuration() {
        return (this.duration!= null);
    }

    // This restores the absent state, so the getter again reports 1.0f.
    public void unsetDuration() {
        this.duration = null;
    }

}
