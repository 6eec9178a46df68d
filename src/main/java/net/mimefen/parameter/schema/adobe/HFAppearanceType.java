/*
 * Holds two optional integer settings for how a header/footer looks, bound to XML attributes and
 * JSON properties through its fields. Each field stays null until it is set, so a reader can tell
 * a missing attribute from an explicit 0. The getters hide that difference by returning 0.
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
 * The appearance of a header/footer.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HFAppearanceType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "HFAppearanceType", description = "The appearance of a header/footer.")
public class HFAppearanceType {

    /**
     * Boxed Integer so null can mean absent; with getter and setter detection off, Jackson, like
     * JAXB under FIELD access, reads and writes this field directly rather than going through
     * getFixedprint.
     */
    @XmlAttribute(name = "fixedprint")
    @JsonProperty(value = "fixedprint", defaultValue = "0")
    @Schema(name = "fixedprint", defaultValue = "0", description = "1 = printed at a fixed size.")
    protected Integer fixedprint;

    @XmlAttribute(name = "shrink")
    @JsonProperty(value = "shrink", defaultValue = "0")
    @Schema(name = "shrink", defaultValue = "0", description = "1 = the page is shrunk to fit the header/footer.")
    protected Integer shrink;

    /**
     * 1 = printed at a fixed size.
     * Unset reads as 0.
     */
    public int getFixedprint() {
        // Null falls back to 0, so callers never unbox a null and always get the documented
        // default.
        if (fixedprint == null) {
            return 0;
        } else {
            return fixedprint;
        }
    }

    /**
     * The int parameter cannot carry null, so unsetFixedprint is the only way back to the absent
     * state; setShrink and unsetShrink work the same way.
     */
    public void setFixedprint(int value) {
        this.fixedprint = value;
    }

    public boolean isSetFixedprint() {
        return (this.fixedprint != null);
    }

    public void unsetFixedprint() {
        this.fixedprint = null;
    }

    /**
     * 1 = the page is shrunk to fit the header/footer.
     * Unset reads as 0.
     */
    public int getShrink() {
        if (shrink == null) {
            return 0;
        } else {
            return shrink;
        }
    }

    public void setShrink(int value) {
        this.shrink = value;
    }

    public boolean isSetShrink() {
        return (this.shrink != null);
    }

    public void unsetShrink() {
        this.shrink = null;
    }
}
