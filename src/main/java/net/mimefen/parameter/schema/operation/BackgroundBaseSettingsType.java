/*
 * Holds the settings for placing a background on document pages: which pages, where it sits, where
 * it shows, and its opacity, rotation, scale and replace behaviour. Pages, position and visibility
 * are XML child elements in that order, and they are plain references that stay null when absent.
 * The other five are XML attributes in boxed fields whose getters supply defaults, and the nested
 * Position and Visibility classes follow the same pattern. JAXB and Jackson bind the fields
 * directly, so defaults apply only when the getters are read, and the isSet methods report whether
 * a value was given.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The settings of a background.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BackgroundBaseSettingsType", propOrder = {
        "pages",
        "position",
        "visibility"
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_BackgroundBaseSettings", description = "The settings of a background.")
public class BackgroundBaseSettingsType {

    // Null when the element is absent. The all-pages default named in the schema is not produced
    // by getPages, which simply returns null.
    @XmlElement(name = "pages")
    @JsonProperty("pages")
    @Schema(name = "pages", description = "Selects the pages the background is added to (default: all pages).")
    protected OptionsPagesType pages;

    // Both nested objects are optional; a missing position element leaves this null rather than a
    // Position with its defaults.
    @XmlElement(name = "position")
    @JsonProperty("position")
    @Schema(name = "position", description = "The position of the background.")
    protected BackgroundBaseSettingsType.Position position;

    @XmlElement(name = "visibility")
    @JsonProperty("visibility")
    @Schema(name = "visibility", description = "Selects where the background is shown.")
    protected BackgroundBaseSettingsType.Visibility visibility;

    // Opacity, rotation and scale are whole numbers stored as boxed Integers, so an absent
    // attribute stays null. Their defaults live in the getters and must match the defaultValue
    // texts in the annotations.
    @XmlAttribute(name = "opacity")
    @JsonProperty(value = "opacity", defaultValue = "100")
    @Schema(name = "opacity", defaultValue = "100", description = "The opacity of the background in percent.")
    protected Integer opacity;

    @XmlAttribute(name = "rotation")
    @JsonProperty(value = "rotation", defaultValue = "0")
    @Schema(name = "rotation", defaultValue = "0", description = "The rotation of the background in degrees.")
    protected Integer rotation;

    @XmlAttribute(name = "scale")
    @JsonProperty(value = "scale", defaultValue = "100")
    @Schema(name = "scale", defaultValue = "100", description = "The scaling of the background in percent.")
    protected Integer scale;

    @XmlAttribute(name = "relativeToPage")
    @JsonProperty(value = "relativeToPage", defaultValue = "false")
    @Schema(name = "relativeToPage", defaultValue = "false", description = "If \"true\", the scaling is relative to the page size.")
    protected Boolean relativeToPage;

    @XmlAttribute(name = "replaceExisting")
    @JsonProperty(value = "replaceExisting", defaultValue = "true")
    @Schema(name = "replaceExisting", defaultValue = "true", description = "If \"true\", an existing background is replaced; otherwise the operation fails if the document already has one.")
    protected Boolean replaceExisting;

    /**
     * Selects the pages the background is added to (default: all pages).
     */
    public OptionsPagesType getPages() {
        // No default object is created here, unlike the list getters elsewhere in this schema, so
        // callers get null when no pages element was given.
        return pages;
    }

    public void setPages(OptionsPagesType value) {
        this.pages = value;
    }

    public boolean isSetPages() {
        return (this.pages != null);
    }

    /**
     * The position of the background.
     */
    public BackgroundBaseSettingsType.Position getPosition() {
        // Returns null when unset. Reading the defaults of a missing position means creating a
        // Position, whose getters then report center_center, 0, 0 and mm.
        return position;
    }

    public void setPosition(BackgroundBaseSettingsType.Position value) {
        this.position = value;
    }

    public boolean isSetPosition() {
        return (this.position != null);
    }

    /**
     * Selects where the background is shown.
     */
    public BackgroundBaseSettingsType.Visibility getVisibility() {
        // Null when unset; a newly created Visibility would read true for both onScreen and
        // onPrint.
        return visibility;
    }

    public void setVisibility(BackgroundBaseSettingsType.Visibility value) {
        this.visibility = value;
    }

    public boolean isSetVisibility() {
        return (this.visibility != null);
    }

    /**
     * The opacity of the background in percent.
     * Unset reads as 100.
     */
    public int getOpacity() {
        // isSetOpacity tells an explicit 100 from an absent attribute, since both read 100 here.
        // Example: after setOpacity(100), isSetOpacity() is true; unsetOpacity() makes it false
        // again while this still returns 100.
        if (opacity == null) {
            return 100;
        } else {
            return opacity;
        }
    }

    // Takes a primitive int, which is boxed and stored as given; clearing goes through
    // unsetOpacity.
    public void setOpacity(int value) {
        this.opacity = value;
    }

    public boolean isSetOpacity() {
        return (this.opacity != null);
    }

    public void unsetOpacity() {
        this.opacity = null;
    }

    /**
     * The rotation of the background in degrees.
     * Unset reads as 0.
     */
    public int getRotation() {
        // Zero degrees is the fallback, and any int that was set is returned unchanged, so 450
        // comes back as 450 rather than being reduced to 90.
        if (rotation == null) {
            return 0;
        } else {
            return rotation;
        }
    }

    public void setRotation(int value) {
        this.rotation = value;
    }

    public boolean isSetRotation() {
        return (this.rotation != null);
    }

    public void unsetRotation() {
        this.rotation = null;
    }

    /**
     * The scaling of the background in percent.
     * Unset reads as 100.
     */
    public int getScale() {
        // Like opacity, a percentage with 100 as the fallback. An explicit 100 and an unset field
        // read the same, and isSetScale separates them.
        if (scale == null) {
            return 100;
        } else {
            return scale;
        }
    }

    public void setScale(int value) {
        this.scale = value;
    }

    public boolean isSetScale() {
        return (this.scale != null);
    }

    public void unsetScale() {
        this.scale = null;
    }

    /**
     * If "true", the scaling is relative to the page size.
     * Unset reads as false.
     */
    public boolean isRelativeToPage() {
        // Null yields false, the only boolean fallback of false in this class; relativeToPage and
        // scale are separate fields, and no method here combines them.
        if (relativeToPage == null) {
            return false;
        } else {
            return relativeToPage;
        }
    }

    public void setRelativeToPage(boolean value) {
        this.relativeToPage = value;
    }

    public boolean isSetRelativeToPage() {
        return (this.relativeToPage != null);
    }

    public void unsetRelativeToPage() {
        this.relativeToPage = null;
    }

    /**
     * If "true", an existing background is replaced; otherwise the operation fails if the document
     * already has one.
     * Unset reads as true.
     */
    public boolean isReplaceExisting() {
        // Null yields true, so a fresh settings object replaces an existing background unless
        // setReplaceExisting(false) is called.
        if (replaceExisting == null) {
            return true;
        } else {
            return replaceExisting;
        }
    }

    public void setReplaceExisting(boolean value) {
        this.replaceExisting = value;
    }

    public boolean isSetReplaceExisting() {
        return (this.replaceExisting != null);
    }

    public void unsetReplaceExisting() {
        this.replaceExisting = null;
    }

    /**
     * The position of the background.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "Operation_PositionBackgroundBaseSettings", description = "The position of the background.")
    public static class Position {

        /**
         * An enum attribute with no unset method; setPosition(null) is the way back to the
         * center_center fallback.
         */
        @XmlAttribute(name = "position")
        @JsonProperty(value = "position", defaultValue = "center_center")
        @Schema(name = "position", defaultValue = "center_center", description = "Positions the background at one of multiple preset positions on the page.")
        protected BackgroundPositionModeType position;

        /**
         * The offsets x and y are floats in the unit chosen by metrics, measured from the preset
         * position. Both fall back to 0, which leaves the background at the preset point.
         */
        @XmlAttribute(name = "x")
        @JsonProperty(value = "x", defaultValue = "0")
        @Schema(name = "x", defaultValue = "0", description = "The horizontal offset from the preset position.")
        protected Float x;

        @XmlAttribute(name = "y")
        @JsonProperty(value = "y", defaultValue = "0")
        @Schema(name = "y", defaultValue = "0", description = "The vertical offset from the preset position.")
        protected Float y;

        /**
         * Per the listed units, x = 72 with metrics pt means one inch, while the same 72 with mm
         * means 72 millimetres. Changing metrics reinterprets existing offsets without converting
         * them.
         */
        @XmlAttribute(name = "metrics")
        @JsonProperty(value = "metrics", defaultValue = "mm")
        @Schema(name = "metrics", defaultValue = "mm", description = "Unit for the offsets:\n\n*   pt = Points (1/72 inch)\n*   px = Pixels (1/96 inch)\n*   mm = Millimeters")
        protected MetricsType metrics;

        /**
         * Positions the background at one of multiple preset positions on the page.
         * Unset reads as "center_center".
         */
        public BackgroundPositionModeType getPosition() {
            // Null returns the CENTER_CENTER constant, matching the center_center text in both
            // annotations.
            if (position == null) {
                return BackgroundPositionModeType.CENTER_CENTER;
            } else {
                return position;
            }
        }

        public void setPosition(BackgroundPositionModeType value) {
            this.position = value;
        }

        public boolean isSetPosition() {
            return (this.position != null);
        }

        /**
         * The horizontal offset from the preset position.
         * Unset reads as 0.
         */
        public float getX() {
            // Returns a primitive float, so null becomes 0.0F; isSetX tells that apart from an
            // explicit 0.
            if (x == null) {
                return 0.0F;
            } else {
                return x;
            }
        }

        public void setX(float value) {
            this.x = value;
        }

        public boolean isSetX() {
            return (this.x != null);
        }

        public void unsetX() {
            this.x = null;
        }

        /**
         * The vertical offset from the preset position.
         * Unset reads as 0.
         */
        public float getY() {
            if (y == null) {
                return 0.0F;
            } else {
                return y;
            }
        }

        /**
         * Boxes the float into the field; unsetY is the only way back to null.
         */
        public void setY(float value) {
            this.y = value;
        }

        public boolean isSetY() {
            return (this.y != null);
        }

        public void unsetY() {
            this.y = null;
        }

        /**
         * Unit for the offsets:
         * <p>
         * *   pt = Points (1/72 inch)
         * *   px = Pixels (1/96 inch)
         * *   mm = Millimeters
         * Unset reads as "mm".
         */
        public MetricsType getMetrics() {
            // Null returns MetricsType.MM; with no unset method, setMetrics(null) restores that
            // fallback.
            if (metrics == null) {
                return MetricsType.MM;
            } else {
                return metrics;
            }
        }

        public void setMetrics(MetricsType value) {
            this.metrics = value;
        }

        public boolean isSetMetrics() {
            return (this.metrics != null);
        }
    }

    /**
     * Selects where the background is shown.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "Operation_VisibilityBackgroundBaseSettings", description = "Selects where the background is shown.")
    public static class Visibility {

        /**
         * Two independent flags, both boxed and both falling back to true, so a Visibility with
         * nothing set shows the background on screen and in print.
         */
        @XmlAttribute(name = "onScreen")
        @JsonProperty(value = "onScreen", defaultValue = "true")
        @Schema(name = "onScreen", defaultValue = "true", description = "If \"true\", the background is shown on screen.")
        protected Boolean onScreen;

        @XmlAttribute(name = "onPrint")
        @JsonProperty(value = "onPrint", defaultValue = "true")
        @Schema(name = "onPrint", defaultValue = "true", description = "If \"true\", the background is printed.")
        protected Boolean onPrint;

        /**
         * If "true", the background is shown on screen.
         * Unset reads as true.
         */
        public boolean isOnScreen() {
            // isSetOnScreen tells an explicit true from an absent attribute, since both read true
            // here.
            if (onScreen == null) {
                return true;
            } else {
                return onScreen;
            }
        }

        public void setOnScreen(boolean value) {
            this.onScreen = value;
        }

        public boolean isSetOnScreen() {
            return (this.onScreen != null);
        }

        public void unsetOnScreen() {
            this.onScreen = null;
        }

        /**
         * If "true", the background is printed.
         * Unset reads as true.
         */
        public boolean isOnPrint() {
            if (onPrint == null) {
                return true;
            } else {
                return onPrint;
            }
        }

        /**
         * Stores the primitive as a non-null Boolean; unsetOnPrint is needed to return to the
         * unset state.
         */
        public void setOnPrint(boolean value) {
            this.onPrint = value;
        }

        public boolean isSetOnPrint() {
            return (this.onPrint != null);
        }

        /**
         * Afterwards isOnPrint reads true again and isSetOnPrint reads false.
         */
        public void unsetOnPrint() {
            this.onPrint = null;
        }
    }
}
