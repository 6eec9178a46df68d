/*
 * Exposes the session lifecycle over JSON: login by header, query parameters or JSON body, plus
 * refresh, logout, user info, and reading or unlocking the user's keystores. Both login variants
 * funnel into one private method, which authenticates the credentials, insists that the request
 * carried no session token, and asks the session manager for a new session whose token is
 * returned. The other handlers rely on the per-request sessionData, configuration and
 * servletRequest inherited from the base class. Logout and refresh inspect the session state
 * directly, while info and the certificate calls go through verifyUserSession before reading the
 * user credentials. Failures are reported by throwing WebserviceException.
 */
package net.mimefen.ws.rest;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.keystore.KeyStorePassword;
import net.mimefen.ws.WebServiceAuth;
import net.mimefen.ws.rest.auth.LoginOptions;
import net.mimefen.ws.rest.auth.UserCertificatesBean;
import net.mimefen.ws.rest.auth.UserCredentials;
import net.mimefen.ws.rest.exception.ExceptionBean;
import net.mimefen.ws.rest.exception.WebserviceException;
import net.mimefen.ws.rest.token.TokenType;
import net.mimefen.ws.session.SessionData;
import net.mimefen.ws.session.SessionDataFactory;
import net.mimefen.ws.session.SessionToken;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Rest- API class
 *
 */
@Path("/authentication")
@Produces(MediaType.APPLICATION_JSON)
public class AuthRestfulService extends AbstractRestfulService {

    /**
     * Raw servlet request injected by JAX-RS for each call. Only refresh reads it, to pull the
     * token out of the request; the debug logging uses the inherited servletRequest instead.
     */
    @Context
    private HttpServletRequest webRequest;

    /**
     * Public no-argument constructor required by the JAX-RS runtime; nothing is initialised here.
     */
    @SuppressWarnings("JavadocMethod")
    public AuthRestfulService() {
        // default
    }

    /**
     * Shared login path for both login endpoints; the options must already carry the Authorization
     * header value and any user name and password. Authentication runs before the token check, so
     * a request that carries a session token still has its credentials validated before it is
     * refused. Any ResultException from either phase is turned into a 401.
     */
    private Response userLogin(@NotNull LoginOptions loginOptions) {
        // The guard skips the two request lookups entirely when debug logging is off.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("{} {}", servletRequest.getMethod(), servletRequest.getPathInfo());
        }
        // login user
        final UserCredentials userCredentials;
        try {
            userCredentials = WebServiceAuth.authenticateUser(
                loginOptions.getHttpAuthorizationHeader(), loginOptions.getUsername(), loginOptions.getPassword(),
                configuration
            );
        } catch (ResultException ex) {
            throw new WebserviceException(ex.getResult(), Response.Status.UNAUTHORIZED);
        }
        // The inherited session result must carry exactly the token-not-provided error. Any other
        // result, including success, means a token was sent with the request, and the login is
        // refused with token-not-found, so a new session is never created for a request that
        // carried a token.
        try {
            // verify that no session token was provided
            if (!this.sessionData.getResult().getError()
                    .equals(net.mimefen.result.Error.WEBSERVICE_SESSION_TOKEN_NOT_PROVIDED)) {
                throw new WebserviceException(
                        Result.build(net.mimefen.result.Error.WEBSERVICE_SESSION_TOKEN_NOT_FOUND),
                        Response.Status.UNAUTHORIZED
                );
            }
            // assign the authenticated credentials
            loginOptions.setUserCredentials(userCredentials);
            // The credentials are stored in the options before createSession because the session
            // manager receives only the options object. This local variable shadows the inherited
            // sessionData field, which keeps describing the request's own token-less state.
            SessionData sessionData = configuration.getSessionManager().createSession(loginOptions);
            // build new session data bean including new access token
            SessionToken sessionToken = sessionData.buildSessionToken();
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("New Session created");
            }
            // The SessionToken built from the newly created session is the response entity and
            // goes through modifyResponse like every other response here.
            return modifyResponse(Response.ok(sessionToken));
        } catch (ResultException ex) {
            throw new WebserviceException(ex.getResult(), Response.Status.UNAUTHORIZED);
        }
    }

    /**
     * Deprecated GET variant that takes user name and password from query parameters. A missing
     * header or parameter arrives as an empty string because of the empty defaults, and that value
     * is passed on unchanged.
     */
    @GET
    @Path("/user/login")
    @Operation(summary = "Authenticates a user, initiates a session and returns a authorization token",
            description = """
            ***DEPRECATED:*** Please use `POST /authentication/user/login` instead.<br/><br/>Authenticates a user by `user name` and `password` as a named user or as an anonymous user if both parameters are omitted. If successful, an access token is returned in the JSON response as property `token`. User credentials (`user name` and `password`) must be passed in HTTP header field `Authorization: Basic [BASE64]` or omitted for anonymous authentication.""",
            deprecated = true,
            operationId = "userLogin",
            tags = {"authentication"},
            security = {
                @SecurityRequirement(name = "None"),
                @SecurityRequirement(name = "BasicAuth")
            },
            responses = {
                @ApiResponse(responseCode = "200", description = "User successfully authenticated and an authorization token issued.", content = @Content(schema = @Schema(implementation = SessionToken.class))),
                @ApiResponse(responseCode = "401", description = "User is not authenticated and no authorization has been granted.", content = @Content(schema = @Schema(implementation = ExceptionBean.class)))
        }
    )
    public Response login(
            @Parameter(hidden = true) @DefaultValue("") @HeaderParam(HttpHeaders.AUTHORIZATION) String httpAuthorizationHeader,
            @Parameter(description = "User name to use for authentication", hidden = true) @DefaultValue("") @QueryParam("username") String username,
            @Parameter(description = "User password to use for authentication", hidden = true) @DefaultValue("") @QueryParam("password") String password
    ) throws WebserviceException {
        // The three values are copied into a fresh LoginOptions through its chained setters and
        // handed to the shared login path.
        return userLogin(LoginOptions.instance()
            .setHttpAuthorizationHeader(httpAuthorizationHeader)
            .setUsername(username)
            .setPassword(password)
        );
    }

    /**
     * POST variant whose JSON body supplies the login options, while the Authorization header is
     * still read as a separate parameter.
     */
    @POST
    @Path("/user/login")
    @Consumes(MediaType.APPLICATION_JSON)
    @Operation(summary = "Authenticates a user, initiates a session and returns a authorization token",
            description = "Authenticates a user by `user name` and `password` as a named user or as an anonymous user if both parameters are omitted. If successful, an access token is returned in the JSON response as property `token`. User credentials (`user name` and `password`) must be passed in HTTP header field `Authorization: Basic [BASE64]` or omitted for anonymous authentication.",
            tags = {"authentication"},
            security = {
                @SecurityRequirement(name = "None"),
                @SecurityRequirement(name = "BasicAuth")
            },
            responses = {
                @ApiResponse(responseCode = "200", description = "User successfully authenticated and an authorization token issued.", content = @Content(schema = @Schema(implementation = SessionToken.class))),
                @ApiResponse(responseCode = "401", description = "User is not authenticated and no authorization has been granted.", content = @Content(schema = @Schema(implementation = ExceptionBean.class)))
            }
    )
    public Response login(
            @Parameter(hidden = true) @DefaultValue("") @HeaderParam(HttpHeaders.AUTHORIZATION) String httpAuthorizationHeader,
            @Parameter(description = "Settings for the login request", schema = @Schema(implementation = LoginOptions.class)) LoginOptions loginOptions
    ) throws WebserviceException {
        // A request without a body yields a null entity; an empty options instance replaces it, so
        // that only the header feeds the login.
        if(loginOptions == null){
            loginOptions = LoginOptions.instance();
        }
        // The header parameter is applied after the body has been read, so it replaces any header
        // value the body may have set.
        return userLogin(loginOptions.setHttpAuthorizationHeader(httpAuthorizationHeader));
    }

    /**
     * Exchanges a refresh token for new tokens; unlike the other handlers, it proceeds only when
     * the request's token did not resolve to a usable session.
     */
    @POST
    @Path("/user/refresh")
    @Consumes
    @Operation(summary = "Updates a user session with the provided refresh token",
            description = "Refreshes a user session and prevents the session from expiring. Exchanges the specified refresh token for a new set of tokens (access and refresh token). The refresh token is passed in as HTTP header field " +
                    "`Authorization: Bearer [refresh token]`. **Important:** Only locally provisioned refresh tokens work. Externally issued OAuth2 tokens cannot be refreshed.",
            tags = {"authentication"},
            security = @SecurityRequirement(name = "BearerAuth"),
            responses = {
                    @ApiResponse(responseCode = "200", description = "The session was updated and new tokens (access and update) were issued.",
                            content = @Content(schema = @Schema(implementation = SessionToken.class))),
                    @ApiResponse(responseCode = "401", ref = "401Unauthorized")
            })
    public Response refresh() {
        // Refresh goes ahead only when the inherited session is neither active nor successfully
        // resolved; otherwise the request is answered with 400 and the refresh-rejection error.
        if (sessionData.isActive() || sessionData.getResult().isSuccess()) {
            throw new WebserviceException(Result.build(net.mimefen.result.Error.WEBSERVICE_SESSION_TOKEN_NOT_REFRESH), Response.Status.BAD_REQUEST);
        }
        // get token
        String token = SessionDataFactory.extractToken(webRequest);
        // An absent or empty token is rejected with 400 before the session manager is consulted.
        if (StringUtils.isEmpty(token)) {
            throw new WebserviceException(Result.build(net.mimefen.result.Error.WEBSERVICE_SESSION_TOKEN_NOT_PROVIDED), Response.Status.BAD_REQUEST);
        }
        // get session
        SessionData sessionData;
        try {
            // The token is looked up under TokenType.REFRESH. Any ResultException from the lookup
            // becomes a 400 carrying the manager's result, and only a found session is passed on
            // to applyRefreshToken.
            sessionData = configuration.getSessionManager().findSession(token, TokenType.REFRESH);
        } catch (ResultException ex) {
            throw new WebserviceException(ex.getResult(), Response.Status.BAD_REQUEST);
        }
        // refresh session
        SessionToken sessionToken = configuration.getSessionManager().applyRefreshToken(sessionData)
                .buildSessionToken();
        // return session updates
        return modifyResponse(Response.ok(sessionToken));
    }

    /**
     * Ends the session that belongs to the request's bearer token; the work is done only for an
     * active session.
     */
    @GET
    @Path("/user/logout")
    @Produces
    @Operation(summary = "Logs off a user, deletes the session and all assigned tokens",
            description = "Logs off the user, deletes the user session and invalidates all tokens (access and refresh token). After the call, access to the session is no longer possible. The access token is passed in as HTTP header field " +
                    "`Authorization: Bearer [access token]`. **Important:** You can use the locally provided access token or an OAuth2 token to end the session.",
            tags = {"authentication"},
            security = @SecurityRequirement(name = "BearerAuth"),
            responses = {
                    @ApiResponse(responseCode = "200", description = "Session cleared"),
                    @ApiResponse(responseCode = "401", ref = "401Unauthorized")
            }
    )
    public Response logout() throws WebserviceException {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("{} {}", servletRequest.getMethod(), servletRequest.getPathInfo());
        }
        // An inactive or unresolved inherited session goes to the 401 token-not-found branch
        // instead of an invalidation attempt.
        if (sessionData.isActive()) {
            // Invalidation is left to the session manager; the 200 response that follows carries
            // no entity.
            configuration.getSessionManager().invalidateSession(sessionData);
            return modifyResponse(Response.ok());
        } else {
            throw new WebserviceException(
                    Result.build(net.mimefen.result.Error.WEBSERVICE_SESSION_TOKEN_NOT_FOUND),
                    Response.Status.UNAUTHORIZED
            );
        }
    }

    /**
     * Returns the credentials held by the current session.
     */
    @GET
    @Path("/user/info")
    @Operation(summary = "Gets information about a user in the session",
            description = "Returns information about the user in the session.",
            tags = {"authentication"},
            security = @SecurityRequirement(name = "BearerAuth"),
            responses = {
                @ApiResponse(responseCode = "200", description = "Session information", content = @Content(schema = @Schema(implementation = UserCredentials.class))),
                @ApiResponse(responseCode = "401", ref = "401Unauthorized")
            }
    )
    public Response info() throws WebserviceException {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("{} {}", servletRequest.getMethod(), servletRequest.getPathInfo());
        }
        // Runs before sessionData is read, so the credentials returned below come only from a
        // session that passed verification.
        verifyUserSession();
        return modifyResponse(Response.ok(sessionData.getUserCredentials()));
    }

    /**
     * Builds the keystore and certificate overview for the session user anew on every call, from
     * the session credentials and the configuration.
     */
    @GET
    @Path("/user/certificates")
    @Operation(summary = "Gets information about the certificates in the user session.",
            description = "Returns information about the key stores available in the user session and the certificates they contain. Certificates can be provided via user authentication (e.g. LDAP) or from the server's local file system (e.g. user or global keystores). The keystore may be locked and can be unlocked with `PUT /authentication/user/certificates/passwords/...`.",
            tags = {"authentication"},
            security = @SecurityRequirement(name = "BearerAuth"),
            responses = {
                @ApiResponse(responseCode = "200", description = "Certificates for the user in the provided session", content = @Content(schema = @Schema(implementation = UserCertificatesBean.class))),
                @ApiResponse(responseCode = "401", ref = "401Unauthorized")
            }
    )
    public Response readCertificates() throws WebserviceException {
        verifyUserSession();

        // Because the bean is constructed here, the reported certificates reflect the keystore
        // state at the moment of this request.
        return modifyResponse(
                Response.ok(
                        new UserCertificatesBean(sessionData.getUserCredentials(), configuration)
                )
        );
    }

    /**
     * Stores passwords for one named keystore in the session and answers with a newly built
     * certificate overview.
     */
    @PUT
    @Path("/user/certificates/passwords/{keyStoreName}")
    @Consumes(MediaType.APPLICATION_JSON)
    @Operation(summary = "Allows updating passwords for a keystore.",
            description = "Allows updating the passwords required to open a keystore and access the private keys in the user session keystore. ",
            tags = {"authentication"},
            security = @SecurityRequirement(name = "BearerAuth"),
            responses = {
                @ApiResponse(responseCode = "200", description = "Certificates for the user in the provided session", content = @Content(schema = @Schema(implementation = UserCertificatesBean.class))),
                @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                @ApiResponse(responseCode = "401", ref = "401Unauthorized")
            }
    )
    public Response updateCertificatePasswords(
            @Parameter(name = "keyStoreName", description = "Name of the keystore for which the passwords should be updated.") @PathParam("keyStoreName")  String keystoreName,
            @Parameter(description = "Password information for accessing the keystore and the entries in the keystore.", required = true, schema = @Schema(implementation = KeyStorePassword.class)) KeyStorePassword keyStorePassword) throws WebserviceException {
        // get session or fail with error message
        verifyUserSession();

        // A null name is refused before the session data is changed.
        if (keystoreName == null) {
            throw new WebserviceException();
        }

        // The update itself is delegated to the session data. An error result aborts the request
        // here, so the certificate overview is rebuilt only after a successful update.
        Result result = sessionData.updatePassword(keystoreName, keyStorePassword);
        if (result.isError()) {
            throw new WebserviceException();
        }

        // return an instance of the user certificates bean with freshly loaded certificates
        return modifyResponse(
                Response.ok(
                        new UserCertificatesBean(sessionData.getUserCredentials(), configuration)
                )
        );

    }


}
