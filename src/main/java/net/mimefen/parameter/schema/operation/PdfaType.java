/*
 * Describes a PDF/A request as a parameter object with two optional parts, a Convert block and an
 * Analyze block, each read from its own child element or JSON property. Convert bundles the target
 * level, image quality, tagging flag and report choices, plus nested error-correction and ZUGFeRD
 * settings. Analyze carries only a level. Each scalar getter turns a null field into the default
 * named in its annotations, and each isSet method reports whether a value was actually supplied.
 * The class itself neither requires one block nor rejects both being set.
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
 * The conversion of a document to PDF/A, or its analysis.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PdfaType", propOrder = {"convert", "analyze"})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_Pdfa",
        description = "The conversion of a document to PDF/A, or its analysis.")
public class PdfaType implements ParameterInterface {

    // propOrder puts convert before analyze, so JAXB writes the two elements in that order.
    @XmlElement(name = "convert")
    @JsonProperty(value = "convert")
    @Schema(name = "convert")
    protected PdfaType.Convert convert;

    @XmlElement(name = "analyze")
    @JsonProperty(value = "analyze")
    @Schema(name = "analyze")
    protected PdfaType.Analyze analyze;

    // Returns null when no convert block was given, since no default object is built.
    public PdfaType.Convert getConvert() {
        return convert;
    }

    public void setConvert(PdfaType.Convert value) {
        this.convert = value;
    }

    public boolean isSetConvert() {
        return (this.convert != null);
    }

    // Null when no analyze block was given. Check isSetAnalyze before reading its level.
    public PdfaType.Analyze getAnalyze() {
        return analyze;
    }

    // Accepts null, which removes the analyze block and makes isSetAnalyze false.
    public void setAnalyze(PdfaType.Analyze value) {
        this.analyze = value;
    }

    public boolean isSetAnalyze() {
        return (this.analyze != null);
    }

    /**
     * Converts the document to the given PDF/A level.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"errorCorrection", "zugferd"})
    @JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
    @JsonInclude(NON_DEFAULT)
    @Schema(name = "Operation_PdfaConvert",
            description = "Converts the document to the given PDF/A level.")
    public static class Convert {

        // Nested element that stays null when absent. getErrorCorrection builds no default, so
        // check isSetErrorCorrection first.
        @XmlElement(name = "errorCorrection")
        @JsonProperty(value = "errorCorrection")
        @Schema(name = "errorCorrection")
        protected PdfaErrorCorrectionType errorCorrection;

        // Null when no zugferd element was given. Like errorCorrection, it has no getter default.
        @XmlElement(name = "zugferd")
        @JsonProperty(value = "zugferd")
        @Schema(name = "zugferd")
        protected ZugferdType zugferd;

        // Null until set. This level and Analyze's level both fall back to 2b, which is
        // PdfaLevelType.PDFA_2B.
        @XmlAttribute(name = "level")
        @JsonProperty(value = "level", defaultValue = "2b")
        @Schema(name = "level", defaultValue = "2b",
                description = "The PDF/A level of the result.")
        protected PdfaLevelType level;

        // Boxed so that an absent attribute stays null, in which case getImageQuality returns 80.
        @XmlAttribute(name = "imageQuality")
        @JsonProperty(value = "imageQuality", defaultValue = "80")
        @Schema(name = "imageQuality", defaultValue = "80",
                description = "The quality (1-100) of images that must be recompressed.")
        protected Integer imageQuality;

        // Nullable like imageQuality, and isAutoTagging reads null as false.
        @XmlAttribute(name = "autoTagging")
        @JsonProperty(value = "autoTagging", defaultValue = "false")
        @Schema(name = "autoTagging", defaultValue = "false",
                description = "Adds a structure (tags) to the document for the accessible levels (a).")
        protected Boolean autoTagging;

        // Null means PdfaErrorReportType.NONE, the constant whose wire text is the declared
        // default none.
        @XmlAttribute(name = "errorReport")
        @JsonProperty(value = "errorReport", defaultValue = "none")
        @Schema(name = "errorReport", defaultValue = "none",
                description = "What is returned when the conversion fails.")
        protected PdfaErrorReportType errorReport;

        @XmlAttribute(name = "successReport")
        @JsonProperty(value = "successReport", defaultValue = "none")
        @Schema(name = "successReport", defaultValue = "none",
                description = "Whether the report of a successful conversion is returned.")
        protected PdfaSuccessReportType successReport;

        // Returns null rather than a default PdfaErrorCorrectionType when the element was not
        // given.
        public PdfaErrorCorrectionType getErrorCorrection() {
            return errorCorrection;
        }

        public void setErrorCorrection(PdfaErrorCorrectionType value) {
            this.errorCorrection = value;
        }

        public boolean isSetErrorCorrection() {
            return (this.errorCorrection != null);
        }

        public ZugferdType getZugferd() {
            return zugferd;
        }

        public void setZugferd(ZugferdType value) {
            this.zugferd = value;
        }

        public boolean isSetZugferd() {
            return (this.zugferd != null);
        }

        /**
         * The PDF/A level of the result.
         */
        public PdfaLevelType getLevel() {
            // Example: a convert element with no level attribute leaves level null. This getter
            // then returns PDFA_2B, and isSetLevel returns false.
            if (level == null) {
                return PdfaLevelType.PDFA_2B;
            } else {
                return level;
            }
        }

        // Accepts null, which returns the level to its unset state and to the PDFA_2B default.
        public void setLevel(PdfaLevelType value) {
            this.level = value;
        }

        public boolean isSetLevel() {
            return (this.level != null);
        }

        /**
         * The quality (1-100) of images that must be recompressed.
         */
        public int getImageQuality() {
            // 80 mirrors the defaultValue in the annotations on imageQuality, so change both
            // together.
            if (imageQuality == null) {
                return 80;
            } else {
                return imageQuality;
            }
        }

        // Takes a primitive int, so this setter cannot clear the field; unsetImageQuality does
        // that.
        public void setImageQuality(int value) {
            this.imageQuality = value;
        }

        public boolean isSetImageQuality() {
            return (this.imageQuality != null);
        }

        // Afterwards, getImageQuality returns 80 again and isSetImageQuality returns false.
        public void unsetImageQuality() {
            this.imageQuality = null;
        }

        /**
         * Adds a structure (tags) to the document for the accessible levels (a).
         */
        public boolean isAutoTagging() {
            if (autoTagging == null) {
                return false;
            } else {
                return autoTagging;
            }
        }

        // Primitive parameter, so clearing the flag needs unsetAutoTagging.
        public void setAutoTagging(boolean value) {
            this.autoTagging = value;
        }

        public boolean isSetAutoTagging() {
            return (this.autoTagging != null);
        }

        public void unsetAutoTagging() {
            // Afterwards, isAutoTagging returns false and isSetAutoTagging returns false.
            this.autoTagging = null;
        }

        /**
         * What is returned when the conversion fails.
         */
        public PdfaErrorReportType getErrorReport() {
            if (errorReport == null) {
                return PdfaErrorReportType.NONE;
            } else {
                return errorReport;
            }
        }

        // Unlike the int and boolean setters, this one accepts null, which returns the field to
        // its unset state.
        public void setErrorReport(PdfaErrorReportType value) {
            this.errorReport = value;
        }

        public boolean isSetErrorReport() {
            return (this.errorReport != null);
        }

        /**
         * Whether the report of a successful conversion is returned.
         */
        public PdfaSuccessReportType getSuccessReport() {
            // This NONE is PdfaSuccessReportType.NONE, a different constant from the NONE in
            // getErrorReport.
            if (successReport == null) {
                return PdfaSuccessReportType.NONE;
            } else {
                return successReport;
            }
        }

        // Accepts null, which makes getSuccessReport fall back to NONE again.
        public void setSuccessReport(PdfaSuccessReportType value) {
            this.successReport = value;
        }

        public boolean isSetSuccessReport() {
            return (this.successReport != null);
        }
    }

    /**
     * Checks the document against the given PDF/A level and returns the report.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    @JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
    @JsonInclude(NON_DEFAULT)
    @Schema(name = "Operation_PdfaAnalyze",
            description = "Checks the document against the given PDF/A level and returns the report.")
    public static class Analyze {

        // Independent of Convert's level. Both default to PDFA_2B, but setting one does not affect
        // the other.
        @XmlAttribute(name = "level")
        @JsonProperty(value = "level", defaultValue = "2b")
        @Schema(name = "level", defaultValue = "2b",
                description = "The PDF/A level to check against.")
        protected PdfaLevelType level;

        /**
         * The PDF/A level to check against.
         */
        public PdfaLevelType getLevel() {
            // Example: an empty analyze element returns PDFA_2B here, while isSetLevel stays
            // false.
            if (level == null) {
                return PdfaLevelType.PDFA_2B;
            } else {
                return level;
            }
        }

        public void setLevel(PdfaLevelType value) {
            this.level = value;
        }

        public boolean isSetLevel() {
            return (this.level != null);
        }
    }
}
