/*
 * Gathers, for JSON output, the keystores of one user together with one flat list of certificates.
 * The user's own certificates come first. The global keystore's certificates are appended for each
 * keystore of GLOBAL origin.
 */
package net.mimefen.ws.rest.auth;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.keystore.CertificateEntry;
import net.mimefen.system.keystore.KeyStoreOrigin;

import org.jetbrains.annotations.NotNull;

/**
 * The keystores of a session's user and the certificates they hold; the global keystore adds the
 * certificates of the server's global keystore.
 */
@Schema(name = "User_Certificates", description = "The keystores of the user in the session and their certificates.",
        accessMode = Schema.AccessMode.READ_ONLY)
public class UserCertificatesBean {

    @JsonProperty("keyStores")
    @ArraySchema(schema = @Schema(implementation = UserKeyStore.class))
    private final List<UserKeyStore> keyStores;

    @JsonProperty("certificates")
    @ArraySchema(schema = @Schema(implementation = CertificateEntry.class))
    private final List<CertificateEntry> certificates;

    public UserCertificatesBean(@NotNull UserCredentials userCredentials, @NotNull Configuration configuration) {
        // The bean owns its own list, so later changes to the user's keystores leave an already
        // built response unchanged.
        this.keyStores = new ArrayList<>(userCredentials.getUserKeyStores());
        // This list holds the user's certificates only; the loop below extends it. With no
        // GLOBAL-origin keystore, it stays as read here.
        this.certificates = new ArrayList<>(userCredentials.getCertificateReader().getCertificates());
        for (UserKeyStore userKeyStore : keyStores) {
            // Each matching keystore appends the global certificates once more. Two GLOBAL entries
            // would therefore list those certificates twice.
            if (userKeyStore.getKeyStoreOrigin().equals(KeyStoreOrigin.GLOBAL)) {
                certificates.addAll(configuration.getGlobalKeyStore().getCertificateReader().getCertificates());
            }
        }
    }
}
