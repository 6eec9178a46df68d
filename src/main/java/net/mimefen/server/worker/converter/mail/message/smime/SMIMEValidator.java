/*
 * Checks the signatures of a MIME message with the Bouncy Castle signed-mail validator and records
 * the outcome in two flags. verify first logs any root CA certificates carried by an optional
 * SMIMESigned. It then builds PKIX parameters from the JDK trust store and runs the validator over
 * the message. For each signer it folds the verified and validated results into the flags and logs
 * the signer, the issuer and the errors at debug level. The other loaders build PKIX parameters
 * from one certificate file or from a generated key instead. verify never throws: a failure is
 * logged, and flags already set stay as they are.
 */
package net.mimefen.server.worker.converter.mail.message.smime;

import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertPath;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.mail.smime.SMIMESigned;
import org.bouncycastle.mail.smime.validator.SignedMailValidator;
import org.bouncycastle.pkix.util.ErrorBundle;
import org.bouncycastle.util.CollectionStore;
import org.bouncycastle.util.Store;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SMIMEValidator {

    protected final static Logger LOGGER = LoggerFactory.getLogger(SMIMEValidator.class);


    /**
     * Fixed at construction, so one instance validates one message.
     */
    private final MimeMessage mimeMessage;

    /**
     * Both flags start false, are only ever set to true and are never reset. After verify, each is
     * true when at least one signer passed that check, in this call or an earlier one.
     */
    private boolean isVerified = false;
    private boolean isValidated = false;


    public SMIMEValidator(MimeMessage mimeMessage) {
        this.mimeMessage = mimeMessage;
    }


    /**
     * Builds PKIX parameters whose only trust anchor is the X.509 certificate read from the file,
     * parsed with the BC provider.
     */
    @NotNull
    private PKIXParameters loadCaCrt(File certificateFile) throws IOException {
        TrustAnchor trustAnchor = null;

        try (InputStream in = new FileInputStream(certificateFile)) {
            CertificateFactory cf = CertificateFactory.getInstance("X.509", "BC");
            X509Certificate x509Certificate = (X509Certificate) cf.generateCertificate(in);

            if (x509Certificate != null) {
                byte[] ncBytes = x509Certificate.getExtensionValue(Extension.nameConstraints.getId());
                // A name constraints extension is re-encoded as DER and handed to the TrustAnchor
                // so path validation applies it; without one the anchor has no constraints.
                if (ncBytes != null) {
                    ASN1Encodable extValue = JcaX509ExtensionUtils.parseExtensionValue(ncBytes);
                    trustAnchor = new TrustAnchor(
                            x509Certificate, extValue.toASN1Primitive().getEncoded("DER"));
                } else {
                    trustAnchor = new TrustAnchor(x509Certificate, null);
                }
            }

            if (trustAnchor == null) {
                throw new IOException("Unable to load certificate from file '" + certificateFile + "'");
            }

            Set<TrustAnchor> trustAnchors = new HashSet<>();
            trustAnchors.add(trustAnchor);
            return new PKIXParameters(trustAnchors);
        } catch (Exception ex) {
            throw new IOException("The certificate cannot be loaded as a trusted anchor");
        }
    }

    @NotNull
    private PKIXParameters loadJdkCaCerts() throws IOException {
        try {
            // The JDK's default trust store under java.home is read as a JKS keystore, and
            // PKIXParameters takes every trusted certificate entry in it as an anchor.
            KeyStore keyStore = KeyStore.getInstance("JKS");

            String javaHome = System.getProperty("java.home");
            File file = new File(javaHome + File.separator + "lib" + File.separator + "security"
                    + File.separator + "cacerts");

            try (FileInputStream is = new FileInputStream(file)) {
                keyStore.load(is, "changeit".toCharArray());
                return new PKIXParameters(keyStore);
            }
        } catch (
                InvalidAlgorithmParameterException | CertificateException | NoSuchAlgorithmException |
                IOException | KeyStoreException ex
        ) {
            throw new IOException("Unable to load `cacerts` keystore from JDK");
        }
    }

    /**
     * The anchor is a fixed name plus a newly generated RSA public key with no certificate behind
     * it. Because the key is new on each call, no existing certificate can chain to it.
     */
    @NotNull
    private PKIXParameters loadDummyCaCrt() throws Exception {
        // create a dummy trust anchor from a fixed principal
        X500Principal principal = new X500Principal("CN=Dummy Trust Anchor");

        // create key pair to get the trust anchor's public key
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "BC");
        kpg.initialize(1024, new SecureRandom());
        KeyPair kp = kpg.generateKeyPair();

        PublicKey trustPubKey = kp.getPublic();

        TrustAnchor trustAnchor = new TrustAnchor(principal, trustPubKey, null);

        Set<TrustAnchor> trustAnchors = new HashSet<>();
        trustAnchors.add(trustAnchor);

        return new PKIXParameters(trustAnchors);
    }

    private X509Certificate convertX509CertificateHolder(X509CertificateHolder x509CertificateHolder)
            throws CertificateException {
        return new JcaX509CertificateConverter().getCertificate(x509CertificateHolder);
    }

    /**
     * True only for a CA with no path length limit. A certificate without the extension, an
     * end-entity certificate, or a CA limited to, say, 0 gives false.
     */
    private boolean isRootCaCertificate(X509CertificateHolder x509CertificateHolder) {
        BasicConstraints basicConstraints = BasicConstraints.fromExtensions(x509CertificateHolder.getExtensions());
        if (basicConstraints == null) {
            return false;
        }
        return basicConstraints.isCA() && basicConstraints.getPathLenConstraint() == null;
    }

    /**
     * The certification path lists the signer's own certificate first. Null comes back when there
     * is no path or the path is empty.
     */
    @Nullable
    private X509Certificate findSignerCertificate(@NotNull SignedMailValidator.ValidationResult validationResult) {
        CertPath certPath = validationResult.getCertPath();
        if (certPath == null) {
            return null;
        }

        X509Certificate signerCertificate = null;
        List<? extends Certificate> signerCertificates = certPath.getCertificates();
        if (!signerCertificates.isEmpty()) {
            signerCertificate = (X509Certificate) signerCertificates.get(0);
        }

        return signerCertificate;
    }

    public void verify(@Nullable SMIMESigned signedMessage) {

        try {
            if (signedMessage != null) {
                Store<X509CertificateHolder> store = signedMessage.getCertificates();

                // Only a CollectionStore is iterated, and this pass only logs, so it never affects
                // the flags.
                if (store instanceof CollectionStore) {
                    @SuppressWarnings("unchecked") CollectionStore<X509CertificateHolder>
                            x509CertificateHolders = (CollectionStore<X509CertificateHolder>) store;
                    for (X509CertificateHolder cert : x509CertificateHolders) {
                        if (isRootCaCertificate(cert)) {
                            if (LOGGER.isDebugEnabled()) {
                                LOGGER.debug("CA Root Certificate: Subject: {} / {}",
                                        cert.getSubject().toString(), cert.getIssuer().toString());
                            }
                        }
                    }
                }

            }

            LOGGER.debug("Loading trust anchor certificates from JDK");
            // Signer certificates are validated against the JDK's trust anchors. The signedMessage
            // argument is not passed to the validator, which reads the signatures from the message
            // itself.
            PKIXParameters pkixParameters = loadJdkCaCerts();

            SignedMailValidator signedMailValidator = new SignedMailValidator(mimeMessage, pkixParameters);

            for (SignerInformation signerInformation : signedMailValidator.getSignerInformationStore().getSigners()) {
                SignedMailValidator.ValidationResult validationResult =
                        signedMailValidator.getValidationResult(signerInformation);

                // OR-ing keeps a flag true once any signer passes. For example, signers verified
                // false then true leave isVerified true.
                isVerified = isVerified || validationResult.isVerifiedSignature();
                isValidated = isValidated || validationResult.isValidSignature();

                X509Certificate signerCertificate = findSignerCertificate(validationResult);

                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("\nSigned by '{}' and certificate issued by '{}'\n" +
                                    "      - Verified: {} - Validated: {}",
                            (signerCertificate != null) ? signerCertificate.getSubjectDN().toString() : "<UNKNOWN>",
                            signerInformation.getSID().getIssuer(),
                            validationResult.isVerifiedSignature(), validationResult.isValidSignature());
                }

                List<ErrorBundle> errorBundles = validationResult.getErrors();
                for (ErrorBundle error : errorBundles) {
                    LOGGER.debug("Error: {}", error.getSummary(Locale.getDefault()));
                }
            }
        } catch (Exception ex) {
            // An unsigned message, an unreadable trust store or a validator failure all end here
            // and are only logged.
            LOGGER.debug("Unable to validate the SMIME message", ex);
        }
    }
}
