/*
 * Holds the parameters of the barcode operation as a tree that JAXB binds to XML and Jackson binds
 * to JSON. Both read the fields directly, because getter, setter and is-getter detection are
 * switched off. The outer type carries two optional parts, one for creating barcodes and one for
 * detecting them, and its isSet methods report which parts a request contains. Creation keeps one
 * list per symbology plus an output format attribute. Detection keeps a list of selections plus
 * input and output format attributes, and every format getter falls back to a fixed default when
 * its attribute is absent.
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

import java.util.ArrayList;
import java.util.List;

import net.mimefen.parameter.ParameterInterface;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * Adds barcodes to a PDF document or creates barcode images, or detects barcodes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BarcodeType", propOrder = {"add", "detect"})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_Barcode",
        description = "Adds barcodes to a PDF document or creates barcode images, or detects barcodes.")
public class BarcodeType implements ParameterInterface {

    // Null means the request asks for no barcode creation; field access lets JAXB and Jackson fill
    // it directly without calling setAdd.
    @XmlElement(name = "add")
    @JsonProperty(value = "add")
    @Schema(name = "add")
    protected BarcodeType.Add add;

    // Null means the request asks for no detection; like add, it is filled by the binders through
    // field access.
    @XmlElement(name = "detect")
    @JsonProperty(value = "detect")
    @Schema(name = "detect")
    protected BarcodeType.Detect detect;

    // Returns the field as it is and never creates an instance, unlike the list getters of the
    // nested types, so callers must check isSetAdd or null first.
    public BarcodeType.Add getAdd() {
        return add;
    }

    // Passing null clears the creation part; there is no separate unset method for it.
    public void setAdd(BarcodeType.Add value) {
        this.add = value;
    }

    // True whenever an Add object is present, even one whose lists are all empty.
    public boolean isSetAdd() {
        return (this.add != null);
    }

    // May return null, so check isSetDetect before reading nested values.
    public BarcodeType.Detect getDetect() {
        return detect;
    }

    // Passing null removes the detection part.
    public void setDetect(BarcodeType.Detect value) {
        this.detect = value;
    }

    // True when a Detect object is present, regardless of its content.
    public boolean isSetDetect() {
        return (this.detect != null);
    }

    /**
     * Creates the barcodes.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"qrcode", "pdf417", "datamatrix", "aztec", "codabar", "code128", "code39", "ean13", "ean8", "itf", "upca", "qrswiss"})
    @JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
    @JsonInclude(NON_DEFAULT)
    @Schema(name = "Operation_BarcodeAdd",
            description = "Creates the barcodes.")
    public static class Add {

        // Each symbology list stays null until its getter or deserialisation creates it; propOrder
        // above fixes the XML element order from qrcode to qrswiss.
        @XmlElement(name = "qrcode")
        @JsonProperty(value = "qrcode")
        @Schema(name = "qrcode")
        protected List<QrBarcodeType> qrcode;

        @XmlElement(name = "pdf417")
        @JsonProperty(value = "pdf417")
        @Schema(name = "pdf417")
        protected List<Pdf417BarcodeType> pdf417;

        @XmlElement(name = "datamatrix")
        @JsonProperty(value = "datamatrix")
        @Schema(name = "datamatrix")
        protected List<DataMatrixBarcodeType> datamatrix;

        @XmlElement(name = "aztec")
        @JsonProperty(value = "aztec")
        @Schema(name = "aztec")
        protected List<AztecBarcodeType> aztec;

        @XmlElement(name = "codabar")
        @JsonProperty(value = "codabar")
        @Schema(name = "codabar")
        protected List<CodabarBarcodeType> codabar;

        @XmlElement(name = "code128")
        @JsonProperty(value = "code128")
        @Schema(name = "code128")
        protected List<Code128BarcodeType> code128;

        @XmlElement(name = "code39")
        @JsonProperty(value = "code39")
        @Schema(name = "code39")
        protected List<Code39BarcodeType> code39;

        @XmlElement(name = "ean13")
        @JsonProperty(value = "ean13")
        @Schema(name = "ean13")
        protected List<Ean13BarcodeType> ean13;

        @XmlElement(name = "ean8")
        @JsonProperty(value = "ean8")
        @Schema(name = "ean8")
        protected List<Ean8BarcodeType> ean8;

        @XmlElement(name = "itf")
        @JsonProperty(value = "itf")
        @Schema(name = "itf")
        protected List<ItfBarcodeType> itf;

        @XmlElement(name = "upca")
        @JsonProperty(value = "upca")
        @Schema(name = "upca")
        protected List<UpcaBarcodeType> upca;

        @XmlElement(name = "qrswiss")
        @JsonProperty(value = "qrswiss")
        @Schema(name = "qrswiss")
        protected List<QrSwissPaymentBarcodeType> qrswiss;

        // An XML attribute rather than an element, so it is absent from propOrder; null stands for
        // the pdf default that getOutputFormat supplies.
        @XmlAttribute(name = "outputFormat")
        @JsonProperty(value = "outputFormat", defaultValue = "pdf")
        @Schema(name = "outputFormat", defaultValue = "pdf",
                description = "Whether the barcodes are added to the PDF document or written as images.")
        protected BarcodeCreateOutputFormatType outputFormat;

        // Lazily creates and stores an empty list and returns that live list; there is no setter,
        // so entries are added by calling add on the result. A getter call alone makes the field
        // non-null, yet isSetQrcode stays false until an entry is added.
        public List<QrBarcodeType> getQrcode() {
            if (qrcode == null) {
                qrcode = new ArrayList<>();
            }
            return this.qrcode;
        }

        // Counts an empty list as unset, so a list created only by the getter does not mark QR
        // codes as requested.
        public boolean isSetQrcode() {
            return ((this.qrcode != null) && (!this.qrcode.isEmpty()));
        }

        // After this the next getQrcode creates a fresh list; a list handed out earlier is no
        // longer attached to this object.
        public void unsetQrcode() {
            this.qrcode = null;
        }

        // Same lazy, live-list pattern as getQrcode.
        public List<Pdf417BarcodeType> getPdf417() {
            if (pdf417 == null) {
                pdf417 = new ArrayList<>();
            }
            return this.pdf417;
        }

        // An empty list counts as unset, as for every symbology list here.
        public boolean isSetPdf417() {
            return ((this.pdf417 != null) && (!this.pdf417.isEmpty()));
        }

        public void unsetPdf417() {
            this.pdf417 = null;
        }

        // Same lazy, live-list pattern as getQrcode.
        public List<DataMatrixBarcodeType> getDatamatrix() {
            if (datamatrix == null) {
                datamatrix = new ArrayList<>();
            }
            return this.datamatrix;
        }

        public boolean isSetDatamatrix() {
            return ((this.datamatrix != null) && (!this.datamatrix.isEmpty()));
        }

        public void unsetDatamatrix() {
            this.datamatrix = null;
        }

        public List<AztecBarcodeType> getAztec() {
            if (aztec == null) {
                aztec = new ArrayList<>();
            }
            return this.aztec;
        }

        public boolean isSetAztec() {
            return ((this.aztec != null) && (!this.aztec.isEmpty()));
        }

        public void unsetAztec() {
            this.aztec = null;
        }

        public List<CodabarBarcodeType> getCodabar() {
            if (codabar == null) {
                codabar = new ArrayList<>();
            }
            return this.codabar;
        }

        public boolean isSetCodabar() {
            return ((this.codabar != null) && (!this.codabar.isEmpty()));
        }

        public void unsetCodabar() {
            this.codabar = null;
        }

        // Same lazy, live-list pattern; add entries to the returned list.
        public List<Code128BarcodeType> getCode128() {
            if (code128 == null) {
                code128 = new ArrayList<>();
            }
            return this.code128;
        }

        public boolean isSetCode128() {
            return ((this.code128 != null) && (!this.code128.isEmpty()));
        }

        public void unsetCode128() {
            this.code128 = null;
        }

        public List<Code39BarcodeType> getCode39() {
            if (code39 == null) {
                code39 = new ArrayList<>();
            }
            return this.code39;
        }

        public boolean isSetCode39() {
            return ((this.code39 != null) && (!this.code39.isEmpty()));
        }

        public void unsetCode39() {
            this.code39 = null;
        }

        public List<Ean13BarcodeType> getEan13() {
            if (ean13 == null) {
                ean13 = new ArrayList<>();
            }
            return this.ean13;
        }

        public boolean isSetEan13() {
            return ((this.ean13 != null) && (!this.ean13.isEmpty()));
        }

        public void unsetEan13() {
            this.ean13 = null;
        }

        public List<Ean8BarcodeType> getEan8() {
            if (ean8 == null) {
                ean8 = new ArrayList<>();
            }
            return this.ean8;
        }

        public boolean isSetEan8() {
            return ((this.ean8 != null) && (!this.ean8.isEmpty()));
        }

        public void unsetEan8() {
            this.ean8 = null;
        }

        public List<ItfBarcodeType> getItf() {
            if (itf == null) {
                itf = new ArrayList<>();
            }
            return this.itf;
        }

        public boolean isSetItf() {
            return ((this.itf != null) && (!this.itf.isEmpty()));
        }

        public void unsetItf() {
            this.itf = null;
        }

        public List<UpcaBarcodeType> getUpca() {
            if (upca == null) {
                upca = new ArrayList<>();
            }
            return this.upca;
        }

        public boolean isSetUpca() {
            return ((this.upca != null) && (!this.upca.isEmpty()));
        }

        public void unsetUpca() {
            this.upca = null;
        }

        // Same lazy, live-list pattern as the other symbology getters.
        public List<QrSwissPaymentBarcodeType> getQrswiss() {
            if (qrswiss == null) {
                qrswiss = new ArrayList<>();
            }
            return this.qrswiss;
        }

        public boolean isSetQrswiss() {
            return ((this.qrswiss != null) && (!this.qrswiss.isEmpty()));
        }

        public void unsetQrswiss() {
            this.qrswiss = null;
        }

        /**
         * Whether the barcodes are added to the PDF document or written as images.
         */
        public BarcodeCreateOutputFormatType getOutputFormat() {
            // Null means the attribute was absent, so PDF is returned; an explicit PDF gives the
            // same result here but makes isSetOutputFormat true.
            if (outputFormat == null) {
                return BarcodeCreateOutputFormatType.PDF;
            } else {
                return outputFormat;
            }
        }

        // Accepts null, which brings back the PDF default.
        public void setOutputFormat(BarcodeCreateOutputFormatType value) {
            this.outputFormat = value;
        }

        // Tells an explicit value apart from the default that getOutputFormat returns.
        public boolean isSetOutputFormat() {
            return (this.outputFormat != null);
        }
    }

    /**
     * Detects barcodes.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"selection"})
    @JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
    @JsonInclude(NON_DEFAULT)
    @Schema(name = "Operation_BarcodeDetect",
            description = "Detects barcodes.")
    public static class Detect {

        // The only XML element of Detect; the two formats are attributes and so stay out of
        // propOrder.
        @XmlElement(name = "selection")
        @JsonProperty(value = "selection")
        @Schema(name = "selection")
        protected List<BarcodeSelectionType> selection;

        // Null stands for the pdf default returned by getInputFormat.
        @XmlAttribute(name = "inputFormat")
        @JsonProperty(value = "inputFormat", defaultValue = "pdf")
        @Schema(name = "inputFormat", defaultValue = "pdf",
                description = "The format of the scanned document; without it an image is assumed for documents that are no PDF.")
        protected BarcodeDetectInputFormatType inputFormat;

        // Null stands for the xml default returned by getOutputFormat.
        @XmlAttribute(name = "outputFormat")
        @JsonProperty(value = "outputFormat", defaultValue = "xml")
        @Schema(name = "outputFormat", defaultValue = "xml",
                description = "The format of the list of detected barcodes.")
        protected BarcodeDetectOutputFormatType outputFormat;

        // Lazily creates and returns the live list; adding to it is the only way to add
        // selections.
        public List<BarcodeSelectionType> getSelection() {
            if (selection == null) {
                selection = new ArrayList<>();
            }
            return this.selection;
        }

        // An empty list counts as unset, so calling the getter alone does not mark selections as
        // given.
        public boolean isSetSelection() {
            return ((this.selection != null) && (!this.selection.isEmpty()));
        }

        public void unsetSelection() {
            this.selection = null;
        }

        /**
         * The format of the scanned document; without it an image is assumed for documents that are
         * no PDF.
         */
        public BarcodeDetectInputFormatType getInputFormat() {
            // An absent attribute reads as PDF.
            if (inputFormat == null) {
                return BarcodeDetectInputFormatType.PDF;
            } else {
                return inputFormat;
            }
        }

        public void setInputFormat(BarcodeDetectInputFormatType value) {
            this.inputFormat = value;
        }

        // Only an explicitly set value counts, even when it equals the default.
        public boolean isSetInputFormat() {
            return (this.inputFormat != null);
        }

        /**
         * The format of the list of detected barcodes.
         */
        public BarcodeDetectOutputFormatType getOutputFormat() {
            // An absent attribute reads as XML.
            if (outputFormat == null) {
                return BarcodeDetectOutputFormatType.XML;
            } else {
                return outputFormat;
            }
        }

        // Accepts null, which brings back the XML default.
        public void setOutputFormat(BarcodeDetectOutputFormatType value) {
            this.outputFormat = value;
        }

        public boolean isSetOutputFormat() {
            return (this.outputFormat != null);
        }
    }
}
