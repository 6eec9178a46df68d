/*
 * Carries the complete parameter set of one web service call and maps it to XML through JAXB and
 * to JSON through Jackson, both of which read and write the fields directly rather than through
 * the accessors. Single-valued parts are nullable fields with get, set and isSet methods, while
 * the toolbox part is an ordered list of BaseToolboxType subclasses whose element or key name
 * selects the concrete class. JAXB requires every mapped element field to appear in the propOrder
 * list, so a new part must be added there as well as declared. Null fields are left out of the
 * JSON output.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * The parameters of one web service call: the general parts (billing, password, settings) and the
 * parameters of the called service. In XML the root element is "operation"; in JSON the object is
 * wrapped in an "operation" key. Each toolbox operation is an element named after the operation
 * (in JSON an object with the operation name as its only key), in the order they are executed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OperationData", propOrder = {"billing", "password", "settings", "converter", "toolbox", "pdfa", "ocr",
        "signature", "barcode", "urlconverter"})
@XmlRootElement(name = "operation")
@JsonRootName("operation")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_OperationData",
        description = "The parameters of a web service call.")
public class OperationData {

    // Each single part is optional: a null field is written neither to XML nor to JSON, and its
    // isSet method then reports false.
    @XmlElement(name = "billing")
    @JsonProperty("billing")
    @Schema(name = "billing")
    protected BillingType billing;

    @XmlElement(name = "password")
    @JsonProperty("password")
    @Schema(name = "password")
    protected PdfPasswordType password;

    @XmlElement(name = "settings")
    @JsonProperty("settings")
    @Schema(name = "settings")
    protected SettingsType settings;

    @XmlElement(name = "converter")
    @JsonProperty("converter")
    @Schema(name = "converter")
    protected ConverterType converter;

    // In XML the list sits inside one toolbox wrapper element, and each child's element name picks
    // the class that JAXB creates, so a merge child becomes a MergeType; without the wrapper
    // annotation the children would sit directly under operation.
    @XmlElementWrapper(name = "toolbox")
    @XmlElements({
            // These 22 name and class pairs match the JSON list below one for one; a new toolbox
            // class needs an entry in both lists, under the same name, to be mapped in XML and
            // JSON alike.
            @XmlElement(name = "annotation", type = AnnotationType.class),
            @XmlElement(name = "attachment", type = AttachmentType.class),
            @XmlElement(name = "compress", type = CompressType.class),
            @XmlElement(name = "delete", type = DeleteType.class),
            @XmlElement(name = "description", type = DescriptionType.class),
            @XmlElement(name = "extraction", type = ExtractionType.class),
            @XmlElement(name = "forms", type = FormsType.class),
            @XmlElement(name = "image", type = ImageType.class),
            @XmlElement(name = "merge", type = MergeType.class),
            @XmlElement(name = "move", type = MoveType.class),
            @XmlElement(name = "options", type = OptionsType.class),
            @XmlElement(name = "outline", type = OutlineType.class),
            @XmlElement(name = "portfolio", type = PortfolioType.class),
            @XmlElement(name = "print", type = PrintType.class),
            @XmlElement(name = "redact", type = RedactType.class),
            @XmlElement(name = "rotate", type = RotateType.class),
            @XmlElement(name = "scale", type = ScaleType.class),
            @XmlElement(name = "security", type = SecurityType.class),
            @XmlElement(name = "split", type = SplitType.class),
            @XmlElement(name = "transcribe", type = TranscribeType.class),
            @XmlElement(name = "watermark", type = WatermarkType.class),
            @XmlElement(name = "xmp", type = XmpType.class)
    })
    @JsonProperty("toolbox")
    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
    @JsonSubTypes({
            // In JSON each list entry is an object with a single key from this list, and that
            // key's value holds the fields; an array with an object keyed merge followed by one
            // keyed rotate reads as a MergeType then a RotateType, in that order.
            @JsonSubTypes.Type(value = AnnotationType.class, name = "annotation"),
            @JsonSubTypes.Type(value = AttachmentType.class, name = "attachment"),
            @JsonSubTypes.Type(value = CompressType.class, name = "compress"),
            @JsonSubTypes.Type(value = DeleteType.class, name = "delete"),
            @JsonSubTypes.Type(value = DescriptionType.class, name = "description"),
            @JsonSubTypes.Type(value = ExtractionType.class, name = "extraction"),
            @JsonSubTypes.Type(value = FormsType.class, name = "forms"),
            @JsonSubTypes.Type(value = ImageType.class, name = "image"),
            @JsonSubTypes.Type(value = MergeType.class, name = "merge"),
            @JsonSubTypes.Type(value = MoveType.class, name = "move"),
            @JsonSubTypes.Type(value = OptionsType.class, name = "options"),
            @JsonSubTypes.Type(value = OutlineType.class, name = "outline"),
            @JsonSubTypes.Type(value = PortfolioType.class, name = "portfolio"),
            @JsonSubTypes.Type(value = PrintType.class, name = "print"),
            @JsonSubTypes.Type(value = RedactType.class, name = "redact"),
            @JsonSubTypes.Type(value = RotateType.class, name = "rotate"),
            @JsonSubTypes.Type(value = ScaleType.class, name = "scale"),
            @JsonSubTypes.Type(value = SecurityType.class, name = "security"),
            @JsonSubTypes.Type(value = SplitType.class, name = "split"),
            @JsonSubTypes.Type(value = TranscribeType.class, name = "transcribe"),
            @JsonSubTypes.Type(value = WatermarkType.class, name = "watermark"),
            @JsonSubTypes.Type(value = XmpType.class, name = "xmp")
    })
    @ArraySchema(schema = @Schema(implementation = BaseToolboxType.class))
    protected List<BaseToolboxType> toolbox;

    // The XML element order comes from propOrder, not from field order, so billing, password,
    // settings and converter precede the toolbox wrapper, and pdfa through urlconverter follow it.
    @XmlElement(name = "pdfa")
    @JsonProperty("pdfa")
    @Schema(name = "pdfa")
    protected PdfaType pdfa;

    @XmlElement(name = "ocr")
    @JsonProperty("ocr")
    @Schema(name = "ocr")
    protected OcrType ocr;

    @XmlElement(name = "signature")
    @JsonProperty("signature")
    @Schema(name = "signature")
    protected SignatureType signature;

    @XmlElement(name = "barcode")
    @JsonProperty("barcode")
    @Schema(name = "barcode")
    protected BarcodeType barcode;

    @XmlElement(name = "urlconverter")
    @JsonProperty("urlconverter")
    @Schema(name = "urlconverter")
    protected UrlConverterType urlconverter;

    // Plain accessors: get returns the stored reference, set replaces it, and passing null to set
    // makes the part absent again.
    public BillingType getBilling() {
        return billing;
    }

    public void setBilling(BillingType value) {
        this.billing = value;
    }

    // Only tests for null, so a part object with none of its own fields filled still counts as
    // set.
    public boolean isSetBilling() {
        return (this.billing != null);
    }

    public PdfPasswordType getPassword() {
        return password;
    }

    public void setPassword(PdfPasswordType value) {
        this.password = value;
    }

    public boolean isSetPassword() {
        return (this.password != null);
    }

    public SettingsType getSettings() {
        return settings;
    }

    public void setSettings(SettingsType value) {
        this.settings = value;
    }

    public boolean isSetSettings() {
        return (this.settings != null);
    }

    public ConverterType getConverter() {
        return converter;
    }

    public void setConverter(ConverterType value) {
        this.converter = value;
    }

    public boolean isSetConverter() {
        return (this.converter != null);
    }

    /**
     * The toolbox operations, in the order they are executed. This is the live list: callers add
     * and remove operations on it.
     */
    public List<BaseToolboxType> getToolbox() {
        // A read-only call leaves an empty list in the field; isSetToolbox still reports false
        // then, because it also requires at least one entry.
        if (toolbox == null) {
            toolbox = new ArrayList<>();
        }
        return this.toolbox;
    }

    // Null and empty are treated alike: on a fresh object, after a single getToolbox() call, this
    // still returns false.
    public boolean isSetToolbox() {
        return ((this.toolbox != null) && (!this.toolbox.isEmpty()));
    }

    // Drops the reference rather than clearing the list, so a list obtained earlier from
    // getToolbox keeps its entries but is detached, and later additions to it no longer reach this
    // object.
    public void unsetToolbox() {
        this.toolbox = null;
    }

    public PdfaType getPdfa() {
        return pdfa;
    }

    public void setPdfa(PdfaType value) {
        this.pdfa = value;
    }

    public boolean isSetPdfa() {
        return (this.pdfa != null);
    }

    public OcrType getOcr() {
        return ocr;
    }

    public void setOcr(OcrType value) {
        this.ocr = value;
    }

    public boolean isSetOcr() {
        return (this.ocr != null);
    }

    public SignatureType getSignature() {
        return signature;
    }

    public void setSignature(SignatureType value) {
        this.signature = value;
    }

    public boolean isSetSignature() {
        return (this.signature != null);
    }

    public BarcodeType getBarcode() {
        return barcode;
    }

    public void setBarcode(BarcodeType value) {
        this.barcode = value;
    }

    public boolean isSetBarcode() {
        return (this.barcode != null);
    }

    public UrlConverterType getUrlconverter() {
        return urlconverter;
    }

    public void setUrlconverter(UrlConverterType value) {
        this.urlconverter = value;
    }

    public boolean isSetUrlconverter() {
        return (this.urlconverter != null);
    }
}
