/*
 * Describes one Swiss QR bill to be created: its place on the page, the bill data, optional PDF
 * settings, and attributes for layout, language, separator line and image resolution. The three
 * child objects are returned as stored, so their getters yield null until set, while the four
 * attributes fall back to defaults in their getters (billOnly, en, dashedLineWithScissors, 144).
 * JAXB writes the elements in the order position, content, pdf; both JAXB and Jackson bind the
 * fields directly, so an attribute left null is omitted from output rather than written as its
 * default.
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

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * Creates a Swiss QR bill (payment part and receipt, or the QR code only).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QrSwissPaymentBarcodeType", propOrder = {"position", "content", "pdf"})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_QrSwissPaymentBarcode",
        description = "Creates a Swiss QR bill (payment part and receipt, or the QR code only).")
public class QrSwissPaymentBarcodeType {

    // Optional and without fallback: getPosition returns null until a rectangle is set.
    @XmlElement(name = "position")
    @JsonProperty(value = "position")
    @Schema(name = "position",
            description = "The position on the page.")
    protected RectangleType position;

    // The only member marked required, in the XML element, the JSON property and the schema alike;
    // an object built in code can still hold null here, as nothing in this class checks it.
    @XmlElement(name = "content", required = true)
    @JsonProperty(value = "content", required = true)
    @Schema(name = "content", required = true)
    protected QrSwissPaymentContentType content;

    // Optional PDF settings; getPdf returns null when none were given.
    @XmlElement(name = "pdf")
    @JsonProperty(value = "pdf")
    @Schema(name = "pdf")
    protected QrSwissPaymentPdfType pdf;

    // Null until set; getFormat then answers BILL_ONLY.
    @XmlAttribute(name = "format")
    @JsonProperty(value = "format", defaultValue = "billOnly")
    @Schema(name = "format", defaultValue = "billOnly",
            description = "What is created.")
    protected QrSwissPaymentFormatType format;

    @XmlAttribute(name = "language")
    @JsonProperty(value = "language", defaultValue = "en")
    @Schema(name = "language", defaultValue = "en",
            description = "The language of the texts.")
    protected QrSwissPaymentLanguageType language;

    @XmlAttribute(name = "separator")
    @JsonProperty(value = "separator", defaultValue = "dashedLineWithScissors")
    @Schema(name = "separator", defaultValue = "dashedLineWithScissors",
            description = "The separating line.")
    protected QrSwissPaymentSeparatorType separator;

    // Boxed so that null can mean "not given", in which case getDpi reports 144; the primitive
    // setter is why clearing needs unsetDpi.
    @XmlAttribute(name = "dpi")
    @JsonProperty(value = "dpi", defaultValue = "144")
    @Schema(name = "dpi", defaultValue = "144",
            description = "The resolution of created images.")
    protected Integer dpi;

    /**
     * The position on the page.
     */
    public RectangleType getPosition() {
        return position;
    }

    // Stores the reference itself, so later changes to that rectangle show through this object.
    public void setPosition(RectangleType value) {
        this.position = value;
    }

    public boolean isSetPosition() {
        return (this.position != null);
    }

    public QrSwissPaymentContentType getContent() {
        return content;
    }

    public void setContent(QrSwissPaymentContentType value) {
        this.content = value;
    }

    public boolean isSetContent() {
        return (this.content != null);
    }

    public QrSwissPaymentPdfType getPdf() {
        return pdf;
    }

    public void setPdf(QrSwissPaymentPdfType value) {
        this.pdf = value;
    }

    public boolean isSetPdf() {
        return (this.pdf != null);
    }

    /**
     * What is created.
     */
    public QrSwissPaymentFormatType getFormat() {
        if (format == null) {
            return QrSwissPaymentFormatType.BILL_ONLY;
        } else {
            return format;
        }
    }

    public void setFormat(QrSwissPaymentFormatType value) {
        this.format = value;
    }

    public boolean isSetFormat() {
        return (this.format != null);
    }

    /**
     * The language of the texts.
     */
    public QrSwissPaymentLanguageType getLanguage() {
        if (language == null) {
            return QrSwissPaymentLanguageType.EN;
        } else {
            return language;
        }
    }

    // Null resets the choice, so getLanguage returns EN again and isSetLanguage returns false.
    public void setLanguage(QrSwissPaymentLanguageType value) {
        this.language = value;
    }

    public boolean isSetLanguage() {
        return (this.language != null);
    }

    /**
     * The separating line.
     */
    public QrSwissPaymentSeparatorType getSeparator() {
        if (separator == null) {
            return QrSwissPaymentSeparatorType.DASHED_LINE_WITH_SCISSORS;
        } else {
            return separator;
        }
    }

    // Null clears the choice, so getSeparator falls back to DASHED_LINE_WITH_SCISSORS and
    // isSetSeparator returns false.
    public void setSeparator(QrSwissPaymentSeparatorType value) {
        this.separator = value;
    }

    public boolean isSetSeparator() {
        return (this.separator != null);
    }

    /**
     * The resolution of created images.
     */
    public int getDpi() {
        if (dpi == null) {
            return 144;
        } else {
            return dpi;
        }
    }

    // There is no range check, so 0 or a negative resolution is kept as given.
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
