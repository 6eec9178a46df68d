/*
 * Stand-in (own code, written from its callers in net.mimefen.pdf.trailer) for a class that no
 * released PDFBox 2.0 has: a typed view of a document's trailer dictionary, or of the dictionary of
 * its cross-reference stream, read without decrypting anything. It takes the place of the missing
 * PDDocument.loadTrailer(InputStream[, MemoryUsageSetting]) as PDTrailer.load(...).
 */
package org.apache.pdfbox.pdmodel;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSDocument;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.cos.COSObjectKey;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.io.RandomAccessRead;
import org.apache.pdfbox.io.ScratchFile;
import org.apache.pdfbox.pdfparser.PDFParser;
import org.apache.pdfbox.pdmodel.encryption.PDEncryption;

/**
 * The trailer of a PDF file. For a file that uses a cross-reference stream, the dictionary is the one
 * of that stream (Type XRef, W, Index, Filter...), merged over all its sections as the parser resolves
 * them. Only the cross-reference data and the objects Root, Info and Encrypt are read; nothing is
 * decrypted, so the trailer of an encrypted file can be read without its password.
 * <p>
 * Must be closed: it holds the parsed data and its scratch file.
 */
public final class PDTrailer implements Closeable {

    private final COSDictionary dictionary;
    private final COSDocument document;
    private final ScratchFile scratchFile;
    private final RandomAccessRead source;

    private PDTrailer(COSDictionary dictionary, COSDocument document, ScratchFile scratchFile, RandomAccessRead source) {
        this.dictionary = dictionary;
        this.document = document;
        this.scratchFile = scratchFile;
        this.source = source;
    }

    /**
     * Reads the trailer of a PDF, buffering the input in main memory.
     *
     * @param input the PDF data; it is read but not closed
     * @return the trailer
     * @throws IOException if the file has no readable trailer
     */
    public static PDTrailer load(InputStream input) throws IOException {
        return load(input, MemoryUsageSetting.setupMainMemoryOnly());
    }

    /**
     * Reads the trailer of a PDF.
     *
     * @param input              the PDF data; it is read but not closed
     * @param memoryUsageSetting where the input is buffered
     * @return the trailer
     * @throws IOException if the file has no readable trailer
     */
    public static PDTrailer load(InputStream input, MemoryUsageSetting memoryUsageSetting) throws IOException {
        final ScratchFile scratchFile = new ScratchFile(memoryUsageSetting);
        RandomAccessRead source = null;
        TrailerParser parser = null;
        try {
            source = scratchFile.createBuffer(input);
            parser = new TrailerParser(source, scratchFile);
            final COSDictionary trailer = parser.readTrailer();
            return new PDTrailer(trailer, parser.cosDocument(), scratchFile, source);
        } catch (IOException | RuntimeException ex) {
            if (parser != null) {
                IOUtils.closeQuietly(parser.cosDocument());
            }
            IOUtils.closeQuietly(source);
            IOUtils.closeQuietly(scratchFile);
            throw ex instanceof IOException ? (IOException) ex : new IOException(ex);
        }
    }

    /**
     * Parser that stops after the cross-reference data: it resolves the trailer entries it needs and
     * never prepares decryption.
     */
    private static final class TrailerParser extends PDFParser {

        private TrailerParser(RandomAccessRead source, ScratchFile scratchFile) throws IOException {
            super(source, scratchFile);
        }

        private COSDocument cosDocument() {
            return document;
        }

        private COSDictionary readTrailer() throws IOException {
            if (!parsePDFHeader() && !isLenient()) {
                throw new IOException("Header of the PDF file is missing");
            }
            COSDictionary trailer = null;
            final long startXRef = getStartxrefOffset();
            if (startXRef > -1) {
                try {
                    trailer = parseXref(startXRef);
                } catch (IOException ex) {
                    if (!isLenient()) {
                        throw ex;
                    }
                }
            }
            if (trailer == null || trailer.getItem(COSName.ROOT) == null) {
                if (!isLenient()) {
                    throw new IOException("Trailer of the PDF file is missing or has no Root");
                }
                trailer = rebuildTrailer();
            }
            if (trailer == null) {
                throw new IOException("Trailer of the PDF file cannot be read");
            }
            final boolean encrypted = trailer.getItem(COSName.ENCRYPT) != null;
            for (COSName key : new COSName[]{COSName.ENCRYPT, COSName.ROOT, COSName.INFO}) {
                final COSBase item = trailer.getItem(key);
                if (item instanceof COSObject && !(encrypted && isCompressed((COSObject) item))) {
                    // no security handler is set up, so the object is read as stored
                    parseObjectDynamically((COSObject) item, false);
                }
            }
            return trailer;
        }

        /**
         * An object in an object stream of an encrypted file cannot be read without the password: the
         * object stream is encrypted as a whole.
         */
        private boolean isCompressed(COSObject object) {
            final Long offset = document.getXrefTable().get(new COSObjectKey(object));
            return offset != null && offset < 0;
        }
    }

    /**
     * @return the trailer dictionary (or the cross-reference stream dictionary)
     */
    public COSDictionary getDictionary() {
        return dictionary;
    }

    /**
     * @return the Size entry: the number of entries of the cross-reference table, -1 if absent
     */
    public int getSize() {
        return dictionary.getInt(COSName.SIZE);
    }

    /**
     * @return the Prev entry: the offset of the previous cross-reference section, -1 if absent
     */
    public int getPrev() {
        return dictionary.getInt(COSName.PREV);
    }

    /**
     * @return the XRefStm entry of a hybrid file, -1 if absent
     */
    public int getXRefStm() {
        return dictionary.getInt(COSName.XREF_STM);
    }

    /**
     * @return the Root entry (the catalog), as the indirect object it is stored as
     */
    public COSObject getRoot() {
        return asObject(dictionary.getItem(COSName.ROOT));
    }

    /**
     * @return the Info entry (the document information), as the indirect object it is stored as
     */
    public COSObject getInfo() {
        return asObject(dictionary.getItem(COSName.INFO));
    }

    /**
     * @return the ID array, or null
     */
    public COSArray getID() {
        final COSBase id = dictionary.getDictionaryObject(COSName.ID);
        return id instanceof COSArray ? (COSArray) id : null;
    }

    /**
     * @return the encryption dictionary as stored (not decrypted), or null for an unencrypted file
     */
    public PDEncryption getEncryption() {
        final COSBase encrypt = dictionary.getDictionaryObject(COSName.ENCRYPT);
        return encrypt instanceof COSDictionary ? new PDEncryption((COSDictionary) encrypt) : null;
    }

    /**
     * @return the Type entry; XRef for a cross-reference stream
     */
    public COSName getType() {
        return dictionary.getCOSName(COSName.TYPE);
    }

    /**
     * @return the Index array of a cross-reference stream, or null
     */
    public COSArray getIndex() {
        final COSBase index = dictionary.getDictionaryObject(COSName.INDEX);
        return index instanceof COSArray ? (COSArray) index : null;
    }

    /**
     * @return the W array of a cross-reference stream, or null
     */
    public COSArray getW() {
        final COSBase w = dictionary.getDictionaryObject(COSName.W);
        return w instanceof COSArray ? (COSArray) w : null;
    }

    /**
     * @return the Length of a cross-reference stream, -1 if absent
     */
    public int getLength() {
        return dictionary.getInt(COSName.LENGTH);
    }

    /**
     * @return the DL (decoded length) of a cross-reference stream, -1 if absent
     */
    public int getDL() {
        return dictionary.getInt(COSName.DL);
    }

    /**
     * @return the Filter of a cross-reference stream, or null
     */
    public COSBase getFilter() {
        return dictionary.getDictionaryObject(COSName.FILTER);
    }

    /**
     * @return the DecodeParms of a cross-reference stream, or null
     */
    public COSBase getDecodeParms() {
        return dictionary.getDictionaryObject(COSName.DECODE_PARMS);
    }

    /**
     * @return the F (external file) of a cross-reference stream, or null
     */
    public COSBase getF() {
        return dictionary.getDictionaryObject(COSName.F);
    }

    /**
     * @return the FFilter of a cross-reference stream, or null
     */
    public COSBase getFFilter() {
        return dictionary.getDictionaryObject(COSName.F_FILTER);
    }

    /**
     * @return the FDecodeParms of a cross-reference stream, or null
     */
    public COSBase getFDecodeParms() {
        return dictionary.getDictionaryObject(COSName.F_DECODE_PARMS);
    }

    private static COSObject asObject(COSBase item) {
        return item instanceof COSObject ? (COSObject) item : null;
    }

    /**
     * Releases the parsed data, the buffered input and the scratch file.
     */
    @Override
    public void close() throws IOException {
        IOUtils.closeQuietly(document);
        IOUtils.closeQuietly(source);
        scratchFile.close();
    }
}
