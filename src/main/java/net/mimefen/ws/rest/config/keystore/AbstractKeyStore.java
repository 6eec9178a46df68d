package net.mimefen.ws.rest.config.keystore;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.unboundid.util.Base64;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import net.mimefen.result.ResultException;
import net.mimefen.server.worker.signature.keystore.KeyStoreType;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.configuration.directories.DirectoryName;
import net.mimefen.system.file.FileHelper;
import net.mimefen.system.keystore.CertificateEntry;
import net.mimefen.system.keystore.CertificateOptions;
import net.mimefen.system.keystore.CertificateReader;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds one uploaded or stored keystore as raw bytes plus the certificates read from it;
 * subclasses decide which previous file is removed and the default file name.
 */
@Schema(description = "Allows the definition of and access to the contents (e.g. certificates) of a keystore file.")
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public abstract class AbstractKeyStore {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractKeyStore.class);

    /**
     * Never null; an empty array means there is nothing to save, as tested by isUpdateContent.
     */
    private byte @NotNull [] content = new byte[0];
    /**
     * Set only by setFileContent, so content read from disk by load is never treated as PEM.
     */
    private boolean isPEMContent = false;

    @Schema(description = "Defines the certificates contained in the keystore.")
    @JsonProperty("certificates")
    private List<CertificateEntry> certificates = new ArrayList<>();

    @Schema(description = "The raw BASE64 encoded contents of a keystore file.")
    @JsonProperty("keyStoreContent")
    public String getFileContent() {
        return Base64.encode(content);
    }

    /**
     * Null or undecodable Base64 leaves an empty array, so a later save writes nothing. The PEM
     * flag is recomputed only on a successful decode.
     */
    public void setFileContent(@Nullable String content) {
        if (content == null) {
            this.content = new byte[0];
            return;
        }
        try {
            this.content = Base64.decode(content);
            this.isPEMContent = isPEMContent(new String(this.content));
        } catch (ParseException e) {
            this.content = new byte[0];
        }
    }

    private boolean isPEMContent(@NotNull String content) {
        // Both a dash run and the BEGIN CERTIFICATE marker are required, so a binary keystore that
        // happens to contain dashes is not taken for PEM.
        return content.contains("-----") && StringUtils.containsIgnoreCase(content, "BEGIN CERTIFICATE");
    }

    @JsonIgnore
    protected boolean isUpdateContent() {
        return content.length > 0;
    }

    @NotNull
    public List<CertificateEntry> getCertificates() {
        return certificates;
    }

    @JsonIgnore
    public byte @NotNull [] getDecodedContent() {
        return content;
    }

    protected abstract void removePreviousFile(@NotNull Configuration configuration,
                                               @NotNull KeyStoreSettings keyStoreSettings);

    protected abstract String defaultFileName();

    /**
     * PKCS11 ignores the stored bytes and reads from pkcs11.cfg in the config directory; otherwise
     * PEM text or the binary keystore bytes are parsed.
     */
    @NotNull
    public CertificateReader readKeyStore(@NotNull KeyStoreType keyStoreType, @NotNull Configuration configuration,
                                          @NotNull CertificateOptions certificateOptions) throws IOException, ResultException {
        CertificateReader certificateReader;
        if (keyStoreType.equals(KeyStoreType.PKCS11)) {
            File pkcsConfigFile = new File(configuration.getDirectory(DirectoryName.CONFIG), "pkcs11.cfg");
            certificateReader = new CertificateReader(pkcsConfigFile, certificateOptions);
        } else if (isPEMContent) {
            String pemContent = new String(getDecodedContent());
            certificateReader = new CertificateReader(new StringReader(pemContent), certificateOptions.getKeyStorePassword());
        } else {
            try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(getDecodedContent())) {
                certificateReader = new CertificateReader(keyStoreType, byteArrayInputStream, certificateOptions);
            }
        }
        return certificateReader;
    }

    /**
     * Appends to the existing certificate list without clearing it, so calling load twice on one
     * instance lists certificates twice. Read errors are logged and leave the list as it was.
     */
    private void loadCertificates(@NotNull Configuration configuration,
                                  @NotNull KeyStoreSettings keyStoreSettings,
                                  byte @NotNull [] content) {
        if (content.length == 0) {
            return;
        }

        CertificateOptions certificateOptions = CertificateOptions.createInstance(keyStoreSettings.getPassword());

        if (keyStoreSettings.getKeystoreType().equals(KeyStoreType.PKCS11)) {
            File pkcsConfigFile = new File(configuration.getDirectory(DirectoryName.CONFIG), "pkcs11.cfg");
            try {
                CertificateReader certificateReader = new CertificateReader(pkcsConfigFile, certificateOptions);
                certificates.addAll(certificateReader.getCertificates());
            } catch (ResultException ex) {
                LOGGER.error("", ex);
            }
        } else {
            try {
                // Keys that cannot be opened are skipped so the certificates can still be listed
                // even if the password does not unlock a private key.
                certificateOptions.setSkipPrivateKeyAccessError(true);
                CertificateReader certificateReader = readKeyStore(keyStoreSettings.getKeystoreType(),
                        configuration, certificateOptions);
                certificates.addAll(certificateReader.getCertificates());
            } catch (IOException | ResultException ex) {
                LOGGER.error("", ex);
            }
        }
    }

    /**
     * The previous file is removed before validation, so a rejected file name still leaves the old
     * file deleted.
     */
    @JsonIgnore
    public void save(@NotNull Configuration configuration, KeyStoreSettings keyStoreSettings)
            throws IOException {

        // remove all previous uploaded files if one file was uploaded
        this.removePreviousFile(configuration, keyStoreSettings);

        // check if there is anything to save
        if (this.isUpdateContent()) {

            // Validated before the empty-name check below, so this check must accept an empty name
            // for the default name to ever apply.
            if (!FileHelper.isFileNameValid(keyStoreSettings.getFileName())) {
                throw new IOException("File name contains invalid characters");
            }

            byte[] data;

            // PEM uploads are converted into a keystore of the configured type and stored with the
            // configured password, so the file on disk always matches the settings.
            if (isPEMContent) {
                try {
                    CertificateReader certificateReader = readKeyStore(KeyStoreType.NONE, configuration,
                            CertificateOptions.createInstance(keyStoreSettings.getPassword()));
                    KeyStore keyStore = certificateReader.getKeystore(keyStoreSettings.getKeystoreType(),
                            keyStoreSettings.getPassword());
                    try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                        keyStore.store(byteArrayOutputStream, keyStoreSettings.getPassword().toCharArray());
                        data = byteArrayOutputStream.toByteArray();
                    }
                } catch (ResultException | KeyStoreException | NoSuchAlgorithmException | CertificateException ex) {
                    throw new IOException("Unable to save keystore", ex);
                }
            } else {
                data = this.getDecodedContent();
            }

            // An empty file name falls back to the subclass default, for example "ssl" or
            // "truststore".
            String fileName = StringUtils.isEmpty(keyStoreSettings.getFileName()) ?
                    this.defaultFileName() : keyStoreSettings.getFileName();

            File file = new File(configuration.getDirectory(DirectoryName.KEYSTORE), fileName);

            FileUtils.writeByteArrayToFile(file, data);
        }
    }

    /**
     * A missing or unreadable file leaves the current content and certificates untouched; a read
     * error clears the content.
     */
    @JsonIgnore
    public void load(@NotNull Configuration configuration, @NotNull KeyStoreSettings keyStoreSettings) {
        File file = new File(configuration.getDirectory(DirectoryName.KEYSTORE),
                StringUtils.isEmpty(keyStoreSettings.getFileName()) ?
                        this.defaultFileName() : keyStoreSettings.getFileName());

        if (file.exists() && file.canRead()) {
            try {
                content = FileUtils.readFileToByteArray(file);
                loadCertificates(configuration, keyStoreSettings, content);
            } catch (IOException e) {
                content = new byte[0];
            }
            return;
        }
    }
}
