package net.mimefen.ws.session;

import jakarta.inject.Inject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.HttpHeaders;

import net.mimefen.application.ApplicationControl;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.ws.rest.token.TokenType;

import org.apache.commons.lang3.StringUtils;
import org.glassfish.hk2.api.Factory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Gives a REST request the session its access token (header {@code Authorization: Bearer [token]})
 * belongs to; without a token, or with one that belongs to no active session, an inactive
 * {@link SessionData} that carries the reason.
 */
public class SessionDataFactory implements Factory<SessionData> {

    /**
     * Compared case-insensitively, so "Bearer" and "BEARER" both match.
     */
    private static final String BEARER = "bearer";

    @NotNull
    private final HttpServletRequest request;

    @Inject
    public SessionDataFactory(@NotNull HttpServletRequest request) {
        this.request = request;
    }

    /**
     * @return the Bearer token of the request's Authorization header, "" if it has none.
     */
    @NotNull
    public static String extractToken(@Nullable HttpServletRequest request) {
        String header = request == null ? null : request.getHeader(HttpHeaders.AUTHORIZATION);
        if (header == null || !StringUtils.startsWithIgnoreCase(header.trim(), BEARER)) {
            return "";
        }
        // Example: "  Bearer abc.def.ghi " gives "abc.def.ghi".
        return header.trim().substring(BEARER.length()).trim();
    }

    @Override
    public SessionData provide() {
        String token = extractToken(request);
        if (token.isEmpty()) {
            // Requests without a token still get an instance; the resource decides whether the
            // reason matters.
            return new SessionData(Result.build(Error.WEBSERVICE_SESSION_TOKEN_NOT_PROVIDED));
        }
        try {
            return ApplicationControl.getConfiguration().getSessionManager().findSession(token, TokenType.ACCESS);
        } catch (ResultException ex) {
            // Invalid or unknown tokens do not fail the injection. The Result of the failure
            // travels in the inactive instance.
            return new SessionData(ex.getResult());
        }
    }

    @Override
    public void dispose(SessionData sessionData) {
        // sessions end through the session manager
    }
}
