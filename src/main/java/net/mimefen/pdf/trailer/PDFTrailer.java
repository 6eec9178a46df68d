package net.mimefen.pdf.trailer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.mimefen.pdf.types.PDFEncryptionMode;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDTrailer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Class containing the {@link PDTrailer} of a document.
 */
public class PDFTrailer implements AutoCloseable {

    /**
     * The document's trailer.
     */
    private final @NotNull PDTrailer trailer;
    /**
     * Built from the same trailer as the other fields; recipient data is read once at
     * construction.
     */
    private final @NotNull PDFEncryption encryption;
    private final @NotNull PDFXRefStreamSection xRefStreamSection;

    /**
     * Creates a new trailer from the file.
     *
     * @param file           Input file
     * @throws ResultException Exception is thrown when trailer information could not be loaded.
     */
    public PDFTrailer(@NotNull final File file) throws ResultException {
        this(file, null);
    }

    /**
     * Creates a new trailer from the file. An implementation of {@link MemoryUsageSetting} is used to balance speed
     * and memory consumption.
     *
     * @param file           Input file
     * @param memoryUsageSetting implementation that describes the memory limitation
     * @throws ResultException Exception is thrown when trailer information could not be loaded.
     */
    public PDFTrailer(@NotNull final File file, @Nullable final MemoryUsageSetting memoryUsageSetting) throws ResultException {
        try {
            try (FileInputStream fis = new FileInputStream(file)) {
                // Both File constructors read only the trailer, not the full document; the input
                // stream is closed on leaving this block.
                trailer = memoryUsageSetting == null ? PDTrailer.load(fis) : PDTrailer.load(fis, memoryUsageSetting);

                // Check for mandatory fields
                if (trailer == null || trailer.getDictionary() == null || trailer.getDictionary().getValues().isEmpty()) {
                    throw new ResultException(Result.build(net.mimefen.result.Error.READ_ERROR));
                }

                this.xRefStreamSection = new PDFXRefStreamSection(trailer);
                this.encryption = new PDFEncryption(trailer);
            }
        } catch (IOException e) {
            // All I/O failures, including a missing file, are reported as READ_ERROR with the
            // cause kept.
            throw new ResultException(Result.build(net.mimefen.result.Error.READ_ERROR, e));
        }
    }

    /**
     * Creates a new trailer from the file input stream.
     *
     * @param fileInputStream Input file stream.
     * @throws ResultException Exception is thrown when trailer information could not be loaded.
     */
    public PDFTrailer(@NotNull final InputStream fileInputStream) throws ResultException {
        // Without an explicit setting, stream input is buffered in main memory only, unlike the
        // File constructor, which passes null and uses the library default.
        this(fileInputStream, MemoryUsageSetting.setupMainMemoryOnly());
    }

    /**
     * Creates a new trailer from the file input stream. An implementation of {@link MemoryUsageSetting} is used to
     * balance speed and memory consumption.
     *
     * @param fileInputStream Input file stream
     * @param memoryUsageSetting implementation that describes the memory limitation
     * @throws ResultException Exception is thrown when trailer information could not be loaded.
     */
    public PDFTrailer(@NotNull final InputStream fileInputStream, @Nullable final MemoryUsageSetting memoryUsageSetting)
            throws ResultException {
        // This constructor does not close the caller's stream; the caller keeps ownership of it.
        try {
            trailer = memoryUsageSetting == null ?
                    PDTrailer.load(fileInputStream) :
                    PDTrailer.load(fileInputStream, memoryUsageSetting);

            // Check for mandatory fields
            if (trailer == null || trailer.getDictionary() == null || trailer.getDictionary().getValues().isEmpty()) {
                throw new ResultException(Result.build(net.mimefen.result.Error.READ_ERROR));
            }

            this.xRefStreamSection = new PDFXRefStreamSection(trailer);
            this.encryption = new PDFEncryption(trailer);
        } catch (IOException e) {
            throw new ResultException(Result.build(net.mimefen.result.Error.READ_ERROR, e));
        }
    }

    /**
     * Never returns null: the constructors reject a trailer without a dictionary, so reaching the
     * throw means the object was built some other way.
     */
    public @NotNull COSDictionary getTrailerDictionary() {
        final COSDictionary dictionary = trailer.getDictionary();
        if (dictionary != null) {
            return dictionary;
        }

        // The constructor should already have thrown Exceptions for an invalid trailer. This otherwise means: invalid
        // document and probably indicates a developer error.
        throw new IllegalStateException("This line must not be reached! The constructor should already have thrown " +
                "Exceptions for an invalid trailer.");
    }

    /**
     * This will get the Size from the PDF trailer dictionary. This is the number of entries in
     * the xref table.
     *
     * @return The Size from the trailer dictionary.
     */
    public int getSize() {
        return trailer.getSize();
    }

    /**
     * This will get the Prev from the PDF trailer dictionary.
     * This is the offset of the prev trailer.
     *
     * @return The Prev from the trailer dictionary.
     */
    public int getPrev() {
        return trailer.getPrev();
    }

    /**
     * This will get the Root from the PDF trailer dictionary.
     * This is a mandatory element for PDF files!
     *
     * @return The Root from the trailer dictionary.
     */
    public @Nullable COSObject getRoot() {
        return trailer.getRoot();
    }

    /**
     * Getter for the extended encryption dictionary.
     *
     * @return Extended encryption dictionary
     */
    public @NotNull PDFEncryption getEncryption() {
        return encryption;
    }

    /**
     * Returns the encryption mode of this document.
     *
     * @return The document encryption mode.
     */
    public @Nullable PDFEncryptionMode getEncryptionMethod() {
        // May be null when the key length and AES flag together match no known mode, e.g.
        // unencrypted documents with key length 0.
        return PDFEncryptionMode.getEncryptionFor(getEncryption().getKeyLength(), getEncryption().isAESEncrypted());
    }

    /**
     * Checks if document is either standard encrypted or certificate encrypted.
     *
     * @return True if the document is encrypted.
     */
    public boolean isEncrypted() {
        // Only standard and public key handlers count; a document using any other security handler
        // reports false here.
        return encryption.isStandardEncrypted() || encryption.isPublicKeyEncrypted();
    }

    /**
     * This will get the Info from the PDF trailer dictionary.
     *
     * @return The Info from the trailer dictionary.
     */
    public @Nullable COSObject getInfo() {
        return trailer.getInfo();
    }

    /**
     * This will get the ID from the PDF trailer dictionary.
     *
     * @return The ID from the trailer dictionary.
     */
    public @Nullable COSArray getID() {
        return trailer.getID();
    }

    /**
     * This will get the XRefStm from the PDF trailer dictionary.
     * This table needs startxref item, if document uses object streams.
     *
     * @return The XRefStm from the trailer dictionary.
     */
    public int getXRefStm() {
        return trailer.getXRefStm();
    }

    /**
     * This will get XRef section, if document uses cross reference streams.
     *
     * @return XRef section of this trailer
     */
    public @NotNull PDFXRefStreamSection getXRefStreamSection() {
        return this.xRefStreamSection;
    }

    /**
     * Returns a {@link PDFXrefStorageMethod}, corresponding to the xref storage method used by this document's
     * trailer.
     *
     * @return The xref storage method used by this trailer.
     */
    public @NotNull PDFXrefStorageMethod getXrefStorageMethod() {
        return this.isXRefStream() ?
                PDFXrefStorageMethod.XREF_STREAM :
                PDFXrefStorageMethod.XREF_TABLE;
    }

    /**
     * Checks, if the document contains a cross reference stream.
     *
     * @return True if the section is of type XRef and contains a W entry.
     */
    public boolean isXRefStream() {
        // Both Type XRef and a W array are required, so a trailer dictionary with only Type XRef
        // still counts as a table.
        return COSName.XREF.equals(xRefStreamSection.getType()) && xRefStreamSection.getW() != null;
    }

    @Override
    public void close() {
        // Close errors are swallowed, so close() never throws.
        IOUtils.closeQuietly(trailer);
    }

    /**
     * Returns a list of all recipients if this document is certificate-based encrypted.
     *
     * @return If certificate-base-encrypted, the document's recipients;<br>
     *          otherwise an empty list
     */
    public List<RecipientEntry> getRecipients() {
        // A copy is returned so callers cannot change the cached recipient list.
        return new ArrayList<>(getEncryption().getRecipients());
    }
}
