package net.mimefen.system.configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.List;

import net.mimefen.result.ResultException;
import net.mimefen.server.worker.signature.keystore.KeyStoreType;
import net.mimefen.starter.config.schema.application.ApplicationType;
import net.mimefen.starter.config.schema.application.KeystoreEntryType;
import net.mimefen.starter.config.schema.application.KeystoreType;
import net.mimefen.system.LicenseControl;
import net.mimefen.system.configuration.directories.DirectoryName;
import net.mimefen.system.keystore.CertificateEntry;
import net.mimefen.system.keystore.CertificateOptions;
import net.mimefen.system.keystore.CertificateReader;
import net.mimefen.system.keystore.KeyStoreOrigin;

import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.cert.CertIOException;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.X509KeyUsage;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handling of certificates and settings for all configured tokens
 */
public class GlobalKeyStore {

    /**
     * Default x500 name used for the generic self signed certificate
     */
    public static final String GENERIC_CERTIFICATE_X500_NAME = "CN=Test Certificate,L=Fulda,ST=Hessen,C=DE";

    /**
     * Logger
     */
    private final static Logger LOGGER = LoggerFactory.getLogger(GlobalKeyStore.class);

    /**
     * Current global certificate configuration
     */
    private CertificateReader certificateReader = new CertificateReader();

    /**
     * Instantiate the global keystore handler instance
     */
    public GlobalKeyStore() {
        // Nothing to do
    }

    /**
     * Create a generic self signed certificate using BouncyCastle.
     *
     * @return True, if the creation was successful
     */
    private boolean buildGenericCertificateBC() {
        try {
            LOGGER.info("No keystore file defined. Creating a generic self signed certificate.");
            // Generate RSA key pair for certificate
            KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA", KeyStoreType.PKCS12.getProviderName());
            // A 2048-bit RSA key; the pair is generated fresh on every call, so each start in demo
            // mode yields a different certificate.
            keyPairGen.initialize(2048);
            KeyPair keyPair = keyPairGen.generateKeyPair();
            // Calculate certificate expire date (+10 years)
            Calendar expiryDate = Calendar.getInstance();
            // Validity runs from now until the same moment ten years later, e.g. issued 2024-03-01
            // 10:00 expires 2034-03-01 10:00.
            expiryDate.add(Calendar.YEAR, 10);
            // Create a one time serial number
            BigInteger serialNumber = BigInteger.valueOf(System.currentTimeMillis());
            // Generate a generic subject
            X500Name dnName = new X500Name(GENERIC_CERTIFICATE_X500_NAME);
            // Build the certificate version 3 including mandatory usage settings
            X509v3CertificateBuilder certGen = new JcaX509v3CertificateBuilder(dnName, serialNumber,
                    Calendar.getInstance().getTime(), expiryDate.getTime(), dnName, keyPair.getPublic())
                    .addExtension(new ASN1ObjectIdentifier("2.5.29.19"), false, new BasicConstraints(false))
                    .addExtension(new ASN1ObjectIdentifier("2.5.29.15"), true,
                            new X509KeyUsage(X509KeyUsage.digitalSignature | X509KeyUsage.nonRepudiation | X509KeyUsage.keyEncipherment | X509KeyUsage.dataEncipherment));
            // Signing algorithm
            ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate());
            // Generate the X509 certificate
            X509CertificateHolder holder = certGen.build(signer);
            // Any failure between key generation and conversion is caught below and turns into a
            // false result rather than an exception; nothing is added to the reader in that case.
            X509Certificate cert = new JcaX509CertificateConverter().getCertificate(holder);
            // Add certificate entry
            certificateReader.addCertificate(new CertificateEntry(cert, keyPair.getPrivate(), "Generic self-signed certificate", null, KeyStoreOrigin.GLOBAL));
            // Log the result
            LOGGER.info("Using generic self signed certificate. This certificate is for test purposes only.");
            // True only after the entry was added to the current reader, so demo mode always ends
            // up with exactly one usable key pair.
            return true;
            // Catch the exception
        } catch (CertIOException | OperatorCreationException | NoSuchAlgorithmException | NoSuchProviderException | IllegalStateException | CertificateException ex) {
            // Only the message is logged, not the stack trace, so the exception type is lost in
            // the log.
            LOGGER.error(String.format("Unable to create a generic certificate (%s)", ex.getMessage()));
            return false;
        }
    }

    /**
     * Extract all passwords for all entries and return the list of certificate options
     *
     * @param keyStorePassword      Password of the global keystore
     * @param keystoreEntryTypeList Password list for each entry
     * @return Certificate options
     */
    @NotNull
    private CertificateOptions extractPasswordsForKeyStoreEntries(@Nullable String keyStorePassword, @Nullable List<KeystoreEntryType> keystoreEntryTypeList) {
        // Create the certificate options instance
        CertificateOptions certificateOptions = CertificateOptions.createInstance(keyStorePassword);
        // A missing entry list leaves only the keystore password in the options; per-alias
        // passwords are then not set at all.
        if (keystoreEntryTypeList == null) {
            return certificateOptions;
        }
        // Loop through all entries
        for (KeystoreEntryType keystoreEntryType : keystoreEntryTypeList) {
            // Extract the alias name and password
            String aliasName = keystoreEntryType.getAlias();
            // An empty password string is still accepted and stored, while a null password or an
            // empty or null alias skips the entry silently.
            String password = keystoreEntryType.getPassword();
            // Valid values sets
            if (!StringUtils.isEmpty(aliasName) && password != null) {
                // Set the password for the alias
                certificateOptions.addAliasPassword(aliasName, password);
            }
        }

        // When an alias appears more than once, what happens depends on addAliasPassword; the loop
        // itself adds every valid occurrence in list order.
        return certificateOptions;
    }

    /**
     * Test, if no keystore is configured in the application configuration
     *
     * @param applicationType Application configuration
     * @return True, if the configured keystore type is NONE
     */
    private boolean isNoKeyStoreConfigured(ApplicationType applicationType) {
        // Read the application configuration to get the keystore settings
        KeystoreType keystoreSettings = applicationType.getKeystore();
        // Test, if no keystore is configured
        KeyStoreType keyStoreType = KeyStoreType.fromName(keystoreSettings.getType().value());

        // Assumes the keystore element and its type are present; a missing one raises an exception
        // that init catches and reports as failure.
        return keyStoreType.equals(KeyStoreType.NONE);
    }

    /**
     * Extract the security settings for the global keystore and create a certificate reader instance.
     *
     * @param configuration Server configuration instance
     * @return True, if the global keystore was successfully processed
     */
    public boolean init(@NotNull Configuration configuration) {
        // Every unexpected exception in this block is logged and reported as false, so callers
        // only see a boolean.
        try {
            // Test, if the security provider is available
            if (KeyStoreType.PKCS12.getProvider() == null) {
                // The PKCS12 provider is checked even for PKCS11 and other types, because the
                // generic certificate and keystore loading depend on it.
                LOGGER.error("Unable to get the '{}' security provider", KeyStoreType.PKCS12.getProviderName());
                return false;
            }
            // With no keystore configured the method returns before any file is opened; outside
            // demo mode the reader stays the empty default instance.
            if (isNoKeyStoreConfigured((ApplicationType) configuration.getApplicationConfig().getData())) {
                // Is the demo mode active?
                if (LicenseControl.demoMode()) {
                    // Return the result for the building generic certificate
                    return buildGenericCertificateBC();
                }
                // The server starts without certificate
                return true;
            }
            // Extract the keystore configuration
            KeystoreType keystore = ((ApplicationType) configuration.getApplicationConfig().getData()).getKeystore();
            // Extract the keystore type
            KeyStoreType keyStoreType = KeyStoreType.fromName(keystore.getType().value());
            // Extract the passwords
            CertificateOptions certificateOptions = extractPasswordsForKeyStoreEntries(keystore.getPassword(), keystore.getEntry());
            // Entries whose private key cannot be opened are kept as certificate-only entries
            // instead of aborting the whole load.
            certificateOptions.setSkipPrivateKeyAccessError(true);
            // Evaluate the File instance for the keystore
            File keyStoreFile = new File(configuration.getDirectory(DirectoryName.KEYSTORE), "keystore");
            // The file name is fixed; only the directory comes from the configuration. Both files
            // are resolved up front even though each branch uses just one of them.
            File pkcsConfigFile = new File(configuration.getDirectory(DirectoryName.CONFIG), "pkcs11.cfg");
            // Switch the keystore type
            switch (keyStoreType) {
                // No keystore type
                case NONE:
                    // Unreachable in practice since NONE already returned above; kept so the
                    // switch treats NONE as a failure if that check changes.
                    LOGGER.error("No keystore defined");
                    return false;
                // PKCS11 Smartcard/USB token
                case PKCS11:
                    // Open PKCS11 device
                    try {
                        // Create the certificate reader
                        certificateReader = new CertificateReader(pkcsConfigFile, certificateOptions);
                    } catch (ResultException ex) {
                        // On failure the previous reader instance stays in place, and the method
                        // reports false.
                        LOGGER.error("Unable to access the '{}' keystore: {}", keyStoreType.getName(), ex.getMessage());
                        return false;
                    }
                    break;
                // All other key store types
                default:
                    // Open global key store file
                    try (FileInputStream fileInputStream = new FileInputStream(keyStoreFile)) {
                        // Create the certificate reader
                        certificateReader = new CertificateReader(keyStoreType, fileInputStream, certificateOptions);
                    } catch (IOException | ResultException ex) {
                        // A missing or unreadable file and a wrong password both end here with the
                        // same message format.
                        LOGGER.error("Unable to access the '{}' keystore: {}", keyStoreType.getName(), ex.getMessage());
                        return false;
                    }
                    break;
            }
            // Extract all certificate entries
            List<CertificateEntry> certificateEntries = certificateReader.getCertificates();
            // Log the keystore properties
            LOGGER.info(
                    "Using global keystore '{}' (type: '{}', entries: '{}')",
                    keyStoreType.equals(KeyStoreType.PKCS11) ? "Cryptographic Token" : keyStoreFile.getAbsolutePath(),
                    keyStoreType.getName(), certificateEntries.size()
            );
            // Loop through the entries and log the result
            int i = 0;
            // The counter i is incremented but never read.
            for (CertificateEntry certificateEntry : certificateEntries) {
                // Test, if the certificate owns a private key
                if (certificateEntry.hasPrivateKey()) {
                    // A key pair whose private key could not be loaded still appears here, with
                    // "private key loaded: false", because of the skip flag set above.
                    LOGGER.info(
                            "Keystore contains key pair '{}' with alias name '{}' (private key loaded: {})",
                            certificateEntry.getX509Certificate().getSubjectX500Principal().getName(),
                            certificateEntry.getAliasName(), certificateEntry.isPrivateKeyReadable()
                    );
                } else {
                    LOGGER.info("Keystore contains certificate '{}' with alias name '{}'", certificateEntry.getX509Certificate().getSubjectX500Principal().getName(), certificateEntry.getAliasName());

                }
                // Increase certificate entry counter
                i++;
            }
        } catch (Exception ex) {
            LOGGER.error("Unexpected exception", ex);
            return false;
        }

        // Reached only after the reader was replaced and all its entries were logged.
        return true;
    }

    /**
     * Get the certificate reader instance
     *
     * @return Certificate reader
     */
    @NotNull
    public CertificateReader getCertificateReader() {
        // Never null: the field starts with a default reader and is only ever replaced by a newly
        // built one.
        return certificateReader;
    }
}
