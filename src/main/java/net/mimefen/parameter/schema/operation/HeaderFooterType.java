/*
 * Describes one header-and-footer operation: the font, margins, texts, date and pages to use, plus
 * the starting page number and whether an existing header or footer is replaced. The six nested
 * settings are XML child elements, written in propOrder order, while firstPageNumber and
 * replaceExisting are attributes. Nested objects are returned as stored, or null when absent, so
 * callers must check isSet or null before using them. The two scalar settings instead fall back to
 * defaults in their getters.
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
 * Adds a header and a footer to the pages of the document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HeaderFooterType", propOrder = {
        "font",
        "margin",
        "header",
        "footer",
        "date",
        "pages"
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_HeaderFooter", description = "Adds a header and a footer to the pages of the document.")
public class HeaderFooterType {

    // Null when no font element was given; no default font object is created here.
    @XmlElement(name = "font")
    @JsonProperty("font")
    @Schema(name = "font", description = "The font of the header and footer.")
    protected OptionsFontType font;

    @XmlElement(name = "margin")
    @JsonProperty("margin")
    @Schema(name = "margin", description = "The margins of the header and footer.")
    protected OptionsMarginType margin;

    // Header and footer share one type, so the same instance could be passed to both setters. A
    // later change made through either getter would then show in both.
    @XmlElement(name = "header")
    @JsonProperty("header")
    @Schema(name = "header", description = "The texts of the header.")
    protected HeaderFooterPositionsType header;

    @XmlElement(name = "footer")
    @JsonProperty("footer")
    @Schema(name = "footer", description = "The texts of the footer.")
    protected HeaderFooterPositionsType footer;

    // When null, date elements use the current date as described. A HeaderFooterDate that is
    // present but empty instead reads as 1 January 1970 through its getters.
    @XmlElement(name = "date")
    @JsonProperty("date")
    @Schema(name = "date", description = "The date written by date elements (default: the current date).")
    protected HeaderFooterDate date;

    // Null means all pages, as the description says; the getter returns null rather than building
    // that default.
    @XmlElement(name = "pages")
    @JsonProperty("pages")
    @Schema(name = "pages", description = "Selects the pages the header and footer are added to (default: all pages).")
    protected OptionsPagesType pages;

    // Example: setFirstPageNumber(5) makes the first page selected by pages show 5 instead of 1;
    // zero or negative values are stored without a check.
    @XmlAttribute(name = "firstPageNumber")
    @JsonProperty(value = "firstPageNumber", defaultValue = "1")
    @Schema(name = "firstPageNumber", defaultValue = "1", description = "The page number shown on the first selected page.")
    protected Integer firstPageNumber;

    // Boxed so that an explicit false, which makes the operation fail on an existing header or
    // footer, can be told apart from the unset state.
    @XmlAttribute(name = "replaceExisting")
    @JsonProperty(value = "replaceExisting", defaultValue = "true")
    @Schema(name = "replaceExisting", defaultValue = "true", description = "If \"true\", an existing header/footer is replaced; otherwise the operation fails if the document already has one.")
    protected Boolean replaceExisting;

    /**
     * The font of the header and footer.
     */
    public OptionsFontType getFont() {
        return font;
    }

    public void setFont(OptionsFontType value) {
        this.font = value;
    }

    public boolean isSetFont() {
        return (this.font != null);
    }

    /**
     * The margins of the header and footer.
     */
    public OptionsMarginType getMargin() {
        return margin;
    }

    public void setMargin(OptionsMarginType value) {
        this.margin = value;
    }

    public boolean isSetMargin() {
        return (this.margin != null);
    }

    /**
     * The texts of the header.
     */
    public HeaderFooterPositionsType getHeader() {
        return header;
    }

    public void setHeader(HeaderFooterPositionsType value) {
        this.header = value;
    }

    public boolean isSetHeader() {
        return (this.header != null);
    }

    /**
     * The texts of the footer.
     */
    public HeaderFooterPositionsType getFooter() {
        return footer;
    }

    public void setFooter(HeaderFooterPositionsType value) {
        this.footer = value;
    }

    public boolean isSetFooter() {
        return (this.footer != null);
    }

    /**
     * The date written by date elements (default: the current date).
     */
    public HeaderFooterDate getDate() {
        return date;
    }

    public void setDate(HeaderFooterDate value) {
        this.date = value;
    }

    public boolean isSetDate() {
        return (this.date != null);
    }

    /**
     * Selects the pages the header and footer are added to (default: all pages).
     */
    public OptionsPagesType getPages() {
        return pages;
    }

    public void setPages(OptionsPagesType value) {
        this.pages = value;
    }

    public boolean isSetPages() {
        return (this.pages != null);
    }

    /**
     * The page number shown on the first selected page.
     * Unset reads as 1.
     */
    public int getFirstPageNumber() {
        if (firstPageNumber == null) {
            return 1;
        } else {
            return firstPageNumber;
        }
    }

    // Takes a primitive, so unsetFirstPageNumber is the only way back to the unset state.
    public void setFirstPageNumber(int value) {
        this.firstPageNumber = value;
    }

    public boolean isSetFirstPageNumber() {
        return (this.firstPageNumber != null);
    }

    public void unsetFirstPageNumber() {
        this.firstPageNumber = null;
    }

    /**
     * If "true", an existing header/footer is replaced; otherwise the operation fails if the
     * document already has one.
     * Unset reads as true.
     */
    public boolean isReplaceExisting() {
        if (replaceExisting == null) {
            return true;
        } else {
            return replaceExisting;
        }
    }

    // Takes a primitive, so unsetReplaceExisting is the only way back to the state that reads as
    // true.
    public void setReplaceExisting(boolean value) {
        this.replaceExisting = value;
    }

    public boolean isSetReplaceExisting() {
        return (this.replaceExisting != null);
    }

    public void unsetReplaceExisting() {
        this.replaceExisting = null;
    }
}
