/*
 * Carries the parameters of the OCR service: three optional child elements (image optimization,
 * forced page size, PDF/A conversion) and attributes for language, layout mode, output format,
 * image resolution, JPEG quality and four switches. Each value sits in a nullable field, so an
 * absent attribute or element stays null. isSet methods report presence, unset methods clear the
 * numeric and boolean ones, and the attribute getters substitute the schema default when the field
 * is null. JAXB binds the fields directly and Jackson binds them through JsonProperty with getter
 * and setter detection off, so the defaulting getters do not shape what is written.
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
 * The text recognition (OCR) of images and scanned PDF documents.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OcrType", propOrder = {"optimization", "page", "pdfa"})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_Ocr",
        description = "The text recognition (OCR) of images and scanned PDF documents.")
public class OcrType implements ParameterInterface {

    // Child elements are written in propOrder sequence: optimization, page, then pdfa. A new
    // element must also be listed in propOrder, or JAXB rejects the class when building its
    // context.
    @XmlElement(name = "optimization")
    @JsonProperty(value = "optimization")
    @Schema(name = "optimization",
            description = "Optimizes the images before the recognition.")
    protected ImageOptimizationType optimization;

    // Like the other elements, page has no default and is left out when null.
    @XmlElement(name = "page")
    @JsonProperty(value = "page")
    @Schema(name = "page",
            description = "Forces the page size of the result.")
    protected PageType page;

    @XmlElement(name = "pdfa")
    @JsonProperty(value = "pdfa")
    @Schema(name = "pdfa",
            description = "Converts the result into a PDF/A document.")
    protected PdfaType pdfa;

    // Attributes from here on carry defaultValue in JsonProperty and Schema, but the field itself
    // starts null and the matching getter supplies the default.
    @XmlAttribute(name = "language")
    @JsonProperty(value = "language", defaultValue = "eng")
    @Schema(name = "language", defaultValue = "eng",
            description = "The language of the text.")
    protected OcrLanguageType language;

    @XmlAttribute(name = "ocrMode")
    @JsonProperty(value = "ocrMode", defaultValue = "pageSegments")
    @Schema(name = "ocrMode", defaultValue = "pageSegments",
            description = "How the page layout is analyzed.")
    protected OcrModeType ocrMode;

    @XmlAttribute(name = "outputFormat")
    @JsonProperty(value = "outputFormat", defaultValue = "pdf")
    @Schema(name = "outputFormat", defaultValue = "pdf",
            description = "The format of the result.")
    protected OcrOutputType outputFormat;

    // 0 is a real setting that keeps the source resolution. Because getImageDpi also returns 0
    // when unset, only isSetImageDpi can tell the two cases apart.
    @XmlAttribute(name = "imageDpi")
    @JsonProperty(value = "imageDpi", defaultValue = "0")
    @Schema(name = "imageDpi", defaultValue = "0",
            description = "The resolution of the page images in the result; 0 keeps the resolution of the source.")
    protected Integer imageDpi;

    @XmlAttribute(name = "jpegQuality")
    @JsonProperty(value = "jpegQuality", defaultValue = "80")
    @Schema(name = "jpegQuality", defaultValue = "80",
            description = "The JPEG quality (1-100) of the page images in the result.")
    protected Integer jpegQuality;

    // The boxed Boolean keeps three states: null for absent, plus true and false. The is-getters
    // collapse null to false.
    @XmlAttribute(name = "checkResolution")
    @JsonProperty(value = "checkResolution", defaultValue = "false")
    @Schema(name = "checkResolution", defaultValue = "false",
            description = "Refuses images with a resolution too low for the recognition.")
    protected Boolean checkResolution;

    @XmlAttribute(name = "failOnWarning")
    @JsonProperty(value = "failOnWarning", defaultValue = "false")
    @Schema(name = "failOnWarning", defaultValue = "false",
            description = "Fails when the recognition reports a warning.")
    protected Boolean failOnWarning;

    @XmlAttribute(name = "forceEachPage")
    @JsonProperty(value = "forceEachPage", defaultValue = "false")
    @Schema(name = "forceEachPage", defaultValue = "false",
            description = "Recognizes every page, also pages that already contain text.")
    protected Boolean forceEachPage;

    @XmlAttribute(name = "normalizePageRotation")
    @JsonProperty(value = "normalizePageRotation", defaultValue = "false")
    @Schema(name = "normalizePageRotation", defaultValue = "false",
            description = "Turns rotated pages upright.")
    protected Boolean normalizePageRotation;

    /**
     * Optimizes the images before the recognition.
     */
    public ImageOptimizationType getOptimization() {
        // Element getters return the field as is, null when absent, with no default object.
        // Callers check isSetOptimization or null before use.
        return optimization;
    }

    public void setOptimization(ImageOptimizationType value) {
        this.optimization = value;
    }

    public boolean isSetOptimization() {
        return (this.optimization != null);
    }

    /**
     * Forces the page size of the result.
     */
    public PageType getPage() {
        return page;
    }

    // The PageType is kept by reference, so later changes to the passed object show through
    // getPage.
    public void setPage(PageType value) {
        this.page = value;
    }

    public boolean isSetPage() {
        return (this.page != null);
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
     * The language of the text.
     */
    public OcrLanguageType getLanguage() {
        // Substitutes ENG for an absent attribute without storing it, so isSetLanguage still
        // reports false afterwards.
        if (language == null) {
            return OcrLanguageType.ENG;
        } else {
            return language;
        }
    }

    // There is no unsetLanguage; passing null clears the attribute, and the getter then falls back
    // to ENG.
    public void setLanguage(OcrLanguageType value) {
        this.language = value;
    }

    public boolean isSetLanguage() {
        return (this.language != null);
    }

    /**
     * How the page layout is analyzed.
     */
    public OcrModeType getOcrMode() {
        if (ocrMode == null) {
            return OcrModeType.PAGE_SEGMENTS;
        } else {
            return ocrMode;
        }
    }

    public void setOcrMode(OcrModeType value) {
        this.ocrMode = value;
    }

    public boolean isSetOcrMode() {
        return (this.ocrMode != null);
    }

    /**
     * The format of the result.
     */
    public OcrOutputType getOutputFormat() {
        if (outputFormat == null) {
            return OcrOutputType.PDF;
        } else {
            return outputFormat;
        }
    }

    // Null here clears outputFormat, after which getOutputFormat reads PDF again.
    public void setOutputFormat(OcrOutputType value) {
        this.outputFormat = value;
    }

    public boolean isSetOutputFormat() {
        return (this.outputFormat != null);
    }

    /**
     * The resolution of the page images in the result; 0 keeps the resolution of the source.
     */
    public int getImageDpi() {
        if (imageDpi == null) {
            return 0;
        } else {
            return imageDpi;
        }
    }

    // Autoboxes the int, so after any call isSetImageDpi is true, even when the value equals the
    // default 0. unsetImageDpi returns the field to absent.
    public void setImageDpi(int value) {
        this.imageDpi = value;
    }

    public boolean isSetImageDpi() {
        return (this.imageDpi != null);
    }

    public void unsetImageDpi() {
        this.imageDpi = null;
    }

    /**
     * The JPEG quality (1-100) of the page images in the result.
     */
    public int getJpegQuality() {
        // Unset reads as 80, the schema default, and a stored value comes back unchanged, e.g. 95
        // stays 95.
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
     * Refuses images with a resolution too low for the recognition.
     */
    public boolean isCheckResolution() {
        // Null counts as false, matching the schema default, so an unset switch and an explicit
        // false read the same here.
        if (checkResolution == null) {
            return false;
        } else {
            return checkResolution;
        }
    }

    public void setCheckResolution(boolean value) {
        // The primitive parameter means this setter cannot clear the field; unsetCheckResolution
        // does that.
        this.checkResolution = value;
    }

    public boolean isSetCheckResolution() {
        return (this.checkResolution != null);
    }

    public void unsetCheckResolution() {
        this.checkResolution = null;
    }

    /**
     * Fails when the recognition reports a warning.
     */
    public boolean isFailOnWarning() {
        if (failOnWarning == null) {
            return false;
        } else {
            return failOnWarning;
        }
    }

    // Setting false still marks the attribute as present, which isSetFailOnWarning then reports as
    // true. unsetFailOnWarning restores absence.
    public void setFailOnWarning(boolean value) {
        this.failOnWarning = value;
    }

    public boolean isSetFailOnWarning() {
        return (this.failOnWarning != null);
    }

    public void unsetFailOnWarning() {
        this.failOnWarning = null;
    }

    /**
     * Recognizes every page, also pages that already contain text.
     */
    public boolean isForceEachPage() {
        if (forceEachPage == null) {
            return false;
        } else {
            return forceEachPage;
        }
    }

    public void setForceEachPage(boolean value) {
        this.forceEachPage = value;
    }

    public boolean isSetForceEachPage() {
        return (this.forceEachPage != null);
    }

    public void unsetForceEachPage() {
        this.forceEachPage = null;
    }

    /**
     * Turns rotated pages upright.
     */
    public boolean isNormalizePageRotation() {
        if (normalizePageRotation == null) {
            return false;
        } else {
            return normalizePageRotation;
        }
    }

    public void setNormalizePageRotation(boolean value) {
        this.normalizePageRotation = value;
    }

    public boolean isSetNormalizePageRotation() {
        return (this.normalizePageRotation != null);
    }

    // After clearing, isNormalizePageRotation reads false and isSetNormalizePageRotation reads
    // false as well.
    public void unsetNormalizePageRotation() {
        this.normalizePageRotation = null;
    }
}
