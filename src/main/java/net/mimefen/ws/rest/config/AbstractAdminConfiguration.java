package net.mimefen.ws.rest.config;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;

import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.signature.keystore.KeyStoreType;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.keystore.CertificateEntry;
import net.mimefen.system.keystore.CertificateOptions;
import net.mimefen.system.keystore.CertificateReader;
import net.mimefen.ws.rest.config.checks.BaseCheck;
import net.mimefen.ws.rest.config.keystore.AbstractKeyStore;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Common part of the admin views of the configuration files: the file type, the mode of the request and the check of
 * submitted keystores.
 *
 * @param <T> the checks of the file
 */
public abstract class AbstractAdminConfiguration<T extends BaseCheck> implements AdminConfiguration<T> {

    /**
     * Set by each subclass; it is the type id that selects the subclass when a request is read.
     */
    @JsonProperty(value = "type", required = true)
    protected ConfigurationType type;

    /**
     * Stays WRITE unless the request sends another mode.
     */
    @JsonProperty("mode")
    protected ConfigurationMode mode = ConfigurationMode.WRITE;

    @Override
    public @NotNull ConfigurationType getType() {
        return type;
    }

    @Override
    public @NotNull ConfigurationMode getMode() {
        return mode;
    }

    /**
     * A null mode (from a request that sends "mode": null) stays at WRITE.
     */
    public void setMode(@Nullable ConfigurationMode mode) {
        if (mode != null) {
            this.mode = mode;
        }
    }

    /**
     * Checks that a keystore can be opened with its password and holds what its use needs.
     *
     * @param keyStoreType       type of the keystore
     * @param configuration      the server configuration
     * @param keyStore           the keystore; without content (and not PKCS#11) there is nothing to check
     * @param minPrivateKeyCount the number of private keys the keystore must at least hold (0 for a truststore)
     * @param password           password of the keystore
     * @param alias              the alias that must be found in the keystore, null or empty for any
     * @return success, or an error naming what is wrong
     */
    @NotNull
    protected Result validateKeyStore(@NotNull KeyStoreType keyStoreType, @NotNull Configuration configuration,
                                      @NotNull AbstractKeyStore keyStore, int minPrivateKeyCount,
                                      @Nullable String password, @Nullable String alias) {
        // NONE has nothing to check. A PKCS11 keystore is read even without content. Any other
        // type without content counts as valid.
        if (keyStoreType.equals(KeyStoreType.NONE)
                || (!keyStoreType.equals(KeyStoreType.PKCS11) && keyStore.getDecodedContent().length == 0)) {
            return Result.SUCCESS;
        }
        CertificateReader certificateReader;
        try {
            // A keystore that cannot be read, e.g. because of a wrong password, comes back as an
            // error result and is not thrown.
            certificateReader = keyStore.readKeyStore(keyStoreType, configuration,
                    CertificateOptions.createInstance(password));
        } catch (ResultException ex) {
            // The result of the reader is passed on as it is.
            return ex.getResult();
        } catch (IOException ex) {
            return Result.build(net.mimefen.result.Error.ADMIN_INVALID_KEYSTORE_DATA, ex).addMessage(ex.getMessage());
        }
        // A count of 0 lets a keystore without private keys pass, as a truststore needs.
        if (certificateReader.getCertificatePrivateKeyCount() < minPrivateKeyCount) {
            return Result.build(net.mimefen.result.Error.ADMIN_INVALID_KEYSTORE_DATA)
                    .addMessage("The keystore holds no private key");
        }
        // null and "" both mean any alias. Aliases are compared ignoring case, and the first match
        // succeeds.
        if (!StringUtils.isEmpty(alias)) {
            for (CertificateEntry certificateEntry : certificateReader.getCertificates()) {
                if (StringUtils.equalsIgnoreCase(certificateEntry.getAliasName(), alias)) {
                    return Result.SUCCESS;
                }
            }
            return Result.build(net.mimefen.result.Error.ADMIN_INVALID_KEYSTORE_DATA)
                    .addMessage("The keystore holds no entry with the alias '" + alias + "'");
        }
        return Result.SUCCESS;
    }
}
