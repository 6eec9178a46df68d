/*
 * Holds document-level facts as a data object bound by JAXB and Jackson through its fields, with
 * JSON accessor detection switched off. Three nested descriptions (description, PDF/A, viewer
 * preferences) are child elements written in propOrder order. Counts, flags, the version and the
 * enum-valued view settings are XML attributes. Each property is nullable so that null means
 * "absent": getters supply the declared default, isSet reports whether a value was stored, and
 * JSON output leaves null fields out. Numeric and boolean properties also have unset methods,
 * because their setters take primitives and cannot store null.
 */
package net.mimefen.parameter.schema.extraction.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * General information about the document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InformationType", propOrder = {
        "description",
        "pdfa",
        "viewerPreferences"
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(name = "Metadata_Information", description = "General information about the document.")
public class InformationType {

    // Bound under FIELD access as a child element named after the field; null omits it from XML
    // and JSON.
    @JsonProperty("description")
    @Schema(name = "description", description = "The document description (document information).")
    protected DescriptionType description;
    @JsonProperty("pdfa")
    @Schema(name = "pdfa", description = "The PDF/A conformance the document claims.")
    protected PdfaType pdfa;
    @JsonProperty("viewerPreferences")
    @Schema(name = "viewerPreferences", description = "The viewer preferences.")
    protected ViewerPreferencesType viewerPreferences;
    // These attributes are not part of propOrder; each one is written only when its field is
    // non-null.
    @XmlAttribute(name = "objectKey")
    @JsonProperty(value = "objectKey", defaultValue = "")
    @Schema(name = "objectKey", defaultValue = "", description = "The object key of the document catalog.")
    protected String objectKey;
    @XmlAttribute(name = "version")
    @JsonProperty(value = "version", defaultValue = "")
    @Schema(name = "version", defaultValue = "", description = "The PDF version.")
    protected String version;
    // Held as Long rather than Integer, so sizes above 2,147,483,647 bytes fit.
    @XmlAttribute(name = "fileSize")
    @JsonProperty(value = "fileSize", defaultValue = "0")
    @Schema(name = "fileSize", defaultValue = "0", description = "The file size in bytes.")
    protected Long fileSize;
    @XmlAttribute(name = "pages")
    @JsonProperty(value = "pages", defaultValue = "0")
    @Schema(name = "pages", defaultValue = "0", description = "The number of pages.")
    protected Integer pages;
    @XmlAttribute(name = "language")
    @JsonProperty(value = "language", defaultValue = "")
    @Schema(name = "language", defaultValue = "", description = "The document language.")
    protected String language;
    // Enum-typed attribute; the getter returns a constant instead of null when nothing was stored.
    @XmlAttribute(name = "pageLayout")
    @JsonProperty(value = "pageLayout", defaultValue = "singlePage")
    @Schema(name = "pageLayout", defaultValue = "singlePage", description = "The initial page layout.")
    protected PageLayoutType pageLayout;
    @XmlAttribute(name = "initialView")
    @JsonProperty(value = "initialView", defaultValue = "none")
    @Schema(name = "initialView", defaultValue = "none", description = "The initial view.")
    protected InitialViewType initialView;
    @XmlAttribute(name = "initialPage")
    @JsonProperty(value = "initialPage", defaultValue = "1")
    @Schema(name = "initialPage", defaultValue = "1", description = "The page shown when the document is opened.")
    protected Integer initialPage;
    @XmlAttribute(name = "magnification")
    @JsonProperty(value = "magnification", defaultValue = "none")
    @Schema(name = "magnification", defaultValue = "none", description = "The magnification the document is opened with.")
    protected MagnificationType magnification;
    // Stored independently of magnification, so nothing here prevents a zoom from being set while
    // magnification is NONE.
    @XmlAttribute(name = "magnificationZoom")
    @JsonProperty(value = "magnificationZoom", defaultValue = "100")
    @Schema(name = "magnificationZoom", defaultValue = "100", description = "The zoom factor in percent, if magnification is \"zoom\".")
    protected Integer magnificationZoom;
    @XmlAttribute(name = "encrypted")
    @JsonProperty(value = "encrypted", defaultValue = "false")
    @Schema(name = "encrypted", defaultValue = "false", description = "The document is encrypted.")
    protected Boolean encrypted;
    @XmlAttribute(name = "portfolio")
    @JsonProperty(value = "portfolio", defaultValue = "false")
    @Schema(name = "portfolio", defaultValue = "false", description = "The document is a PDF portfolio.")
    protected Boolean portfolio;
    @XmlAttribute(name = "formType")
    @JsonProperty(value = "formType", defaultValue = "none")
    @Schema(name = "formType", defaultValue = "none", description = "The kind of form the document contains.")
    protected FormsFormatType formType;
    @XmlAttribute(name = "docMDP")
    @JsonProperty(value = "docMDP", defaultValue = "none")
    @Schema(name = "docMDP", defaultValue = "none", description = "The changes a certifying signature allows.")
    protected DocMdpType docMDP;
    // The attribute holds a count rather than the embedded files themselves; this class keeps no
    // list of them.
    @XmlAttribute(name = "attachments")
    @JsonProperty(value = "attachments", defaultValue = "0")
    @Schema(name = "attachments", defaultValue = "0", description = "The number of embedded files.")
    protected Integer attachments;
    @XmlAttribute(name = "signatures")
    @JsonProperty(value = "signatures", defaultValue = "0")
    @Schema(name = "signatures", defaultValue = "0", description = "The number of signatures.")
    protected Integer signatures;

    /**
     * The document description (document information).
     */
    public DescriptionType getDescription() {
        // Unlike the scalar getters, this returns null when the description is absent, so callers
        // must check isSetDescription or test for null.
        return description;
    }

    // A null argument clears the child, which is why the object-valued and enum-valued properties
    // need no unset method.
    public void setDescription(DescriptionType value) {
        this.description = value;
    }

    public boolean isSetDescription() {
        return (this.description != null);
    }

    /**
     * The PDF/A conformance the document claims.
     */
    public PdfaType getPdfa() {
        return pdfa;
    }

    public void setPdfa(PdfaType value) {
        this.pdfa = value;
    }

    public boolean isSetPdfa() {
        return (this.pdfa != null);
    }

    /**
     * The viewer preferences.
     */
    public ViewerPreferencesType getViewerPreferences() {
        return viewerPreferences;
    }

    public void setViewerPreferences(ViewerPreferencesType value) {
        this.viewerPreferences = value;
    }

    public boolean isSetViewerPreferences() {
        return (this.viewerPreferences != null);
    }

    /**
     * The object key of the document catalog.
     */
    public String getObjectKey() {
        if (objectKey == null) {
            return "";
        } else {
            return objectKey;
        }
    }

    public void setObjectKey(String value) {
        this.objectKey = value;
    }

    public boolean isSetObjectKey() {
        return (this.objectKey != null);
    }

    /**
     * The PDF version.
     */
    public String getVersion() {
        if (version == null) {
            return "";
        } else {
            return version;
        }
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public boolean isSetVersion() {
        return (this.version != null);
    }

    /**
     * The file size in bytes.
     */
    public long getFileSize() {
        if (fileSize == null) {
            // Returns 0L when unset, which cannot be told apart from a stored size of zero without
            // isSetFileSize.
            return 0L;
        } else {
            return fileSize;
        }
    }

    // The primitive parameter cannot clear the field; unsetFileSize does that.
    public void setFileSize(long value) {
        this.fileSize = value;
    }

    public boolean isSetFileSize() {
        return (this.fileSize != null);
    }

    public void unsetFileSize() {
        this.fileSize = null;
    }

    /**
     * The number of pages.
     */
    public int getPages() {
        // For a new object, getPages() is 0 and isSetPages() is false; after setPages(0), the
        // getter is still 0 but the attribute is written.
        if (pages == null) {
            return 0;
        } else {
            return pages;
        }
    }

    public void setPages(int value) {
        this.pages = value;
    }

    public boolean isSetPages() {
        return (this.pages != null);
    }

    public void unsetPages() {
        this.pages = null;
    }

    /**
     * The document language.
     */
    public String getLanguage() {
        if (language == null) {
            return "";
        } else {
            return language;
        }
    }

    public void setLanguage(String value) {
        this.language = value;
    }

    public boolean isSetLanguage() {
        return (this.language != null);
    }

    /**
     * The initial page layout.
     */
    public PageLayoutType getPageLayout() {
        // Returning the enum constant when unset means callers never receive null from this
        // getter.
        if (pageLayout == null) {
            return PageLayoutType.SINGLE_PAGE;
        } else {
            return pageLayout;
        }
    }

    // Since the parameter is the enum type, passing null works as unset.
    public void setPageLayout(PageLayoutType value) {
        this.pageLayout = value;
    }

    public boolean isSetPageLayout() {
        return (this.pageLayout != null);
    }

    /**
     * The initial view.
     */
    public InitialViewType getInitialView() {
        if (initialView == null) {
            return InitialViewType.NONE;
        } else {
            return initialView;
        }
    }

    public void setInitialView(InitialViewType value) {
        this.initialView = value;
    }

    public boolean isSetInitialView() {
        return (this.initialView != null);
    }

    /**
     * The page shown when the document is opened.
     */
    public int getInitialPage() {
        // Defaults to page 1 when unset; the value is not checked against getPages(), so it may
        // exceed the page count.
        if (initialPage == null) {
            return 1;
        } else {
            return initialPage;
        }
    }

    public void setInitialPage(int value) {
        this.initialPage = value;
    }

    public boolean isSetInitialPage() {
        return (this.initialPage != null);
    }

    public void unsetInitialPage() {
        this.initialPage = null;
    }

    /**
     * The magnification the document is opened with.
     */
    public MagnificationType getMagnification() {
        if (magnification == null) {
            return MagnificationType.NONE;
        } else {
            return magnification;
        }
    }

    public void setMagnification(MagnificationType value) {
        this.magnification = value;
    }

    public boolean isSetMagnification() {
        return (this.magnification != null);
    }

    /**
     * The zoom factor in percent, if magnification is "zoom".
     */
    public int getMagnificationZoom() {
        // Returns 100 when unset, whatever the current magnification mode is.
        if (magnificationZoom == null) {
            return 100;
        } else {
            return magnificationZoom;
        }
    }

    public void setMagnificationZoom(int value) {
        this.magnificationZoom = value;
    }

    public boolean isSetMagnificationZoom() {
        return (this.magnificationZoom != null);
    }

    public void unsetMagnificationZoom() {
        this.magnificationZoom = null;
    }

    /**
     * The document is encrypted.
     */
    public boolean isEncrypted() {
        // Unset reads as false, so only an explicit setEncrypted(true) makes this return true.
        if (encrypted == null) {
            return false;
        } else {
            return encrypted;
        }
    }

    public void setEncrypted(boolean value) {
        this.encrypted = value;
    }

    public boolean isSetEncrypted() {
        return (this.encrypted != null);
    }

    public void unsetEncrypted() {
        this.encrypted = null;
    }

    /**
     * The document is a PDF portfolio.
     */
    public boolean isPortfolio() {
        if (portfolio == null) {
            return false;
        } else {
            return portfolio;
        }
    }

    public void setPortfolio(boolean value) {
        this.portfolio = value;
    }

    public boolean isSetPortfolio() {
        return (this.portfolio != null);
    }

    public void unsetPortfolio() {
        this.portfolio = null;
    }

    /**
     * The kind of form the document contains.
     */
    public FormsFormatType getFormType() {
        // Returns FormsFormatType.NONE when unset, so the getter does not distinguish an absent
        // attribute from an explicit NONE; isSetFormType does.
        if (formType == null) {
            return FormsFormatType.NONE;
        } else {
            return formType;
        }
    }

    public void setFormType(FormsFormatType value) {
        this.formType = value;
    }

    public boolean isSetFormType() {
        return (this.formType != null);
    }

    /**
     * The changes a certifying signature allows.
     */
    public DocMdpType getDocMDP() {
        // Returns DocMdpType.NONE when unset; as with formType, only isSetDocMDP shows whether
        // NONE was actually stored.
        if (docMDP == null) {
            return DocMdpType.NONE;
        } else {
            return docMDP;
        }
    }

    public void setDocMDP(DocMdpType value) {
        this.docMDP = value;
    }

    public boolean isSetDocMDP() {
        return (this.docMDP != null);
    }

    /**
     * The number of embedded files.
     */
    public int getAttachments() {
        // Returns 0 when unset, the same as for signatures below.
        if (attachments == null) {
            return 0;
        } else {
            return attachments;
        }
    }

    public void setAttachments(int value) {
        this.attachments = value;
    }

    public boolean isSetAttachments() {
        return (this.attachments != null);
    }

    public void unsetAttachments() {
        this.attachments = null;
    }

    /**
     * The number of signatures.
     */
    public int getSignatures() {
        if (signatures == null) {
            return 0;
        } else {
            return signatures;
        }
    }

    public void setSignatures(int value) {
        this.signatures = value;
    }

    public boolean isSetSignatures() {
        return (this.signatures != null);
    }

    // After this call getSignatures() returns 0 again and the attribute is left out of output.
    public void unsetSignatures() {
        this.signatures = null;
    }
}
