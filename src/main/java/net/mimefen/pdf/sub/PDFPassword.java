/*
 * Holds the credentials used to open or protect a PDF, either an owner and user password pair or a
 * certificate key pair read through a CertificateReader. build picks the key-pair constructor when
 * the parameter object carries a key pair, and the text constructor otherwise. The key-pair
 * constructor reports failures through result instead of throwing, and validateKeyPair returns
 * that stored error first on every later call. After a successful parse, getKeyStoreAsPKCS12Stream
 * exports the key pair and match tests whether its certificate is a recipient of a document's
 * public-key encryption.
 */
package net.mimefen.pdf.sub;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;

import net.mimefen.parameter.schema.operation.KeyPairType;
import net.mimefen.parameter.schema.operation.PdfPasswordType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.trailer.PDFEncryption;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.converter.http.HTTPOptions;
import net.mimefen.server.worker.signature.keystore.KeyStoreType;
import net.mimefen.system.keystore.CertificateEntry;
import net.mimefen.system.keystore.CertificateReader;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.RecipientId;
import org.bouncycastle.cms.RecipientInformation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Sub-class for password and keypair information.
 */
public class PDFPassword {

    /**
     * An empty string means no user password; isUserSet tests exactly that, so a null argument and
     * an empty one are treated alike.
     */
    @NotNull
    private String user = "";
    @NotNull
    private String owner = "";
    @NotNull
    private String keyStorePassword = "";
    @NotNull
    private CertificateReader certificateReader = new CertificateReader();
    /**
     * Deferred outcome of key-pair parsing; it stays SUCCESS for password-only instances, and once
     * it holds an error validateKeyPair returns it unchanged.
     */
    @NotNull
    private Result result = Result.SUCCESS;
    /**
     * Only the key-pair constructor switches this to CERTIFICATE; both other constructors leave
     * TEXT.
     */
    @NotNull
    private PasswordType passwordType = PasswordType.TEXT;

    /**
     * Create empty password information
     */
    public PDFPassword() {
    }

    /**
     * Create password information for given user and owner
     *
     * @param owner owner password
     * @param user  user password
     */
    public PDFPassword(@Nullable final String owner, @Nullable final String user) {
        // Null arguments keep the empty defaults, so the getters never return null.
        if (owner != null) {
            this.owner = owner;
        }
        if (user != null) {
            this.user = user;
        }
    }

    /**
     * Create password information for the given key pair.
     *
     * @param keyPairType keystore information
     * @param httpOptions http options
     */
    public PDFPassword(@NotNull final KeyPairType keyPairType, @NotNull final HTTPOptions httpOptions) {
        // The type is set before parsing, so it reads CERTIFICATE even when the key pair later
        // turns out invalid.
        this.passwordType = PasswordType.CERTIFICATE;
        this.result = parseKeyPair(keyPairType, httpOptions);
    }

    /**
     * Create password information for given key store
     *
     * @param pdfPasswordType password type information
     * @param httpOptions     http options
     */
    public static PDFPassword build(@NotNull final PdfPasswordType pdfPasswordType, @NotNull final HTTPOptions httpOptions) {
        if (pdfPasswordType.isSetKeyPair()) {
            return new PDFPassword(pdfPasswordType.getKeyPair(), httpOptions);
        }
        // The permission password becomes the owner password and the open password the user
        // password, following the constructor's owner-then-user order.
        return new PDFPassword(pdfPasswordType.getPermission(), pdfPasswordType.getOpen());
    }

    /**
     * @return PDF password type
     */
    @NotNull
    public PasswordType getPasswordType() {
        return passwordType;
    }

    /**
     * @return user password
     */
    @NotNull
    public String getUser() {
        return user;
    }

    /**
     * @return if a user password is defined
     */
    public boolean isUserSet() {
        return !user.isEmpty();
    }

    /**
     * @return owner password
     */
    @NotNull
    public String getOwner() {
        return owner;
    }

    /**
     * @return if an owner password is defined
     */
    public boolean isOwnerSet() {
        return !owner.isEmpty();
    }

    /**
     * @return result object with potential error description
     */
    @NotNull
    public Result getResult() {
        return result;
    }

    /**
     * Parse key pair information and defer failures.
     *
     * @param keyPairType key pair information
     * @param httpOptions http options
     * @return if parsing and validation was successful
     */
    private Result parseKeyPair(@NotNull final KeyPairType keyPairType, @NotNull final HTTPOptions httpOptions) {
        try {
            this.certificateReader = CertificateReader.fromPemParameters(keyPairType, httpOptions);
            // Without a private key element the keystore password is empty; the same value later
            // protects the exported PKCS12 store.
            this.keyStorePassword = keyPairType.isSetPrivateKey() ? keyPairType.getPrivateKey().getPassword() : "";

            // validateKeyPair runs while result still holds its SUCCESS default, so it checks the
            // counts instead of returning early.
            return validateKeyPair();

        } catch (final ResultException ex) {
            return ex.getResult();
        } catch (final Exception ex) {
            // Any other exception raised while reading the key pair is mapped to the generic
            // key-pair failure.
            return Result.build(net.mimefen.result.Error.PDF_CERTIFICATE_KEYPAIR_FAILURE, ex);
        }
    }

    /**
     * Check if a valid key pair exists
     *
     * @return if valid key pair exists
     */
    public Result validateKeyPair() {
        if (this.result.isError()) {
            return this.result;
        }
        final int certificateCount = certificateReader.getCertificateCount();
        final int privateKeyCount = certificateReader.getCertificatePrivateKeyCount();
        // Checks run in order and the first failing one decides: no certificate and no key gives
        // KEYPAIR_MISSING, two certificates with one key gives CERTIFICATE_FAILURE, and one
        // certificate with no key gives PRIVATE_KEY_FAILURE.
        if (privateKeyCount == 0 && certificateCount == 0) {
            return Result.build(net.mimefen.result.Error.PDF_CERTIFICATE_KEYPAIR_MISSING);
        }
        if (certificateCount != 1) {
            return Result.build(net.mimefen.result.Error.PDF_CERTIFICATE_CERTIFICATE_FAILURE);
        }
        if (privateKeyCount != 1) {
            return Result.build(net.mimefen.result.Error.PDF_CERTIFICATE_PRIVATE_KEY_FAILURE);
        }
        return Result.SUCCESS;
    }

    /**
     * @return certificate
     */
    @Nullable
    public CertificateEntry getFirstCertificate() {
        return certificateReader.getCertificate(0);
    }

    /**
     * @return keystore alias
     */
    @NotNull
    public String getKeyStoreAlias() {
        // Only the first certificate is consulted; an empty string stands for no certificate.
        final CertificateEntry certificateEntry = certificateReader.getCertificate(0);
        return certificateEntry != null ? certificateEntry.getAliasName() : "";
    }

    /**
     * @return keystore password
     */
    @NotNull
    public String getKeyStorePassword() {
        return keyStorePassword;
    }

    @NotNull
    public InputStream getKeyStoreAsPKCS12Stream() throws ResultException {
        try (final ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            // The keystore is built and serialized with the same password, so whoever reads the
            // stream needs getKeyStorePassword to open it.
            final KeyStore keyStore = this.certificateReader.getKeystore(KeyStoreType.PKCS12, keyStorePassword);
            keyStore.store(outputStream, keyStorePassword.toCharArray());
            // The bytes are copied out before the output stream closes, so the returned stream
            // holds the complete store.
            return new ByteArrayInputStream(outputStream.toByteArray());
        } catch (final IOException | CertificateException | KeyStoreException | NoSuchAlgorithmException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_CERTIFICATE_KEYPAIR_FAILURE, ex));
        }
    }

    /**
     * Check if a given document matches the created key pair
     *
     * @param pdfDocument given PDF document
     * @return if the document matches the key pair
     */
    public boolean match(@NotNull final PDFDocument pdfDocument) throws ResultException {
        // Anything other than exactly one certificate cannot match, so the recipients are not read
        // at all.
        if (certificateReader.getCertificateCount() != 1) {
            return false;
        }

        final CertificateEntry certificateEntry = certificateReader.getCertificate(0);
        if (certificateEntry == null) {
            return false;
        }

        try {
            final X509Certificate x509Certificate = certificateEntry.getX509Certificate();
            // The certificate is re-encoded into a Bouncy Castle holder so that RecipientId.match
            // can compare it with each recipient identifier.
            final X509CertificateHolder x509CertificateHolder = new X509CertificateHolder(x509Certificate.getEncoded());

            // Every enveloped-data entry from the document's encryption dictionary is scanned, and
            // the first recipient whose id matches ends the search with true.
            final ArrayList<CMSEnvelopedData> recipients = PDFEncryption.extractRecipientsData(pdfDocument.getDocument().getEncryption());
            for (final CMSEnvelopedData cmsEnvelopedData : recipients) {
                final Collection<RecipientInformation> recipientInformation = cmsEnvelopedData.getRecipientInfos().getRecipients();
                for (final RecipientInformation ri : recipientInformation) {
                    final RecipientId rid = ri.getRID();
                    // Check whether the recipient id matches the key pair's certificate
                    if (rid.match(x509CertificateHolder)) {
                        return true;
                    }
                }
            }
        } catch (CMSException | CertificateEncodingException | IOException ex) {
            // Parse or encoding failures are raised as a recipient-read error rather than reported
            // as no match.
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_CERTIFICATE_RECIPIENT_READ_ERROR, ex));
        }

        return false;
    }

    @NotNull
    public String dump() {
        // validateKeyPair is called here, so a stored parsing error appears as its code.
        StringBuilder s = new StringBuilder("\n"
                + "Owner Password: " + getOwner() + "\n"
                + "User Password: " + getUser() + "\n"
                + "Validate KeyPair: " + validateKeyPair().getCode() + "\n"
                + "Keystore Alias: " + getKeyStoreAlias() + "\n"
                + "Keystore Password: " + getKeyStorePassword() + "\n"
                + "Certificate Count: " + certificateReader.getCertificateCount() + "\n"
        );
        if (certificateReader.getCertificateCount() > 0) {
            // For each entry the certificate is printed, followed by its private key when one is
            // present.
            for (final CertificateEntry certificateEntry : certificateReader.getCertificates()) {
                s.append(certificateEntry.getX509Certificate()).append("\n");
                s.append(certificateEntry.getPrivateKey() != null ? certificateEntry.getPrivateKey() + "\n" : "");
            }
        }
        return s.toString();
    }

    public enum PasswordType {
        TEXT,
        CERTIFICATE;
    }

}
