package net.mimefen.ws.rest.auth;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.signature.keystore.KeyStoreType;
import net.mimefen.system.keystore.CertificateEntry;
import net.mimefen.system.keystore.CertificateOptions;
import net.mimefen.system.keystore.CertificateReader;
import net.mimefen.system.keystore.KeyStoreOrigin;
import net.mimefen.system.keystore.KeyStorePassword;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

/**
 * A rest user keystore entry.
 */
@Schema(name = "KeyStore_Entry", description = "A user keystore entry", accessMode = Schema.AccessMode.READ_ONLY)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        creatorVisibility = JsonAutoDetect.Visibility.NONE)
public class UserKeyStore {

    /**
     * Prefix for user keystore names; nothing in this class reads it.
     */
    private static final String KEYSTORE_PREFIX = "user-";


    /**
     * Starts empty rather than null, so a PRINCIPAL read of an instance without bytes still gets a
     * stream, and only an explicit null skips reading.
     */
    private byte[] data = new byte[] {};

    /**
     * Serialized because the detect settings on the class turn off automatic field, getter and
     * setter discovery, so only annotated members reach JSON.
     */
    @Schema(description = "Name of the keystore", accessMode = Schema.AccessMode.READ_ONLY)
    @JsonProperty(value = "keyStoreName")
    private final String keyStoreName;

    /**
     * Only set for LOCAL keystores; null means there is no file to read.
     */
    @Nullable
    private File keyStoreFile = null;

    /**
     * Null until the first updatePassword call; while null, reads fall back to a default
     * KeyStorePassword.
     */
    @Nullable
    private KeyStorePassword keyStorePassword = null;

    @Schema(description = "Origin of the keystore", accessMode = Schema.AccessMode.READ_ONLY)
    @JsonProperty(value = "keyStoreOrigin")
    private KeyStoreOrigin keyStoreOrigin;

    /**
     * Cleared or set by each updateKeyStore call, so it reflects the outcome of the most recent
     * read.
     */
    @Schema(description = "true = Keystore is accessible and the content is readable", accessMode = Schema.AccessMode.READ_ONLY)
    @JsonProperty(value = "isKeyStoreAccessible")
    private boolean keyStoreAccessible = false;

    /**
     * Creates a new instance of an user key store.
     *
     * @param isKeyStoreAccessible true = Keystore is accessible and the content is readable.
     * @param keyStoreOrigin       keyStore Origin.
     */
    @TestOnly
    @JsonCreator
    public UserKeyStore(
            @JsonProperty(value = "isKeyStoreAccessible") final boolean isKeyStoreAccessible,
            @JsonProperty(value = "keyStoreOrigin") final KeyStoreOrigin keyStoreOrigin
    ) {
        this.keyStoreAccessible = isKeyStoreAccessible;
        this.keyStoreOrigin = keyStoreOrigin;
        // The name is a random UUID with its dashes removed, for example 32 hex characters, so two
        // instances built this way never share a name.
        keyStoreName = UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * Creates a new instance of an user key store.
     *
     * @param keyStoreName keyStore name.
     * @param data         keyStore as byte array.
     */
    public UserKeyStore(
            final @NotNull String keyStoreName,
            final byte@NotNull [] data
    ) {
        // Bytes supplied by the caller are treated as principal certificates and read from memory
        // in updateKeyStore.
        this.keyStoreOrigin = KeyStoreOrigin.PRINCIPAL;

        this.keyStoreName = keyStoreName;
        this.data = data;
    }

    /**
     * Creates a new instance of an user key store.
     */
    public UserKeyStore() {
        // The global keystore is read nowhere in this class, so it is reported as accessible from
        // the start.
        this.keyStoreOrigin = KeyStoreOrigin.GLOBAL;
        this.keyStoreName = KeyStoreOrigin.GLOBAL.name();
        this.keyStoreAccessible = true;
    }

    /**
     * Creates a new instance of an user key store.
     *
     * @param keyStoreName     keyStore name.
     * @param keyStoreFile     local keyStore file.
     */
    public UserKeyStore(
            final @NotNull String keyStoreName,
            final @NotNull File keyStoreFile
    ) {
        // LOCAL keystores are read from the file at each updateKeyStore call, so later changes to
        // the file are picked up.
        this.keyStoreOrigin = KeyStoreOrigin.LOCAL;
        this.keyStoreName = keyStoreName;
        this.keyStoreFile = keyStoreFile;
    }

    /**
     * @return Returns true if keyStore is accessible.
     */
    public boolean isKeyStoreAccessible() {
        return keyStoreAccessible;
    }


    /**
     * Updates the keystore passwords.
     *
     * @param keyStorePassword key store passwords.
     */
    public void updatePassword(final @NotNull KeyStorePassword keyStorePassword) {
        // The first call copies the given passwords so the caller's object is not kept; later
        // calls merge into the existing copy.
        if (this.keyStorePassword == null) {
            this.keyStorePassword = new KeyStorePassword(keyStorePassword);
        } else {
            this.keyStorePassword.update(keyStorePassword);
        }
    }

    /**
     * Creates the system certificate options.
     *
     * @return certificate options.
     */
    private CertificateOptions createCertificateOptions() {
        // Without stored passwords a default instance is used, so the keystore password and the
        // alias map come from its defaults.
        final KeyStorePassword keyStorePassword = this.keyStorePassword == null ? new KeyStorePassword() : this.keyStorePassword;
        final CertificateOptions certificateOptions = CertificateOptions.createInstance(keyStorePassword.getKeyStorePassword());
        certificateOptions.setKeyStoreOrigin(keyStoreOrigin);

        final Map<String, String> aliases = keyStorePassword.getAliases();
        for (final Map.Entry<String, String> entry : aliases.entrySet()) {
            // Aliases mapped to null are skipped so no null password reaches the options.
            if (entry.getValue() != null) {
                certificateOptions.addAliasPassword(entry.getKey(), entry.getValue());
            }
        }
        // A key that can't be opened, for example because an alias password is wrong, is skipped
        // instead of failing the whole keystore, so its certificates can still be listed.
        certificateOptions.setSkipPrivateKeyAccessError(true);

        return certificateOptions;
    }

    /**
     * Loads the keystore certificates and updates the certificate reader for
     * the current file.
     *
     * @param certificateReader system certificate reader.
     * @param uniqueId          unique user identification.
     */
    public void updateKeyStore(final @NotNull CertificateReader certificateReader, final @NotNull String uniqueId) {

        // GLOBAL and unknown origins keep this SUCCESS and are reported as accessible.
        Result result = Result.SUCCESS;
        switch (keyStoreOrigin) {
            case LOCAL:
                result = readLocalKeyStore(certificateReader, uniqueId);
                break;
            case PRINCIPAL:
                result = readPrincipalCertificatesAndKeyStores(certificateReader);
                break;
            case GLOBAL:
            default:
        }

        // Any failure, including a decode error, marks the keystore as not accessible until the
        // next update.
        this.keyStoreAccessible = result.isSuccess();
    }

    /**
     * Reads the local keyStore file..
     *
     * @param certificateReader system certificate reader.
     * @param uniqueId          unique user identification.
     * @return a Status update from the keystore.
     */
    private Result readLocalKeyStore(final @NotNull CertificateReader certificateReader, final @NotNull String uniqueId) {
        // A missing or unreadable file is not an error: it returns SUCCESS and adds no
        // certificates.
        if (keyStoreFile != null && keyStoreFile.exists() && keyStoreFile.canRead()) {
            try (final FileInputStream fileInputStream = new FileInputStream(keyStoreFile)) {
                return updateKeyStore(fileInputStream, certificateReader);

            } catch (IOException ex) {
                return Result.build(net.mimefen.result.Error.PDF_CERTIFICATE_KEYSTORE_DECODE_ERROR, ex);
            }
        }
        return Result.SUCCESS;
    }

    /**
     * Reads the cached client certificates and keystores..
     *
     * @param certificateReader system certificate reader.
     * @return a Status update from the keystore.
     */
    private Result readPrincipalCertificatesAndKeyStores(final @NotNull CertificateReader certificateReader) {
        // Only an explicit null is skipped; an empty array is still passed to the reader.
        if (data == null) {
            return Result.SUCCESS;
        }

        try (final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data)) {
            return updateKeyStore(byteArrayInputStream, certificateReader);

        } catch (IOException ex) {
            return Result.build(net.mimefen.result.Error.PDF_CERTIFICATE_KEYSTORE_DECODE_ERROR, ex);
        }
    }

    /**
     * Reads a keystore and adds the found certificates to the system
     * certificate reader.
     *
     * @param inputStreamKeystore keystore as InputStream.
     * @param certificateReader   system certificate reader.
     * @return a Status update from the keystore.
     */
    private Result updateKeyStore(final @NotNull InputStream inputStreamKeystore, final @NotNull CertificateReader certificateReader) {
        final CertificateOptions certificateOptions = createCertificateOptions();

        try {
            // The stream is always parsed as JKS, whatever the source of the bytes.
            final CertificateReader userCertificateReader = new CertificateReader(KeyStoreType.JKS, inputStreamKeystore, certificateOptions);

            final List<CertificateEntry> certificateEntries = userCertificateReader.getCertificates();
            for(final CertificateEntry certificateEntry: certificateEntries){
                // Each certificate is tagged with this keystore's name before it is merged, so
                // entries can be traced back to their keystore in the shared reader.
                certificateEntry.setKeyStoreName(keyStoreName);
            }
            certificateReader.addAllCertificates(certificateEntries);

            return Result.SUCCESS;

        } catch (ResultException ex) {
            // Reader failures become a Result instead of propagating, so the caller only sees the
            // flag change.
            return ex.getResult();
        }
    }

    /**
     * @return the current keyStore origin.
     */
    public KeyStoreOrigin getKeyStoreOrigin() {
        return keyStoreOrigin;
    }
}
