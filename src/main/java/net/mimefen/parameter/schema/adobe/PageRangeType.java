/*
 * Describes which pages a header/footer or background covers, as an index range plus separate even
 * and odd flags, all optional XML attributes and JSON properties. Fields stay null until set, and
 * only fields are serialized, so unset values are left out of the output while the getters fill in
 * the documented defaults. A new instance therefore reads as start 0, end -1, even 1 and odd 1:
 * first page to last page, both parities.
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
 * The pages a header/footer or background is shown on (0-based indexes).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PageRangeType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "PageRangeType", description = "The pages a header/footer or background is shown on (0-based indexes).")
public class PageRangeType {

    /**
     * Boxed so an absent start can be told apart from an explicit 0; isSetStart reports which.
     */
    @XmlAttribute(name = "start")
    @JsonProperty(value = "start", defaultValue = "0")
    @Schema(name = "start", defaultValue = "0", description = "The first page index.")
    protected Integer start;

    @XmlAttribute(name = "end")
    @JsonProperty(value = "end", defaultValue = "-1")
    @Schema(name = "end", defaultValue = "-1", description = "The last page index (-1 = the last page).")
    protected Integer end;

    @XmlAttribute(name = "even")
    @JsonProperty(value = "even", defaultValue = "1")
    @Schema(name = "even", defaultValue = "1", description = "1 = even pages.")
    protected Integer even;

    @XmlAttribute(name = "odd")
    @JsonProperty(value = "odd", defaultValue = "1")
    @Schema(name = "odd", defaultValue = "1", description = "1 = odd pages.")
    protected Integer odd;

    /**
     * The first page index.
     * Unset reads as 0.
     */
    public int getStart() {
        if (start == null) {
            return 0;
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
     * The last page index (-1 = the last page).
     * Unset reads as -1.
     */
    public int getEnd() {
        // -1 is a marker for the last page rather than a real index, so code comparing start and
        // end has to treat it separately; start 3 with end -1 reads as index 3 through the final
        // page.
        if (end == null) {
            return -1;
        } else {
            return end;
        }
    }

    public void setEnd(int value) {
        this.end = value;
    }

    public boolean isSetEnd() {
        return (this.end != null);
    }

    public void unsetEnd() {
        this.end = null;
    }

    /**
     * 1 = even pages.
     * Unset reads as 1.
     */
    public int getEven() {
        // Both flags fall back to 1, so a range with neither flag set selects even and odd pages
        // alike.
        if (even == null) {
            return 1;
        } else {
            return even;
        }
    }

    public void setEven(int value) {
        this.even = value;
    }

    public boolean isSetEven() {
        return (this.even != null);
    }

    public void unsetEven() {
        this.even = null;
    }

    /**
     * 1 = odd pages.
     * Unset reads as 1.
     */
    public int getOdd() {
        if (odd == null) {
            return 1;
        } else {
            return odd;
        }
    }

    /**
     * The int parameter means only unsetOdd returns the field to null.
     */
    public void setOdd(int value) {
        this.odd = value;
    }

    public boolean isSetOdd() {
        return (this.odd != null);
    }

    public void unsetOdd() {
        this.odd = null;
    }
}
