/*
 * Holds the options for a barcode scan: an optional scan rectangle, written as a child element,
 * and the scalar options, written as XML attributes. Each option is stored as a nullable reference
 * so that an absent value can be told apart from one set explicitly. Each getter substitutes the
 * default that the annotations also declare, and each isSet method reports whether a value was
 * stored. Jackson uses the annotated fields directly, since getter and setter detection is off, so
 * the default-substituting getters never shape the JSON and fields that are still null are left
 * out.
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
 * Selects the barcodes to detect, the pages and the area to scan, and how to scan them.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BarcodeSelectionType", propOrder = {"scanArea"})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_BarcodeSelection",
        description = "Selects the barcodes to detect, the pages and the area to scan, and how to scan them.")
public class BarcodeSelectionType {

    // This is the only element of the type, hence the sole entry in propOrder; JAXB orders
    // elements only, and attributes carry no order. Null means no rectangle, and unlike the scalar
    // options it has no substitute value in its getter.
    @XmlElement(name = "scanArea")
    @JsonProperty(value = "scanArea")
    @Schema(name = "scanArea",
            description = "The area of the page to scan; without it the whole page is scanned.")
    protected RectangleType scanArea;

    // Kept as raw comma-separated text. Nothing in this class checks the names against the listed
    // formats.
    @XmlAttribute(name = "formats")
    @JsonProperty(value = "formats", defaultValue = "")
    @Schema(name = "formats", defaultValue = "",
            description = "The barcode formats to detect, separated with commas (aztec, codabar, code128, code39, datamatrix, ean13, ean8, itf, pdf417, qrcode, upca).")
    protected String formats;

    // Raw page selection text such as "1,5-6,9". It is stored without parsing or range checks.
    @XmlAttribute(name = "pages")
    @JsonProperty(value = "pages", defaultValue = "")
    @Schema(name = "pages", defaultValue = "",
            description = "The page(s) to scan: a page number, a page range or a list separated with commas (e.g. \"1,5-6,9\"). A blank value selects all pages.")
    protected String pages;

    // The default "utf-8" appears in three places: both annotations and getCharset. Change them
    // together.
    @XmlAttribute(name = "charset")
    @JsonProperty(value = "charset", defaultValue = "utf-8")
    @Schema(name = "charset", defaultValue = "utf-8",
            description = "The character set of the barcode contents.")
    protected String charset;

    // Integer rather than int, so that an absent attribute stays null and getResolution then
    // reports 300. No range check is made, so zero or negative values are stored as given.
    @XmlAttribute(name = "resolution")
    @JsonProperty(value = "resolution", defaultValue = "300")
    @Schema(name = "resolution", defaultValue = "300",
            description = "The resolution (dpi) pages are rendered with to be scanned.")
    protected Integer resolution;

    @XmlAttribute(name = "allowedLengths")
    @JsonProperty(value = "allowedLengths", defaultValue = "")
    @Schema(name = "allowedLengths", defaultValue = "",
            description = "The allowed lengths of the encoded data, separated with commas.")
    protected String allowedLengths;

    @XmlAttribute(name = "upcEanExtensions")
    @JsonProperty(value = "upcEanExtensions", defaultValue = "")
    @Schema(name = "upcEanExtensions", defaultValue = "",
            description = "The allowed lengths of UPC/EAN extensions (2, 5), separated with commas.")
    protected String upcEanExtensions;

    // The flags use Boolean for the same reason: null means not given, and the getter then reports
    // false.
    @XmlAttribute(name = "tryHarder")
    @JsonProperty(value = "tryHarder", defaultValue = "false")
    @Schema(name = "tryHarder", defaultValue = "false",
            description = "Spends more time to find barcodes.")
    protected Boolean tryHarder;

    @XmlAttribute(name = "pureBarcode")
    @JsonProperty(value = "pureBarcode", defaultValue = "false")
    @Schema(name = "pureBarcode", defaultValue = "false",
            description = "The image holds only a barcode.")
    protected Boolean pureBarcode;

    @XmlAttribute(name = "gs1")
    @JsonProperty(value = "gs1", defaultValue = "false")
    @Schema(name = "gs1", defaultValue = "false",
            description = "The data is GS1 formatted.")
    protected Boolean gs1;

    @XmlAttribute(name = "barcode39CheckDigit")
    @JsonProperty(value = "barcode39CheckDigit", defaultValue = "false")
    @Schema(name = "barcode39CheckDigit", defaultValue = "false",
            description = "Code 39 barcodes carry a check digit.")
    protected Boolean barcode39CheckDigit;

    @XmlAttribute(name = "codabarStartEndDigits")
    @JsonProperty(value = "codabarStartEndDigits", defaultValue = "false")
    @Schema(name = "codabarStartEndDigits", defaultValue = "false",
            description = "Returns the start and end digits of Codabar barcodes.")
    protected Boolean codabarStartEndDigits;

    /**
     * The area of the page to scan; without it the whole page is scanned.
     */
    public RectangleType getScanArea() {
        return scanArea;
    }

    public void setScanArea(RectangleType value) {
        this.scanArea = value;
    }

    // The only way to know whether a rectangle was supplied, since getScanArea hands back null
    // otherwise.
    public boolean isSetScanArea() {
        return (this.scanArea != null);
    }

    /**
     * The barcode formats to detect, separated with commas (aztec, codabar, code128, code39,
     * datamatrix, ean13, ean8, itf, pdf417, qrcode, upca).
     */
    public String getFormats() {
        // Null and an explicit empty string both come back as "". Use isSetFormats to tell them
        // apart.
        if (formats == null) {
            return "";
        } else {
            return formats;
        }
    }

    // Passing null clears the option. The String fields have no unset method, so this is how they
    // are reset.
    public void setFormats(String value) {
        this.formats = value;
    }

    public boolean isSetFormats() {
        return (this.formats != null);
    }

    /**
     * The page(s) to scan: a page number, a page range or a list separated with commas (e.g.
     * "1,5-6,9"). A blank value selects all pages.
     */
    public String getPages() {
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
     * The character set of the barcode contents.
     */
    public String getCharset() {
        // Only null triggers the fallback. When unset this returns "utf-8", but after
        // setCharset("") it returns "".
        if (charset == null) {
            return "utf-8";
        } else {
            return charset;
        }
    }

    public void setCharset(String value) {
        this.charset = value;
    }

    public boolean isSetCharset() {
        return (this.charset != null);
    }

    /**
     * The resolution (dpi) pages are rendered with to be scanned.
     */
    public int getResolution() {
        // Unboxes the stored Integer, or returns 300 when it is null. After setResolution(300) the
        // getter reads the same as before, but isSetResolution becomes true.
        if (resolution == null) {
            return 300;
        } else {
            return resolution;
        }
    }

    // Takes a primitive, so it can never store null; unsetResolution is the way back to the
    // default.
    public void setResolution(int value) {
        this.resolution = value;
    }

    public boolean isSetResolution() {
        return (this.resolution != null);
    }

    // Restores the unset state: getResolution returns 300 again and isSetResolution returns false.
    public void unsetResolution() {
        this.resolution = null;
    }

    /**
     * The allowed lengths of the encoded data, separated with commas.
     */
    public String getAllowedLengths() {
        if (allowedLengths == null) {
            return "";
        } else {
            return allowedLengths;
        }
    }

    public void setAllowedLengths(String value) {
        this.allowedLengths = value;
    }

    public boolean isSetAllowedLengths() {
        return (this.allowedLengths != null);
    }

    /**
     * The allowed lengths of UPC/EAN extensions (2, 5), separated with commas.
     */
    public String getUpcEanExtensions() {
        if (upcEanExtensions == null) {
            return "";
        } else {
            return upcEanExtensions;
        }
    }

    public void setUpcEanExtensions(String value) {
        this.upcEanExtensions = value;
    }

    public boolean isSetUpcEanExtensions() {
        return (this.upcEanExtensions != null);
    }

    /**
     * Spends more time to find barcodes.
     */
    public boolean isTryHarder() {
        // When null this returns false; otherwise the stored Boolean is unboxed.
        if (tryHarder == null) {
            return false;
        } else {
            return tryHarder;
        }
    }

    // Always stores a value, so isSetTryHarder becomes true even for setTryHarder(false).
    public void setTryHarder(boolean value) {
        this.tryHarder = value;
    }

    public boolean isSetTryHarder() {
        return (this.tryHarder != null);
    }

    public void unsetTryHarder() {
        this.tryHarder = null;
    }

    /**
     * The image holds only a barcode.
     */
    public boolean isPureBarcode() {
        // Like the other flags, it falls back to false only when the field is null.
        if (pureBarcode == null) {
            return false;
        } else {
            return pureBarcode;
        }
    }

    public void setPureBarcode(boolean value) {
        this.pureBarcode = value;
    }

    public boolean isSetPureBarcode() {
        return (this.pureBarcode != null);
    }

    public void unsetPureBarcode() {
        this.pureBarcode = null;
    }

    /**
     * The data is GS1 formatted.
     */
    public boolean isGs1() {
        if (gs1 == null) {
            return false;
        } else {
            return gs1;
        }
    }

    public void setGs1(boolean value) {
        this.gs1 = value;
    }

    public boolean isSetGs1() {
        return (this.gs1 != null);
    }

    public void unsetGs1() {
        this.gs1 = null;
    }

    /**
     * Code 39 barcodes carry a check digit.
     */
    public boolean isBarcode39CheckDigit() {
        // Unset and an explicit false both read as false here; isSetBarcode39CheckDigit separates
        // them.
        if (barcode39CheckDigit == null) {
            return false;
        } else {
            return barcode39CheckDigit;
        }
    }

    public void setBarcode39CheckDigit(boolean value) {
        this.barcode39CheckDigit = value;
    }

    public boolean isSetBarcode39CheckDigit() {
        return (this.barcode39CheckDigit != null);
    }

    public void unsetBarcode39CheckDigit() {
        this.barcode39CheckDigit = null;
    }

    /**
     * Returns the start and end digits of Codabar barcodes.
     */
    public boolean isCodabarStartEndDigits() {
        if (codabarStartEndDigits == null) {
            return false;
        } else {
            return codabarStartEndDigits;
        }
    }

    public void setCodabarStartEndDigits(boolean value) {
        this.codabarStartEndDigits = value;
    }

    public boolean isSetCodabarStartEndDigits() {
        return (this.codabarStartEndDigits != null);
    }

    // Puts the field back to null, so it is omitted from the JSON again and
    // isCodabarStartEndDigits reports false.
    public void unsetCodabarStartEndDigits() {
        this.codabarStartEndDigits = null;
    }
}
