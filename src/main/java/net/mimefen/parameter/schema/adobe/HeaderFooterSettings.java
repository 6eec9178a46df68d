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
 * Root element of the settings. The empty propOrder lets the child elements appear in any order.
 * Getter and setter detection is off for Jackson, so the annotated fields are what JSON reads and
 * writes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "HeaderFooterSettings")
@JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "HeaderFooterSettings")
public class HeaderFooterSettings {

    // All nine child elements are marked required, but none has a default: each getter returns
    // null until a value is set or read in.
    @XmlElement(name = "Color", required = true)
    @JsonProperty("color")
    @Schema(name = "color")
    protected Color color;
    @XmlElement(name = "PageRange", required = true)
    @JsonProperty("pageRange")
    @Schema(name = "pageRange")
    protected PageRangeType pageRange;
    @XmlElement(name = "Font", required = true)
    @JsonProperty("font")
    @Schema(name = "font")
    protected HFFontType font;
    @XmlElement(name = "Margin", required = true)
    @JsonProperty("margin")
    @Schema(name = "margin")
    protected HFMarginType margin;
    @XmlElement(name = "Appearance", required = true)
    @JsonProperty("appearance")
    @Schema(name = "appearance")
    protected HFAppearanceType appearance;
    @XmlElement(name = "Page", required = true)
    @JsonProperty("page")
    @Schema(name = "page")
    protected HFPageType page;
    @XmlElement(name = "Date", required = true)
    @JsonProperty("date")
    @Schema(name = "date")
    protected HFDateType date;
    // Header and Footer share the type HFElementType. The setters store the reference, so passing
    // one object to both makes them share it, and a change to one shows in the other.
    @XmlElement(name = "Header", required = true)
    @JsonProperty("header")
    @Schema(name = "header")
    protected HFElementType header;
    @XmlElement(name = "Footer", required = true)
    @JsonProperty("footer")
    @Schema(name = "footer")
    protected HFElementType footer;
    // Boxed String so that absence stays visible. getVersion supplies the schema default when it
    // is null.
    @XmlAttribute(name = "version")
    @JsonProperty(value = "version", defaultValue = "8.0")
    @Schema(name = "version", defaultValue = "8.0")
    protected String version;

    /**
     * Gets the value of the color property.
     *
     * @return possible object is {@link Color }
     */
    public Color getColor() {
        // May be null, so check isSetColor first.
        return color;
    }

    /**
     * Sets the value of the color property.
     *
     * @param value allowed object is {@link Color }
     */
    public void setColor(Color value) {
        // Null is accepted and clears the element, as there is no unset method.
        this.color = value;
    }

    /**
     * Returns {@code true} if attribute 'color' is not {@code null}.
     */
    public boolean isSetColor() {
        return (this.color != null);
    }

    /**
     * Gets the value of the pageRange property.
     *
     * @return possible object is {@link PageRangeType }
     */
    public PageRangeType getPageRange() {
        return pageRange;
    }

    /**
     * Sets the value of the pageRange property.
     *
     * @param value allowed object is {@link PageRangeType }
     */
    public void setPageRange(PageRangeType value) {
        this.pageRange = value;
    }

    /**
     * Returns {@code true} if attribute 'pageRange' is not {@code null}.
     */
    public boolean isSetPageRange() {
        return (this.pageRange != null);
    }

    /**
     * Gets the value of the font property.
     *
     * @return possible object is {@link HFFontType }
     */
    public HFFontType getFont() {
        // May be null. The defaults inside HFFontType apply only once a font object is present.
        return font;
    }

    /**
     * Sets the value of the font property.
     *
     * @param value allowed object is {@link HFFontType }
     */
    public void setFont(HFFontType value) {
        this.font = value;
    }

    /**
     * Returns {@code true} if attribute 'font' is not {@code null}.
     */
    public boolean isSetFont() {
        return (this.font != null);
    }

    /**
     * Gets the value of the margin property.
     *
     * @return possible object is {@link HFMarginType }
     */
    public HFMarginType getMargin() {
        // Null means there is no Margin element at all. The zero defaults in HFMarginType apply
        // only to an existing object.
        return margin;
    }

    /**
     * Sets the value of the margin property.
     *
     * @param value allowed object is {@link HFMarginType }
     */
    public void setMargin(HFMarginType value) {
        this.margin = value;
    }

    /**
     * Returns {@code true} if attribute 'margin' is not {@code null}.
     */
    public boolean isSetMargin() {
        return (this.margin != null);
    }

    /**
     * Gets the value of the appearance property.
     *
     * @return possible object is {@link HFAppearanceType }
     */
    public HFAppearanceType getAppearance() {
        return appearance;
    }

    /**
     * Sets the value of the appearance property.
     *
     * @param value allowed object is {@link HFAppearanceType }
     */
    public void setAppearance(HFAppearanceType value) {
        this.appearance = value;
    }

    /**
     * Returns {@code true} if attribute 'appearance' is not {@code null}.
     */
    public boolean isSetAppearance() {
        return (this.appearance != null);
    }

    /**
     * Gets the value of the page property.
     *
     * @return possible object is {@link HFPageType }
     */
    public HFPageType getPage() {
        // Returns the stored object, not a copy, so changes to its content list show here.
        return page;
    }

    /**
     * Sets the value of the page property.
     *
     * @param value allowed object is {@link HFPageType }
     */
    public void setPage(HFPageType value) {
        this.page = value;
    }

    /**
     * Returns {@code true} if attribute 'page' is not {@code null}.
     */
    public boolean isSetPage() {
        return (this.page != null);
    }

    /**
     * Gets the value of the date property.
     *
     * @return possible object is {@link HFDateType }
     */
    public HFDateType getDate() {
        return date;
    }

    /**
     * Sets the value of the date property.
     *
     * @param value allowed object is {@link HFDateType }
     */
    public void setDate(HFDateType value) {
        this.date = value;
    }

    /**
     * Returns {@code true} if attribute 'date' is not {@code null}.
     */
    public boolean isSetDate() {
        return (this.date != null);
    }

    /**
     * Gets the value of the header property.
     *
     * @return possible object is {@link HFElementType }
     */
    public HFElementType getHeader() {
        return header;
    }

    /**
     * Sets the value of the header property.
     *
     * @param value allowed object is {@link HFElementType }
     */
    public void setHeader(HFElementType value) {
        this.header = value;
    }

    /**
     * Returns {@code true} if attribute 'header' is not {@code null}.
     */
    public boolean isSetHeader() {
        return (this.header != null);
    }

    /**
     * Gets the value of the footer property.
     *
     * @return possible object is {@link HFElementType }
     */
    public HFElementType getFooter() {
        return footer;
    }

    /**
     * Sets the value of the footer property.
     *
     * @param value allowed object is {@link HFElementType }
     */
    public void setFooter(HFElementType value) {
        this.footer = value;
    }

    /**
     * Returns {@code true} if attribute 'footer' is not {@code null}.
     */
    public boolean isSetFooter() {
        return (this.footer != null);
    }

    /**
     * Gets the value of the version property.
     *
     * @return possible object is {@link String }
     */
    public String getVersion() {
        // Absent reads as "8.0", the schema default, so an explicit "8.0" and no attribute look
        // the same here. isSetVersion separates them.
        if (version == null) {
            return "8.0";
        } else {
            return version;
        }
    }

    /**
     * Sets the value of the version property.
     *
     * @param value allowed object is {@link String }
     */
    public void setVersion(String value) {
        // No unsetVersion exists, so setVersion(null) restores the default reading.
        this.version = value;
    }

    /**
     * Returns {@code true} if attribute 'version' is not {@code null}.
     */
    public boolean isSetVersion() {
        return (this.version != null);
    }

}
