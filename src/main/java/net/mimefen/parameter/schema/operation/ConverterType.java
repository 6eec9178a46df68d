/*
 * Holds every setting of a conversion to PDF. Nested elements cover page layout, error reporting,
 * mails, templates, XML transforms, the two bridges, PDF/A and signing. Attributes cover format
 * selection, page selection, the password, and image and font handling. JAXB and Jackson bind the
 * fields directly; propOrder fixes the order of the nested elements in XML, while attributes have
 * no order. Each field is nullable so that absence can be told apart from a value: attribute
 * getters substitute the documented default for null, isSet methods report whether a value was
 * actually given, and unset fields are left out of JSON output.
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

import net.mimefen.parameter.ParameterInterface;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * The conversion of a document to PDF.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConverterType", propOrder = {"page", "report", "mail", "template", "transform", "officeBridge", "sharePointBridge", "pdfa", "signature"})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_Converter",
        description = "The conversion of a document to PDF.")
public class ConverterType implements ParameterInterface {

    // Nested elements have no default object; each getter returns null when its element is absent.
    @XmlElement(name = "page")
    @JsonProperty(value = "page")
    @Schema(name = "page",
            description = "The page size and margins of documents without own page settings.")
    protected PageType page;

    @XmlElement(name = "report")
    @JsonProperty(value = "report")
    @Schema(name = "report")
    protected ConverterReportType report;

    @XmlElement(name = "mail")
    @JsonProperty(value = "mail")
    @Schema(name = "mail")
    protected ConverterMailType mail;

    @XmlElement(name = "template")
    @JsonProperty(value = "template")
    @Schema(name = "template")
    protected TemplateType template;

    @XmlElement(name = "transform")
    @JsonProperty(value = "transform")
    @Schema(name = "transform")
    protected ConverterTransformType transform;

    // officeBridge and sharePointBridge share the field-less ConverterBridgeType, so only whether
    // the element is present carries meaning.
    @XmlElement(name = "officeBridge")
    @JsonProperty(value = "officeBridge")
    @Schema(name = "officeBridge")
    protected ConverterBridgeType officeBridge;

    @XmlElement(name = "sharePointBridge")
    @JsonProperty(value = "sharePointBridge")
    @Schema(name = "sharePointBridge")
    protected ConverterBridgeType sharePointBridge;

    @XmlElement(name = "pdfa")
    @JsonProperty(value = "pdfa")
    @Schema(name = "pdfa",
            description = "Converts the result into a PDF/A document.")
    protected PdfaType pdfa;

    @XmlElement(name = "signature")
    @JsonProperty(value = "signature")
    @Schema(name = "signature",
            description = "Signs the result.")
    protected SignatureType signature;

    // The String attributes store null when not given; their getters map null to the empty string
    // declared as defaultValue.
    @XmlAttribute(name = "fileExtension")
    @JsonProperty(value = "fileExtension", defaultValue = "")
    @Schema(name = "fileExtension", defaultValue = "",
            description = "The file extension of the document, used to select the conversion instead of detecting the format.")
    protected String fileExtension;

    @XmlAttribute(name = "pages")
    @JsonProperty(value = "pages", defaultValue = "")
    @Schema(name = "pages", defaultValue = "",
            description = "The page(s) of the result: a page number, a page range or a list separated with commas (e.g. \"1,5-6,9\"). A blank value selects all pages.")
    protected String pages;

    @XmlAttribute(name = "accessPassword")
    @JsonProperty(value = "accessPassword", defaultValue = "")
    @Schema(name = "accessPassword", defaultValue = "",
            description = "The password to open the document.")
    protected String accessPassword;

    // Numeric and Boolean attributes are boxed so that null can stand for not given. The getters
    // then return the defaultValue from these annotations, so the two must be kept equal when a
    // default changes.
    @XmlAttribute(name = "dpi")
    @JsonProperty(value = "dpi", defaultValue = "150")
    @Schema(name = "dpi", defaultValue = "150",
            description = "The resolution of images, if reduceResolution is set.")
    protected Integer dpi;

    @XmlAttribute(name = "jpegQuality")
    @JsonProperty(value = "jpegQuality", defaultValue = "80")
    @Schema(name = "jpegQuality", defaultValue = "80",
            description = "The JPEG quality (1-100) of images.")
    protected Integer jpegQuality;

    @XmlAttribute(name = "maxRecursion")
    @JsonProperty(value = "maxRecursion", defaultValue = "1")
    @Schema(name = "maxRecursion", defaultValue = "1",
            description = "The depth up to which embedded documents (e.g. attachments of mails) are converted.")
    protected Integer maxRecursion;

    @XmlAttribute(name = "compression")
    @JsonProperty(value = "compression", defaultValue = "true")
    @Schema(name = "compression", defaultValue = "true",
            description = "Compresses the content of the PDF document.")
    protected Boolean compression;

    @XmlAttribute(name = "embedFonts")
    @JsonProperty(value = "embedFonts", defaultValue = "true")
    @Schema(name = "embedFonts", defaultValue = "true",
            description = "Embeds the fonts in the PDF document.")
    protected Boolean embedFonts;

    @XmlAttribute(name = "reduceResolution")
    @JsonProperty(value = "reduceResolution", defaultValue = "false")
    @Schema(name = "reduceResolution", defaultValue = "false",
            description = "Reduces the resolution of images to the given dpi.")
    protected Boolean reduceResolution;

    /**
     * The page size and margins of documents without own page settings.
     */
    public PageType getPage() {
        return page;
    }

    // Object-typed setters accept null, which clears the element; there are no unset methods for
    // them.
    public void setPage(PageType value) {
        this.page = value;
    }

    public boolean isSetPage() {
        return (this.page != null);
    }

    public ConverterReportType getReport() {
        return report;
    }

    public void setReport(ConverterReportType value) {
        this.report = value;
    }

    public boolean isSetReport() {
        return (this.report != null);
    }

    public ConverterMailType getMail() {
        return mail;
    }

    public void setMail(ConverterMailType value) {
        this.mail = value;
    }

    public boolean isSetMail() {
        return (this.mail != null);
    }

    public TemplateType getTemplate() {
        return template;
    }

    public void setTemplate(TemplateType value) {
        this.template = value;
    }

    public boolean isSetTemplate() {
        return (this.template != null);
    }

    public ConverterTransformType getTransform() {
        return transform;
    }

    public void setTransform(ConverterTransformType value) {
        this.transform = value;
    }

    public boolean isSetTransform() {
        return (this.transform != null);
    }

    public ConverterBridgeType getOfficeBridge() {
        return officeBridge;
    }

    public void setOfficeBridge(ConverterBridgeType value) {
        this.officeBridge = value;
    }

    public boolean isSetOfficeBridge() {
        return (this.officeBridge != null);
    }

    public ConverterBridgeType getSharePointBridge() {
        return sharePointBridge;
    }

    public void setSharePointBridge(ConverterBridgeType value) {
        this.sharePointBridge = value;
    }

    public boolean isSetSharePointBridge() {
        return (this.sharePointBridge != null);
    }

    /**
     * Converts the result into a PDF/A document.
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
     * Signs the result.
     */
    public SignatureType getSignature() {
        return signature;
    }

    public void setSignature(SignatureType value) {
        this.signature = value;
    }

    public boolean isSetSignature() {
        return (this.signature != null);
    }

    /**
     * The file extension of the document, used to select the conversion instead of detecting the
     * format.
     */
    public String getFileExtension() {
        // Null and an explicit empty string read the same here; only isSetFileExtension tells them
        // apart.
        if (fileExtension == null) {
            return "";
        } else {
            return fileExtension;
        }
    }

    public void setFileExtension(String value) {
        this.fileExtension = value;
    }

    public boolean isSetFileExtension() {
        return (this.fileExtension != null);
    }

    /**
     * The page(s) of the result: a page number, a page range or a list separated with commas (e.g.
     * "1,5-6,9"). A blank value selects all pages.
     */
    public String getPages() {
        // Example: with pages never set this returns "", which the description treats as all
        // pages. After setPages("1,5-6,9") it returns that text unchanged; this class does no
        // parsing.
        if (pages == null) {
            return "";
        } else {
            return pages;
        }
    }

    public void setPages(String value) {
        this.pages = value;
    }

    public boolean isSetPages() {
        return (this.pages != null);
    }

    /**
     * The password to open the document.
     */
    public String getAccessPassword() {
        // Returns "" rather than null when no password was given, so callers need not check for
        // null.
        if (accessPassword == null) {
            return "";
        } else {
            return accessPassword;
        }
    }

    public void setAccessPassword(String value) {
        this.accessPassword = value;
    }

    public boolean isSetAccessPassword() {
        return (this.accessPassword != null);
    }

    /**
     * The resolution of images, if reduceResolution is set.
     */
    public int getDpi() {
        // Example: unset returns 150; after setDpi(300) it returns 300; after unsetDpi it returns
        // 150 again and isSetDpi is false.
        if (dpi == null) {
            return 150;
        } else {
            return dpi;
        }
    }

    // Takes a primitive, so null cannot be passed; unsetDpi is the only way back to the default.
    public void setDpi(int value) {
        this.dpi = value;
    }

    public boolean isSetDpi() {
        return (this.dpi != null);
    }

    public void unsetDpi() {
        this.dpi = null;
    }

    /**
     * The JPEG quality (1-100) of images.
     */
    public int getJpegQuality() {
        // Null yields 80, the same default the annotations declare; a stored value is returned as
        // given.
        if (jpegQuality == null) {
            return 80;
        } else {
            return jpegQuality;
        }
    }

    public void setJpegQuality(int value) {
        this.jpegQuality = value;
    }

    public boolean isSetJpegQuality() {
        return (this.jpegQuality != null);
    }

    public void unsetJpegQuality() {
        this.jpegQuality = null;
    }

    /**
     * The depth up to which embedded documents (e.g. attachments of mails) are converted.
     */
    public int getMaxRecursion() {
        // Null yields a depth of 1, matching the declared default.
        if (maxRecursion == null) {
            return 1;
        } else {
            return maxRecursion;
        }
    }

    public void setMaxRecursion(int value) {
        this.maxRecursion = value;
    }

    public boolean isSetMaxRecursion() {
        return (this.maxRecursion != null);
    }

    public void unsetMaxRecursion() {
        this.maxRecursion = null;
    }

    /**
     * Compresses the content of the PDF document.
     */
    public boolean isCompression() {
        // Defaults to true when unset, so compression stays on unless setCompression(false) was
        // called; that explicit false is kept and reported by isSetCompression.
        if (compression == null) {
            return true;
        } else {
            return compression;
        }
    }

    public void setCompression(boolean value) {
        this.compression = value;
    }

    public boolean isSetCompression() {
        return (this.compression != null);
    }

    public void unsetCompression() {
        this.compression = null;
    }

    /**
     * Embeds the fonts in the PDF document.
     */
    public boolean isEmbedFonts() {
        // Same default-true rule as isCompression.
        if (embedFonts == null) {
            return true;
        } else {
            return embedFonts;
        }
    }

    public void setEmbedFonts(boolean value) {
        this.embedFonts = value;
    }

    public boolean isSetEmbedFonts() {
        return (this.embedFonts != null);
    }

    public void unsetEmbedFonts() {
        this.embedFonts = null;
    }

    /**
     * Reduces the resolution of images to the given dpi.
     */
    public boolean isReduceResolution() {
        // Defaults to false; the description ties the dpi from getDpi to this switch being true.
        if (reduceResolution == null) {
            return false;
        } else {
            return reduceResolution;
        }
    }

    public void setReduceResolution(boolean value) {
        this.reduceResolution = value;
    }

    public boolean isSetReduceResolution() {
        return (this.reduceResolution != null);
    }

    // Returns the attribute to not given, so isReduceResolution falls back to false.
    public void unsetReduceResolution() {
        this.reduceResolution = null;
    }
}
