package net.mimefen.ws.rest.auth;

import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.jwk.KeyUse;
import com.nimbusds.jose.jwk.RSAKey;
import com.nimbusds.jose.util.Base64;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.List;

import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.starter.password.PasswordEncryptionService;
import net.mimefen.system.keystore.CertificateEntry;
import net.mimefen.system.keystore.CertificateGenerator;
import net.mimefen.system.keystore.CertificateReader;
import net.mimefen.ws.rest.oauth.jwk.JsonWebKeyEntry;
import net.mimefen.ws.rest.oauth.jwk.JsonWebKeyEntrySet;

import org.jetbrains.annotations.NotNull;

/**
 * The RSA key pair and certificate with which the local provider signs its tokens. They are read
 * from the key file (PEM: certificate and unencrypted private key) when it exists; otherwise a new
 * pair and a self-signed certificate are made for this run (sessions do not outlive a run either).
 */
public class AuthKeys {

    private static final String CERTIFICATE_NAME = "CN=mimeFen Token Signing";

    @NotNull
    private final RSAKey rsaKey;

    @NotNull
    private final PrivateKey privateKey;

    /**
     * @param keyFile                   PEM file with the signing certificate and its private key
     * @param passwordEncryptionService the password service of the program; the key file holds no
     *                                  encrypted password, so it is not asked
     * @throws ResultException WEBSERVICE_SESSION_TOKEN_KEY_CREATION if no keys can be read or made
     */
    public AuthKeys(@NotNull File keyFile, @NotNull PasswordEncryptionService passwordEncryptionService) throws ResultException {
        // Any failure other than a ResultException (I/O, parsing, the cast below) is reported as
        // WEBSERVICE_SESSION_TOKEN_KEY_CREATION.
        try {
            X509Certificate certificate;
            PrivateKey key;
            // If the key file exists but holds no usable entry, construction fails; no new pair is
            // made in its place.
            if (keyFile.isFile()) {
                CertificateEntry certificateEntry = readKeyFile(keyFile);
                certificate = certificateEntry.getX509Certificate();
                key = certificateEntry.getPrivateKey();
            } else {
                // A fresh pair on every run, so tokens signed before a restart no longer verify
                // afterwards, and the key id changes with it.
                KeyPair keyPair = CertificateGenerator.generateKeyPair("RSA", 2048);
                certificate = CertificateGenerator.buildX509Certificate(keyPair, CERTIFICATE_NAME, CERTIFICATE_NAME);
                key = keyPair.getPrivate();
            }
            this.privateKey = key;
            // The cast holds because readKeyFile only returns entries with an RSA public key, and
            // the generated pair is RSA. The key id is the key's thumbprint, so the same key file
            // always gives the same id.
            this.rsaKey = new RSAKey.Builder((RSAPublicKey) certificate.getPublicKey())
                    .keyUse(KeyUse.SIGNATURE)
                    .algorithm(JWSAlgorithm.RS256)
                    .x509CertChain(List.of(Base64.encode(certificate.getEncoded())))
                    .keyIDFromThumbprint()
                    .build();
        } catch (ResultException ex) {
            // Passed on as is, so the error from readKeyFile is not wrapped a second time.
            throw ex;
        } catch (Exception ex) {
            throw new ResultException(Result.build(Error.WEBSERVICE_SESSION_TOKEN_KEY_CREATION, ex));
        }
    }

    @NotNull
    private static CertificateEntry readKeyFile(@NotNull File keyFile) throws ResultException, IOException {
        try (Reader reader = Files.newBufferedReader(keyFile.toPath(), StandardCharsets.US_ASCII)) {
            // The first entry that has a private key and an RSA public key wins; later entries are
            // ignored.
            for (CertificateEntry certificateEntry : new CertificateReader(reader, null).getCertificates()) {
                if (certificateEntry.getPrivateKey() != null && certificateEntry.getPublicKey() instanceof RSAPublicKey) {
                    return certificateEntry;
                }
            }
        }
        // Reached when no entry qualifies, including an empty file.
        throw new ResultException(Result.build(Error.WEBSERVICE_SESSION_TOKEN_KEY_CREATION));
    }

    /**
     * @return the id of the signing key, named in the header of each token.
     */
    @NotNull
    public String getKeyId() {
        return rsaKey.getKeyID();
    }

    @NotNull
    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    /**
     * @return the public part of the keys as the key set the provider publishes.
     */
    @NotNull
    public JsonWebKeyEntrySet buildJWkEntrySet() {
        JsonWebKeyEntry jsonWebKeyEntry = new JsonWebKeyEntry();
        jsonWebKeyEntry.alg = JWSAlgorithm.RS256.getName();
        jsonWebKeyEntry.kty = rsaKey.getKeyType().getValue();
        jsonWebKeyEntry.use = KeyUse.SIGNATURE.identifier();
        jsonWebKeyEntry.kid = rsaKey.getKeyID();
        // The RSAKey getters return base64url values, so n and e are the encoded strings a JWK set
        // expects.
        jsonWebKeyEntry.n = rsaKey.getModulus().toString();
        jsonWebKeyEntry.e = rsaKey.getPublicExponent().toString();
        // The chain holds exactly one certificate, set in the constructor, so index 0 always
        // exists.
        jsonWebKeyEntry.x5c = new String[]{rsaKey.getX509CertChain().get(0).toString()};
        JsonWebKeyEntrySet jsonWebKeyEntrySet = new JsonWebKeyEntrySet();
        jsonWebKeyEntrySet.add(jsonWebKeyEntry);
        return jsonWebKeyEntrySet;
    }
}
