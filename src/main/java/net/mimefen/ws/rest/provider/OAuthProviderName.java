package net.mimefen.ws.rest.provider;

/**
 * Where a provider comes from: the local provider of the program, which issues its own tokens, or an
 * external sign-in service.
 */
public enum OAuthProviderName {
    /**
     * The provider that signs the tokens of sessions with its own keys.
     */
    LOCAL,
    /**
     * Set by ExternalAuthProvider for the services of server.xml.
     */
    EXTERNAL
}
