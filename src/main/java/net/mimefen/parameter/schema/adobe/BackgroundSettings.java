/*
 * Root bean of the background settings, read and written both as the XML element
 * BackgroundSettings (JAXB) and as JSON (Jackson). It gathers nine child objects, each optional
 * and each a null field until given, plus a version attribute that reads as a default when absent.
 * Each nested static class wraps one attribute and follows the pattern of the attribute beans: a
 * nullable field, a getter with a fallback, and isSet to tell an explicit value from a default.
 * The child getters have no fallback, so callers check isSetX or null before using a child.
 */
package net.mimefen.parameter.schema.adobe;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Root element of the background settings.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "BackgroundSettings")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "BackgroundSettings", description = "Root element of the background settings.")
public class BackgroundSettings {

    // The empty propOrder on the class lets the child elements come in any order in XML input. XML
    // element names are capitalised (Color) while JSON names start lowercase (color).
    @XmlElement(name = "Color")
    @JsonProperty("color")
    @Schema(name = "color")
    protected Color color;

    @XmlElement(name = "PageRange")
    @JsonProperty("pageRange")
    @Schema(name = "pageRange")
    protected PageRangeType pageRange;

    @XmlElement(name = "Appearance")
    @JsonProperty("appearance")
    @Schema(name = "appearance")
    protected BGAppearanceType appearance;

    @XmlElement(name = "Alignment")
    @JsonProperty("alignment")
    @Schema(name = "alignment")
    protected BGAlignmentType alignment;

    @XmlElement(name = "Location")
    @JsonProperty("location")
    @Schema(name = "location")
    protected BackgroundSettings.Location location;

    @XmlElement(name = "Opacity")
    @JsonProperty("opacity")
    @Schema(name = "opacity")
    protected BackgroundSettings.Opacity opacity;

    @XmlElement(name = "Rotation")
    @JsonProperty("rotation")
    @Schema(name = "rotation")
    protected BackgroundSettings.Rotation rotation;

    @XmlElement(name = "Scale")
    @JsonProperty("scale")
    @Schema(name = "scale")
    protected BackgroundSettings.Scale scale;

    @XmlElement(name = "SourceFile")
    @JsonProperty("sourceFile")
    @Schema(name = "sourceFile")
    protected BackgroundSettings.SourceFile sourceFile;

    // Kept as a String, so a value such as "8.0" keeps its exact text; an absent attribute stays
    // null and the getter supplies "8.0".
    @XmlAttribute(name = "version")
    @JsonProperty(value = "version", defaultValue = "8.0")
    @Schema(name = "version", defaultValue = "8.0")
    protected String version;

    public Color getColor() {
        // Returns null when no Color element was given; unlike the attribute getters, child
        // getters have no fallback.
        return color;
    }

    // Null is accepted and makes isSetColor false again, so passing null is how a child is
    // cleared.
    public void setColor(Color value) {
        this.color = value;
    }

    public boolean isSetColor() {
        return (this.color != null);
    }

    public PageRangeType getPageRange() {
        return pageRange;
    }

    public void setPageRange(PageRangeType value) {
        this.pageRange = value;
    }

    public boolean isSetPageRange() {
        return (this.pageRange != null);
    }

    // Null when absent; only a BGAppearanceType that exists gives the printed and on-screen
    // defaults of 1 through its getters.
    public BGAppearanceType getAppearance() {
        return appearance;
    }

    public void setAppearance(BGAppearanceType value) {
        this.appearance = value;
    }

    public boolean isSetAppearance() {
        return (this.appearance != null);
    }

    // Null when absent, not a BGAlignmentType filled with center alignment.
    public BGAlignmentType getAlignment() {
        return alignment;
    }

    public void setAlignment(BGAlignmentType value) {
        this.alignment = value;
    }

    public boolean isSetAlignment() {
        return (this.alignment != null);
    }

    public BackgroundSettings.Location getLocation() {
        return location;
    }

    public void setLocation(BackgroundSettings.Location value) {
        this.location = value;
    }

    public boolean isSetLocation() {
        return (this.location != null);
    }

    // An absent Opacity element gives null here, while an Opacity element without a value
    // attribute gives an object whose getValue is 1.0F.
    public BackgroundSettings.Opacity getOpacity() {
        return opacity;
    }

    public void setOpacity(BackgroundSettings.Opacity value) {
        this.opacity = value;
    }

    public boolean isSetOpacity() {
        return (this.opacity != null);
    }

    public BackgroundSettings.Rotation getRotation() {
        return rotation;
    }

    public void setRotation(BackgroundSettings.Rotation value) {
        this.rotation = value;
    }

    public boolean isSetRotation() {
        return (this.rotation != null);
    }

    public BackgroundSettings.Scale getScale() {
        return scale;
    }

    public void setScale(BackgroundSettings.Scale value) {
        this.scale = value;
    }

    public boolean isSetScale() {
        return (this.scale != null);
    }

    public BackgroundSettings.SourceFile getSourceFile() {
        return sourceFile;
    }

    public void setSourceFile(BackgroundSettings.SourceFile value) {
        this.sourceFile = value;
    }

    public boolean isSetSourceFile() {
        return (this.sourceFile != null);
    }

    /**
     * Unset reads as "8.0".
     */
    public String getVersion() {
        // Null means the attribute was absent; "8.0" matches the defaultValue declared for JSON
        // and OpenAPI.
        if (version == null) {
            return "8.0";
        } else {
            return version;
        }
    }

    // Accepts null, which returns the attribute to absent.
    public void setVersion(String value) {
        this.version = value;
    }

    // Also true after setVersion("8.0"), which then writes the attribute.
    public boolean isSetVersion() {
        return (this.version != null);
    }

    /**
     * The layer position of the background.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "LocationBackgroundSettings", description = "The layer position of the background.")
    public static class Location {

        /**
         * A nested class with XmlType name "" becomes an anonymous type inside the Location
         * element; the Schema name gives it its own OpenAPI component name.
         */
        @XmlAttribute(name = "ontop")
        @JsonProperty(value = "ontop", defaultValue = "0")
        @Schema(name = "ontop", defaultValue = "0", description = "1 = on top of the page content, 0 = behind it.")
        protected Integer ontop;

        /**
         * 1 = on top of the page content, 0 = behind it.
         * Unset reads as 0.
         */
        public int getOntop() {
            // With no ontop given the result is 0, so the background is placed behind the content.
            if (ontop == null) {
                return 0;
            } else {
                return ontop;
            }
        }

        /**
         * Stored unchecked; values other than 0 and 1 are kept as given.
         */
        public void setOntop(int value) {
            this.ontop = value;
        }

        public boolean isSetOntop() {
            return (this.ontop != null);
        }

        /**
         * Returns the flag to absent, so the getter yields 0 and JSON output omits it.
         */
        public void unsetOntop() {
            this.ontop = null;
        }
    }

    /**
     * The opacity of the background (0 - 1).
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "OpacityBackgroundSettings", description = "The opacity of the background (0 - 1).")
    public static class Opacity {

        /**
         * The single attribute is named value in all three of Opacity, Rotation and Scale; only
         * the default differs (1, 0, 1).
         */
        @XmlAttribute(name = "value")
        @JsonProperty(value = "value", defaultValue = "1")
        @Schema(name = "value", defaultValue = "1")
        protected Float value;

        /**
         * Unset reads as 1.
         */
        public float getValue() {
            // An absent value gives 1.0F, the top of the 0 to 1 range, i.e. fully opaque.
            if (value == null) {
                return 1.0F;
            } else {
                return value;
            }
        }

        /**
         * No clamp to 0 to 1; for example 1.5F is stored as is.
         */
        public void setValue(float value) {
            this.value = value;
        }

        public boolean isSetValue() {
            return (this.value != null);
        }

        public void unsetValue() {
            this.value = null;
        }
    }

    /**
     * The rotation of the background in degrees.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "RotationBackgroundSettings", description = "The rotation of the background in degrees.")
    public static class Rotation {

        @XmlAttribute(name = "value")
        @JsonProperty(value = "value", defaultValue = "0")
        @Schema(name = "value", defaultValue = "0")
        protected Float value;

        /**
         * Unset reads as 0.
         */
        public float getValue() {
            // An absent value gives 0.0F degrees, i.e. no rotation.
            if (value == null) {
                return 0.0F;
            } else {
                return value;
            }
        }

        public void setValue(float value) {
            this.value = value;
        }

        /**
         * Distinguishes an explicit 0 from an absent attribute, which the getter cannot do.
         */
        public boolean isSetValue() {
            return (this.value != null);
        }

        public void unsetValue() {
            this.value = null;
        }
    }

    /**
     * The scaling of the background (negative: relative to the page).
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "ScaleBackgroundSettings", description = "The scaling of the background (negative: relative to the page).")
    public static class Scale {

        @XmlAttribute(name = "value")
        @JsonProperty(value = "value", defaultValue = "1")
        @Schema(name = "value", defaultValue = "1")
        protected Float value;

        /**
         * Unset reads as 1.
         */
        public float getValue() {
            // An absent value gives 1.0F; a negative value such as -0.5F is returned as stored,
            // with no sign handling here.
            if (value == null) {
                return 1.0F;
            } else {
                return value;
            }
        }

        public void setValue(float value) {
            this.value = value;
        }

        public boolean isSetValue() {
            return (this.value != null);
        }

        /**
         * Drops the explicit scale so the getter falls back to 1.0F.
         */
        public void unsetValue() {
            this.value = null;
        }
    }

    /**
     * The source file of an image background.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "SourceFileBackgroundSettings", description = "The source file of an image background.")
    public static class SourceFile {

        @XmlAttribute(name = "name")
        @JsonProperty(value = "name", defaultValue = "")
        @Schema(name = "name", defaultValue = "", description = "The name of the source file.")
        protected String name;

        /**
         * The name of the source file.
         * Unset reads as "".
         */
        public String getName() {
            // Null gives the same result as setName(""), so only isSetName can tell the two apart.
            if (name == null) {
                return "";
            } else {
                return name;
            }
        }

        /**
         * Accepts null, which makes isSetName false again.
         */
        public void setName(String value) {
            this.name = value;
        }

        public boolean isSetName() {
            return (this.name != null);
        }
    }
}
