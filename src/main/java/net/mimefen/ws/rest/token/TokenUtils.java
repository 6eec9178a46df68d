package net.mimefen.ws.rest.token;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jose.crypto.RSASSAVerifier;
import com.nimbusds.jose.proc.SecurityContext;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;
import com.nimbusds.jwt.proc.BadJWTException;
import com.nimbusds.jwt.proc.DefaultJWTClaimsVerifier;

import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.text.ParseException;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.ws.rest.auth.UserCredentials;
import net.mimefen.ws.rest.auth.UserLimits;
import net.mimefen.ws.rest.oauth.OAuthManager;
import net.mimefen.ws.rest.oauth.jwk.JsonWebKeyEntry;
import net.mimefen.ws.rest.provider.AuthProvider;
import net.mimefen.ws.rest.provider.LocalAuthProvider;

import org.apache.catalina.realm.GenericPrincipal;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Issues the signed JWTs (RS256) of the local provider and checks tokens against the provider that
 * issued them.
 */
public final class TokenUtils {

    /**
     * Holds static methods only; no instances.
     */
    private TokenUtils() {
    }

    /**
     * Issues a token of the local provider for a session.
     *
     * @param localProvider the local provider, whose keys sign the token
     * @param tokenType     access or refresh token (they differ in audience)
     * @param sessionId     the session, kept in the provider's session id claim
     * @param roles         the roles of the session's user (access tokens only)
     * @param expires       end of validity
     * @return the serialized token
     * @throws ResultException WEBSERVICE_SESSION_TOKEN_SIGN_ERROR if it cannot be signed
     */
    @NotNull
    public static String issueToken(@NotNull LocalAuthProvider localProvider,
                                    @NotNull TokenType tokenType,
                                    @NotNull String sessionId,
                                    @NotNull List<String> roles,
                                    @NotNull Date expires) throws ResultException {
        // Uses the first issuer of the local provider; findProvider accepts any of its issuers.
        // The random jwtID makes every issued token distinct, even if all other claims repeat.
        JWTClaimsSet.Builder claims = new JWTClaimsSet.Builder()
                .issuer(localProvider.getIssuer().get(0))
                .audience(localProvider.getAudience(tokenType))
                .claim(localProvider.getClaimSessionId(), sessionId)
                .claim(localProvider.getClaimClientId(), localProvider.getClientId())
                .issueTime(new Date())
                .expirationTime(expires)
                .jwtID(UUID.randomUUID().toString());
        // Refresh tokens carry no roles, so they cannot stand in for an access token's authority.
        if (tokenType.equals(TokenType.ACCESS)) {
            claims.claim(localProvider.getClaimRoles(), roles);
        }
        // The key id in the header is what validateToken uses to choose the verifying key. Without
        // it, the signature check fails.
        SignedJWT signedJWT = new SignedJWT(new JWSHeader.Builder(JWSAlgorithm.RS256)
                .keyID(localProvider.getOAuthKeys().getKeyId())
                .type(JOSEObjectType.JWT)
                .build(), claims.build());
        try {
            signedJWT.sign(new RSASSASigner(localProvider.getOAuthKeys().getPrivateKey()));
        } catch (JOSEException ex) {
            throw new ResultException(Result.build(Error.WEBSERVICE_SESSION_TOKEN_SIGN_ERROR, ex));
        }
        return signedJWT.serialize();
    }

    /**
     * Checks a token: its issuer must be a known provider, its signature must match a key of that
     * provider, and its claims (audience of the token type, required claims, validity period,
     * client id) must fit.
     *
     * @throws ResultException the first check that failed
     */
    @NotNull
    public static VerifiedToken validateToken(@NotNull TokenType tokenType,
                                              @NotNull String token,
                                              @NotNull OAuthManager oAuthManager) throws ResultException {
        SignedJWT signedJWT;
        JWTClaimsSet claimsSet;
        try {
            signedJWT = SignedJWT.parse(token);
            claimsSet = signedJWT.getJWTClaimsSet();
        } catch (ParseException ex) {
            throw new ResultException(Result.build(Error.WEBSERVICE_SESSION_TOKEN_WRONG_FORMAT, ex).addParameter(ex.getMessage()));
        }

        // Nothing is trusted yet. The issuer is read before the signature is checked, only to
        // choose whose keys to verify with.
        AuthProvider authProvider = oAuthManager.findProvider(claimsSet.getIssuer());
        if (authProvider == null) {
            throw new ResultException(Result.build(Error.WEBSERVICE_SESSION_TOKEN_PROVIDER_NOT_FOUND));
        }

        String keyId = signedJWT.getHeader().getKeyID();
        // A token without a key id, or with one the provider does not list, gets a null key. That
        // key fails the check below as an invalid signature.
        JsonWebKeyEntry jsonWebKeyEntry = keyId == null ? null : authProvider.getJsonWebKeyEntrySet().find(keyId);
        PublicKey publicKey = jsonWebKeyEntry == null ? null : jsonWebKeyEntry.getPublicKey();
        try {
            // The instanceof test also rejects keys that are not RSA, because only RS256 is
            // verified here.
            if (!(publicKey instanceof RSAPublicKey) || !signedJWT.verify(new RSASSAVerifier((RSAPublicKey) publicKey))) {
                throw new ResultException(Result.build(Error.WEBSERVICE_SESSION_TOKEN_INVALID_SIGNATURE));
            }
        } catch (JOSEException ex) {
            throw new ResultException(Result.build(Error.WEBSERVICE_SESSION_TOKEN_INVALID_SIGNATURE, ex));
        }

        // Claim names configured as empty are dropped, so an unset claim name is not demanded of
        // every token.
        Set<String> requiredClaims = new HashSet<>(authProvider.requiredClaims(tokenType));
        requiredClaims.removeIf(StringUtils::isEmpty);
        DefaultJWTClaimsVerifier<SecurityContext> claimsVerifier = new DefaultJWTClaimsVerifier<>(
                new HashSet<>(authProvider.getAudienceList(tokenType)), null, requiredClaims, null);
        // Nimbus takes this skew in seconds. It widens both the expiry and the not-before checks.
        claimsVerifier.setMaxClockSkew(authProvider.getMaxClockSkew());
        try {
            claimsVerifier.verify(claimsSet, null);
        } catch (BadJWTException ex) {
            throw new ResultException(Result.build(Error.WEBSERVICE_SESSION_TOKEN_INCORRECT_CLAIM, ex).addParameter(ex.getMessage()));
        }
        // Checked after the standard claims, so this error is reported only for tokens that are
        // otherwise valid.
        if (!authProvider.matchesClientId(claimsSet)) {
            throw new ResultException(Result.build(Error.WEBSERVICE_SESSION_TOKEN_INCORRECT_CLAIM).addParameter(authProvider.getClaimClientId()));
        }
        return new VerifiedToken(authProvider, claimsSet);
    }

    /**
     * Makes the user a checked token stands for: named or anonymous after the provider's flow, with
     * the roles of the token, which must include the provider's user role.
     *
     * @throws ResultException if the flow is unknown or the user role is missing
     */
    @NotNull
    public static UserCredentials createUserFromToken(@NotNull VerifiedToken verifiedToken) throws ResultException {
        AuthProvider authProvider = verifiedToken.getAuthProvider();
        UserCredentials.UserType userType = authProvider.getUserTypeOfFlow();
        // A provider flow that maps to no user type is refused before any user is made.
        if (userType == null) {
            throw new ResultException(Result.build(Error.WEBSERVICE_SESSION_TOKEN_UNKNOWN_FLOW));
        }
        UserLimits userLimits = authProvider.getAuthorizationConfig().getUserLimits();
        UserCredentials userCredentials = userType.equals(UserCredentials.UserType.NAMED)
                ? UserCredentials.createNamedUser(userLimits)
                : UserCredentials.createAnonymousUser(userLimits, authProvider.getRoleNameUser());
        String subject = verifiedToken.getClaimsSet().getSubject();
        // A token without a subject gives a principal named "". Authentication then checks that
        // the roles include the provider's user role.
        Result result = userCredentials.authenticate(new GenericPrincipal(subject == null ? "" : subject,
                authProvider.extractRoles(verifiedToken.getClaimsSet())), authProvider);
        if (result.isError()) {
            throw new ResultException(result);
        }
        return userCredentials;
    }
}
