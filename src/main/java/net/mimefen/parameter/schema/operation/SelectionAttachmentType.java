/*
 * Filters attachments by three optional attributes: a glob file mask, a ContextType context and a
 * page selection string. Each field is nullable, and its getter substitutes a default when it is
 * unset: "*", ContextType.ALL, or an empty string for pages. There are no unset methods; passing
 * null to a setter restores the default reading.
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

/**
 * Selects attachments by file name, context and pages.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SelectionAttachmentType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_SelectionAttachment", description = "Selects attachments by file name, context and pages.")
public class SelectionAttachmentType {

    /**
     * The glob is stored as text and not compiled or checked here.
     */
    @XmlAttribute(name = "fileMask")
    @JsonProperty(value = "fileMask", defaultValue = "*")
    @Schema(name = "fileMask", defaultValue = "*", description = "A glob pattern the file name has to match (e.g. \"\\*.xml\").")
    protected String fileMask;
    /**
     * Unset reads as ContextType.ALL, which the description defines as files attached to the
     * document and to its pages.
     */
    @XmlAttribute(name = "context")
    @JsonProperty(value = "context", defaultValue = "all")
    @Schema(name = "context", defaultValue = "all", description = "Selects where attachments are looked for.\n\n*   all = Files attached to the document and to its pages.\n*   document = Only files attached to the document itself.\n*   page = Only files attached to pages (file attachment annotations).")
    protected ContextType context;
    /**
     * The default here is an empty string, not the "*" used by other page selections in this
     * package. The description treats both as all pages.
     */
    @XmlAttribute(name = "pages")
    @JsonProperty(value = "pages", defaultValue = "")
    @Schema(name = "pages", defaultValue = "", description = "Selects the pages of page level attachments. The page number can be an individual page, a page range, or a list (separated with commas) (e.g., \"1,5-6,9\"). A blank value or \"\\*\" selects all pages of the PDF document.")
    protected String pages;

    /**
     * A glob pattern the file name has to match (e.g. "\*.xml").
     */
    public String getFileMask() {
        // Example: never set returns "*", so every file name matches; setFileMask("*.xml") narrows
        // the match to XML names.
        if (fileMask == null) {
            return "*";
        } else {
            return fileMask;
        }
    }

    public void setFileMask(String value) {
        this.fileMask = value;
    }

    public boolean isSetFileMask() {
        return (this.fileMask != null);
    }

    /**
     * Selects where attachments are looked for.
     */
    public ContextType getContext() {
        // The getter never returns null; a null context falls back to ContextType.ALL.
        if (context == null) {
            return ContextType.ALL;
        } else {
            return context;
        }
    }

    public void setContext(ContextType value) {
        this.context = value;
    }

    public boolean isSetContext() {
        return (this.context != null);
    }

    /**
     * Selects the pages of page level attachments. The page number can be an individual page, a
     * page range, or a list (separated with commas) (e.g., "1,5-6,9"). A blank value or "\*"
     * selects all pages of the PDF document.
     */
    public String getPages() {
        // An unset value reads as "", so code testing for all pages has to accept both "" and "*",
        // since the description gives both that meaning.
        if (pages == null) {
            return "";
        } else {
            return pages;
        }
    }

    /**
     * Passing null clears the value, and the getter then reads "" again.
     */
    public void setPages(String value) {
        this.pages = value;
    }

    public boolean isSetPages() {
        return (this.pages != null);
    }
}
