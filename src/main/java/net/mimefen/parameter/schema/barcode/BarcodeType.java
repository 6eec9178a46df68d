/*
 * Holds one detected barcode as a flat set of XML attributes and JSON properties, extending
 * PositionedContentElementType. The format is an enum and the page a boxed integer. Every other
 * piece of metadata is a String, so numeric items such as orientation or segment index travel as
 * text and must be parsed before any arithmetic. Fields start null and only the annotated fields
 * are serialized, so unreported metadata is simply absent from the output; the isSet methods tell
 * present from absent.
 */
package net.mimefen.parameter.schema.barcode;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * A detected barcode: its format, page, position, plain content and the metadata the decoder
 * reported.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BarcodeType", propOrder = {})
@JsonRootName("barcode")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Barcode",
        description = "A detected barcode: its format, page, position, plain content and the metadata the decoder reported.")
public class BarcodeType extends PositionedContentElementType {

    // Marked required in the XML, JSON and OpenAPI annotations, yet the field still starts null,
    // so getType returns null until setType runs.
    @XmlAttribute(name = "type", required = true)
    @JsonProperty(value = "type", required = true)
    @Schema(name = "type", required = true,
            description = "The format of the barcode.")
    protected BarcodeEncodingsType type;

    // Boxed so a page that was never reported stays absent rather than becoming 0.
    @XmlAttribute(name = "page")
    @JsonProperty(value = "page")
    @Schema(name = "page",
            description = "The page (starting at 1) the barcode was found on.")
    protected Integer page;

    @XmlAttribute(name = "errorCorrectionLevel")
    @JsonProperty(value = "errorCorrectionLevel")
    @Schema(name = "errorCorrectionLevel",
            description = "The error correction level.")
    protected String errorCorrectionLevel;

    @XmlAttribute(name = "upcEanExtension")
    @JsonProperty(value = "upcEanExtension")
    @Schema(name = "upcEanExtension",
            description = "The UPC/EAN extension.")
    protected String upcEanExtension;

    // Degrees are held as a String, so callers must parse them before comparing or rotating; null
    // means no orientation was given.
    @XmlAttribute(name = "orientation")
    @JsonProperty(value = "orientation")
    @Schema(name = "orientation",
            description = "The orientation (degrees) the barcode was found in.")
    protected String orientation;

    // By their descriptions, issueNumber and suggestedPrice belong with a UPC/EAN extension, but
    // the class does not tie them to upcEanExtension or to type.
    @XmlAttribute(name = "issueNumber")
    @JsonProperty(value = "issueNumber")
    @Schema(name = "issueNumber",
            description = "The issue number of a UPC/EAN extension.")
    protected String issueNumber;

    @XmlAttribute(name = "suggestedPrice")
    @JsonProperty(value = "suggestedPrice")
    @Schema(name = "suggestedPrice",
            description = "The suggested price of a UPC/EAN extension.")
    protected String suggestedPrice;

    @XmlAttribute(name = "possibleCountry")
    @JsonProperty(value = "possibleCountry")
    @Schema(name = "possibleCountry",
            description = "The possible country of an EAN/UPC product code.")
    protected String possibleCountry;

    @XmlAttribute(name = "structuredAppendParity")
    @JsonProperty(value = "structuredAppendParity")
    @Schema(name = "structuredAppendParity",
            description = "The parity of a structured append (QR code).")
    protected String structuredAppendParity;

    // The structured append fields and the three segment fields below place one symbol within a
    // larger message; they are independent Strings with no cross-checks between them.
    @XmlAttribute(name = "structuredAppendSequence")
    @JsonProperty(value = "structuredAppendSequence")
    @Schema(name = "structuredAppendSequence",
            description = "The sequence number of a structured append (QR code).")
    protected String structuredAppendSequence;

    @XmlAttribute(name = "pdf417ExtraMetadata")
    @JsonProperty(value = "pdf417ExtraMetadata")
    @Schema(name = "pdf417ExtraMetadata",
            description = "Further metadata of a PDF417 barcode.")
    protected String pdf417ExtraMetadata;

    @XmlAttribute(name = "fileId")
    @JsonProperty(value = "fileId")
    @Schema(name = "fileId",
            description = "The file id of a segmented PDF417 barcode (Macro PDF417).")
    protected String fileId;

    @XmlAttribute(name = "segmentIndex")
    @JsonProperty(value = "segmentIndex")
    @Schema(name = "segmentIndex",
            description = "The segment index of a segmented PDF417 barcode.")
    protected String segmentIndex;

    // Stored as a String rather than a boolean, so any text may appear here and callers must
    // interpret it themselves.
    @XmlAttribute(name = "isLastSegment")
    @JsonProperty(value = "isLastSegment")
    @Schema(name = "isLastSegment",
            description = "Whether this is the last segment of a segmented PDF417 barcode.")
    protected String isLastSegment;

    // Catch-all for metadata that fits none of the named attributes.
    @XmlAttribute(name = "other")
    @JsonProperty(value = "other")
    @Schema(name = "other",
            description = "Further metadata.")
    protected String other;

    /**
     * The format of the barcode.
     */
    public BarcodeEncodingsType getType() {
        return type;
    }

    public void setType(BarcodeEncodingsType value) {
        this.type = value;
    }

    public boolean isSetType() {
        return (this.type != null);
    }

    /**
     * The page (starting at 1) the barcode was found on.
     */
    public int getPage() {
        // Unset reads as 0, which lies outside the 1-based page range, so 0 here means the page is
        // unknown; isSetPage gives the same answer without relying on that convention.
        if (page == null) {
            return 0;
        } else {
            return page;
        }
    }

    // Takes an int, so unsetPage is the only way back to an absent page.
    public void setPage(int value) {
        this.page = value;
    }

    public boolean isSetPage() {
        return (this.page != null);
    }

    public void unsetPage() {
        this.page = null;
    }

    /**
     * The error correction level.
     */
    public String getErrorCorrectionLevel() {
        // Each String getter returns the raw field, which is null when the attribute was absent.
        return errorCorrectionLevel;
    }

    // Passing null clears the value and makes isSetErrorCorrectionLevel false; the same holds for
    // every String setter in this class.
    public void setErrorCorrectionLevel(String value) {
        this.errorCorrectionLevel = value;
    }

    public boolean isSetErrorCorrectionLevel() {
        return (this.errorCorrectionLevel != null);
    }

    /**
     * The UPC/EAN extension.
     */
    public String getUpcEanExtension() {
        return upcEanExtension;
    }

    public void setUpcEanExtension(String value) {
        this.upcEanExtension = value;
    }

    public boolean isSetUpcEanExtension() {
        return (this.upcEanExtension != null);
    }

    /**
     * The orientation (degrees) the barcode was found in.
     */
    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String value) {
        this.orientation = value;
    }

    public boolean isSetOrientation() {
        return (this.orientation != null);
    }

    /**
     * The issue number of a UPC/EAN extension.
     */
    public String getIssueNumber() {
        return issueNumber;
    }

    public void setIssueNumber(String value) {
        this.issueNumber = value;
    }

    public boolean isSetIssueNumber() {
        return (this.issueNumber != null);
    }

    /**
     * The suggested price of a UPC/EAN extension.
     */
    public String getSuggestedPrice() {
        return suggestedPrice;
    }

    public void setSuggestedPrice(String value) {
        this.suggestedPrice = value;
    }

    public boolean isSetSuggestedPrice() {
        return (this.suggestedPrice != null);
    }

    /**
     * The possible country of an EAN/UPC product code.
     */
    public String getPossibleCountry() {
        return possibleCountry;
    }

    public void setPossibleCountry(String value) {
        this.possibleCountry = value;
    }

    public boolean isSetPossibleCountry() {
        return (this.possibleCountry != null);
    }

    /**
     * The parity of a structured append (QR code).
     */
    public String getStructuredAppendParity() {
        return structuredAppendParity;
    }

    public void setStructuredAppendParity(String value) {
        this.structuredAppendParity = value;
    }

    public boolean isSetStructuredAppendParity() {
        return (this.structuredAppendParity != null);
    }

    /**
     * The sequence number of a structured append (QR code).
     */
    public String getStructuredAppendSequence() {
        return structuredAppendSequence;
    }

    public void setStructuredAppendSequence(String value) {
        this.structuredAppendSequence = value;
    }

    public boolean isSetStructuredAppendSequence() {
        return (this.structuredAppendSequence != null);
    }

    /**
     * Further metadata of a PDF417 barcode.
     */
    public String getPdf417ExtraMetadata() {
        return pdf417ExtraMetadata;
    }

    public void setPdf417ExtraMetadata(String value) {
        this.pdf417ExtraMetadata = value;
    }

    public boolean isSetPdf417ExtraMetadata() {
        return (this.pdf417ExtraMetadata != null);
    }

    /**
     * The file id of a segmented PDF417 barcode (Macro PDF417).
     */
    public String getFileId() {
        return fileId;
    }

    public void setFileId(String value) {
        this.fileId = value;
    }

    public boolean isSetFileId() {
        return (this.fileId != null);
    }

    /**
     * The segment index of a segmented PDF417 barcode.
     */
    public String getSegmentIndex() {
        // The index is text, so ordering segments means parsing it first; compared as strings,
        // "10" sorts before "2".
        return segmentIndex;
    }

    public void setSegmentIndex(String value) {
        this.segmentIndex = value;
    }

    public boolean isSetSegmentIndex() {
        return (this.segmentIndex != null);
    }

    /**
     * Whether this is the last segment of a segmented PDF417 barcode.
     */
    public String getIsLastSegment() {
        return isLastSegment;
    }

    public void setIsLastSegment(String value) {
        this.isLastSegment = value;
    }

    public boolean isSetIsLastSegment() {
        return (this.isLastSegment != null);
    }

    /**
     * Further metadata.
     */
    public String getOther() {
        return other;
    }

    public void setOther(String value) {
        this.other = value;
    }

    public boolean isSetOther() {
        // Like every isSet method here, this only checks for null, so an empty string counts as
        // set.
        return (this.other != null);
    }
}
