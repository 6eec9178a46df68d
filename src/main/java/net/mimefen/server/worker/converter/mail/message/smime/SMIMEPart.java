/*
 * Wraps one signed MIME part as a Bouncy Castle SMIMESigned, which the constructor parses once,
 * and offers three operations on it. createPKCS7 copies the certificates carried with the
 * signature into a new, certificate-only CMS SignedData and returns its encoding.
 * validateSignature walks the signers and checks each one against the certificate its signer ID
 * selects from the same store. Both the certificate converter and the verifier go through the BC
 * provider. getContent exposes the signed body part, and every failure reaches callers as a
 * MessagingException.
 */
package net.mimefen.server.worker.converter.mail.message.smime;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.internet.MimePart;

import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.CMSTypedData;
import org.bouncycastle.cms.SignerId;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationVerifier;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.mail.smime.SMIMEException;
import org.bouncycastle.mail.smime.SMIMESigned;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.util.CollectionStore;
import org.bouncycastle.util.Selector;
import org.bouncycastle.util.Store;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SMIMEPart {

    /**
     * Set only by the constructor, so a part that fails to parse never yields an instance.
     */
    private final SMIMESigned smimeSigned;


    public SMIMEPart(@NotNull MimePart mimePart) throws MessagingException {
        smimeSigned = parse(mimePart);
    }

    private SMIMESigned parse(@NotNull MimePart mimePart) throws MessagingException {
        try {
            // A multipart/signed part is passed on as its multipart body, while an opaque
            // pkcs7-mime part, in either spelling, is passed whole; any other type is refused.
            if (mimePart.isMimeType("multipart/signed")) {
                return new SMIMESigned((MimeMultipart) mimePart.getContent());
            } else if (mimePart.isMimeType("application/pkcs7-mime") ||
                    mimePart.isMimeType("application/x-pkcs7-mime")) {
                return new SMIMESigned(mimePart);
            }
            throw new MessagingException("Message not signed");
        } catch (CMSException | SMIMEException | IOException e) {
            throw new MessagingException("Unable to parse SMIME content", e);
        }
    }

    private X509Certificate getCertificate(@NotNull Store<X509CertificateHolder> store,
                                           @NotNull SignerId signerId) throws CertificateException {
        // SignerId doubles as a selector matching issuer and serial or key identifier, and only
        // the first match is used. An empty result makes next() throw, which validateSignature
        // turns into a MessagingException.
        @SuppressWarnings("unchecked") X509CertificateHolder certificateHolder = store.getMatches((Selector<X509CertificateHolder>) signerId).iterator().next();
        JcaX509CertificateConverter certificateConverter = new JcaX509CertificateConverter();
        // Naming the BC provider requires it to be registered with the JCA, here and in
        // getVerifier.
        certificateConverter.setProvider("BC");
        return certificateConverter.getCertificate(certificateHolder);
    }

    private SignerInformationVerifier getVerifier(X509Certificate certificate)
            throws OperatorCreationException {

        JcaSimpleSignerInfoVerifierBuilder builder = new JcaSimpleSignerInfoVerifierBuilder();
        builder.setProvider("BC");

        return builder.build(certificate);
    }


    public byte @NotNull [] createPKCS7() throws MessagingException {
        List<X509CertificateHolder> certList = new ArrayList<>();

        Store<X509CertificateHolder> certificates = smimeSigned.getCertificates();

        // The cast relies on the store from SMIMESigned being a CollectionStore, which is what
        // makes it iterable here.
        @SuppressWarnings("unchecked") CollectionStore<X509CertificateHolder>
                collectionStore = (CollectionStore<X509CertificateHolder>) certificates;
        for (X509CertificateHolder x509CertificateHolder : collectionStore) {
            certList.add(x509CertificateHolder);
        }

        JcaCertStore certStore = null;
        try {
            certStore = new JcaCertStore(certList);

            CMSTypedData cmsTypedData = smimeSigned.getSignedContent();
            CMSSignedDataGenerator cmsSignedDataGenerator = new CMSSignedDataGenerator();
            cmsSignedDataGenerator.addCertificates(certStore);

            // No signer is added to the generator, so the encoding carries only the copied
            // certificates. Passing false leaves the signed content out instead of encapsulating
            // it.
            return cmsSignedDataGenerator.generate(cmsTypedData, false).getEncoded();
        } catch (CertificateEncodingException | CMSException | IOException e) {
            throw new MessagingException("Unable to create PKCS#7 keystore (smime.p7x)");
        }

    }

    public boolean validateSignature() throws MessagingException {
        try {
            Iterator<SignerInformation> signerInformationIterator = smimeSigned.getSignerInfos().getSigners().iterator();
            boolean returnValue = signerInformationIterator.hasNext();
            // Stops at the first signer that fails; every signer must verify for true, and a
            // message with no signers returns false.
            while (returnValue && signerInformationIterator.hasNext()) {
                SignerInformation signerInformation = signerInformationIterator.next();

                // Without a certificate store no signer can be checked, so the result is false
                // rather than an exception.
                Store<X509CertificateHolder> store = smimeSigned.getCertificates();
                if (store == null) {
                    return false;
                }
                X509Certificate certificate = getCertificate(store, signerInformation.getSID());
                SignerInformationVerifier verifier = getVerifier(certificate);
                if (!signerInformation.verify(verifier)) {
                    returnValue = false;
                }
            }
            return returnValue;
        } catch (Exception e) {
            throw new MessagingException("Unable to validate signature", e);
        }
    }

    /**
     * Null when SMIMESigned holds no content part.
     */
    @Nullable
    public MimeBodyPart getContent() {
        return smimeSigned.getContent();
    }
}
