/*
 * Binds two optional on/off flags of a background to XML attributes and JSON properties. Both are
 * nullable fields read with a default of 1, so a background with no flags given is both printed
 * and shown on screen. isSet and unset let callers detect and restore the absent state.
 */
package net.mimefen.parameter.schema.adobe;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Where a background is shown.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BGAppearanceType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "BGAppearanceType", description = "Where a background is shown.")
public class BGAppearanceType {

    /**
     * The field, not a getter, carries the binding, so Jackson writes only an explicit value and
     * skips null.
     */
    @XmlAttribute(name = "onprint")
    @JsonProperty(value = "onprint", defaultValue = "1")
    @Schema(name = "onprint", defaultValue = "1", description = "1 = printed.")
    protected Integer onprint;

    @XmlAttribute(name = "onscreen")
    @JsonProperty(value = "onscreen", defaultValue = "1")
    @Schema(name = "onscreen", defaultValue = "1", description = "1 = shown on screen.")
    protected Integer onscreen;

    /**
     * 1 = printed.
     * Unset reads as 1.
     */
    public int getOnprint() {
        // With no attribute the background is printed, matching defaultValue 1.
        if (onprint == null) {
            return 1;
        } else {
            return onprint;
        }
    }

    /**
     * Any int is kept as given, not only 0 or 1.
     */
    public void setOnprint(int value) {
        this.onprint = value;
    }

    public boolean isSetOnprint() {
        return (this.onprint != null);
    }

    public void unsetOnprint() {
        this.onprint = null;
    }

    /**
     * 1 = shown on screen.
     * Unset reads as 1.
     */
    public int getOnscreen() {
        if (onscreen == null) {
            return 1;
        } else {
            return onscreen;
        }
    }

    public void setOnscreen(int value) {
        this.onscreen = value;
    }

    /**
     * True after setOnscreen(1) as well, although the getter result is the same as when unset.
     */
    public boolean isSetOnscreen() {
        return (this.onscreen != null);
    }

    public void unsetOnscreen() {
        this.onscreen = null;
    }
}
