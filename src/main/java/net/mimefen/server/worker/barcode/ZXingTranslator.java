/*
 * Pairs each supported barcode type with its ZXing format, a lowercase name, and one ZXing reader
 * and one ZXing writer. A pairing can be looked up from the BarcodeEntry, the ZXing format or the
 * name. Each lookup scans the constants in declaration order and returns the first match, or null
 * when nothing matches. ZXingBarcodeWriter.createImage treats that null as an unsupported format.
 * Each constant creates its reader and writer once, so every caller of getReader or getWriter
 * receives the same instances.
 */
package net.mimefen.server.worker.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Reader;
import com.google.zxing.Writer;
import com.google.zxing.aztec.AztecReader;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.CodaBarReader;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Reader;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Reader;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.EAN13Reader;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Reader;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFReader;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAReader;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.pdf417.PDF417Reader;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Translator-Enum for ZXing. This makes it easier for the classes to
 * translate all codes in one central class.
 */
public enum ZXingTranslator {

    /**
     * Eleven formats are covered; a ZXing format, entry or name that no constant lists has no
     * translator.
     */
    AZTEC(BarcodeEntry.AZTEC, "aztec", com.google.zxing.BarcodeFormat.AZTEC,
            new AztecReader(), new AztecWriter()),
    CODABAR(BarcodeEntry.CODABAR, "codabar", com.google.zxing.BarcodeFormat.CODABAR,
            new CodaBarReader(), new CodaBarWriter()),
    CODE_128(BarcodeEntry.CODE_128, "code128", com.google.zxing.BarcodeFormat.CODE_128,
            new Code128Reader(), new Code128Writer()),
    CODE_39(BarcodeEntry.CODE_39, "code39", com.google.zxing.BarcodeFormat.CODE_39,
            new Code39Reader(), new Code39Writer()),
    DATA_MATRIX(BarcodeEntry.DATA_MATRIX, "datamatrix", com.google.zxing.BarcodeFormat.DATA_MATRIX,
            new DataMatrixReader(), new DataMatrixWriter()),
    EAN_13(BarcodeEntry.EAN_13, "ean13", com.google.zxing.BarcodeFormat.EAN_13,
            new EAN13Reader(), new EAN13Writer()),
    EAN_8(BarcodeEntry.EAN_8, "ean8", com.google.zxing.BarcodeFormat.EAN_8,
            new EAN8Reader(), new EAN8Writer()),
    ITF(BarcodeEntry.ITF, "itf", com.google.zxing.BarcodeFormat.ITF, new ITFReader(), new ITFWriter()),
    PDF_417(BarcodeEntry.PDF_417, "pdf417", com.google.zxing.BarcodeFormat.PDF_417, new PDF417Reader(),
            new PDF417Writer()),
    QR_CODE(BarcodeEntry.QR_CODE, "qrcode", com.google.zxing.BarcodeFormat.QR_CODE, new QRCodeReader(),
            new QRCodeWriter()),
    UPC_A(BarcodeEntry.UPC_A, "upca", com.google.zxing.BarcodeFormat.UPC_A, new UPCAReader(), new UPCAWriter());

    @NotNull
    private final BarcodeEntry barcodeEntry;
    /**
     * The lookup key for getTranslator(String), matched exactly and case-sensitively.
     */
    @NotNull
    private final String name;
    @NotNull
    private final com.google.zxing.BarcodeFormat zxingFormat;
    /**
     * The reader and writer are created with the constant and handed out as they are, with no copy
     * made per call.
     */
    @NotNull
    private final Reader reader;
    @NotNull
    private final Writer writer;

    ZXingTranslator(@NotNull BarcodeEntry barcodeEntry, @NotNull String name,
                    @NotNull com.google.zxing.BarcodeFormat zxingFormat, @NotNull Reader reader,
                    @NotNull Writer writer) {
        this.barcodeEntry = barcodeEntry;
        this.name = name;
        this.zxingFormat = zxingFormat;
        this.reader = reader;
        this.writer = writer;
    }

    /**
     * Matches on the BarcodeEntry passed to the constructor; returns null when no constant carries
     * it.
     */
    @Nullable
    public static ZXingTranslator getTranslator(@NotNull BarcodeEntry barcodeEntry) {
        for (ZXingTranslator translator : ZXingTranslator.values()) {
            if (translator.barcodeEntry.equals(barcodeEntry)) {
                return translator;
            }
        }
        return null;
    }

    /**
     * Reverse lookup from a ZXing format, used by ZXingBarcodeWriter to find the writer; formats
     * that are not listed give null.
     */
    @Nullable
    public static ZXingTranslator getTranslator(@NotNull com.google.zxing.BarcodeFormat zxingFormat) {
        for (ZXingTranslator translator : ZXingTranslator.values()) {
            if (translator.getZxingFormat().equals(zxingFormat)) {
                return translator;
            }
        }
        return null;
    }

    /**
     * A null name returns null at once; otherwise the match must be exact, so "QRCode" or
     * "QR_CODE" finds nothing while "qrcode" finds QR_CODE.
     */
    @Nullable
    public static ZXingTranslator getTranslator(@Nullable String name) {
        if (name == null) {
            return null;
        }
        for (ZXingTranslator translator : ZXingTranslator.values()) {
            if (translator.getName().equals(name)) {
                return translator;
            }
        }
        return null;
    }

    @NotNull
    public String getName() {
        return name;
    }

    @NotNull
    public com.google.zxing.BarcodeFormat getZxingFormat() {
        return zxingFormat;
    }

    @NotNull
    public Reader getReader() {
        return reader;
    }

    @NotNull
    public Writer getWriter() {
        return writer;
    }
}
