/*
 * Carries the inputs of a login: the user name and password, which are the only fields Jackson
 * binds, plus the Authorization header and, after the check, the authenticated user, which are set
 * in code. All three string setters turn null into an empty string, so the getters never return
 * null. They also return this, so a call chain can start from instance().
 */
package net.mimefen.ws.rest.auth;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Settings of a login: the Authorization header of the request, user name and password given
 * besides it, and, once authenticated, the user for whom the session is made.
 */
@Schema(name = "Login_Options", description = "Settings for the login request.")
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class LoginOptions {

    @Schema(description = "User name, if not given in the HTTP header `Authorization: Basic [BASE64]`.")
    @JsonProperty("username")
    @NotNull
    private String username = "";

    @Schema(description = "Password, if not given in the HTTP header `Authorization: Basic [BASE64]`.")
    @JsonProperty("password")
    @NotNull
    private String password = "";

    @NotNull
    private String httpAuthorizationHeader = "";

    @Nullable
    private UserCredentials userCredentials;

    @NotNull
    public static LoginOptions instance() {
        return new LoginOptions();
    }

    @NotNull
    public String getHttpAuthorizationHeader() {
        return httpAuthorizationHeader;
    }

    @NotNull
    public LoginOptions setHttpAuthorizationHeader(@Nullable String httpAuthorizationHeader) {
        // Mapping null to "" keeps the @NotNull contract of the getter, for example when a request
        // carries no Authorization header.
        this.httpAuthorizationHeader = httpAuthorizationHeader == null ? "" : httpAuthorizationHeader;
        return this;
    }

    @NotNull
    public String getUsername() {
        return username;
    }

    @NotNull
    public LoginOptions setUsername(@Nullable String username) {
        // The same null-to-empty rule applies here and in setPassword, so callers can test for a
        // missing value with isEmpty() alone.
        this.username = username == null ? "" : username;
        return this;
    }

    @NotNull
    public String getPassword() {
        return password;
    }

    @NotNull
    public LoginOptions setPassword(@Nullable String password) {
        this.password = password == null ? "" : password;
        return this;
    }

    /**
     * @return the authenticated user, null before the credentials were checked.
     */
    @Nullable
    public UserCredentials getUserCredentials() {
        return userCredentials;
    }

    /**
     * Unlike the other setters, this one returns void and cannot end a chain. Like the header, the
     * field is invisible to Jackson, so it is never read from or written to JSON.
     */
    public void setUserCredentials(@NotNull UserCredentials userCredentials) {
        this.userCredentials = userCredentials;
    }
}
