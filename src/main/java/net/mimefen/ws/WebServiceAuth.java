package net.mimefen.ws;

import jakarta.xml.ws.WebServiceContext;
import jakarta.xml.ws.handler.MessageContext;

import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.util.List;
import java.util.Map;

import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.starter.config.schema.application.ApplicationType;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.ws.rest.auth.UserCredentials;
import net.mimefen.ws.rest.token.TokenType;
import net.mimefen.ws.rest.token.TokenUtils;

import org.apache.catalina.Realm;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Authenticates a user for SOAP- and REST-Webservices.
 */
public class WebServiceAuth {

    private static final Logger LOGGER = LoggerFactory.getLogger(WebServiceAuth.class);

    private static final String KEYSTORE_PREFIX = "user-";

    private final String[] authParameters;

    private AuthScheme authScheme = AuthScheme.BASIC;

    enum AuthScheme {
        BASIC("basic"),
        BEARER("bearer");

        private final String scheme;

        AuthScheme(String scheme) {
            this.scheme = scheme;
        }
    }

    private WebServiceAuth() {
        authParameters = new String[]{"", ""};
    }

    /**
     * Detects the user by all available authentication methods.
     *
     * @param webServiceContext Servlet-Context for request.
     * @param configuration     Full configuration.
     * @return Result of the authentication.
     */
    @NotNull
    public static Result authenticateUser(@NotNull WebServiceContext webServiceContext, @NotNull Configuration configuration) {
        // A disabled SOAP API is refused before the authentication-required check.
        if (!configuration.getOAuthManager().getSoapAuthConfig().isEnabled()) {
            return Result.build(Error.WEBSERVICE_AUTHORIZATION_API_DISABLED);
        }
        WebServiceAuth webServiceAuth = new WebServiceAuth();
        // With authentication not required, every request succeeds without reading any header.
        if (!configuration.getOAuthManager().getSoapAuthConfig().isAuthenticationRequired()) {
            return Result.SUCCESS;
        }
        Result authenticationResult = webServiceAuth.extractAuthorizationHeader(webServiceContext);
        if (authenticationResult.isError()) {
            return authenticationResult;
        }
        // authScheme is set by whichever header parser succeeded, so it picks the check that
        // matches the header's scheme.
        return webServiceAuth.authScheme.equals(AuthScheme.BASIC)
                ? webServiceAuth.authenticateBasic(UserCredentials.createNamedUser(configuration.getOAuthManager().getSoapAuthConfig().getUserLimits()), configuration)
                : webServiceAuth.authenticateBearerToken(configuration);
    }

    /**
     * Detects the user by all available authentication methods.
     *
     * @param httpAuthorizationHeader    Value of a HTTP-Header field
     * @param queryParameterUsername     User name from an optional HTTP-Query parameter
     * @param queryParameterPassword     Password of an optional HTTP-Query parameter
     * @param configuration              Full configuration.
     * @return Detected user.
     * @throws ResultException If any error occurs during authentication or user-detection.
     */
    @NotNull
    public static UserCredentials authenticateUser(@NotNull String httpAuthorizationHeader,
                                                   @NotNull String queryParameterUsername,
                                                   @NotNull String queryParameterPassword,
                                                   @NotNull Configuration configuration) throws ResultException {
        if (!configuration.getOAuthManager().getRestAuthConfig().isEnabled()) {
            throw new ResultException(Result.build(Error.WEBSERVICE_AUTHORIZATION_API_DISABLED));
        }

        WebServiceAuth webServiceAuth = new WebServiceAuth();
        // Any header problem, including a malformed Basic value, falls back to the query
        // parameters, which may be empty.
        if (webServiceAuth.extractBasicAuthorization(httpAuthorizationHeader).isError()) {
            webServiceAuth.setBasicAuthorization(queryParameterUsername, queryParameterPassword);
        }

        ApplicationType applicationConfig = (ApplicationType) configuration.getApplicationConfig().getData();

        // Credentials count as present when either name or password is set; authenticateBasic then
        // rejects a missing half as an invalid login.
        if (webServiceAuth.hasCredentials()) {
            UserCredentials userCredentials = UserCredentials.createNamedUser(configuration.getOAuthManager().getRestAuthConfig().getUserLimits());
            Result result = webServiceAuth.authenticateBasic(userCredentials, configuration);
            if (result.isError()) {
                throw new ResultException(result);
            }
            return userCredentials;
        } else if (configuration.getOAuthManager().getRestAuthConfig().isAnonymousAllowed()) {
            return UserCredentials.createAnonymousUser(configuration.getOAuthManager().getRestAuthConfig().getAnonymousLimits(),
                    configuration.getOAuthManager().getRestAuthConfig().getRoleNameUser());
        } else {
            throw new ResultException(Result.build(Error.WEBSERVICE_AUTHORIZATION_ANONYMOUS_NOT_ALLOWED));
        }
    }

    /**
     * Parses HTTP-Authorization header for basic authentication.
     *
     * @param authorizationHeaderField Value of HTTP-Header field.
     * @return {@link Result#SUCCESS} if value is in correct format
     */
    @NotNull
    private Result extractBasicAuthorization(@NotNull String authorizationHeaderField) {
        // The scheme test is a prefix match on the lowercased value, so for "Basic dXNlcjpwdw=="
        // the rest after five characters is " dXNlcjpwdw==", trimmed before decoding.
        if (!authorizationHeaderField.toLowerCase().startsWith(AuthScheme.BASIC.scheme)) {
            return Result.build(Error.WEBSERVICE_AUTHORIZATION_WRONG_SCHEME);
        }
        authScheme = AuthScheme.BASIC;
        String base64Credentials = authorizationHeaderField.substring(AuthScheme.BASIC.scheme.length());
        if (base64Credentials.isEmpty()) {
            return Result.build(Error.WEBSERVICE_AUTHORIZATION_SYNTAX_ERROR);
        }
        byte[] value = Base64.decodeBase64(base64Credentials.trim());
        String credentials = new String(value, StandardCharsets.UTF_8);
        // Splitting with limit 2 keeps any further colons inside the password, e.g. "user:pa:ss"
        // gives "user" and "pa:ss".
        String[] splitted = credentials.split(":", 2);
        if (splitted.length != 2) {
            return Result.build(Error.WEBSERVICE_AUTHORIZATION_SYNTAX_ERROR);
        }
        authParameters[0] = splitted[0] == null ? "" : splitted[0];
        authParameters[1] = splitted[1] == null ? "" : splitted[1];

        if (LOGGER.isDebugEnabled()) {
            // The password is never logged; only a mask is written.
            LOGGER.debug("Header Authentication: User: [{}] - Password: [{}]", authParameters[0], authParameters[1] == null ? "<NULL>" : "***");
        }
        return Result.SUCCESS;
    }

    /**
     * Parses HTTP-Authorization header for bearer access token.
     *
     * @param authorizationHeaderField Value of HTTP-Header field.
     * @return {@link Result#SUCCESS} if value is in correct format
     */
    @NotNull
    public Result extractBearerAuthorization(@NotNull String authorizationHeaderField) {
        if (!StringUtils.startsWithIgnoreCase(authorizationHeaderField, AuthScheme.BEARER.scheme)) {
            return Result.build(Error.WEBSERVICE_AUTHORIZATION_WRONG_SCHEME);
        }
        authScheme = AuthScheme.BEARER;
        // Removes every case-insensitive occurrence of the scheme word, not just the leading one.
        String token = StringUtils.replaceIgnoreCase(authorizationHeaderField, AuthScheme.BEARER.scheme, "").trim();
        if (StringUtils.isEmpty(token)) {
            return Result.build(Error.WEBSERVICE_AUTHORIZATION_SYNTAX_ERROR);
        }
        authParameters[0] = token;
        return Result.SUCCESS;
    }

    /**
     * Extracts and parses the authorization HTTP-header
     *
     * @param webServiceContext Servlet context
     * @return Result of parsing the header
     */
    @NotNull
    private Result extractAuthorizationHeader(@NotNull WebServiceContext webServiceContext) {
        MessageContext messageContext = webServiceContext.getMessageContext();
        if (messageContext == null) {
            return Result.build(Error.WEBSERVICE_AUTHORIZATION_UNKNOWN_ERROR);
        }
        Map http_headers = (Map) messageContext.get("jakarta.xml.ws.http.request.headers");
        List headerInfo = (List) http_headers.get("Authorization");
        // An absent or empty Authorization header list is reported separately from a header that
        // is present but null.
        if (headerInfo == null || headerInfo.size() < 1) {
            return Result.build(Error.WEBSERVICE_AUTHORIZATION_NO_INFO_FOUND);
        }
        String header = (String) headerInfo.get(0);
        if (header != null) {
            Result result = extractBasicAuthorization(header.trim());
            // A Basic header with bad syntax keeps its syntax error; only a wrong scheme falls
            // through to Bearer parsing.
            return result.isSuccess() || result.equalsError(Error.WEBSERVICE_AUTHORIZATION_SYNTAX_ERROR) ? result : extractBearerAuthorization(header.trim());
        }
        return Result.build(Error.WEBSERVICE_AUTHORIZATION_EMPTY_CREDENTIALS);
    }

    /**
     * Sets authentication method.
     *
     * @param userName HTTP Basic Auth user
     * @param password HTTP Basic Auth password
     */
    private void setBasicAuthorization(@NotNull String userName, @NotNull String password) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("QueryParam Authentication: User: [{}] - Password: [{}]", userName, "***");
        }
        this.authScheme = AuthScheme.BASIC;
        this.authParameters[0] = userName;
        this.authParameters[1] = password;
    }

    /**
     * Authenticates a user for basic HTTP-authentication
     *
     * @param userCredentials {@link UserCredentials}  to receive and save valid user settings.
     * @param configuration   Full configuration.
     * @return An error Result if any error occurs.
     */
    @NotNull
    private Result authenticateBasic(@NotNull UserCredentials userCredentials, @NotNull Configuration configuration) {
        // Both name and password must be non-empty before the realm is asked.
        if ((authParameters[0].isEmpty() || authParameters[1].isEmpty())) {
            return Result.build(Error.WEBSERVICE_AUTHORIZATION_INVALID_LOGIN);
        }
        if (configuration.getRealm() == null) {
            return Result.build(Error.WEBSERVICE_AUTHORIZATION_INVALID_LOGIN);
        }
        Realm realm = configuration.getRealm();
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Current Realm: {}", realm);
        }
        Principal principal = realm.authenticate(authParameters[0], authParameters[1]);
        return userCredentials.authenticate(principal, configuration.getOAuthManager().getLocalProvider());
    }

    /**
     * Authenticates a user for token based HTTP-authentication
     *
     * @param configuration Full configuration.
     * @return An error Result if any error occurs.
     */
    @NotNull
    private Result authenticateBearerToken(@NotNull Configuration configuration) {
        try {
            if (authParameters[0].isEmpty()) {
                return Result.build(Error.WEBSERVICE_AUTHORIZATION_INVALID_LOGIN);
            }
            // The returned user is not kept; only whether validation throws matters here.
            TokenUtils.createUserFromToken(TokenUtils.validateToken(TokenType.ACCESS, authParameters[0], configuration.getOAuthManager()));
            return Result.SUCCESS;
        } catch (ResultException e) {
            // Validation errors are returned as results, so this method never throws.
            return e.getResult();
        }
    }


    private boolean hasCredentials() {
        return !authParameters[0].isEmpty() || !authParameters[1].isEmpty();
    }

}
