/*
 * Checks that the started program accepts access tokens from an external OpenID provider on its
 * REST API, and refuses altered ones. A token is fetched from the provider's /token endpoint. It
 * is then sent as a Bearer header to the user-info call and to a multipart upload. Next its claims
 * are re-signed with a fresh key, or moved to an issuer nobody knows, and each copy must be
 * refused with its own error code. The helpers request and send build every call, so each REST
 * path shares the same base URL and header.
 */
package net.mimefen.ws.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jose.jwk.gen.RSAKeyGenerator;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import net.mimefen.StartedServer;
import net.mimefen.result.Error;
import net.mimefen.stubs.oidc.OpenIdProvider;

import org.junit.jupiter.api.Test;

/**
 * Access tokens of an external OpenID provider (server.xml {@code <oauthProvider>}, the stand-in of
 * {@link StartedServer}) used with the REST API of the started program.
 */
class ExternalProviderTest {

    /**
     * Shared Jackson mapper. path() is used on it throughout, so a missing field reads as empty
     * text, false or 0 rather than null, and the assertion fails with the response body as its
     * message.
     */
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final String BOUNDARY = "external-provider-test";

    /**
     * Redirect.NORMAL follows redirects, except from https to http.
     */
    private final HttpClient client = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build();

    @Test
    void tokenOfTheProviderWorksAsItsUserAndForgedTokensAreRefused() throws Exception {
        OpenIdProvider provider = StartedServer.get().openIdProvider();
        // The '+' in the form is an encoded space, so the provider gets the roles "user admin".
        // The admin assertion below expects that second role to reach the program.
        String token = JSON.readTree(client.send(HttpRequest.newBuilder(URI.create(provider.getIssuer() + "/token"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("username=alice&roles=user+admin&client_id=mimefen")).build(),
                HttpResponse.BodyHandlers.ofString()).body()).path("access_token").asText();

        HttpResponse<String> info = send(token, request("/authentication/user/info"));
        assertEquals(200, info.statusCode(), info.body());
        assertEquals("alice", JSON.readTree(info.body()).path("name").asText());
        assertEquals("named", JSON.readTree(info.body()).path("userType").asText());
        assertTrue(JSON.readTree(info.body()).path("admin").asBoolean(), info.body());
        // The multipart body is built by hand. The part opens with --BOUNDARY, its headers end
        // with a blank CRLF line, and --BOUNDARY-- closes the body. The part must be named
        // filedata.
        HttpResponse<String> upload = send(token, request("/documents")
                .header("Content-Type", "multipart/form-data; boundary=" + BOUNDARY)
                .POST(HttpRequest.BodyPublishers.ofString("--" + BOUNDARY + "\r\nContent-Disposition: form-data; "
                        + "name=\"filedata\"; filename=\"note.txt\"\r\nContent-Type: text/plain\r\n\r\nexternal\r\n--"
                        + BOUNDARY + "--\r\n")));
        assertEquals(200, upload.statusCode(), upload.body());
        assertFalse(JSON.readTree(upload.body()).path("documentId").asText().isEmpty(), upload.body());

        // the same claims signed by another key, and a token of an issuer nobody configured
        JWTClaimsSet claims = SignedJWT.parse(token).getJWTClaimsSet();
        // The header keeps the provider's key id, but sign() makes a new RSA key, so only the
        // signature differs from the real token.
        assertRefused(sign(claims, provider.getKeyId()), Error.WEBSERVICE_SESSION_TOKEN_INVALID_SIGNATURE);
        assertRefused(sign(new JWTClaimsSet.Builder(claims).issuer("http://127.0.0.1:1/unknown").build(), provider.getKeyId()),
                Error.WEBSERVICE_SESSION_TOKEN_PROVIDER_NOT_FOUND);
        // a token of the provider is no refresh token (refused as the local access tokens are)
        assertEquals(400, send(token, request("/authentication/user/refresh").POST(HttpRequest.BodyPublishers.noBody()))
                .statusCode());
    }

    /**
     * Expects status 401, with the code of the given error in the JSON field errorCode. A missing
     * field reads as 0 and fails the check.
     */
    private void assertRefused(String token, Error error) throws Exception {
        HttpResponse<String> response = send(token, request("/authentication/user/info"));
        assertEquals(401, response.statusCode(), response.body());
        assertEquals(error.getCode(), JSON.readTree(response.body()).path("errorCode").asInt(), response.body());
    }

    /**
     * A new 2048-bit key is made on each call and then dropped. The result carries the given key
     * id but cannot be checked against the provider's published key.
     */
    private static String sign(JWTClaimsSet claims, String keyId) throws Exception {
        SignedJWT jwt = new SignedJWT(new JWSHeader.Builder(JWSAlgorithm.RS256).keyID(keyId).build(), claims);
        jwt.sign(new RSASSASigner(new RSAKeyGenerator(2048).generate()));
        return jwt.serialize();
    }

    /**
     * Adds the Bearer header to whatever builder the caller prepared. A builder with no method set
     * sends GET.
     */
    private HttpResponse<String> send(String token, HttpRequest.Builder request) throws Exception {
        return client.send(request.header("Authorization", "Bearer " + token).build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Returns a builder rather than a request, so callers can still add headers and a POST body.
     * For example, /documents becomes baseUrl + /rest/documents.
     */
    private static HttpRequest.Builder request(String path) throws Exception {
        return HttpRequest.newBuilder(URI.create(StartedServer.get().baseUrl() + "/rest" + path));
    }
}
