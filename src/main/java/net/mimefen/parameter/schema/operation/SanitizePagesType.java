package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Flattens (rasterizes) the selected pages.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SanitizePagesType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_SanitizePages", description = "Flattens (rasterizes) the selected pages.")
public class SanitizePagesType extends SanitizeOptionType {

    /**
     * Sits beside the inherited enabled attribute. An absent pages attribute is not the same as
     * the text "*", although both read as "*".
     */
    @XmlAttribute(name = "pages")
    @JsonProperty(value = "pages", defaultValue = "*")
    @Schema(name = "pages", defaultValue = "*", description = "Selects the pages to be flattened. The page number can be an individual page, a page range, or a list (separated with commas) (e.g., \"1,5-6,9\"). To specify \"all pages,\" use an asterisk (\"\\*\").")
    protected String pages;

    /**
     * Unset reads as 150. The Schema default is documentation only.
     */
    @XmlAttribute(name = "dpi")
    @JsonProperty(value = "dpi", defaultValue = "150")
    @Schema(name = "dpi", defaultValue = "150", description = "The resolution the pages are rasterized with.")
    protected Integer dpi;

    /**
     * Selects the pages to be flattened. The page number can be an individual page, a page range,
     * or a list (separated with commas) (e.g., "1,5-6,9"). To specify "all pages," use an asterisk
     * ("\*").
     * Unset reads as "*".
     */
    public String getPages() {
        if (pages == null) {
            return "*";
        } else {
            return pages;
        }
    }

    /**
     * There is no unsetPages. Passing null here restores the unset state, which reads as "*"
     * again.
     */
    public void setPages(String value) {
        this.pages = value;
    }

    public boolean isSetPages() {
        return (this.pages != null);
    }

    /**
     * The resolution the pages are rasterized with.
     * Unset reads as 150.
     */
    public int getDpi() {
        if (dpi == null) {
            return 150;
        } else {
            return dpi;
        }
    }

    /**
     * Any int is stored as given, so zero or negative resolutions are not rejected here.
     */
    public void setDpi(int value) {
        this.dpi = value;
    }

    public boolean isSetDpi() {
        return (this.dpi != null);
    }

    public void unsetDpi() {
        this.dpi = null;
    }
}
