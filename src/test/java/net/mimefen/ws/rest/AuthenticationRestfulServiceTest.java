/*
 * Sends HTTP/1.1 requests to the REST interface of the program that StartedServer runs, and checks
 * login, sessions and keystore access through status codes and JSON bodies. Login posts Basic
 * credentials or none and returns an access token and a refresh token. Later calls carry a token
 * as a Bearer header, and a missing or stale token gives 401. Tests that need another setting
 * change application.xml or server.xml through the administration and write the earlier JSON back
 * in a finally block, so later tests see the earlier settings. The session test reads the session
 * id from the token and waits for the log to report its expiry.
 */
package net.mimefen.ws.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.Consumer;

import net.mimefen.StartedServer;

import org.junit.jupiter.api.Test;

/**
 * Login and sessions of the started program, through REST: login (Basic, anonymous), user information, refresh,
 * logout, the certificates of the user's keystores and their passwords, and the expiry of sessions.
 */
class AuthenticationRestfulServiceTest {

    /**
     * One shared mapper reads every response body as a JSON tree.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * The client is pinned to HTTP/1.1 and is reused for every request of a test.
     */
    private final HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();

    @Test
    void loginGivesTokensToUsersOfUsersXmlOnly() throws Exception {
        // A Basic login with a user listed in users.xml returns both tokens in the body.
        JsonNode tokens = JSON.readTree(send(null, login("admin:admin")).body());
        assertFalse(tokens.path("token").asText().isEmpty(), tokens.toString());
        assertFalse(tokens.path("refreshToken").asText().isEmpty(), tokens.toString());
        assertEquals(401, send(null, login("admin:wrong")).statusCode());
        // a login that carries a session token is refused
        assertEquals(401, send(tokens.path("token").asText(), login(null)).statusCode());

        // anonymous logins are refused by default (server.xml), allowed once the setting is changed
        assertEquals(401, send(null, login(null)).statusCode());
        String admin = tokens.path("token").asText();
        // Creates localAuth when it is missing, then sets anonymousAllowed. configure returns the
        // earlier server configuration for the restore in finally.
        JsonNode server = configure(admin, "server", configuration -> {
            if (!configuration.has("localAuth")) {
                configuration.putObject("localAuth");
            }
            ((ObjectNode) configuration.path("localAuth")).put("anonymousAllowed", true);
        });
        try {
            String anonymous = JSON.readTree(send(null, login(null)).body()).path("token").asText();
            assertEquals("anonymous", json(anonymous, get("/authentication/user/info")).path("userType").asText());
        } finally {
            write(admin, server);
        }
        // After the restore the anonymous login is refused again, which shows the write-back took
        // effect.
        assertEquals(401, send(null, login(null)).statusCode());
    }

    @Test
    void infoNamesTheUserOfTheSessionAndNeedsAToken() throws Exception {
        JsonNode admin = json(token("admin:admin"), get("/authentication/user/info"));
        assertEquals("admin", admin.path("name").asText());
        assertEquals("named", admin.path("userType").asText());
        assertTrue(admin.path("admin").asBoolean(), admin.toString());
        JsonNode user = json(token("user:user"), get("/authentication/user/info"));
        assertEquals("user", user.path("name").asText());
        assertFalse(user.path("admin").asBoolean(), user.toString());
        assertEquals(401, send(null, get("/authentication/user/info")).statusCode());
        assertEquals(401, send("no.such.token", get("/authentication/user/info")).statusCode());
    }

    @Test
    void refreshGivesNewTokensAndARefreshTokenIsNoAccessToken() throws Exception {
        JsonNode tokens = JSON.readTree(send(null, login("user:user")).body());
        String access = tokens.path("token").asText();
        String refresh = tokens.path("refreshToken").asText();
        // The refresh token is refused when used as a Bearer token for info.
        assertEquals(401, send(refresh, get("/authentication/user/info")).statusCode());
        // an access token refreshes nothing
        assertEquals(400, send(access, post("/authentication/user/refresh", "")).statusCode());

        // The refresh token goes in the Authorization header and the POST body stays empty.
        String renewedAccess = json(refresh, post("/authentication/user/refresh", "")).path("token").asText();
        assertNotEquals(access, renewedAccess);
        assertEquals("user", json(renewedAccess, get("/authentication/user/info")).path("name").asText());
        // the former tokens are no longer accepted
        assertEquals(401, send(access, get("/authentication/user/info")).statusCode());
        // A refresh token that has been used once cannot refresh again.
        assertEquals(400, send(refresh, post("/authentication/user/refresh", "")).statusCode());
    }

    @Test
    void logoutEndsTheSession() throws Exception {
        String token = token("user:user");
        assertEquals(200, send(token, get("/authentication/user/logout")).statusCode());
        assertEquals(401, send(token, get("/authentication/user/info")).statusCode());
        // A second logout with the ended token is itself refused with 401.
        assertEquals(401, send(token, get("/authentication/user/logout")).statusCode());
    }

    /**
     * A named user has the global keystore and the keystore user-[name].jks of the keystore folder, which opens with
     * its password; the private key with the password of its alias.
     */
    @Test
    void userKeystoreOpensWithItsPassword() throws Exception {
        // The keystore folder is found through the program's log, and the name user-admin.jks ties
        // this keystore to the admin user.
        File keystore = new File(keystoreFolder(), "user-admin.jks");
        // keytool from the running JVM's java.home creates a JKS file with one RSA key pair under
        // the alias signer. inheritIO shows its output in the test console, and waitFor blocks
        // until it exits.
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
                "-keystore", keystore.getPath(), "-storetype", "JKS", "-storepass", "secret", "-keypass", "secret",
                "-alias", "signer", "-dname", "CN=Login Test", "-keyalg", "RSA", "-keysize", "2048").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        try {
            String token = token("admin:admin");
            JsonNode certificates = json(token, get("/authentication/user/certificates"));
            // Before any password is given, the user keystore is listed but not accessible, while
            // GLOBAL is.
            assertEquals("{GLOBAL=true, user-admin=false}", keyStores(certificates), certificates.toString());

            String path = "/authentication/user/certificates/passwords/";
            // A wrong keystore password and an unknown keystore name both give 400.
            assertEquals(400, send(token, put(path + "user-admin", "{\"keyStorePassword\":\"wrong\"}")).statusCode());
            assertEquals(400, send(token, put(path + "user-nobody", "{\"keyStorePassword\":\"secret\"}")).statusCode());
            // The right keystore password plus a password for each alias opens the store and makes
            // the private key readable.
            certificates = json(token, put(path + "user-admin",
                    "{\"keyStorePassword\":\"secret\",\"aliases\":{\"signer\":\"secret\"}}"));
            assertEquals("{GLOBAL=true, user-admin=true}", keyStores(certificates), certificates.toString());
            JsonNode certificate = certificates.path("certificates").get(0);
            assertEquals("signer", certificate.path("aliasName").asText(), certificates.toString());
            assertEquals("user-admin", certificate.path("keyStoreName").asText());
            assertTrue(certificate.path("isPrivateKeyReadable").asBoolean(), certificate.toString());
            assertEquals(401, send(null, get("/authentication/user/certificates")).statusCode());
        } finally {
            // The keystore is removed even when an assertion fails, and assertTrue makes a failed
            // delete visible.
            assertTrue(keystore.delete());
        }
    }

    /**
     * A session lives for the session timeout of application.xml (minutes) and is ended by the session manager once
     * it has expired; with a timeout of 0 it expires at once.
     */
    @Test
    void anExpiredSessionIsGone() throws Exception {
        String admin = token("admin:admin");
        // Creates portal when it is not an object, then sets authTimeout.sessionTimeout to 0.
        // putObject replaces any authTimeout that was there.
        JsonNode application = configure(admin, "application", configuration -> {
            if (!configuration.path("portal").isObject()) {
                configuration.putObject("portal");
            }
            ((ObjectNode) configuration.path("portal")).putObject("authTimeout").put("sessionTimeout", 0);
        });
        String token;
        try {
            // The session is created while the timeout is 0, and the finally block writes the
            // setting back whatever happens.
            token = token("user:user");
        } finally {
            write(admin, application);
        }
        // The token's second dot-separated part is base64url JSON, and its sub field is read as
        // the session id that the log and the session table name.
        String sessionId = JSON.readTree(Base64.getUrlDecoder().decode(token.split("\\.")[1])).path("sub").asText();
        // the program's log file (its console is not followed after a restart)
        String expired = "Session " + sessionId + " expired";
        // Polls the log up to 20 times, 500 ms apart, about 10 seconds in all, until the expiry
        // line appears.
        for (int i = 0; i < 20 && !send(admin, get("/admin/server/log")).body().contains(expired); i++) {
            Thread.sleep(500);
        }
        assertTrue(send(admin, get("/admin/server/log")).body().contains(expired), expired);
        // Besides the log line, the session table must no longer list the id, and the token must
        // be refused.
        assertFalse(json(admin, get("/admin/session/table")).toString().contains(sessionId));
        assertEquals(401, send(token, get("/authentication/user/info")).statusCode());
    }

    /**
     * Joins each keystore's name and accessibility in response order, giving for example
     * {GLOBAL=true, user-admin=false}.
     */
    private static String keyStores(JsonNode certificates) {
        StringBuilder keyStores = new StringBuilder();
        for (JsonNode keyStore : certificates.path("keyStores")) {
            keyStores.append(keyStores.length() == 0 ? "{" : ", ").append(keyStore.path("keyStoreName").asText())
                    .append('=').append(keyStore.path("isKeyStoreAccessible").asBoolean());
        }
        return keyStores.append('}').toString();
    }

    /**
     * The keystore folder of the started program, beside its templates folder, which it names in its log.
     */
    private static File keystoreFolder() throws Exception {
        String prefix = "Loading templates from '";
        // Takes the first log entry with the prefix; orElseThrow fails the test when the program
        // never logged it.
        String line = StartedServer.get().log().stream().filter(entry -> entry.contains(prefix)).findFirst().orElseThrow();
        // The path lies between the prefix and the last single quote of the line.
        String templates = line.substring(line.indexOf(prefix) + prefix.length(), line.lastIndexOf('\''));
        // The keystore folder is the sibling named keystore of the templates folder.
        return new File(new File(templates).getParentFile(), "keystore");
    }

    /**
     * Changes a configuration (application, server) of the program through the administration.
     *
     * @return the configuration as it was, to be written back
     */
    private JsonNode configure(String admin, String type, Consumer<ObjectNode> change) throws Exception {
        // The configuration member of the response holds the settings. The change works on a deep
        // copy, so original stays as it was for the restore.
        JsonNode original = json(admin, get("/admin/configuration/" + type));
        ObjectNode changed = original.deepCopy();
        change.accept((ObjectNode) changed.path("configuration"));
        write(admin, changed);
        return original;
    }

    private void write(String admin, JsonNode configuration) throws Exception {
        // Besides the status 200 that json checks, success needs result.code 0 in the response
        // body.
        assertEquals(0, json(admin, post("/admin/configuration", configuration.toString()))
                .path("result").path("code").asInt());
    }

    /**
     * Fails the test unless the login answers 200, then returns the access token.
     */
    private String token(String basic) throws Exception {
        HttpResponse<String> response = send(null, login(basic));
        assertEquals(200, response.statusCode(), response.body());
        return JSON.readTree(response.body()).path("token").asText();
    }

    /**
     * Fails on any status other than 200, then parses the body.
     */
    private JsonNode json(String token, HttpRequest.Builder request) throws Exception {
        HttpResponse<String> response = send(token, request);
        assertEquals(200, response.statusCode(), response.body());
        return JSON.readTree(response.body());
    }

    private HttpResponse<String> send(String token, HttpRequest.Builder request) throws Exception {
        // Adds the Bearer header only for a non-null token. header() changes the builder it is
        // called on, so each request needs a fresh builder, which the helpers below create.
        return client.send((token == null ? request : request.header("Authorization", "Bearer " + token)).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    /** POST /authentication/user/login, with Basic credentials (user:password) or none */
    private static HttpRequest.Builder login(String basic) throws Exception {
        // The body is an empty JSON object, and the credentials go only in the header.
        HttpRequest.Builder request = post("/authentication/user/login", "{}");
        return basic == null ? request : request.header("Authorization", "Basic "
                + Base64.getEncoder().encodeToString(basic.getBytes(StandardCharsets.UTF_8)));
    }

    private static HttpRequest.Builder get(String path) throws Exception {
        // Each call makes a new builder for the program's base URL plus /rest and the path; with
        // no method set, the request is a GET.
        return HttpRequest.newBuilder(URI.create(StartedServer.get().baseUrl() + "/rest" + path));
    }

    private static HttpRequest.Builder post(String path, String json) throws Exception {
        return get(path).header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(json));
    }

    private static HttpRequest.Builder put(String path, String json) throws Exception {
        return get(path).header("Content-Type", "application/json").PUT(HttpRequest.BodyPublishers.ofString(json));
    }
}
