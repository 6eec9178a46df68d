/*
 * Produces the CMS signature bytes that PDFBox writes into the signature field. The sign method
 * reads the whole signed range into memory and builds a content signer named from the digest and
 * the key type. The signer is bound to the configured provider only when that provider offers the
 * algorithm. The method then generates detached signed data, with the first chain entry as the
 * signer and the full chain in the certificate store. If a time stamp client is set, addTimeStamp
 * rebuilds each signer with the token appended to its unsigned attributes. Library checked
 * exceptions are wrapped in IOException, the only checked exception sign may throw.
 */
package net.mimefen.pdf.signature;

import java.io.IOException;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureInterface;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.jetbrains.annotations.NotNull;

/**
 * Signs the bytes PDFBox hands over (the document without the signature value) as a detached CMS
 * signature (adbe.pkcs7.detached) with SHA-256, the signer's certificate chain included. With a time
 * stamp client, the signature value is time stamped and the token added as the unsigned attribute
 * signatureTimeStampToken.
 */
public class BaseSignature implements SignatureInterface {

    /**
     * The digest prefix is joined with the key type to form a JCA name, for example
     * "SHA256withRSA" or "SHA256withECDSA".
     */
    private static final String DIGEST = "SHA256";

    @NotNull
    private final SigningInformation signingInformation;

    /**
     * @param signingInformation the signer's keys and the time stamp client
     */
    public BaseSignature(@NotNull final SigningInformation signingInformation) {
        this.signingInformation = signingInformation;
    }

    @Override
    public byte[] sign(InputStream content) throws IOException {
        // Precondition: the chain is non-empty and its first entry is the signer's X.509
        // certificate, because that entry is cast and used as the signer certificate below.
        final Certificate[] chain = signingInformation.getCertificates();
        final PrivateKey privateKey = signingInformation.getPrivateKey();
        try {
            // For example, a key whose algorithm is "EC" gives "SHA256withECDSA".
            final String algorithm = DIGEST + "with" + signatureAlgorithm(privateKey);
            final JcaContentSignerBuilder signerBuilder = new JcaContentSignerBuilder(algorithm);
            final Provider provider = signingInformation.getProvider();
            // Without a provider that offers this exact signature service, the builder falls back
            // to the default JCA lookup.
            if (provider != null && provider.getService("Signature", algorithm) != null) {
                signerBuilder.setProvider(provider);
            }
            final ContentSigner contentSigner = signerBuilder.build(privateKey);

            final CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                    .build(contentSigner, (X509Certificate) chain[0]));
            // The whole chain, including the signer certificate, goes into the certificate set so
            // a verifier can build the path without other sources.
            generator.addCertificates(new JcaCertStore(Arrays.asList(chain)));

            // The false argument leaves the content out of the signed data. Only its digest is
            // signed, which makes the signature detached. The whole stream is read into memory
            // first.
            CMSSignedData signedData = generator.generate(new CMSProcessableByteArray(content.readAllBytes()), false);
            if (signingInformation.getTsaClient() != null) {
                // The time stamp is added after signing because it covers the signature value,
                // which exists only once generate has run.
                signedData = addTimeStamp(signedData, signingInformation.getTsaClient());
            }
            return signedData.getEncoded();
        } catch (OperatorCreationException | CMSException | CertificateEncodingException ex) {
            // Operator, CMS and certificate encoding failures all leave as one IOException that
            // keeps its cause.
            throw new IOException("Unable to create the signature", ex);
        }
    }

    /**
     * The signature algorithm that goes with the key: RSA, ECDSA or DSA.
     */
    @NotNull
    private static String signatureAlgorithm(@NotNull final PrivateKey privateKey) {
        // The key's own algorithm name decides the signature algorithm, compared without regard to
        // case.
        final String keyAlgorithm = privateKey.getAlgorithm();
        if ("EC".equalsIgnoreCase(keyAlgorithm) || "ECDSA".equalsIgnoreCase(keyAlgorithm)) {
            return "ECDSA";
        }
        if ("DSA".equalsIgnoreCase(keyAlgorithm)) {
            return "DSA";
        }
        // Any other name falls back to RSA.
        return "RSA";
    }

    /**
     * Adds the time stamp token over the signature value of each signer.
     */
    @NotNull
    private static CMSSignedData addTimeStamp(@NotNull final CMSSignedData signedData, @NotNull final TSAClient tsaClient)
            throws IOException {
        final SignerInformationStore store = signedData.getSignerInfos();
        final List<SignerInformation> stamped = new ArrayList<>();
        for (SignerInformation signer : store.getSigners()) {
            // The token is requested over the signer's signature value bytes, which is what the
            // signatureTimeStampToken attribute covers.
            final byte[] token = tsaClient.getTimeStampToken(signer.getSignature());
            final Attribute timeStamp = new Attribute(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken,
                    new DERSet(ASN1Primitive.fromByteArray(token)));
            final AttributeTable unsigned = signer.getUnsignedAttributes();
            // Existing unsigned attributes are kept, and the time stamp is appended to them.
            final ASN1EncodableVector attributes = unsigned == null ? new ASN1EncodableVector() : unsigned.toASN1EncodableVector();
            attributes.add(timeStamp);
            // Unsigned attributes are not covered by the signature, so replacing them leaves the
            // signature valid. A new signer object is returned and the old one is left as it was.
            stamped.add(SignerInformation.replaceUnsignedAttributes(signer, new AttributeTable(attributes)));
        }
        // This builds new signed data holding the stamped signers. The result is returned instead
        // of changing the input.
        return CMSSignedData.replaceSigners(signedData, new SignerInformationStore(stamped));
    }
}
