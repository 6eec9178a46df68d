/*
 * Immutable pair of token strings that Jackson writes under the keys token and refreshToken; both
 * are set once in the constructor.
 */
package net.mimefen.ws.session;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import org.jetbrains.annotations.NotNull;

/**
 * The tokens of a session, as a login or refresh returns them.
 */
@Schema(name = "Session_Token", description = "The tokens of the session.", accessMode = Schema.AccessMode.READ_ONLY)
public class SessionToken {

    @Schema(description = "The access token, to be passed as `Authorization: Bearer [token]` with each call.")
    @JsonProperty("token")
    @NotNull
    private final String token;

    @Schema(description = "The refresh token, to be passed as `Authorization: Bearer [refreshToken]` to `POST /authentication/user/refresh`.")
    @JsonProperty("refreshToken")
    @NotNull
    private final String refreshToken;

    public SessionToken(@NotNull String token, @NotNull String refreshToken) {
        this.token = token;
        this.refreshToken = refreshToken;
    }
}
