/*
 * Generates key pairs and self-issued end-entity certificates through the provider named by the
 * PKCS12 keystore type. A caller first gets a key pair from generateKeyPair, then passes it to
 * buildX509Certificate, which builds and signs the certificate with that pair's own private key
 * and returns it as a standard X509Certificate. No state is shared between calls.
 */
package net.mimefen.system.keystore;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

import net.mimefen.server.worker.signature.keystore.KeyStoreType;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.X509KeyUsage;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.jetbrains.annotations.NotNull;

public class CertificateGenerator {
    private static KeyPairGenerator createKeyPairGenerator(
            String algorithmIdentifier,
            int bitCount) throws NoSuchProviderException, NoSuchAlgorithmException {
        // Both the generator and the certificate factory come from this one provider, so its
        // absence surfaces as NoSuchProviderException.
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(
                algorithmIdentifier,
                KeyStoreType.PKCS12.getProviderName());
        // The size is read by the algorithm as bits, for example 2048 for a 2048-bit RSA modulus.
        keyPairGenerator.initialize(bitCount);
        return keyPairGenerator;
    }

    @NotNull
    public static KeyPair generateKeyPair(@NotNull final String encryptionType,
                                          final int byteCount)
            throws NoSuchProviderException, NoSuchAlgorithmException {
        // The byteCount value goes unchanged to initialize as the key size.
        KeyPairGenerator keyPairGenerator = createKeyPairGenerator(encryptionType, byteCount);
        return keyPairGenerator.genKeyPair();
    }

    private static X509Certificate readCertificateFromASN1Certificate(
            final Certificate eeX509CertificateStructure,
            final CertificateFactory certificateFactory) throws IOException, CertificateException {
        // Re-encodes the ASN.1 structure to bytes and parses them, so the result is the factory's
        // own certificate type; the stream is closed either way.
        try (InputStream inputStream = new ByteArrayInputStream(eeX509CertificateStructure.getEncoded())) {
            return (X509Certificate) certificateFactory.generateCertificate(inputStream);
        }
    }

    @NotNull
    public static X509Certificate buildX509Certificate(@NotNull final KeyPair keyPair,
                                                       @NotNull final String issuer,
                                                       @NotNull final String subject)
            throws IOException, OperatorCreationException, CertificateException, NoSuchProviderException {
        // Serial is fixed at 1. Validity runs from now for 30 × 365 days (86400000 ms × 10950 =
        // 946080000000 ms), so leap days are not counted. Basic constraints are non-critical and
        // mark an end certificate; key usage is critical with four bits set.
        X509v3CertificateBuilder certificateBuilder = new JcaX509v3CertificateBuilder(
                new X500Name(issuer),
                new BigInteger("1"),  // serial number
                new Date(System.currentTimeMillis()),  // start date
                new Date(System.currentTimeMillis() + (86400000L * 365 * 30)),  // end date, add 30 years
                new X500Name(subject),
                keyPair.getPublic())
                .addExtension(new ASN1ObjectIdentifier("2.5.29.19"), false, new BasicConstraints(false)) // basic constraints (type false = End Certificate)
                .addExtension(new ASN1ObjectIdentifier("2.5.29.15"), true, new X509KeyUsage(X509KeyUsage.digitalSignature | X509KeyUsage.nonRepudiation | X509KeyUsage.keyEncipherment | X509KeyUsage.dataEncipherment)); // key usage

        // create a content signer for the certificate to be signed
        ContentSigner sigGen = new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate());

        // retrieve the ASN.1 object stored in the builder
        X509CertificateHolder x509CertificateHolder = certificateBuilder.build(sigGen);

        // convert to readable java standard X509Certificate
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509", KeyStoreType.PKCS12.getProviderName());
        // As the subject key signs its own certificate, CertificateEntry's verify against its own
        // public key succeeds and marks it self-signed, whatever issuer name was given.
        return readCertificateFromASN1Certificate(x509CertificateHolder.toASN1Structure(), certificateFactory);
    }
}
