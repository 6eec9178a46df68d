/*
 * Describes a page selection as a page-list string plus two switches for even and odd pages, bound
 * field by field to XML attributes and JSON properties. Every field is nullable: the getters
 * substitute defaults (all pages, both parities on), while the isSet and unset methods track
 * whether a value was supplied.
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

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * Selects pages by a page range and by odd or even page numbers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PageIntervalType", propOrder = {})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_PageInterval",
        description = "Selects pages by a page range and by odd or even page numbers.")
public class PageIntervalType {

    // Kept as raw text; nothing in this class parses the list or range syntax.
    @XmlAttribute(name = "pages")
    @JsonProperty(value = "pages", defaultValue = "")
    @Schema(name = "pages", defaultValue = "",
            description = "The page(s): a page number, a page range or a list separated with commas (e.g. \"1,5-6,9\"). A blank value or \"*\" selects all pages.")
    protected String pages;

    @XmlAttribute(name = "even")
    @JsonProperty(value = "even", defaultValue = "true")
    @Schema(name = "even", defaultValue = "true",
            description = "Whether the even pages of the range are selected.")
    protected Boolean even;

    @XmlAttribute(name = "odd")
    @JsonProperty(value = "odd", defaultValue = "true")
    @Schema(name = "odd", defaultValue = "true",
            description = "Whether the odd pages of the range are selected.")
    protected Boolean odd;

    /**
     * The page(s): a page number, a page range or a list separated with commas (e.g. "1,5-6,9"). A
     * blank value or "*" selects all pages.
     */
    public String getPages() {
        // Both null and blank text collapse to "*", so "" and "  " read back as all pages, yet
        // isSetPages still returns true for a blank string because it only checks for null.
        if (pages == null || pages.isBlank()) {
            return "*";
        } else {
            return pages;
        }
    }

    // Takes a reference, so setPages(null) returns the field to unset and getPages back to "*".
    public void setPages(String value) {
        this.pages = value;
    }

    public boolean isSetPages() {
        return (this.pages != null);
    }

    /**
     * Whether the even pages of the range are selected.
     */
    public boolean isEven() {
        // Unset reads as true; with both flags unset, isEven and isOdd both report true.
        if (even == null) {
            return true;
        } else {
            return even;
        }
    }

    public void setEven(boolean value) {
        this.even = value;
    }

    public boolean isSetEven() {
        return (this.even != null);
    }

    public void unsetEven() {
        this.even = null;
    }

    /**
     * Whether the odd pages of the range are selected.
     */
    public boolean isOdd() {
        // Example: setOdd(false) with even unset gives isOdd false and isEven true, while
        // isSetEven stays false.
        if (odd == null) {
            return true;
        } else {
            return odd;
        }
    }

    public void setOdd(boolean value) {
        this.odd = value;
    }

    public boolean isSetOdd() {
        return (this.odd != null);
    }

    public void unsetOdd() {
        this.odd = null;
    }
}
