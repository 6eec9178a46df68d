/*
 * Describes a Bates number placed in a header/footer: the first number, the digit count, text
 * before and after it, and a page index, all as optional XML attributes and JSON properties.
 * Fields stay null until set. The getters substitute the documented fallbacks (1, 6, empty text,
 * 0), while the isSet methods report whether a value was actually given. Only the annotated fields
 * are serialized, so an unset value is written as absent, not as its fallback.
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
 * A Bates number of a header/footer.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HFBatesNumberType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "HFBatesNumberType", description = "A Bates number of a header/footer.")
public class HFBatesNumberType {

    /**
     * The numeric fields are boxed so null can stand for an attribute that was never given.
     */
    @XmlAttribute(name = "start")
    @JsonProperty(value = "start", defaultValue = "1")
    @Schema(name = "start", defaultValue = "1", description = "The first number.")
    protected Integer start;

    @XmlAttribute(name = "ndigits")
    @JsonProperty(value = "ndigits", defaultValue = "6")
    @Schema(name = "ndigits", defaultValue = "6", description = "The number of digits.")
    protected Integer ndigits;

    @XmlAttribute(name = "prefix")
    @JsonProperty(value = "prefix", defaultValue = "")
    @Schema(name = "prefix", defaultValue = "", description = "The text written before the number.")
    protected String prefix;

    @XmlAttribute(name = "suffix")
    @JsonProperty(value = "suffix", defaultValue = "")
    @Schema(name = "suffix", defaultValue = "", description = "The text written after the number.")
    protected String suffix;

    @XmlAttribute(name = "pageindex")
    @JsonProperty(value = "pageindex", defaultValue = "0")
    @Schema(name = "pageindex", defaultValue = "0")
    protected Integer pageindex;

    /**
     * The first number.
     * Unset reads as 1.
     */
    public int getStart() {
        // Unset yields 1, not 0, so a caller that needs to know whether a 1 came from the data
        // must ask isSetStart.
        if (start == null) {
            return 1;
        } else {
            return start;
        }
    }

    public void setStart(int value) {
        this.start = value;
    }

    public boolean isSetStart() {
        return (this.start != null);
    }

    public void unsetStart() {
        this.start = null;
    }

    /**
     * The number of digits.
     * Unset reads as 6.
     */
    public int getNdigits() {
        if (ndigits == null) {
            return 6;
        } else {
            return ndigits;
        }
    }

    public void setNdigits(int value) {
        this.ndigits = value;
    }

    public boolean isSetNdigits() {
        return (this.ndigits != null);
    }

    public void unsetNdigits() {
        this.ndigits = null;
    }

    /**
     * The text written before the number.
     * Unset reads as "".
     */
    public String getPrefix() {
        // Returning "" on null lets a caller join prefix, number and suffix without a null check.
        if (prefix == null) {
            return "";
        } else {
            return prefix;
        }
    }

    /**
     * The value is assigned as given, so setPrefix(null) clears the prefix and makes isSetPrefix
     * false again.
     */
    public void setPrefix(String value) {
        this.prefix = value;
    }

    public boolean isSetPrefix() {
        return (this.prefix != null);
    }

    /**
     * The text written after the number.
     * Unset reads as "".
     */
    public String getSuffix() {
        if (suffix == null) {
            return "";
        } else {
            return suffix;
        }
    }

    /**
     * As with the prefix, setSuffix(null) returns the field to the unset state.
     */
    public void setSuffix(String value) {
        this.suffix = value;
    }

    public boolean isSetSuffix() {
        return (this.suffix != null);
    }

    /**
     * Unset reads as 0.
     */
    public int getPageindex() {
        if (pageindex == null) {
            return 0;
        } else {
            return pageindex;
        }
    }

    /**
     * Takes an int, so only unsetPageindex restores the absent state; the same holds for start and
     * ndigits.
     */
    public void setPageindex(int value) {
        this.pageindex = value;
    }

    public boolean isSetPageindex() {
        return (this.pageindex != null);
    }

    public void unsetPageindex() {
        this.pageindex = null;
    }
}
