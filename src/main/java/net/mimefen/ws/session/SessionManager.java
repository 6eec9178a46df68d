package net.mimefen.ws.session;

import jakarta.ws.rs.core.Response;

import java.io.File;
import java.time.Duration;
import java.time.Instant;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.configuration.directories.DirectoryName;
import net.mimefen.ws.rest.auth.LoginOptions;
import net.mimefen.ws.rest.auth.RestAuthConfig;
import net.mimefen.ws.rest.auth.UserCredentials;
import net.mimefen.ws.rest.exception.WebserviceException;
import net.mimefen.ws.rest.provider.LocalAuthProvider;
import net.mimefen.ws.rest.token.TokenType;
import net.mimefen.ws.rest.token.TokenUtils;
import net.mimefen.ws.rest.token.VerifiedToken;

import org.apache.commons.codec.digest.DigestUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the sessions of the REST API. A session lives for the session timeout of the portal
 * (application.xml, in minutes) from its login or its last refresh; its access and refresh token
 * expire with it. Run every second, it ends the sessions that have expired (unless a job of the
 * session still runs).
 */
public class SessionManager implements Runnable {

    private static final Logger LOGGER = LoggerFactory.getLogger(SessionManager.class);

    private static final String SESSION_FOLDER_PREFIX = "session-";

    @NotNull
    private final Configuration configuration;

    /**
     * Concurrent, so the expiry run can iterate while requests add and remove sessions.
     */
    private final Map<String, SessionData> sessions = new ConcurrentHashMap<>();

    public SessionManager(@NotNull Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Starts a session for the authenticated user of the login.
     *
     * @return the new session, with its tokens
     * @throws ResultException if the login has no user, the local provider is not available or no
     *                         token can be signed
     */
    @NotNull
    public SessionData createSession(@NotNull LoginOptions loginOptions) throws ResultException {
        UserCredentials userCredentials = loginOptions.getUserCredentials();
        if (userCredentials == null) {
            throw new ResultException(Result.build(Error.WEBSERVICE_AUTHORIZATION_INVALID_LOGIN));
        }
        // 32 hex digits, for example a UUID with its four dashes removed. This matches the length
        // of the ids of external sessions.
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        if (sessions.containsKey(sessionId)) {
            throw new ResultException(Result.build(Error.WEBSERVICE_SESSION_UNABLE_TO_CREATE));
        }
        userCredentials.initKeyStores(configuration.getDirectory(DirectoryName.KEYSTORE));
        SessionData sessionData = new SessionData(sessionId, userCredentials,
                new File(configuration.getDirectory(DirectoryName.TEMP), SESSION_FOLDER_PREFIX + sessionId));
        // Tokens are issued before the session is stored, so a session that cannot get tokens is
        // never listed.
        issueTokens(sessionData);
        sessions.put(sessionId, sessionData);
        LOGGER.info("Session {} started for user '{}'", sessionId, userCredentials.getName());
        return sessionData;
    }

    /**
     * Finds the session of a token.
     *
     * @param token     the token as the request carried it
     * @param tokenType whether it must be the access or the refresh token of the session
     * @return the active session whose current token of that type this is
     * @throws ResultException if the token is not valid, or belongs to no active session
     */
    @NotNull
    public SessionData findSession(@NotNull String token, @NotNull TokenType tokenType) throws ResultException {
        VerifiedToken verifiedToken = TokenUtils.validateToken(tokenType, token, configuration.getOAuthManager());
        if (!(verifiedToken.getAuthProvider() instanceof LocalAuthProvider)) {
            // External tokens have no session id claim. Their session is keyed by a hash of the
            // token.
            return findExternalSession(token, verifiedToken);
        }
        SessionData sessionData = sessions.get(verifiedToken.getSessionId());
        // A signed, unexpired token is still refused once it is no longer the session's current
        // token, for example after a refresh or logout.
        if (sessionData == null || !sessionData.isActive()
                || !token.equals(tokenType.equals(TokenType.ACCESS) ? sessionData.getAccessToken() : sessionData.getRefreshToken())) {
            throw new ResultException(Result.build(Error.WEBSERVICE_SESSION_TOKEN_NOT_FOUND));
        }
        return sessionData;
    }

    /**
     * Gives the session new tokens and a new lifetime; the former tokens are no longer accepted.
     *
     * @return the session
     * @throws WebserviceException (401) if no token can be signed
     */
    @NotNull
    public SessionData applyRefreshToken(@NotNull SessionData sessionData) throws WebserviceException {
        try {
            // Both tokens and the expiry are replaced, so the refresh token just used cannot be
            // used again.
            issueTokens(sessionData);
        } catch (ResultException ex) {
            throw new WebserviceException(ex.getResult(), Response.Status.UNAUTHORIZED);
        }
        return sessionData;
    }

    /**
     * Ends a session (logout).
     */
    public void invalidateSession(@NotNull SessionData sessionData) {
        close(sessionData);
        LOGGER.info("Session {} closed", sessionData.getSessionId());
    }

    /**
     * Ends the session with the id (administration).
     *
     * @return {@link Result#SUCCESS}, or WEBSERVICE_SESSION_ID_NOT_VALID if there is no such session
     */
    @NotNull
    public Result closeSession(@NotNull String sessionId) {
        SessionData sessionData = sessions.get(sessionId);
        if (sessionData == null) {
            return Result.build(Error.WEBSERVICE_SESSION_ID_NOT_VALID).addParameter(sessionId);
        }
        invalidateSession(sessionData);
        return Result.SUCCESS;
    }

    /**
     * @param currentSessionId the session of the caller, marked in the table
     * @return the active sessions
     */
    @NotNull
    public SessionTable readSessionTable(@NotNull String currentSessionId) {
        SessionTable sessionTable = new SessionTable();
        for (SessionData sessionData : sessions.values()) {
            sessionTable.add(sessionData, sessionData.getSessionId().equals(currentSessionId));
        }
        return sessionTable;
    }

    /**
     * Ends the sessions that have expired and run no job. An error is only logged, because the
     * scheduler would not run this again after one.
     */
    @Override
    public void run() {
        Instant now = Instant.now();
        // The ConcurrentHashMap iterator tolerates close() removing entries during the loop.
        for (SessionData sessionData : sessions.values()) {
            try {
                // A session with a running job outlives its expiry and is ended at the first run
                // after the job finishes.
                if (sessionData.getExpires().isBefore(now) && sessionData.getRunningJobs() == 0) {
                    close(sessionData);
                    LOGGER.info("Session {} expired", sessionData.getSessionId());
                }
            } catch (RuntimeException ex) {
                LOGGER.error("Unable to end session {}", sessionData.getSessionId(), ex);
            }
        }
    }

    /**
     * Ends all sessions.
     */
    public void shutdown() {
        for (SessionData sessionData : sessions.values()) {
            close(sessionData);
        }
    }

    private void close(@NotNull SessionData sessionData) {
        // Removed from the map first, so no new request finds the session while it is being torn
        // down.
        sessions.remove(sessionData.getSessionId());
        configuration.getApplicationServerManager().closeSession(sessionData.getSessionId());
        sessionData.close();
    }

    /**
     * The session of an access token of an external provider: one per token, started at its first
     * request for the user the token names and ending when the token expires.
     */
    @NotNull
    private synchronized SessionData findExternalSession(@NotNull String token, @NotNull VerifiedToken verifiedToken) throws ResultException {
        // The first 32 of the 64 hex digits of SHA-256. The same token always gives the same
        // session; another token of the same user gives another session.
        String sessionId = DigestUtils.sha256Hex(token).substring(0, 32);
        SessionData sessionData = sessions.get(sessionId);
        if (sessionData == null) {
            UserCredentials userCredentials = TokenUtils.createUserFromToken(verifiedToken);
            userCredentials.initKeyStores(configuration.getDirectory(DirectoryName.KEYSTORE));
            sessionData = new SessionData(sessionId, userCredentials,
                    new File(configuration.getDirectory(DirectoryName.TEMP), SESSION_FOLDER_PREFIX + sessionId));
            // The session expires with the token; there is no refresh token to extend it.
            sessionData.setTokens(token, "", verifiedToken.getClaimsSet().getExpirationTime().toInstant());
            sessions.put(sessionId, sessionData);
            LOGGER.info("Session {} started for user '{}' of provider {}", sessionId, userCredentials.getName(),
                    verifiedToken.getAuthProvider().getId());
        }
        return sessionData;
    }

    private void issueTokens(@NotNull SessionData sessionData) throws ResultException {
        LocalAuthProvider localProvider = configuration.getOAuthManager().getLocalProvider();
        if (localProvider == null) {
            throw new ResultException(Result.build(Error.WEBSERVICE_AUTHORIZATION_LOCAL_PROVIDER_NO_AVAILABLE));
        }
        RestAuthConfig restAuthConfig = configuration.getOAuthManager().getRestAuthConfig();
        // Example: a session timeout of 30 gives both tokens and the session an expiry 30 minutes
        // from now.
        Instant expires = Instant.now().plus(Duration.ofMinutes(restAuthConfig.getPortalAuthTimeout().getSessionTimeout()));
        List<String> roles = sessionData.getUserCredentials().getRoles();
        String accessToken = TokenUtils.issueToken(localProvider, TokenType.ACCESS, sessionData.getSessionId(), roles, Date.from(expires));
        // The refresh token gets the same expiry as the access token, so it cannot extend a
        // session that has already lapsed.
        String refreshToken = TokenUtils.issueToken(localProvider, TokenType.REFRESH, sessionData.getSessionId(), List.of(), Date.from(expires));
        sessionData.setTokens(accessToken, refreshToken, expires);
    }
}
