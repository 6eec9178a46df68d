package net.mimefen.ws.rest.token;

import com.nimbusds.jwt.JWTClaimsSet;

import net.mimefen.ws.rest.provider.AuthProvider;

import org.jetbrains.annotations.NotNull;

/**
 * A token whose signature and claims were checked, with the provider that issued it.
 */
public class VerifiedToken {

    @NotNull
    private final AuthProvider authProvider;

    @NotNull
    private final JWTClaimsSet claimsSet;

    /**
     * Package-private so that only code in this package, TokenUtils, can mark a token as verified.
     */
    VerifiedToken(@NotNull AuthProvider authProvider, @NotNull JWTClaimsSet claimsSet) {
        this.authProvider = authProvider;
        this.claimsSet = claimsSet;
    }

    @NotNull
    public AuthProvider getAuthProvider() {
        return authProvider;
    }

    @NotNull
    public JWTClaimsSet getClaimsSet() {
        return claimsSet;
    }

    /**
     * @return the session the token belongs to (the provider's session id claim), "" if absent.
     */
    @NotNull
    public String getSessionId() {
        // A missing claim, or one that is not a string, gives "". The session manager then finds
        // no session under that id.
        Object sessionId = claimsSet.getClaim(authProvider.getClaimSessionId());
        return sessionId instanceof String ? (String) sessionId : "";
    }
}
