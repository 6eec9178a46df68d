package net.mimefen.system.keystore;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.security.auth.callback.CallbackHandler;

import net.mimefen.system.string.StringHelper;

import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.jcajce.provider.asymmetric.dsa.BCDSAPrivateKey;
import org.bouncycastle.jcajce.provider.asymmetric.dsa.BCDSAPublicKey;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey;
import org.bouncycastle.jcajce.provider.asymmetric.rsa.BCRSAPrivateKey;
import org.bouncycastle.jcajce.provider.asymmetric.rsa.BCRSAPublicKey;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.provider.JCEECPublicKey;
import org.bouncycastle.jce.spec.ECParameterSpec;
import org.bouncycastle.openssl.PEMEncryptor;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaMiscPEMGenerator;
import org.bouncycastle.openssl.jcajce.JcePEMEncryptorBuilder;
import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemWriter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

/**
 * An actual X509 certificate entry.
 */
@Schema(name = "Certificate_Entry", description = "An actual X509 certificate entry.", accessMode = Schema.AccessMode.READ_ONLY)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
public class CertificateEntry {
    @NotNull
    private final X509Certificate x509Certificate;
    private final boolean selfSigned;

    private int certificateSize = 0;
    private int keySize = 0;

    @Nullable
    private final KeyStore sourceKeyStore;

    /**
     * Parent certificate within the chain.
     */
    @Nullable
    private CertificateEntry parentCertificateEntry = null;

    /**
     * Keeps the private key if unlocked
     */
    @Nullable
    private PrivateKey privateKey = null;

    /**
     * Set by the constructors, by addPrivateKey and by a permanent unlock; it can be true while
     * privateKey is still null, when the key stays locked inside the source keystore.
     */
    private boolean hasPrivateKey;
    /**
     * Only meaningful together with hasPrivateKey; isPrivateKeyReadable() reports the conjunction
     * of the two flags.
     */
    private boolean isPrivateKeyReadable;


    /**
     * Indicates if it has a child in the chain or not.
     */
    private boolean hasChild = false;

    /**
     * Alias of the certificate entry in the associated keystore.
     */
    @NotNull
    private String aliasName = UUID.randomUUID().toString().replaceAll("-", "");


    /**
     * Cryptographic Provider for handling the private key
     */
    @Nullable
    private Provider provider;

    /**
     * Callback handler of the certificate to create the private key, if applicable
     */
    @Nullable
    private CallbackHandler callbackHandler = null;

    /**
     * Name of the keystore from which the certificate was extracted.
     */
    private String keyStoreName = "";

    /**
     * Stays GLOBAL when a constructor receives a null origin.
     */
    private KeyStoreOrigin keyStoreOrigin = KeyStoreOrigin.GLOBAL;

    /**
     * JSON entry point: rebuilds the certificate from the PEM text produced by
     * getX509CertificateAsPEM. No source keystore is attached, so unlocking the private key always
     * returns null for such an entry.
     */
    @JsonCreator
    @TestOnly
    public CertificateEntry(@JsonProperty("certificate") @NotNull String certificate, @JsonProperty("keyStoreOrigin") @NotNull KeyStoreOrigin keyStoreOrigin, @JsonProperty("aliasName") @NotNull String aliasName, @JsonProperty("hasPrivateKey") boolean hasPrivateKey, @JsonProperty("isPrivateKeyReadable") boolean isPrivateKeyReadable) throws CertificateException, IOException {
        // convertToX509Certificate reads only the first PEM object, so with a chain PEM this is
        // the leaf, which getChain always writes first.
        this.x509Certificate = convertToX509Certificate(certificate);
        this.keyStoreOrigin = keyStoreOrigin;
        // Self-signed means the certificate's own public key verifies its signature; the result is
        // fixed here and makes findParent skip the search.
        this.selfSigned = verify(this.x509Certificate, this.x509Certificate.getPublicKey());
        this.privateKey = null;
        this.hasPrivateKey = hasPrivateKey;
        this.isPrivateKeyReadable = isPrivateKeyReadable;
        this.aliasName = aliasName;
        this.sourceKeyStore = null;
        // Fills certificateSize and keySize, so it must run after x509Certificate is assigned.
        read(this.x509Certificate);
    }

    /**
     * PublicKey and aliasname must be unique in total for a certificateEntry.
     *
     * @param x509Certificate the x509Certificate
     * @param hasPrivateKey   if it has a private key or not
     * @param aliasName       alias name
     * @param keyStore        the source key store
     * @param keyStoreOrigin  origin of the keystore entry
     */
    public CertificateEntry(@NotNull X509Certificate x509Certificate, boolean hasPrivateKey, @Nullable String aliasName, @Nullable KeyStore keyStore, @Nullable KeyStoreOrigin keyStoreOrigin) {
        this.x509Certificate = x509Certificate;
        // The private key flag is taken on trust here; no match against the public key is made.
        this.selfSigned = verify(this.x509Certificate, this.x509Certificate.getPublicKey());
        this.hasPrivateKey = hasPrivateKey;
        this.sourceKeyStore = keyStore;
        if (keyStoreOrigin != null) {
            this.keyStoreOrigin = keyStoreOrigin;
        }
        // With a null alias the random 32-hex-character UUID from the field initialiser stays,
        // which will not name an entry in any keystore.
        if (aliasName != null) {
            this.aliasName = aliasName;
        }
        read(this.x509Certificate);
    }

    /**
     * PublicKey and aliasname must be unique in total for a certificateEntry.
     *
     * @param x509Certificate Certificate of the certificate entry
     * @param privateKey      Private key of the certificate entry
     * @param aliasName       Aliasname of the certificate within the associated keystore
     * @param keyStore        keystore the certificate has been loaded from
     * @param keyStoreOrigin  origin of the keystore entry
     */
    public CertificateEntry(@NotNull X509Certificate x509Certificate, @NotNull PrivateKey privateKey, @Nullable String aliasName, @Nullable KeyStore keyStore, @Nullable KeyStoreOrigin keyStoreOrigin) {
        // The private key is stored without calling match, so a key that does not belong to the
        // certificate is accepted as is.
        this.x509Certificate = x509Certificate;
        this.privateKey = privateKey;
        this.hasPrivateKey = true;
        this.isPrivateKeyReadable = true;
        this.selfSigned = verify(this.x509Certificate, this.x509Certificate.getPublicKey());
        this.sourceKeyStore = keyStore;
        if (keyStoreOrigin != null) {
            this.keyStoreOrigin = keyStoreOrigin;
        }
        if (aliasName != null) {
            this.aliasName = aliasName;
        }
        read(this.x509Certificate);
    }


    /**
     * Read relevant data from the certificate.
     *
     * @param x509Certificate x509 certificate
     */
    private void read(X509Certificate x509Certificate) {
        try {
            // The DER encoded length in bytes; it is left at 0 if encoding fails.
            certificateSize = x509Certificate.getEncoded().length;
            PublicKey pk = x509Certificate
                    .getPublicKey();

            // Stays -1 for key types other than RSA, EC or DSA, and getKeyLength then returns -1;
            // 0 means EC parameters were missing.
            int len = -1;
            if (pk instanceof RSAPublicKey) {
                RSAPublicKey rsaPublicKey = (RSAPublicKey) pk;
                len = rsaPublicKey.getModulus().bitLength();
            } else if (pk instanceof JCEECPublicKey) {
                JCEECPublicKey jceecPublicKey = (JCEECPublicKey) pk;
                ECParameterSpec spec = jceecPublicKey.getParameters();
                if (spec != null) {
                    len = spec.getN().bitLength();
                } else {
                    len = 0;
                }
            } else if (pk instanceof ECPublicKey) {
                ECPublicKey ecPublicKey = (ECPublicKey) pk;
                java.security.spec.ECParameterSpec spec = ecPublicKey.getParams();
                if (spec != null) {
                    // The size is taken from the curve order, so a P-256 key gives 256.
                    len = spec.getOrder().bitLength();
                } else {
                    len = 0;
                }
            } else if (pk instanceof DSAPublicKey) {
                DSAPublicKey dsaPublicKey = (DSAPublicKey) pk;
                if (dsaPublicKey.getParams() != null) {
                    // The size is that of the prime P, for example 2048 for a 2048 bit DSA key;
                    // without parameters the bit length of Y is only an approximation.
                    len = dsaPublicKey.getParams().getP().bitLength();
                } else {
                    len = dsaPublicKey.getY().bitLength();
                }
            }
            keySize = len;

        } catch (CertificateEncodingException e) {
            certificateSize = 0;
        }
    }

    /**
     * Matching function, matches arbitrary public key and private key.
     *
     * @param publicKey  public key
     * @param privateKey private key
     * @return true if the keys match
     */
    public static boolean match(@NotNull PublicKey publicKey, @NotNull PrivateKey privateKey) {
        // An EC private key may report "EC" or a variant such as "ECDSA", so only the prefix is
        // compared. All other algorithms must match the public key's name exactly.
        if (privateKey.getAlgorithm().startsWith("EC")) {
            // elliptic curve are friendly with wildcards, if the public key is EC, the elliptic curve is directly specified.
            if (!publicKey.getAlgorithm().startsWith("EC")) {
                return false;
            }
        } else if (!privateKey.getAlgorithm().equals(publicKey.getAlgorithm())) {
            return false;
        }

        // Only the BouncyCastle key classes are handled; equivalent keys from other providers fall
        // through and return false.
        if (publicKey instanceof BCRSAPublicKey && privateKey instanceof BCRSAPrivateKey) {
            // RSA
            BCRSAPublicKey bcrsaPublicKey = (BCRSAPublicKey) publicKey;
            BCRSAPrivateKey bcrsaPrivateKey = (BCRSAPrivateKey) privateKey;
            boolean moduleMatched = bcrsaPrivateKey.getModulus().equals(bcrsaPublicKey.getModulus());
            /*
              Public and private exponent (e and d) create identity mod (lambda(n)) for RSA.
              While this is in theory not a sufficient condition, there is no practical way
              to find a d and an n where this is also true and this also work for the wrong
              lambda(n) (while in theory it shouldn't work as it contradicts the math...)
              this means the other way around is also true EVEN if the bytecount differs and for short or
              messed up keys. But as we match the public key we are trying here, this is fine as worst
              case we have additional verify errors at the end which are easy to diagnose.
             */
            boolean exponentMatched = (BigInteger.valueOf(2).modPow(bcrsaPublicKey.getPublicExponent().multiply(bcrsaPrivateKey.getPrivateExponent()).subtract(BigInteger.ONE), bcrsaPublicKey.getModulus())).equals(BigInteger.ONE);

            return moduleMatched && exponentMatched;
        } else if (publicKey instanceof BCDSAPublicKey && privateKey instanceof BCDSAPrivateKey) {
            // DSA
            BCDSAPublicKey dsaPublicKey = (BCDSAPublicKey) publicKey;
            BCDSAPrivateKey dsaPrivateKey = (BCDSAPrivateKey) privateKey;
            DSAParams params = dsaPrivateKey.getParams();
            // The public value is recomputed as y = g^x mod p and then compared with the public
            // key together with all three domain parameters.
            BigInteger y = params.getG().modPow(dsaPrivateKey.getX(), params.getP());
            return y.equals(dsaPublicKey.getY()) && dsaPrivateKey.getParams().getG().equals(dsaPublicKey.getParams().getG()) && dsaPrivateKey.getParams().getP().equals(dsaPublicKey.getParams().getP()) && dsaPrivateKey.getParams().getQ().equals(dsaPublicKey.getParams().getQ());
        } else if (publicKey instanceof BCECPublicKey && privateKey instanceof BCECPrivateKey) {
            // ELLIPTIC CURVES
            BCECPublicKey ecPublicKey = (BCECPublicKey) publicKey;
            BCECPrivateKey ecPrivateKey = (BCECPrivateKey) privateKey;

            // Dealing with Elliptic Curve is a bit more tricky. Due to different genus fields, public and private key
            // can only be matched by testing signature creation and verification. Otherwise this must be done over low
            // level ASN1 stuff.
            return matchUsingSign(privateKey, publicKey);
        }
        // NO MATCHING ROUTINE FOR the given algorithms.
        return false;
    }

    /**
     * Reads only the first PEM object; any other object type, or empty input, raises a
     * CertificateException.
     */
    public static X509Certificate convertToX509Certificate(String pem) throws CertificateException, IOException {
        try (StringReader reader = new StringReader(pem)) {
            PEMParser parser = new PEMParser(reader);
            final Object holder = parser.readObject();
            if (!(holder instanceof X509CertificateHolder)) {
                throw new CertificateException("Unable to parse certificate");
            }
            // A fresh BouncyCastle provider instance is created on every call, so the method does
            // not depend on a provider being registered globally.
            final JcaX509CertificateConverter jcaX509CertificateConverter = new JcaX509CertificateConverter().setProvider(new BouncyCastleProvider());
            return jcaX509CertificateConverter.getCertificate((X509CertificateHolder) holder);
        }
    }

    /**
     * This routine matches two ECC keys using the sign routine as a brute force way out. This is
     * necessary as the elliptic curve for a given key may use compressed or uncompressed keys and
     * different genus fields, which would otherwise need a lot of work to compare.
     *
     * @param privateKey private elliptic curve key
     * @param publicKey  public elliptic curve key
     * @return true if the keys match
     */
    private static boolean matchUsingSign(PrivateKey privateKey, PublicKey publicKey) {
        try {
            // Fixed sample data; any bytes would do, because only the sign-then-verify round trip
            // matters.
            byte[] testBytes = {0x1, 0x2, 0x3, 0x4, (byte) 0x64};
            // A new Signature instance is needed because the signing instance is already bound to
            // the private key.
            Signature s = Signature.getInstance("SHA1withECDSA");
            s.initSign(privateKey);
            s.update(testBytes);
            byte[] signature = s.sign();
            s = Signature.getInstance("SHA1withECDSA");
            s.initVerify(publicKey);
            s.update(testBytes);
            return s.verify(signature);
        } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException ex) {
            return false;
        }
    }


    /**
     * Verify that the certificate has been signed with the key belonging to the given public key
     *
     * @param cert            certificate which should be verified
     * @param verifyPublicKey the supposed signer's public key
     * @return true if verification was successful
     */
    private boolean verify(X509Certificate cert, PublicKey verifyPublicKey) {
        String sigAlg = cert.getSigAlgName();
        String algo = verifyPublicKey.getAlgorithm();
        sigAlg = sigAlg != null ? sigAlg.trim().toUpperCase() : "";
        algo = algo != null ? algo.trim().toUpperCase() : "";
        if ("EC".equals(algo)) {
            algo = "ECDSA";
        }
        // A cheap prefilter: the signature algorithm name must end in the key algorithm, for
        // example SHA256WITHRSA and RSA. Key names shorter than two characters are rejected. An EC
        // key is compared against the ECDSA suffix, such as ...WITHECDSA.
        if (algo.length() >= 2 && sigAlg.endsWith(algo)) {
            try {
                cert.verify(verifyPublicKey);
                return true;
            } catch (SignatureException | CertificateException | NoSuchAlgorithmException | InvalidKeyException |
                     NoSuchProviderException ignored) {
            }
        }
        return false;
    }

    /**
     * Method to add a private key to a certificate entry. If the private key is matching the public key,
     * the private key will be added to the certificate and true is returned. Otherwise no key will be added and false is returned.
     *
     * @param privateKey privateKey
     * @return true if the key has been set and false if it has not been set.
     */
    boolean addPrivateKey(@NotNull PrivateKey privateKey) {
        // The key is accepted only if it pairs with the certificate's public key, so it cannot be
        // attached to the wrong certificate.
        if (match(this.x509Certificate.getPublicKey(), privateKey)) {
            this.privateKey = privateKey;
            this.hasPrivateKey = true;
            this.isPrivateKeyReadable = true;
            return true;
        }
        return false;
    }

    /**
     * Get the source keystore.
     * It could be null, if the certificate has been directly added without being taken from a keystore.
     *
     * @return source keystore.
     */
    @Nullable
    public KeyStore getSourceKeyStore() {
        return sourceKeyStore;
    }

    @Nullable
    public Provider getProvider() {
        return this.provider;
    }

    public void setProvider(@Nullable Provider provider) {
        this.provider = provider;
    }

    @NotNull
    public X509Certificate getX509Certificate() {
        return this.x509Certificate;
    }

    @NotNull
    public PublicKey getPublicKey() {
        return x509Certificate.getPublicKey();
    }

    @Nullable
    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    @Nullable
    public PrivateKey temporarilyUnlockPrivateKey(@Nullable String password) {
        return unlockPrivateKey(password, false);
    }

    @Nullable
    public PrivateKey permanentlyUnlockPrivateKey(@Nullable String password) {
        return unlockPrivateKey(password, true);
    }

    /**
     * Get the private key for the certificate entry.
     * Will fail, if the certificate was directly added as key without being connected to a keystore.
     *
     * @return Provide private key
     */
    @Nullable
    private synchronized PrivateKey unlockPrivateKey(@Nullable String password, boolean storePrivateKey) {
        // Without a password or a source keystore nothing can be recovered, so null is returned,
        // even when a private key is already held in memory.
        if (password == null || sourceKeyStore == null) {
            return null;
        }
        try {
            // The lookup uses aliasName, so it works only when the alias is the real entry name in
            // sourceKeyStore.
            Key newPrivateKey = sourceKeyStore.getKey(aliasName, password.toCharArray());
            if (newPrivateKey instanceof PrivateKey) {
                if (storePrivateKey) {
                    this.privateKey = (PrivateKey) newPrivateKey;
                    this.hasPrivateKey = true;
                    this.isPrivateKeyReadable = true;
                    return this.privateKey;
                } else {
                    return (PrivateKey) newPrivateKey;
                }
            }
        } catch (UnrecoverableKeyException | KeyStoreException | NoSuchAlgorithmException ignore) {
        }
        return null;
    }

    /**
     * Indicates if certificate is selfSigned
     *
     * @return true if the certificate is selfsigned, false if it is signed by a different certificate
     */
    public boolean isSelfSigned() {
        return this.selfSigned;
    }

    /**
     * Get the limited visible alias name for the front-end.
     *
     * @return alias
     */
    @Schema(description = "Alias name for the certificate", accessMode = Schema.AccessMode.READ_ONLY)
    @JsonProperty("aliasName")
    @NotNull
    public String getAliasName() {
        return this.aliasName;
    }

    /**
     * Get the direct parent of the certificate within the chain.
     *
     * @return null if self signed or not found until now.
     */
    @Nullable
    protected CertificateEntry getParent() {
        return this.parentCertificateEntry;
    }


    /**
     * Try to find a parent certificate entry within the list of certificateEntries.
     *
     * @param certificateEntryList list of cert entries which might be the parent
     */
    void findParent(@NotNull List<CertificateEntry> certificateEntryList) {
        if (selfSigned) {
            return;
        }

        for (CertificateEntry certificateEntry : certificateEntryList) {
            // The first verifying candidate wins, so the order of the list decides between several
            // possible issuers. Entries are compared with equals, which this class leaves as
            // identity.
            if (!certificateEntry.equals(this) && verify(this.x509Certificate, certificateEntry.getX509Certificate().getPublicKey())) {
                this.parentCertificateEntry = certificateEntry;
                // Marks the parent so that isHasChild tells the parent apart from the leaf
                // certificates.
                this.parentCertificateEntry.enableChild();
                break;
            }
        }
    }

    /**
     * Build a certificate chain starting from the certificate up to the selfsigned parent, if possible.
     *
     * @return x509 certificate chain
     */
    @NotNull
    public X509Certificate[] getChain() {
        List<X509Certificate> x509CertificateList = new ArrayList<>();
        x509CertificateList.add(this.x509Certificate);

        CertificateEntry certificateEntry = this.parentCertificateEntry;
        // Follows the parent links until a null parent; a cycle would never end, so findParent
        // must not link entries in a loop.
        while (certificateEntry != null) {
            x509CertificateList.add(certificateEntry.x509Certificate);
            certificateEntry = certificateEntry.getParent();
        }
        return x509CertificateList.toArray(new X509Certificate[0]);
    }

    /**
     * Allows it to make the certificate aware that it has a child
     */
    void enableChild() {
        hasChild = true;
    }

    /**
     * Check if it has a child within the current chain or not.
     *
     * @return true if the certificate has at least one child, otherwise false
     */
    boolean isHasChild() {
        return hasChild;
    }


    @Schema(description = "PEM encoded certificate", accessMode = Schema.AccessMode.READ_ONLY)
    @JsonProperty("certificate")
    @NotNull
    public String getX509CertificateAsPEM() {
        StringWriter stringWriter = new StringWriter();
        try (PemWriter pemWriter = new PemWriter(stringWriter)) {
            X509Certificate[] chain = this.getChain();

            // Writes the whole chain, leaf first, even though the property is called
            // "certificate".
            for (X509Certificate x509Certificate : chain) {
                PemObject pemObject = new PemObject("CERTIFICATE", x509Certificate.getEncoded());
                pemWriter.writeObject(pemObject);
            }
        } catch (IOException | CertificateEncodingException ignore) {
        }
        // Lines are normalised to LF, so the output is the same on every platform.
        return StringHelper.normalizeLineEndingsToLf(stringWriter.toString());
    }

    @Schema(description = "true = private key is available for the certificate", accessMode = Schema.AccessMode.READ_ONLY)
    @JsonProperty("hasPrivateKey")
    public boolean hasPrivateKey() {
        return hasPrivateKey;
    }

    @Schema(description = "true = private key is available and readable", accessMode = Schema.AccessMode.READ_ONLY)
    @JsonProperty("isPrivateKeyReadable")
    public boolean isPrivateKeyReadable() {
        // Both flags must be set, so a readable flag without a private key still reports false.
        return hasPrivateKey && isPrivateKeyReadable;
    }


    @NotNull
    public String getPrivateKeyAsPEM(@Nullable PrivateKey privateKey, @Nullable String password) {
        if (privateKey == null) {
            return "";
        }

        StringWriter stringWriter = new StringWriter();
        try (PemWriter privateKeyWriter = new PemWriter(stringWriter)) {
            // With no password the key is written as unencrypted "PRIVATE KEY" PEM; otherwise it
            // is encrypted with AES-256-CBC.
            if (StringUtils.isEmpty(password)) {
                PemObject pemObject = new PemObject("PRIVATE KEY", privateKey.getEncoded());
                privateKeyWriter.writeObject(pemObject);
            } else {
                PEMEncryptor encryptor = new JcePEMEncryptorBuilder("AES-256-CBC").build(password.toCharArray());
                JcaMiscPEMGenerator gen = new JcaMiscPEMGenerator(privateKey, encryptor);
                privateKeyWriter.writeObject(gen);
            }
        } catch (IOException ignore) {
        }
        // If writing fails, whatever was written before the failure is returned, possibly an empty
        // string.
        return stringWriter.toString();
    }

    public boolean hasValidity() {
        try {
            this.x509Certificate.checkValidity();
        } catch (CertificateExpiredException | CertificateNotYetValidException ex) {
            return false;
        }
        return true;
    }

    public boolean useForSignature() {
        boolean[] keyUsage = x509Certificate.getKeyUsage();
        // Key usage bit 0 is digitalSignature and bit 1 is nonRepudiation. When the extension is
        // missing, the certificate is treated as unfit for signing.
        if (keyUsage != null && keyUsage.length >= 2) {
            return keyUsage[0] || keyUsage[1];
        }
        return false;
    }

    @Schema(description = "Name of the keystore from which the certificate was originally obtained.", accessMode = Schema.AccessMode.READ_ONLY)
    @JsonProperty("keyStoreName")
    @NotNull
    public String getKeyStoreName() {
        return keyStoreName;
    }

    public void setKeyStoreName(@Nullable String keyStoreName) {
        if (keyStoreName != null) {
            this.keyStoreName = keyStoreName;
        }
    }

    @Schema(description = "Origin of the keystore from which the certificate was originally obtained", accessMode = Schema.AccessMode.READ_ONLY)
    @JsonProperty("keyStoreOrigin")
    public KeyStoreOrigin getKeyStoreOrigin() {
        return keyStoreOrigin;
    }

    @Nullable
    public CallbackHandler getCallbackHandler() {
        return callbackHandler;
    }

    public void setCallbackHandler(@Nullable CallbackHandler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    public int getCertificateSize(boolean useChain) {
        // With useChain set, the encoded sizes of all ancestors are added, for example 1200 + 1100
        // + 900 bytes gives 3200.
        int sum = certificateSize;
        if (useChain) {
            CertificateEntry certificateEntry = this.parentCertificateEntry;
            while (certificateEntry != null) {
                sum += certificateEntry.certificateSize;
                certificateEntry = certificateEntry.getParent();
            }
        }
        return sum;
    }

    public int getKeyLength() {
        return keySize;
    }
}
