package net.mimefen.pdf.trailer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.PDTrailer;
import org.apache.pdfbox.pdmodel.encryption.PDCryptFilterDictionary;
import org.apache.pdfbox.pdmodel.encryption.PDEncryption;
import org.apache.pdfbox.pdmodel.encryption.PublicKeySecurityHandler;
import org.apache.pdfbox.pdmodel.encryption.StandardSecurityHandler;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.KeyTransRecipientId;
import org.bouncycastle.cms.RecipientId;
import org.bouncycastle.cms.RecipientInformation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Gives access to the encryption information stored in a document's trailer.
 */
public class PDFEncryption {

    /**
     * The document's trailer.
     */
    private final @NotNull PDTrailer trailer;
    /**
     * The document's recipients.
     */
    private final @NotNull List<RecipientEntry> recipients;

    /**
     * Public constructor of this class.
     *
     * @param trailer {@link PDTrailer} containing the {@link org.apache.pdfbox.pdmodel.PDDocument}'s trailer data.
     */
    public PDFEncryption(@NotNull final PDTrailer trailer) {
        this.trailer = trailer;
        // Recipients are read once here and cached; a null or unreadable encryption dictionary
        // yields an empty list rather than an exception, so construction never fails on encryption
        // data.
        this.recipients = readRecipients(this.getEncryptionDictionary());
    }

    /**
     * Extracts data about recipients from the document's encryption dictionary.
     * <p>
     *     This method assumes that the document is certificate-based encrypted.
     *
     * @param pdEncryption Encryption dictionary of the document.
     * @return The document's recipients
     *
     * @throws IOException If some context cannot be read.
     * @throws CMSException If an exception occurs while creating a {@link CMSEnvelopedData} object
     *                          from the extracted data.
     */
    public static @NotNull ArrayList<CMSEnvelopedData> extractRecipientsData(@NotNull final PDEncryption pdEncryption) throws IOException, CMSException {

        final ArrayList<CMSEnvelopedData> cmsEnvelopedData = new ArrayList<>();


        // Without a backing dictionary there is nowhere to look for recipients, so this is
        // reported like any other unreadable input.
        if (pdEncryption.getCOSObject() == null) {
            throw new IOException("Dictionary with recipients is missing");
        }
        // The Recipients entry is looked up at the top level of the encryption dictionary first;
        // only when it is absent is the default crypt filter consulted.
        COSArray array = (COSArray) pdEncryption.getCOSObject().getItem(COSName.RECIPIENTS);
        if (array == null) {

            // so check in crypt filter dictionary
            PDCryptFilterDictionary defaultCryptFilterDictionary = pdEncryption.getDefaultCryptFilterDictionary();
            if (defaultCryptFilterDictionary == null) {
                throw new IOException("No decrypt filter dictionary in the PDF document");
            }
            array = defaultCryptFilterDictionary.getCOSObject().getCOSArray(COSName.RECIPIENTS);
            if (array == null) {
                throw new IOException("Recipients entry is missing in encryption dictionary");
            }
        }
        // Null entries are skipped, and every remaining entry must be a string holding a CMS
        // enveloped-data structure; any other type raises a ClassCastException, which callers do
        // not catch.
        for (int i = 0; i < array.size(); i++) {
            COSString recipientFieldString = (COSString) array.getObject(i);
            if (recipientFieldString != null) {
                byte[] recipientBytes = recipientFieldString.getBytes();
                // A malformed entry throws CMSException here and aborts the whole extraction, so
                // one bad entry discards the recipients already parsed.
                CMSEnvelopedData data = new CMSEnvelopedData(recipientBytes);
                cmsEnvelopedData.add(data);
            }
        }
        return cmsEnvelopedData;
    }

    /**
     * Reads all recipients from the {@link PDEncryption} dictionary,
     * if the document contains certificate-based encryption.
     *
     * @param pdEncryption The document's {@link PDEncryption} dictionary.
     * @return            The document's recipients.
     */
    public static List<RecipientEntry> readRecipients(@Nullable final PDEncryption pdEncryption) {
        List<RecipientEntry> recipients = new ArrayList<>();

        // Every IOException or CMSException from extraction is absorbed, so callers see an empty
        // or partial list instead of an error for invalid documents.
        try {
            if (pdEncryption == null) {
                return recipients;
            }

            ArrayList<CMSEnvelopedData> cmsEnvelopedDataArrayList = extractRecipientsData(pdEncryption);

            for (CMSEnvelopedData cmsEnvelopedData : cmsEnvelopedDataArrayList) {

                Collection<RecipientInformation> recipientInformation = cmsEnvelopedData.getRecipientInfos().getRecipients();

                for (RecipientInformation ri : recipientInformation) {

                    RecipientId rid = ri.getRID();
                    // Only key-transport recipients are collected; other recipient kinds such as
                    // key agreement or password recipients are silently dropped.
                    if (rid instanceof KeyTransRecipientId) {
                        recipients.add(new RecipientEntry(((KeyTransRecipientId) rid)));
                    }

                }
            }
        } catch (IOException | CMSException ignored) {
            // Document seems to be invalid
            return recipients;
        }
        return recipients;
    }

    /**
     * Returns the trailer's {@link PDEncryption} Dictionary.
     *
     * @return The trailer's encryption dictionary.
     */
    public @Nullable PDEncryption getEncryptionDictionary() {
        return trailer.getEncryption();
    }

    /**
     * Returns true if this document is public key encrypted.
     *
     * @return True if the document is public key encrypted.
     */
    public boolean isPublicKeyEncrypted() {
        // Both type checks return false when no encryption dictionary exists or the security
        // handler cannot be created, so an unreadable handler looks like "not encrypted this way".
        if (getEncryptionDictionary() == null) {
            return false;
        }
        try {
            return getEncryptionDictionary().getSecurityHandler() instanceof PublicKeySecurityHandler;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns true if this document is standard encrypted.
     *
     * @return True if the document is standard encrypted.
     */
    public boolean isStandardEncrypted() {
        if (getEncryptionDictionary() == null) {
            return false;
        }
        try {
            return getEncryptionDictionary().getSecurityHandler() instanceof StandardSecurityHandler;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns true if this document is AES encrypted. Only the crypt filters of encryption versions 4 and 5 are
     * considered.
     *
     * @return True if the document is AES encrypted.
     */
    public boolean isAESEncrypted() {
        if (getEncryptionDictionary() == null) {
            return false;
        }
        // Only V4 and V5 crypt filters name their method; earlier versions return false even if
        // the document is encrypted.
        PDCryptFilterDictionary cryptFilterDictionary = getV45StandardOrDefaultCryptFilter();
        if (cryptFilterDictionary != null) {
            COSName cryptFilterMethod = cryptFilterDictionary.getCryptFilterMethod();
            return COSName.AESV2.equals(cryptFilterMethod) || COSName.AESV3.equals(cryptFilterMethod);
        }
        return false;
    }

    /**
     * Returns the Length value of standard or default crypt filter dictionary or 0 if it isn't specified.
     * If Length <= 40, it is not using extended key encryption.
     * The value is in bits, but usually only values like 40, 128, 256 (bit) are used.
     *
     * <p>The Encryption Key length (depending on the security handler encryption algorithm, e.g. RC4 or AES) in bits.
     * This method is only relevant for standard encryption, when using a certificate key length depends on the used
     * public key (e.g. RSA 1024 bit or DSA 2048 bit).
     * The length should be a multiple of 8 in the range of 40 bits to 256 bits.</p>
     *
     * @return The bit length of the key length or 0 if it isn't specified.
     */
    public int getKeyLength() {
        if (getEncryptionDictionary() == null) {
            return 0;
        }
        // With a V4/V5 crypt filter, its Length is used instead of the top-level Length of the
        // encryption dictionary.
        PDCryptFilterDictionary cryptFilterDictionary = getV45StandardOrDefaultCryptFilter();
        if (cryptFilterDictionary != null) {
            // For standard encryption a crypt filter Length up to 32 is a byte count and is
            // multiplied by 8, e.g. 16 becomes 128 bits; larger values (PDFBox writes 128 or 256)
            // are bits already. For public key encryption it is used unchanged as bits.
            final int length = cryptFilterDictionary.getLength();
            return isStandardEncrypted() && length <= 32 ? 8 * length : length;
        }
        // Without a V4/V5 filter, the top-level Length is returned as stored.
        return getEncryptionDictionary().getLength();
    }

    /**
     * Gets the encryption version that describes the encryption algorithm used.
     *
     * @return The version of thr document, 0 if its not used in this document.
     */
    public int getEncryptionVersion() {
        if (getEncryptionDictionary() == null) {
            return 0;
        }
        return getEncryptionDictionary().getVersion();
    }

    /**
     * Get the encryption revision that describes the encryption algorithm used.
     * This is only relevant for standard encryption, when using certificate encryption this method returns 0.
     *
     * @return The revision number, 0 if it is not used.
     */
    public int getEncryptionRevision() {
        // Certificate-encrypted documents always report revision 0, whatever the dictionary holds.
        if (getEncryptionDictionary() == null || isPublicKeyEncrypted()) {
            return 0;
        }
        return getEncryptionDictionary().getRevision();
    }

    /**
     * Returns certificate or standard crypt filter dictionary or null if it cannot be determined.
     *
     * @return The crypt filter dictionary to use.
     */
    private @Nullable PDCryptFilterDictionary getV45StandardOrDefaultCryptFilter() {
        // The standard handler's filter is named by StdCF, the public key handler's by the default
        // crypt filter; any other handler, or a version other than 4 or 5, yields null.
        if (getEncryptionDictionary() == null) {
            return null;
        }
        PDCryptFilterDictionary cryptFilterDictionary = null; // v4/5 standard or default crypt filter dictionary
        int version = getEncryptionVersion();
        if (version == 4 || version == 5) {
            if (isStandardEncrypted()) {
                cryptFilterDictionary = getEncryptionDictionary().getStdCryptFilterDictionary();
            } else if (isPublicKeyEncrypted()) {
                cryptFilterDictionary = getEncryptionDictionary().getDefaultCryptFilterDictionary();
            }
        }
        return cryptFilterDictionary;
    }

    /**
     * Returns the list of this document's recipients
     * if this document contains certificate-based encryption.
     *
     * @return The document's recipients.
     */
    public @NotNull List<RecipientEntry> getRecipients() {
        return recipients;
    }
}
