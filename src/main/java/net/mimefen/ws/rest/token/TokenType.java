package net.mimefen.ws.rest.token;

/**
 * The kinds of tokens a session hands out: the access token that each call carries, and the refresh
 * token that is only exchanged for new tokens.
 */
public enum TokenType {
    /**
     * Carries the roles claim; used to find the session of a request.
     */
    ACCESS,
    /**
     * Carries no roles. External providers accept none, because their refresh audience list is
     * empty.
     */
    REFRESH
}
