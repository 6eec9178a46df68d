/*
 * Extends the inherited page settings with two optional HTML templates, header and footer, written
 * as child elements in that order. Neither has a default: the getters return null when unset, and
 * the isSet methods are plain null checks.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * The page size and margins, and the header and footer templates, of the converted web page.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UrlConverterPageType", propOrder = {"header", "footer"})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_UrlConverterPage",
        description = "The page size and margins, and the header and footer templates, of the converted web page.")
public class UrlConverterPageType extends PageType {

    // An element rather than an attribute, because its value is a structured template object, not
    // a scalar.
    @XmlElement(name = "header")
    @JsonProperty(value = "header")
    @Schema(name = "header",
            description = "The HTML template of the header.")
    protected TemplateFileType header;

    @XmlElement(name = "footer")
    @JsonProperty(value = "footer")
    @Schema(name = "footer",
            description = "The HTML template of the footer.")
    protected TemplateFileType footer;

    /**
     * The HTML template of the header.
     */
    public TemplateFileType getHeader() {
        // There is no fallback: an unset header comes back as null, so callers check isSetHeader()
        // or handle null themselves.
        return header;
    }

    public void setHeader(TemplateFileType value) {
        this.header = value;
    }

    // True only after a non-null setHeader call or after a header was read in by a serializer.
    public boolean isSetHeader() {
        return (this.header != null);
    }

    /**
     * The HTML template of the footer.
     */
    public TemplateFileType getFooter() {
        return footer;
    }

    // Passing null clears the footer, since there is no unset method.
    public void setFooter(TemplateFileType value) {
        this.footer = value;
    }

    public boolean isSetFooter() {
        return (this.footer != null);
    }
}
