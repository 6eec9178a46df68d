/*
 * Extends BaseBarcodeType with PDF417 settings: an error correction level, a compact flag, a
 * compaction mode and four row and column bounds. As in the other operation types, JAXB and
 * Jackson bind the fields directly and leave them null when absent. The getters supply the
 * defaults 2, false, AUTO and 0, and the isSet and unset methods record whether a value was given.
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

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * Creates a PDF417 barcode.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Pdf417BarcodeType", propOrder = {})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_Pdf417Barcode",
        description = "Creates a PDF417 barcode.")
public class Pdf417BarcodeType extends BaseBarcodeType {

    // Stored as given; no check keeps it inside the 0 to 8 range stated in the description, so any
    // int, such as 9 or -1, is held and returned unchanged.
    @XmlAttribute(name = "errorCorrection")
    @JsonProperty(value = "errorCorrection", defaultValue = "2")
    @Schema(name = "errorCorrection", defaultValue = "2",
            description = "The error correction level (0-8).")
    protected Integer errorCorrection;

    @XmlAttribute(name = "compact")
    @JsonProperty(value = "compact", defaultValue = "false")
    @Schema(name = "compact", defaultValue = "false",
            description = "Creates a compact PDF417 barcode.")
    protected Boolean compact;

    // A reference field, so setCompactionMode(null) clears it and getCompactionMode falls back to
    // AUTO.
    @XmlAttribute(name = "compactionMode")
    @JsonProperty(value = "compactionMode", defaultValue = "auto")
    @Schema(name = "compactionMode", defaultValue = "auto",
            description = "The compaction mode.")
    protected Pdf417CompactionModeType compactionMode;

    // The four dimension fields default to 0, and the isSet methods are the only way to tell a
    // given 0 from a missing value, which matters when all four must be present.
    @XmlAttribute(name = "dataCodewordsMin")
    @JsonProperty(value = "dataCodewordsMin", defaultValue = "0")
    @Schema(name = "dataCodewordsMin", defaultValue = "0",
            description = "The minimum number of data codewords per row (columns); the dimensions are used only if all four are given.")
    protected Integer dataCodewordsMin;

    @XmlAttribute(name = "dataCodewordsMax")
    @JsonProperty(value = "dataCodewordsMax", defaultValue = "0")
    @Schema(name = "dataCodewordsMax", defaultValue = "0",
            description = "The maximum number of data codewords per row (columns).")
    protected Integer dataCodewordsMax;

    @XmlAttribute(name = "symbolsPerCodewordMin")
    @JsonProperty(value = "symbolsPerCodewordMin", defaultValue = "0")
    @Schema(name = "symbolsPerCodewordMin", defaultValue = "0",
            description = "The minimum number of rows.")
    protected Integer symbolsPerCodewordMin;

    @XmlAttribute(name = "symbolsPerCodewordMax")
    @JsonProperty(value = "symbolsPerCodewordMax", defaultValue = "0")
    @Schema(name = "symbolsPerCodewordMax", defaultValue = "0",
            description = "The maximum number of rows.")
    protected Integer symbolsPerCodewordMax;

    /**
     * The error correction level (0-8).
     */
    public int getErrorCorrection() {
        // Unset reads as 2, the defaultValue in the annotations.
        if (errorCorrection == null) {
            return 2;
        } else {
            return errorCorrection;
        }
    }

    // Autoboxes into the field, so once set, the value can only be removed through
    // unsetErrorCorrection.
    public void setErrorCorrection(int value) {
        this.errorCorrection = value;
    }

    public boolean isSetErrorCorrection() {
        return (this.errorCorrection != null);
    }

    public void unsetErrorCorrection() {
        this.errorCorrection = null;
    }

    /**
     * Creates a compact PDF417 barcode.
     */
    public boolean isCompact() {
        // Null reads as false, so isCompact is true only after setCompact(true) or after a true
        // value has been read from XML or JSON.
        if (compact == null) {
            return false;
        } else {
            return compact;
        }
    }

    public void setCompact(boolean value) {
        this.compact = value;
    }

    // Example: after setCompact(false), isCompact is false, just as when unset, but this returns
    // true.
    public boolean isSetCompact() {
        return (this.compact != null);
    }

    public void unsetCompact() {
        this.compact = null;
    }

    /**
     * The compaction mode.
     */
    public Pdf417CompactionModeType getCompactionMode() {
        if (compactionMode == null) {
            return Pdf417CompactionModeType.AUTO;
        } else {
            return compactionMode;
        }
    }

    public void setCompactionMode(Pdf417CompactionModeType value) {
        this.compactionMode = value;
    }

    public boolean isSetCompactionMode() {
        return (this.compactionMode != null);
    }

    /**
     * The minimum number of data codewords per row (columns); the dimensions are used only if all
     * four are given.
     */
    public int getDataCodewordsMin() {
        // Example: with only setDataCodewordsMin(3) and setDataCodewordsMax(5) called, the two row
        // getters still return 0 and their isSet methods return false.
        if (dataCodewordsMin == null) {
            return 0;
        } else {
            return dataCodewordsMin;
        }
    }

    public void setDataCodewordsMin(int value) {
        this.dataCodewordsMin = value;
    }

    public boolean isSetDataCodewordsMin() {
        return (this.dataCodewordsMin != null);
    }

    public void unsetDataCodewordsMin() {
        this.dataCodewordsMin = null;
    }

    /**
     * The maximum number of data codewords per row (columns).
     */
    public int getDataCodewordsMax() {
        // No ordering is enforced between minimum and maximum; a maximum below the stored minimum
        // is kept as is.
        if (dataCodewordsMax == null) {
            return 0;
        } else {
            return dataCodewordsMax;
        }
    }

    public void setDataCodewordsMax(int value) {
        this.dataCodewordsMax = value;
    }

    public boolean isSetDataCodewordsMax() {
        return (this.dataCodewordsMax != null);
    }

    public void unsetDataCodewordsMax() {
        this.dataCodewordsMax = null;
    }

    /**
     * The minimum number of rows.
     */
    public int getSymbolsPerCodewordMin() {
        // Same null-to-0 rule as the column bounds; in this class the row bounds are independent
        // of the column bounds.
        if (symbolsPerCodewordMin == null) {
            return 0;
        } else {
            return symbolsPerCodewordMin;
        }
    }

    public void setSymbolsPerCodewordMin(int value) {
        this.symbolsPerCodewordMin = value;
    }

    public boolean isSetSymbolsPerCodewordMin() {
        return (this.symbolsPerCodewordMin != null);
    }

    public void unsetSymbolsPerCodewordMin() {
        this.symbolsPerCodewordMin = null;
    }

    /**
     * The maximum number of rows.
     */
    public int getSymbolsPerCodewordMax() {
        if (symbolsPerCodewordMax == null) {
            return 0;
        } else {
            return symbolsPerCodewordMax;
        }
    }

    public void setSymbolsPerCodewordMax(int value) {
        this.symbolsPerCodewordMax = value;
    }

    // Checks only for null, so a stored 0 counts as set.
    public boolean isSetSymbolsPerCodewordMax() {
        return (this.symbolsPerCodewordMax != null);
    }

    // Clearing returns the field to null, so it is again omitted from JSON output and reads as 0.
    public void unsetSymbolsPerCodewordMax() {
        this.symbolsPerCodewordMax = null;
    }
}
