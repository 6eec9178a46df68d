package net.mimefen.system.keystore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.security.AuthProvider;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.crypto.SecretKey;
import javax.security.auth.login.LoginException;
import javax.smartcardio.Card;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;

import net.mimefen.parameter.ParameterSetHelper;
import net.mimefen.parameter.schema.operation.KeyPairType;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.converter.http.HTTPOptions;
import net.mimefen.server.worker.signature.keystore.KeyStoreType;
import net.mimefen.system.Messages;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.EncryptionException;
import org.bouncycastle.openssl.PEMDecryptorProvider;
import org.bouncycastle.openssl.PEMEncryptedKeyPair;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.PasswordException;
import org.bouncycastle.openssl.bc.BcPEMDecryptorProvider;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8DecryptorProviderBuilder;
import org.bouncycastle.operator.InputDecryptorProvider;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.bouncycastle.pkcs.PKCSException;
import org.bouncycastle.util.CollectionStore;
import org.bouncycastle.util.Store;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class to parse and handle certificates and key pairs. Access the certificates
 * and keys via {@link #getCertificates()} or via {@link #getPrivateKeys(boolean)},
 * {@link #getPublicKeys(boolean)} and {@link #getKeyPairs(boolean)} .
 * <p>
 * From a keystore e.g. the provided private keys can be mapped to a certificate
 * with a public key. If a certificate with the same certificate value can be found,
 * there will be no additional certificate entry. Otherwise an additional entry will
 * be added.
 */
public class CertificateReader {

    /** Class logger */
    private static final Logger LOGGER = LoggerFactory.getLogger(CertificateReader.class);

    /** List of certificates with private keys or without with public key. */
    private final List<CertificateEntry> certificates = new ArrayList<>();

    /** List of provided key pairs. */
    private final List<KeyPair> keyPairs = new ArrayList<>();

    /** Optional PKCS#11 configuration file. */
    private File pkcs11ConfigFile = null;

    /** Optional keystore type. */
    private KeyStoreType keyStoreType = KeyStoreType.NONE;

    /**
     * Creates a new {@link CertificateReader} instance. This instance can be used to
     * add certificates or public keys or private keys in a later step.
     */
    public CertificateReader() {
        super();
    }

    public CertificateReader(@NotNull File pkcs11ConfigFile,
                             @NotNull CertificateOptions certificateOptions) throws ResultException {
        super();

        // Must be set before loadKeyStore, which checks that this file exists.
        this.pkcs11ConfigFile = pkcs11ConfigFile;
        this.keyStoreType = KeyStoreType.PKCS11;
        // The PKCS#11 keystore is reached via the configuration file, so the stream passed here is
        // an empty placeholder and is not read.
        loadKeyStore(KeyStoreType.PKCS11, new ByteArrayInputStream(new byte[]{}), certificateOptions);
    }

    /**
     * Creates a new {@link CertificateReader} instance to parse X509 certificates or
     * PEM-encoded key pairs.
     *
     * @param reader   a reader returning the PEM content to be decoded
     * @param password optional password if the PEM content is encrypted
     * @throws ResultException invalid password or PEM data
     */
    public CertificateReader(@NotNull Reader reader, @Nullable String password) throws ResultException {
        super();

        loadPEM(reader, password);
    }

    /**
     * Creates a new {@link CertificateReader} instance to parse keystore
     * using a  keystore password.
     *
     * @param keyStoreType          keystore type to open
     * @param keyStoreInputStream   the keystore input stream; <b>not</b> necessary for the 'PKCS11' keystore type
     * @param certificateOptions    the set of keystore and private key passwords
     * @throws ResultException      keystore instantiation error
     */
    public CertificateReader(@NotNull KeyStoreType keyStoreType,
                             @NotNull InputStream keyStoreInputStream,
                             @NotNull CertificateOptions certificateOptions) throws ResultException {
        super();

        this.keyStoreType = keyStoreType;
        this.loadKeyStore(keyStoreType, keyStoreInputStream, certificateOptions);
    }

    /**
     * @return the keystore type used during the initialization
     */
    public KeyStoreType getInitialKeyStoreType() {
        return this.keyStoreType;
    }

    /**
     * Check if a certificate is already known.
     *
     * @param x509Certificate X509 certificate to check
     * @return true if certificate is already known
     */
    private boolean exists(@NotNull X509Certificate x509Certificate) {
        for (CertificateEntry certificateEntry : this.certificates) {
            if (certificateEntry.getX509Certificate().equals(x509Certificate)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads and parse keystore file.
     *
     * @param keyStoreType keystore type to load
     * @param inputStream the input stream holding the keystore
     * @param certificateOptions keystore and stored entry passwords
     * @throws ResultException keystore error; either invalid password or unloadable keystore
     */
    private void loadKeyStore(@NotNull KeyStoreType keyStoreType,
                              @NotNull InputStream inputStream,
                              @NotNull CertificateOptions certificateOptions) throws ResultException {

        KeyStore keyStore = null;

        PKCS11PasswordCallbackHandler passwordCallbackHandler = null;

        try {
            if (keyStoreType.equals(KeyStoreType.PKCS11)) {
                if (this.pkcs11ConfigFile == null || !this.pkcs11ConfigFile.exists()) {
                    throw new ResultException(Result.build(net.mimefen.result.Error.ADMIN_INVALID_KEYSTORE_DATA)
                            .addMessage("PKCS#11 configuration file not available"));
                }

                // A missing keystore password becomes an empty PIN for the callback handler,
                // unlike the file keystore branch, which rejects a missing password.
                passwordCallbackHandler = new PKCS11PasswordCallbackHandler(certificateOptions.getKeyStorePassword() == null ? ""
                        : certificateOptions.getKeyStorePassword());
                keyStore = accessPKCS11(this.pkcs11ConfigFile, passwordCallbackHandler);
            } else {
                keyStore = KeyStoreType.getKeyStoreInstance(keyStoreType);
                // File keystores need a password; a null one is reported as a wrong password
                // before any load is tried.
                if (certificateOptions.getKeyStorePassword() == null) {
                    throw new ResultException(Result.build(net.mimefen.result.Error.PDF_CERTIFICATE_WRONG_PASSWORD));
                }

                keyStore.load(inputStream, certificateOptions.getKeyStorePassword().toCharArray());
            }

            Enumeration<String> aliases = keyStore.aliases();
            while (aliases.hasMoreElements()) {
                String aliasName = aliases.nextElement();
                List<Certificate> certificateList = new ArrayList<>();
                // Every certificate of a chain is walked; only the one the key belongs to can
                // actually get the key, but each one is added as an entry so buildChain can link
                // them.
                Certificate[] certificateChain = keyStore.getCertificateChain(aliasName);
                if (certificateChain != null) {
                    certificateList.addAll(List.of(certificateChain));
                } else {
                    Certificate certificateSingle = keyStore.getCertificate(aliasName);
                    if (certificateSingle != null) {
                        certificateList.add(certificateSingle);
                    }
                }

                for (Certificate certificate : certificateList) {
                    // The password is looked up per alias, so each alias may carry its own private
                    // key password.
                    String password = certificateOptions.findPassword(aliasName);
                    boolean hasPrivateKey;
                    Key key = null;
                    try {
                        // A null password is passed through as null rather than as an empty array,
                        // leaving it to the keystore implementation how to treat it.
                        key = keyStore.getKey(aliasName, password != null ? password.toCharArray() : null);
                        hasPrivateKey = key != null;
                    } catch (UnrecoverableKeyException ex) {
                        hasPrivateKey = true;
                        // With skipPrivateKeyAccessError set, the certificate is still added
                        // below, flagged as having a private key but without the key.
                        if (!certificateOptions.isSkipPrivateKeyAccessError()) {
                            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_CERTIFICATE_WRONG_PASSWORD, ex));
                        }
                    }

                    // The key check comes first: a certificate with a recovered PrivateKey becomes
                    // a signing entry; otherwise it falls to the certificate-only branch.
                    if (certificate != null && key != null) {
                        // certificate with private key
                        if (certificate instanceof X509Certificate && key instanceof PrivateKey
                                && !exists((X509Certificate) certificate)) {
                            CertificateEntry certificateEntry = new CertificateEntry((X509Certificate) certificate,
                                    (PrivateKey) key, aliasName, keyStore, certificateOptions.getKeyStoreOrigin());
                            certificateEntry.setCallbackHandler(passwordCallbackHandler);
                            if (keyStoreType.equals(KeyStoreType.PKCS11)) {
                                certificateEntry.setProvider(keyStore.getProvider());
                            }
                            this.certificates.add(certificateEntry);
                        }
                    } else if (certificate != null) {
                        // certificate without private key

                        if (certificate instanceof X509Certificate && !exists((X509Certificate) certificate)) {
                            CertificateEntry certificateEntry = new CertificateEntry((X509Certificate) certificate,
                                    hasPrivateKey, aliasName, keyStore, certificateOptions.getKeyStoreOrigin());
                            certificateEntry.setCallbackHandler(passwordCallbackHandler);
                            if (keyStoreType.equals(KeyStoreType.PKCS11)) {
                                certificateEntry.setProvider(keyStore.getProvider());
                            }
                            this.certificates.add(certificateEntry);
                        }
                    } else if (key instanceof SecretKey) {
                        // not handled yet
                    }
                }
            }

            // build chain to i.e. check if entered CA certificate can build the chain for the signer certificate
            buildChain();

            // Entries that another entry in this reader named as parent are dropped, so only leaf
            // certificates stay listed; buildChain must run first or nothing is flagged.
            this.certificates.removeIf(CertificateEntry::isHasChild);
        } catch (IOException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_CERTIFICATE_WRONG_PASSWORD, ex));
        } catch (NoSuchProviderException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_CERTIFICATE_PROVIDER_NOT_AVAILABLE, ex));
        } catch (KeyStoreException | NoSuchAlgorithmException | java.security.cert.CertificateException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_CERTIFICATE_KEYSTORE_DECODE_ERROR, ex));
        } finally {
            // Logout runs on success and on failure; keyStore may still be null when the PKCS#11
            // access failed, which logoutFromPKCS11 allows.
            if (keyStoreType.equals(KeyStoreType.PKCS11)) {
                logoutFromPKCS11(keyStore);
            }
        }
    }

    /**
     * Loads certificates and key pairs from a PEM reader.
     *
     * @param reader   PEM data
     * @param password password to decrypt the input. <code>null</code> if no password is used
     * @throws ResultException error loading the PEM data
     */
    private void loadPEM(@NotNull Reader reader, @Nullable String password) throws ResultException {
        try {
            // The key converter uses the provider registered under "BC"; if none is registered
            // this is null and the converter falls back to its default provider choice.
            Provider provider = Security.getProvider("BC");

            JcaX509CertificateConverter jcaX509CertificateConverter = new JcaX509CertificateConverter().setProvider(
                    new BouncyCastleProvider());
            JcaPEMKeyConverter jcaPEMKeyConverter = new JcaPEMKeyConverter().setProvider(provider);

            List<KeyPair> privateKeyPairs = new ArrayList<>();

            try (PEMParser parser = new PEMParser(reader)) {
                Object holder;
                while ((holder = parser.readObject()) != null) {
                    if (holder instanceof PEMKeyPair) {
                        PEMKeyPair pemKeyPair = (PEMKeyPair) holder;
                        privateKeyPairs.add(jcaPEMKeyConverter.getKeyPair(pemKeyPair));
                    } else if (holder instanceof PEMEncryptedKeyPair) {
                        PEMEncryptedKeyPair keyPair = (PEMEncryptedKeyPair) holder;
                        // The same password decrypts every encrypted key in the input; a null
                        // password is passed on when none was given.
                        PEMDecryptorProvider pemDecryptorProvider = new BcPEMDecryptorProvider(password != null ? password
                                .toCharArray() : null);
                        PEMKeyPair pemKeyPair = keyPair.decryptKeyPair(pemDecryptorProvider);
                        privateKeyPairs.add(jcaPEMKeyConverter.getKeyPair(pemKeyPair));
                    } else if (holder instanceof X509CertificateHolder) {
                        X509Certificate certificate = jcaX509CertificateConverter.getCertificate((X509CertificateHolder) holder);
                        if (certificate != null) {
                            if (!this.exists(certificate)) {
                                this.certificates.add(new CertificateEntry(certificate, false, null, null,
                                        KeyStoreOrigin.CALL));
                            }
                        }
                    } else if (holder instanceof PKCS8EncryptedPrivateKeyInfo) {
                        PKCS8EncryptedPrivateKeyInfo pkcs8EncryptedPrivateKeyInfo = (PKCS8EncryptedPrivateKeyInfo) holder;

                        InputDecryptorProvider inputDecryptorProvider = new JceOpenSSLPKCS8DecryptorProviderBuilder().build(
                                password != null ? password.toCharArray() : null);
                        PrivateKeyInfo privateKeyInfo = pkcs8EncryptedPrivateKeyInfo.decryptPrivateKeyInfo(
                                inputDecryptorProvider);

                        PrivateKey privateKey = jcaPEMKeyConverter.getPrivateKey(privateKeyInfo);

                        // PKCS#8 keys carry no public key, so the pair holds only the private
                        // part; matchPrivateKeys later links it to a certificate or a public key.
                        privateKeyPairs.add(new KeyPair(null, privateKey));
                    } else if (holder instanceof PrivateKeyInfo) {
                        PrivateKeyInfo privateKeyInfo = (PrivateKeyInfo) holder;
                        PrivateKey privateKey = jcaPEMKeyConverter.getPrivateKey(privateKeyInfo);
                        privateKeyPairs.add(new KeyPair(null, privateKey));
                    } else if (holder instanceof SubjectPublicKeyInfo) {
                        SubjectPublicKeyInfo subjectPublicKeyInfo = (SubjectPublicKeyInfo) holder;
                        PublicKey publicKey = jcaPEMKeyConverter.getPublicKey(subjectPublicKeyInfo);
                        // Public keys go straight into keyPairs, while private keys are first held
                        // in privateKeyPairs for matching.
                        keyPairs.add(new KeyPair(publicKey, null));
                    }
                }

                // Matching runs after the whole PEM is read, so a private key may come before or
                // after its certificate or public key in the input.
                matchPrivateKeys(privateKeyPairs);

                // build chain to i.e. check if entered CA certificate can build the chain for the signer certificate
                buildChain();

                // Runs after matchPrivateKeys and buildChain so private keys are already attached
                // and parents already flagged; only entries whose isHasChild is false remain.
                this.certificates.removeIf(CertificateEntry::isHasChild);
            }
        } catch (EncryptionException | PasswordException | PKCSException ex) {
            // A PKCSException caused by an OperatorCreationException means the decryption
            // algorithm could not be set up, not that the password was wrong.
            if (ex instanceof PKCSException && ex.getCause() instanceof OperatorCreationException) {
                throw new ResultException(Result.build(net.mimefen.result.Error.PDF_CERTIFICATE_PROVIDER_NOT_AVAILABLE, ex));
            } else {
                throw new ResultException(Result.build(net.mimefen.result.Error.PDF_CERTIFICATE_WRONG_PASSWORD, ex));
            }
        } catch (IOException | java.security.cert.CertificateException | OperatorCreationException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_CERTIFICATE_PEM_DECODE_ERROR, ex));
        }
    }

    /**
     * Builds the certificate chain within this certificate reader. This means
     * all registered certificates known here will be used.
     */
    private void buildChain() {
        for (CertificateEntry certificateEntry : this.certificates) {
            certificateEntry.findParent(this.certificates);
        }
    }

    /**
     * Add a known private key. This private key will be added to a certificate
     * if the public key is available in this certificate. Otherwise the private
     * key will be kept separately.
     *
     * @param keyPairList parsed and decoded list of private keys
     */
    void matchPrivateKeys(@NotNull List<KeyPair> keyPairList) {
        // Collects the private keys that no certificate took; they are kept as separate key pairs
        // afterwards.
        List<KeyPair> collect = new ArrayList<>();

        for (KeyPair privateKeyPair : keyPairList) {
            boolean found = false;

            // certificate and private key mapping
            for (CertificateEntry certificateEntry : this.certificates) {
                // The first certificate that accepts the private key takes it; later certificates
                // are not tried.
                found = certificateEntry.addPrivateKey(privateKeyPair.getPrivate());
                if (found) {
                    break;
                }
            }

            if (!found) {
                // private key and public key mapping
                for (KeyPair keyPair : this.keyPairs) {
                    // Matching tests the stored public key against the private key; the matched
                    // public-key-only pair is taken out of keyPairs.
                    found = CertificateEntry.match(keyPair.getPublic(), privateKeyPair.getPrivate());
                    if (found) {
                        // Removing inside the for-each is followed at once by break, so the
                        // iterator is not advanced again after the change.
                        this.keyPairs.remove(keyPair);
                        privateKeyPair = new KeyPair(keyPair.getPublic(), privateKeyPair.getPrivate());
                        break;
                    }
                }

                // When a public key matched, the result is a full key pair holding the public key
                // and the private key.
                collect.add(privateKeyPair);
            }
        }
        this.keyPairs.addAll(collect);
    }

    /**
     * Get all containing certificates.
     *
     * @return list of certificates
     */
    @NotNull
    public List<CertificateEntry> getCertificates() {
        // A copy is returned, so callers can change the list without touching this reader.
        return new ArrayList<>(this.certificates);
    }

    /**
     * Get a valid certificate at the selected position. If not present or the
     * position is out of bounds <code>null</code> is returned.
     *
     * @param position position of the requested certificate
     * @return <code>null</code> or CertificateEntry of the existing certificate
     */
    @Nullable
    public CertificateEntry getCertificate(int position) {
        // Returns null for an empty list or any index outside 0..size-1, for example position 3
        // with 3 entries.
        if (this.certificates.isEmpty() || position < 0 || position >= this.certificates.size()) {
            return null;
        }

        return this.certificates.get(position);
    }

    /**
     * Get the number of available certificates.
     *
     * @return number of known certificates
     */
    public int getCertificateCount() {
        return this.certificates.size();
    }

    /**
     * Get the number of available certificates with private keys.
     *
     * @return count of certificates with private keys.
     */
    public int getCertificatePrivateKeyCount() {
        int count = 0;
        for (CertificateEntry certificateEntry : this.certificates) {
            if (certificateEntry.getPrivateKey() != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Get a list of known public keys without and with certificates.
     *
     * @param includeCertificates include public key of certificates or not
     * @return list of public keys, never <code>null</code>
     */
    @NotNull
    public List<PublicKey> getPublicKeys(boolean includeCertificates) {
        List<PublicKey> publicKeys = new ArrayList<>();
        for (KeyPair keyPair : this.keyPairs) {
            if (keyPair.getPublic() != null) {
                publicKeys.add(keyPair.getPublic());
            }
        }
        if (includeCertificates) {
            for (CertificateEntry certificateEntry : this.certificates) {
                publicKeys.add(certificateEntry.getPublicKey());
            }
        }

        return publicKeys;
    }

    /**
     * Get all private keys without and with certificates.
     *
     * @param includeCertificates include private keys of certificates or not
     * @return list of private keys, never <code>null</code>
     */
    @NotNull
    public List<PrivateKey> getPrivateKeys(boolean includeCertificates) {
        List<PrivateKey> privateKeys = new ArrayList<>();
        for (KeyPair keyPair : this.keyPairs) {
            if (keyPair.getPrivate() != null) {
                privateKeys.add(keyPair.getPrivate());
            }
        }

        if (includeCertificates) {
            for (CertificateEntry certificateEntry : this.certificates) {
                if (certificateEntry.getPrivateKey() != null) {
                    privateKeys.add(certificateEntry.getPrivateKey());
                }
            }
        }

        return privateKeys;
    }

    /**
     * Number of private keys without and with certificates.
     *
     * @param includeCertificates include count of certificates with private keys or not
     * @return count of private keys
     */
    public int getPrivateKeyCount(boolean includeCertificates) {
        int count = 0;
        for (KeyPair keyPair : this.keyPairs) {
            if (keyPair.getPrivate() != null) {
                count++;
            }
        }

        if (includeCertificates) {
            count += getCertificatePrivateKeyCount();
        }

        return count;
    }

    /**
     * Get all key pairs with public and private key without and with certificates.
     *
     * @param includeCertificates include key pairs of certificates or not
     * @return list of key pairs, never <code>null</code>
     */
    @NotNull
    public List<KeyPair> getKeyPairs(boolean includeCertificates) {
        List<KeyPair> keyPairs = new ArrayList<>();

        for (KeyPair keyPair : this.keyPairs) {
            if (keyPair.getPublic() != null && keyPair.getPrivate() != null) {
                keyPairs.add(keyPair);
            }
        }

        if (includeCertificates) {
            for (CertificateEntry certificateEntry : this.certificates) {
                if (certificateEntry.getPrivateKey() != null) {
                    keyPairs.add(
                            new KeyPair(certificateEntry.getPublicKey(), certificateEntry.getPrivateKey()));
                }
            }
        }

        return keyPairs;
    }

    /**
     * Gets the truststore within this certificate reader. This also includes
     * all chain certificates.
     *
     * @param keyStoreType keystore type to use
     * @param password     the optional password protecting the keystore
     * @return truststore containing all certificates
     *
     * @throws KeyStoreException error building the keystore
     */
    @NotNull
    public KeyStore getTruststore(@NotNull KeyStoreType keyStoreType,
                                  @Nullable String password) throws KeyStoreException {
        return buildKeystore(keyStoreType, true, password);
    }

    /**
     * Gets the keystore within this certificate reader. It holds the private key
     * entries of all certificates with a private key, including their chains.
     *
     * @param keyStoreType keystore type to use
     * @param password     the optional password protecting the keystore and the private keys; if this is
     *                     <code>null</code> the private keys are stored with an empty password
     * @return keystore containing all private key entries
     *
     * @throws KeyStoreException error building the keystore
     */
    @NotNull
    public KeyStore getKeystore(@NotNull KeyStoreType keyStoreType,
                                @Nullable String password) throws KeyStoreException {
        return buildKeystore(keyStoreType, false, password);
    }

    /**
     * Build a unique alias name for a certificate entry
     *
     * @param certificateEntry  certificate entry to build the alias name for
     * @param keyStore          keystore holding previously added certificates
     * @return                  a unique alias name
     * @throws KeyStoreException keystore error
     */
    private String buildUniqueAliasName(@NotNull CertificateEntry certificateEntry,
                                        @NotNull KeyStore keyStore) throws KeyStoreException {
        // Entries without an alias get a random 32 character hex name, the UUID with its dashes
        // removed.
        String aliasName = StringUtils.isEmpty(certificateEntry.getAliasName()) ?
                UUID.randomUUID().toString().replaceAll("-", "") : certificateEntry.getAliasName();

        // alias must be unique
        if (!keyStore.containsAlias(aliasName)) {
            return aliasName;
        } else {
            // Up to ten random names are tried before giving up; a collision of random UUIDs is
            // not expected in practice.
            for (int i = 0; i < 10; i++) {
                aliasName = UUID.randomUUID().toString().replaceAll("-", "");
                if (!keyStore.containsAlias(aliasName)) {
                    return aliasName;
                }
            }

            throw new KeyStoreException("No unique alias name can be created for the certificate entry");
        }
    }

    /**
     * Builds the keystore using all registered certificates.
     *
     * @param keyStoreType             the key store type to use
     * @param isBuildTruststore        <code>true</code> certificate-only store; <code>false</code> if only private
     *                                 keys
     *                                 shall be exported
     * @param password                  password to protect all entries; if <code>null</code> is provided,
     *                                  private keys are stored with an empty password
     * @return keystore providing all certificates
     *
     * @throws KeyStoreException error creating or writing the keystore
     *
     * @see KeyStoreType
     */
    @NotNull
    private KeyStore buildKeystore(@NotNull KeyStoreType keyStoreType,
                                   boolean isBuildTruststore,
                                   @Nullable String password) throws KeyStoreException {
        try {
            // A null password gives a PasswordProtection without a password, which is then passed
            // to the keystore instance.
            KeyStore.PasswordProtection passwordProtection = new KeyStore.PasswordProtection(password == null ?
                    null : password.toCharArray());

            KeyStore keyStore = KeyStoreType.getKeyStoreInstance(keyStoreType, passwordProtection);

            // Loading with null creates an empty keystore, which must be done before entries can
            // be set.
            keyStore.load(null);

            List<CertificateEntry> certificateEntries = getCertificates();
            for (CertificateEntry certificateEntry : certificateEntries) {
                // In keystore mode only entries with a private key are written; certificate-only
                // entries are left out.
                if (certificateEntry.getPrivateKey() != null && !isBuildTruststore) {
                    keyStore.setKeyEntry(buildUniqueAliasName(certificateEntry, keyStore), certificateEntry.getPrivateKey(),
                            (password == null ? "" : password).toCharArray(), certificateEntry.getChain());
                }
                if (isBuildTruststore) {
                    X509Certificate[] x509Certificates = certificateEntry.getChain();
                    // Each chain certificate gets its own alias; after the first one uses the
                    // entry alias, the others fall back to random names.
                    for (X509Certificate x509Certificate : x509Certificates) {
                        keyStore.setCertificateEntry(buildUniqueAliasName(certificateEntry, keyStore), x509Certificate);
                    }
                }
            }

            return keyStore;
        } catch (java.security.cert.CertificateException | IOException | NoSuchAlgorithmException |
                 NoSuchProviderException ex) {
            throw new KeyStoreException(ex);
        }
    }

    /**
     * Find a <code>CertificateEntry</code> by name. If the alias can not found in
     * the list of <code>CertificateEntry</code> items, <code>null</code> is returned.
     *
     * @param aliasName alias of the certificate
     * @return <code>null</code> or a valid <code>CertificateEntry</code> object
     */
    @Nullable
    public CertificateEntry findCertificate(@NotNull String aliasName) {
        for (CertificateEntry certificateEntry : this.certificates) {
            // Entries created without an alias, as from PEM input, have a null alias here.
            if (aliasName.equalsIgnoreCase(certificateEntry.getAliasName())) {
                return certificateEntry;
            }
        }
        return null;
    }

    /**
     * Find a <code>CertificateEntry</code> by value. If the value can not found in
     * the list of <code>CertificateEntry</code> items, <code>null</code> is returned.
     *
     * @param certificateEntryToFind certificate entry to find
     * @return <code>null</code> or a valid <code>CertificateEntry</code> object
     */
    @Nullable
    public CertificateEntry findCertificate(@Nullable CertificateEntry certificateEntryToFind) {
        if (certificateEntryToFind == null) {
            return null;
        }

        for (CertificateEntry certificateEntry : this.certificates) {
            if (certificateEntry.getX509Certificate().equals(certificateEntryToFind.getX509Certificate())) {
                return certificateEntry;
            }
        }
        return null;
    }

    /**
     * Add a X509 certificate. If the certificate is already present, no further action is
     * performed.
     *
     * @param x509Certificate     X509 certificate
     * @param keyStoreOrigin      keystore origin
     */
    public void addCertificate(@NotNull X509Certificate x509Certificate, @NotNull KeyStoreOrigin keyStoreOrigin) {
        // check if certificate is not already present
        if (exists(x509Certificate)) {
            return;
        }

        // The subject distinguished name is used as alias; a certificate with an empty subject
        // gets a random UUID instead.
        String aliasName = x509Certificate.getSubjectX500Principal().getName();
        if (aliasName.isEmpty()) {
            aliasName = UUID.randomUUID().toString();
        }

        var certificateEntry = new CertificateEntry(
                x509Certificate,
                false,
                aliasName,
                null,
                keyStoreOrigin);
        certificates.add(certificateEntry);
    }

    /**
     * Add a certificate holder to the certificate reader.
     *
     * @param certificateHolderStore certificate store
     */
    public void addCertificates(@NotNull Store<X509CertificateHolder> certificateHolderStore) {
        // Only CollectionStore instances are read; any other Store adds nothing.
        if (certificateHolderStore instanceof CollectionStore) {
            CollectionStore<X509CertificateHolder> collectionStore = (CollectionStore<X509CertificateHolder>) certificateHolderStore;
            for (X509CertificateHolder x509CertificateHolder: collectionStore) {
                try {
                    X509Certificate x509Certificate = new JcaX509CertificateConverter().getCertificate(x509CertificateHolder);
                    addCertificate(x509Certificate, KeyStoreOrigin.GLOBAL);
                } catch (java.security.cert.CertificateException certificateException) {
                    // ignore this certificate parsing error
                }
            }
        }
    }

    /**
     * Add a certificate. If the certificate is already present, no further action is
     * performed.
     *
     * @param certificateEntry a valid certificate
     */
    public void addCertificate(@NotNull CertificateEntry certificateEntry) {
        // check if certificate is not already present
        if (exists(certificateEntry.getX509Certificate())) {
            return;
        }

        this.certificates.add(certificateEntry);
    }

    /**
     * Add more than one certificate at once.
     *
     * @param certificateEntries list of certificates
     */
    public void addAllCertificates(@NotNull List<CertificateEntry> certificateEntries) {
        for (CertificateEntry certificateEntry : certificateEntries) {
            addCertificate(certificateEntry);
        }
    }

    /**
     * Perform a logout from the hardware security module accessed by
     * PKCS#11.
     *
     * @param keyStore keystore provided by a security module
     */
    private void logoutFromPKCS11(@Nullable KeyStore keyStore) {
        if (keyStore == null) {
            return;
        }
        Provider provider = keyStore.getProvider();
        if (!(provider instanceof AuthProvider)) {
            return;
        }

        try {
            ((AuthProvider) provider).logout();
        } catch (LoginException ex) {
            LOGGER.error("PKCS#11 access error", ex);
        }
    }

    /**
     * Validate available card terminals. Every terminal with a present card is
     * connected once. If the terminals can not be listed or a present card can not
     * be connected, an error result is returned.
     *
     * @return {@link Result#SUCCESS} if no card access error occurred
     */
    @NotNull
    private Result validateCardTerminals() {
        TerminalFactory factory = TerminalFactory.getDefault();

        List<CardTerminal> terminals;
        try {
            terminals = factory.terminals().list();
        } catch (CardException ex) {
            return Result.build(net.mimefen.result.Error.ADMIN_INVALID_KEYSTORE_DATA, ex)
                    .addMessage("No card terminals available for 'PKCS11' keystore", false);
        }

        for (CardTerminal cardTerminal : terminals) {
            String cardName = cardTerminal.toString();
            Card card = null;
            boolean cardAvailable;

            try {
                cardAvailable = cardTerminal.isCardPresent();
            } catch (CardException ignored) {
                cardAvailable = false;
            }

            if (!cardAvailable) {
                LOGGER.info("Installed card terminal: '{}' (card available: {})", cardName, false);

                continue;
            }

            Result result = null;
            try {
                // The "*" protocol lets the card choose any protocol it supports; the connection
                // only tests access and is closed in finally.
                card = cardTerminal.connect("*");
                cardName = card.toString();
            } catch (CardException ex) {
                result = Result.build(net.mimefen.result.Error.ADMIN_INVALID_KEYSTORE_DATA, ex)
                        .addMessage("Card exception: " + ExceptionUtils.getRootCauseMessage(ex), false);
            } finally {
                // Logged in finally so every terminal with a card is reported whether connecting
                // worked or not.
                LOGGER.info("Installed card terminal: '{}' (card available: {})", cardName, cardAvailable);

                try {
                    if (card != null) {
                        // Disconnecting without reset; a failure here is ignored because the test
                        // connection has served its purpose.
                        card.disconnect(false);
                    }
                } catch (CardException ignored) {
                }
            }

            // The first card that cannot be connected stops the check; terminals after it are not
            // tested.
            if (result != null) {
                // connecting to the card failed
                return result;
            }
        }

        return Result.SUCCESS;
    }

    /**
     * Uses a given PKCS#11 configuration file to access a HSM using PKCS#11. A valid pin
     * is required for access.
     *
     * @param pkcsConfigFile  PKCS#11 compatible configuration
     * @param passwordCallbackHandler password callback handler to provide passwords or pins
     *                        for the accessed HSMs
     * @return keystore for the HSM accessible resources
     * @throws ResultException error loading the PKCS#11 device
     */
    private KeyStore accessPKCS11(@NotNull File pkcsConfigFile,
                                  @NotNull PKCS11PasswordCallbackHandler passwordCallbackHandler) throws ResultException {
        // first validate if the card terminals work, so we fail here and send no PIN
        // to the library
        Result result = validateCardTerminals();
        if (result.isError()) {
            throw new ResultException(result);
        }

        try {
            PKCS11Provider pkcs11Provider;

            try {
                // Checked here again because this method gets its file as a parameter; an
                // IOException is wrapped like any provider setup error.
                if (!pkcsConfigFile.exists() || !pkcsConfigFile.canRead()) {
                    throw new IOException("Unable to read the configuration file '" +
                            pkcsConfigFile.getAbsolutePath() + "'");
                }

                pkcs11Provider = new PKCS11Provider(pkcsConfigFile);
            } catch (Exception ex) {
                result = Result.build(net.mimefen.result.Error.ADMIN_INVALID_KEYSTORE_DATA, ex);
                if (ex.getCause() != null) {
                    // additional cause e.g. invalid card configuration
                    result.addMessage(Messages.format("Unable to initialize the PKCS#11 provider with the configuration " +
                                    "({})",
                            ex.getCause().getMessage(), true));
                }
                throw new ResultException(result);
            }

            return KeyStoreType.getKeyStoreInstance(KeyStoreType.PKCS11, pkcs11Provider.getProvider(),
                    new KeyStore.CallbackHandlerProtection(passwordCallbackHandler));
        } catch (KeyStoreException | NoSuchProviderException ex) {
            result = Result.build(net.mimefen.result.Error.ADMIN_INVALID_KEYSTORE_DATA, ex);

            Throwable rootCause = ExceptionUtils.getRootCause(ex);
            // The class is compared by simple name so no PKCS#11 provider class has to be
            // referenced; such an exception is left out of the result and only its message is
            // kept.
            if (rootCause != null && rootCause.getClass().getSimpleName().equals("PKCS11Exception")) {
                // build the result without the PKCS#11 exception
                result = Result.build(net.mimefen.result.Error.ADMIN_INVALID_KEYSTORE_DATA);
            }

            String message = ex.getMessage();
            String rootMessage = ExceptionUtils.getRootCauseMessage(ex);
            // The root cause message is appended only when it is non-empty, separated by "; ".
            if (!rootMessage.isEmpty()) {
                // additional root cause e.g. invalid configuration parameter
                message += "; " + rootMessage;
            }

            result.addMessage(message, false);
            throw new ResultException(result);
        }
    }

    /**
     * Make sure any provided PEM is reformat with cleaned line breaks. This way
     * the parsing of different PEM certificates can be handled by an unified loader.
     *
     * @param pemContent PEM content
     * @return formatted PEM content
     */
    public static String reformatPem(@NotNull String pemContent) {
        // Trims each line and drops blank lines, so "  A \r\n\r\n B " becomes "A\nB"; PEM with
        // indented or mixed line breaks parses the same way.
        return pemContent.lines().
                map(String::trim).
                filter(item -> !item.isEmpty()).
                collect(Collectors.joining("\n"));
    }

    /**
     * Build a new {@link CertificateReader} instance based on the provided PEM parameter.
     * Certificates and private keys will be added up; the password is used to decrypt
     * any encrypted private key.
     *
     * @param keyPairType provided PEM holding a certificate and an optional private key
     * @param httpOptions provided HTTP options from the config file
     * @return loaded certificates
     *
     * @throws ResultException invalid password or PEM data
     */
    @NotNull
    public static CertificateReader fromPemParameters(@NotNull KeyPairType keyPairType,
                                                      @NotNull HTTPOptions httpOptions) throws ResultException {
        // Without a private key parameter the password is an empty string, not null.
        final String password = keyPairType.isSetPrivateKey() ? keyPairType.getPrivateKey().getPassword() : "";
        String certificate = reformatPem(String.valueOf(ParameterSetHelper.getFileData(keyPairType.getCertificate(),
                httpOptions)));
        String privateKey = reformatPem(String.valueOf(ParameterSetHelper.getFileData(keyPairType.getPrivateKey(),
                httpOptions)));

        // The private key is appended after a line break only when it is non-empty, so both PEM
        // blocks are read by one parser pass.
        String result = certificate + (!privateKey.isEmpty() ? "\n" + privateKey : "");
        try (StringReader stringReader = new StringReader(result)) {
            return new CertificateReader(stringReader, password);
        } catch (ResultException ex) {
            // A wrong password keeps its own result; every other reader error is reported as a PEM
            // decode error.
            if (ex.getResult().getError().equals(net.mimefen.result.Error.PDF_CERTIFICATE_WRONG_PASSWORD)) {
                throw new ResultException(ex.getResult());
            }

            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_CERTIFICATE_PEM_DECODE_ERROR, ex));
        }
    }
}
