/*
 * Sends HTTP requests to the administration and portal endpoints of the started server and checks
 * the answers. Requests are built by get and post, which prefix the base URL and /rest. They are
 * sent by send, which adds a bearer token through authorized when one is given, or by json, which
 * also demands status 200 and parses the body. Each instance logs in as admin when created, and
 * tests that change the configuration post the original back once their checks pass. Only the
 * restart test carries an order, the highest possible, so it runs after the others, which keep
 * JUnit's lower default order.
 */
package net.mimefen.ws.rest;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.tools.attach.VirtualMachine;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import net.mimefen.StartedServer;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Administration and portal of the started program, through HTTP: status, configuration (read, write, checks), log,
 * datastore with the portal files of the ConfigServlet, sessions, statistic, billing log, JMX beans, support report and
 * restart; users without the admin role are refused.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AdminRestfulServiceTest {

    /**
     * Shared by every test for parsing response bodies and building request nodes.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * Pinned to HTTP/1.1 so the client does not attempt the HTTP/2 upgrade it tries by default
     * over plain http.
     */
    private final HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();

    /**
     * A field initializer, so each test instance, which JUnit by default creates per test method,
     * starts with a fresh admin token; login wraps checked exceptions because an initializer
     * cannot declare them.
     */
    private final String admin = login("admin:admin");

    @Test
    void refusesUsersWithoutAdminRole() throws Exception {
        String user = login("user:user");
        // A null token leaves the Authorization header off, so each path is tried once with a
        // logged-in user lacking the admin role and once anonymously, and both must get 401, not
        // 403. The restart path is in the list, so a missing refusal there would restart the
        // server in the middle of the suite.
        for (String token : new String[]{user, null}) {
            for (String path : new String[]{"/admin/server/status", "/admin/configuration/application", "/admin/server/log",
                    "/admin/datastore/theme", "/admin/session/table", "/admin/statistic/realtime/hour?webservice=toolbox",
                    "/admin/server/support", "/admin/server/restart"}) {
                assertEquals(401, send(token, get(path)).statusCode(), path);
            }
            assertEquals(401, send(token, post("/admin/configuration", "{\"type\":\"log\",\"configuration\":{}}")).statusCode());
            assertEquals(401, send(token, post("/admin/session/x/close", "")).statusCode());
        }
        // the portal information is open to everybody
        assertEquals(200, send(null, get("/portal/info")).statusCode());
    }

    @Test
    void aJobShowsInStatusStatisticJmxAndBilling() throws Exception {
        // A toolbox job whose only instruction sets a description, which the status below must
        // count as successful; any HTTP status below 400 is accepted here.
        HttpResponse<String> job = send(admin, post("/toolbox/new", "{\"toolbox\":[{\"description\":{\"title\":\"admin\"}}]}"));
        assertTrue(job.statusCode() < 400, job.body());

        // the status is collected once a second
        JsonNode status = json(admin, get("/admin/server/status"));
        // Polls at most ten times, one second apart, until the toolbox reports a successful job;
        // if it never does, the loop just ends and the assertions below fail with the last status
        // in their message.
        for (int i = 0; i < 10 && status.path("webservices").path("toolbox").path("serverState").path("jobs")
                .path("numberOfSuccessfulJobs").asInt() < 1; i++) {
            Thread.sleep(1000);
            status = json(admin, get("/admin/server/status"));
        }
        assertEquals(7, status.path("webservices").size(), status.toString());
        JsonNode toolbox = status.path("webservices").path("toolbox");
        assertEquals("ok", toolbox.path("status").asText(), toolbox.toString());
        JsonNode jobs = toolbox.path("serverState").path("jobs");
        assertTrue(jobs.path("numberOfSuccessfulJobs").asInt() >= 1, toolbox.toString());
        // The last job id at this point, kept to find the job's entry in the billing log later.
        int jobId = jobs.path("lastJobId").asInt();
        assertTrue(status.path("webservices").path("converter").path("executables").has("chromium"), status.toString());
        // The public portal info must report the same server version as the admin status.
        assertEquals(status.path("serverVersion").asText(), json(null, get("/portal/info")).path("serverVersion").asText());

        // The window reaches an hour back and a minute ahead, so the job's minute frame lies
        // inside it; numberOfJobs is summed over all frames because the frame of the job is not
        // known.
        String hour = Instant.now().minusSeconds(3600).toString();
        JsonNode statistic = json(admin, get("/admin/statistic/realtime/minute?webservice=toolbox&start=" + hour
                + "&end=" + Instant.now().plusSeconds(60)));
        int counted = 0;
        for (JsonNode frame : statistic.path("data").path("toolbox")) {
            counted += frame.path("numberOfJobs").asInt();
        }
        assertTrue(counted >= 1, statistic.toString());

        // the JMX beans of the program (its JVM as started, until the restart test)
        VirtualMachine vm = VirtualMachine.attach(Long.toString(StartedServer.get().pid()));
        try (JMXConnector jmx = JMXConnectorFactory.connect(new JMXServiceURL(vm.startLocalManagementAgent()))) {
            Object total = jmx.getMBeanServerConnection().getAttribute(
                    new ObjectName("mimeFen:type=Server,webservice=Toolbox,name=Job"), "total");
            assertTrue(((Number) total).intValue() >= 1, String.valueOf(total));
        } finally {
            vm.detach();
        }

        // the billing log is written once a minute
        String billing = "";
        // Billing starts empty, so the first pass always fetches. Up to 40 tries two seconds apart
        // give about 80 seconds, longer than one write interval. Each try downloads the logs group
        // of the support report and joins every entry whose name starts with the billing log
        // prefix.
        for (int i = 0; i < 40 && !billingHolds(billing, jobId); i++) {
            Thread.sleep(2000);
            billing = String.join("\n", zip(support("?group=logs")).entrySet().stream()
                    .filter(entry -> entry.getKey().startsWith("logs/mimefen-billing.")).map(Map.Entry::getValue).toList());
        }
        assertTrue(billingHolds(billing, jobId), billing);
    }

    /**
     * Splitting at <entry> gives one piece per entry, so the job id and the Toolbox name must
     * appear in the same entry. For job 5, a piece holding both <job id="5"/> and name="Toolbox"
     * matches, while the two spread over separate entries do not.
     */
    private static boolean billingHolds(String billing, int jobId) {
        return Arrays.stream(billing.split("<entry>"))
                .anyMatch(entry -> entry.contains("<job id=\"" + jobId + "\"/>") && entry.contains("name=\"Toolbox\""));
    }

    @Test
    void configurationIsReadAndAChangeSavedAndInForce() throws Exception {
        // Each of the four configuration types answers with its own type name; an unknown type
        // gets 404.
        for (String type : new String[]{"application", "server", "user", "log"}) {
            assertEquals(type, json(admin, get("/admin/configuration/" + type)).path("type").asText());
        }
        assertEquals(404, send(admin, get("/admin/configuration/nothing")).statusCode());

        ObjectNode application = (ObjectNode) json(admin, get("/admin/configuration/application"));
        // deepCopy keeps the portal settings apart from the node replaced next, so they can be
        // posted back at the end; the change replaces the whole portal subtree with just a refresh
        // interval of 17.
        JsonNode original = application.path("configuration").path("portal").deepCopy();
        ((ObjectNode) application.path("configuration")).set("portal", JSON.readTree("{\"newsPanel\":{\"contentRefreshInterval\":17}}"));
        assertEquals(0, json(admin, post("/admin/configuration", application.toString())).path("result").path("code").asInt());
        // The new value must be in force at once for the public portal info, and also saved, as
        // the admin read that follows shows.
        assertEquals(17, json(null, get("/portal/info")).path("newsPanel").path("contentRefreshInterval").asInt());
        assertEquals(17, json(admin, get("/admin/configuration/application")).path("configuration").path("portal")
                .path("newsPanel").path("contentRefreshInterval").asInt());
        ((ObjectNode) application.path("configuration")).set("portal", original);
        assertEquals(0, json(admin, post("/admin/configuration", application.toString())).path("result").path("code").asInt());

        // Appending to the user list and saving adds the account; the new user can then log in
        // with Basic authentication without a restart.
        ObjectNode users = (ObjectNode) json(admin, get("/admin/configuration/user"));
        ((ArrayNode) users.path("configuration").path("user"))
                .add(JSON.readTree("{\"name\":\"admintest\",\"password\":\"s3cret\",\"role\":[\"user\"]}"));
        assertEquals(0, json(admin, post("/admin/configuration", users.toString())).path("result").path("code").asInt());
        assertEquals(200, send(null, post("/authentication/user/login", "", "admintest:s3cret")).statusCode());

        // Switches debugMode on and back, reading each value back, so the log configuration ends
        // on none.
        for (String mode : new String[]{"debugRequest", "none"}) {
            assertEquals(0, json(admin, post("/admin/configuration",
                    "{\"type\":\"log\",\"configuration\":{\"debugMode\":\"" + mode + "\"}}")).path("result").path("code").asInt());
            assertEquals(mode, json(admin, get("/admin/configuration/log")).path("configuration").path("debugMode").asText());
        }

        // the keystore file of an SSL connector stays when the configuration is saved without uploading it again
        ObjectNode server = (ObjectNode) json(admin, get("/admin/configuration/server"));
        // The copy gets the extra connector, while server stays as read and is posted back at the
        // end, which removes the connector again.
        ObjectNode withConnector = server.deepCopy();
        ((ArrayNode) withConnector.path("configuration").path("connectors").path("connector")).add(JSON.readTree(
                "{\"host\":\"127.0.0.1\",\"port\":" + freePort() + ",\"ssl\":{\"keystore\":{\"type\":\"PKCS12\","
                        + "\"file\":\"connector.p12\",\"password\":\"secret\",\"alias\":\"signer\"}}}"));
        // The keystore content goes in connectorKeyStore, keyed by the file name the connector
        // refers to; the port comes from freePort, so the new connector does not collide with a
        // listening one.
        withConnector.set("connectorKeyStore", JSON.createObjectNode().set("connector.p12", JSON.createObjectNode()
                .put("keyStoreContent", Base64.getEncoder().encodeToString(pkcs12()))));
        assertEquals(0, json(admin, post("/admin/configuration", withConnector.toString())).path("result").path("code").asInt());
        // The second save sends an empty keystore map, yet the read afterwards must still list the
        // one certificate of the uploaded key pair under connector.p12.
        withConnector.set("connectorKeyStore", JSON.createObjectNode());
        assertEquals(0, json(admin, post("/admin/configuration", withConnector.toString())).path("result").path("code").asInt());
        JsonNode saved = json(admin, get("/admin/configuration/server"));
        assertEquals(1, saved.path("connectorKeyStore").path("connector.p12").path("certificates").size(), saved.toString());
        assertEquals(0, json(admin, post("/admin/configuration", server.toString())).path("result").path("code").asInt());
    }

    @Test
    void checksRefuseValuesAndNothingIsSaved() throws Exception {
        ObjectNode application = (ObjectNode) json(admin, get("/admin/configuration/application"));
        // settings is the same node as the application's configuration, so changes to it go into
        // every check request below.
        ObjectNode settings = (ObjectNode) application.path("configuration");
        settings.set("license", JSON.readTree("{\"key\":\"ABCD-EFGH-IJKL\",\"licensee\":\"me\"}"));
        settings.set("tsa", JSON.readTree("{\"url\":\"http://127.0.0.1:" + freePort() + "/tsa\"}"));
        // Each check must fail with its own result code; nothing listens at the TSA address, since
        // freePort only found an unused port. Because check runs in validate mode, the read that
        // follows shows that no license was stored.
        assertEquals(-32, check(application, "license"));
        assertEquals(-34, check(application, "tsa"));
        assertEquals("", json(admin, get("/admin/configuration/application")).path("configuration").path("license").path("key").asText());

        // the global keystore: usable with its password, refused with another
        application.set("globalKeyStore", JSON.createObjectNode()
                .put("keyStoreContent", Base64.getEncoder().encodeToString(pkcs12())));
        // The keystore content travels at the top level as globalKeyStore and its settings under
        // configuration; the signature check passes with the password keytool set and fails with
        // any other.
        settings.set("keystore", JSON.readTree("{\"type\":\"PKCS12\",\"password\":\"secret\"}"));
        assertEquals(0, check(application, "signature"));
        settings.set("keystore", JSON.readTree("{\"type\":\"PKCS12\",\"password\":\"wrong\"}"));
        assertNotEquals(0, check(application, "signature"));

        ObjectNode server = (ObjectNode) json(admin, get("/admin/configuration/server"));
        // Content that is not a keystore at all makes the truststore check fail.
        server.set("trustStoreKeyStore", JSON.createObjectNode().put("keyStoreContent",
                Base64.getEncoder().encodeToString("no keystore".getBytes(StandardCharsets.US_ASCII))));
        assertNotEquals(0, check(server, "truststore"));
    }

    /**
     * Adds validate mode and a single check of the given type to the node passed in, changing it
     * for the caller. A later call overwrites both fields, so a test can reuse one node for
     * several checks. A failed check still comes back with HTTP 200, and only the result code
     * carries the outcome.
     */
    private int check(ObjectNode configuration, String checkType) throws Exception {
        configuration.put("mode", "validate");
        configuration.set("configurationChecks", JSON.readTree("[{\"checkType\":\"" + checkType + "\"}]"));
        return json(admin, post("/admin/configuration", configuration.toString())).path("result").path("code").asInt();
    }

    @Test
    void logIsReadWholeOrInRanges() throws Exception {
        // A HEAD request answers 206 and gives the full log size in Content-Length, without a
        // body.
        HttpResponse<byte[]> head = client.send(authorized(admin, get("/admin/server/log").method("HEAD",
                HttpRequest.BodyPublishers.noBody())), HttpResponse.BodyHandlers.ofByteArray());
        assertEquals(206, head.statusCode());
        long size = head.headers().firstValueAsLong("Content-Length").orElse(0);
        assertTrue(size > 0);
        HttpResponse<byte[]> whole = client.send(authorized(admin, get("/admin/server/log")), HttpResponse.BodyHandlers.ofByteArray());
        assertEquals(200, whole.statusCode());
        assertTrue(new String(whole.body(), StandardCharsets.UTF_8).contains("Starting web service 'Toolbox'"));
        // The inclusive byte range 0-9 yields ten bytes, which must equal the first ten bytes of
        // the whole log read just before.
        HttpResponse<byte[]> range = client.send(authorized(admin, get("/admin/server/log").header("Range", "bytes=0-9")),
                HttpResponse.BodyHandlers.ofByteArray());
        assertEquals(206, range.statusCode());
        assertArrayEquals(Arrays.copyOf(whole.body(), 10), range.body());
        assertEquals(400, send(admin, get("/admin/server/log?date=2001-01-01")).statusCode());
    }

    @Test
    void datastoreFilesAreServedToThePortal() throws Exception {
        String css = "body { color: #123456; }";
        // The CSS holds no quote or backslash, so it can sit raw in the JSON string. Saving a
        // theme returns the stored content, and the portal then serves it without a token at
        // /css/res/theme.css. After the delete, that path answers with an empty body.
        assertEquals(css, json(admin, post("/admin/datastore/", "{\"fileGroup\":\"theme\",\"fileContent\":\"" + css + "\"}"))
                .path("fileContent").asText());
        assertEquals(css, json(admin, get("/admin/datastore/theme")).path("fileContent").asText());
        assertEquals(css, send(null, HttpRequest.newBuilder(URI.create(StartedServer.get().baseUrl() + "/css/res/theme.css"))).body());
        assertEquals(200, send(admin, get("/admin/datastore/theme").DELETE()).statusCode());
        assertEquals("", send(null, HttpRequest.newBuilder(URI.create(StartedServer.get().baseUrl() + "/css/res/theme.css"))).body());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 2x2 PNG is small but decodable, and the logo path must return exactly the uploaded
        // bytes.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        send(admin, post("/admin/datastore/", "{\"fileGroup\":\"logo\",\"fileContent\":\""
                + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"}"));
        HttpResponse<byte[]> logo = client.send(HttpRequest.newBuilder(URI.create(StartedServer.get().baseUrl() + "/image/res/logo.png"))
                .build(), HttpResponse.BodyHandlers.ofByteArray());
        assertArrayEquals(png.toByteArray(), logo.body());
        // After this delete, the next logo request only has to decode as an image, since the bytes
        // of the default logo are not known here.
        send(admin, get("/admin/datastore/logo").DELETE());
        // without an uploaded one, the default logo of the server folder
        assertNotNull(ImageIO.read(new ByteArrayInputStream(client.send(HttpRequest.newBuilder(URI.create(
                StartedServer.get().baseUrl() + "/image/res/logo.png")).build(), HttpResponse.BodyHandlers.ofByteArray()).body())));

        // config.json is public and gives the portal the base URL it is reached at.
        JsonNode config = JSON.readTree(send(null, HttpRequest.newBuilder(URI.create(StartedServer.get().baseUrl() + "/config.json"))).body());
        assertEquals(StartedServer.get().baseUrl(), config.path("baseUrl").asText());
        // a generic file stays in the TEMP folder
        assertNotEquals(200, send(admin, get("/admin/datastore/generic?name=../../server/config/users.xml")).statusCode());
    }

    @Test
    void sessionsAreListedAndClosed() throws Exception {
        String user = login("user:user");
        // The user's token works before the close, so the 401 afterwards comes from the closed
        // session.
        assertEquals(200, send(user, get("/documents/list")).statusCode());
        // Every session of that user is closed, since other logins with the same account may have
        // left more than one.
        for (JsonNode session : json(admin, get("/admin/session/table")).path("sessions")) {
            if (session.path("userName").asText().equals("user")) {
                assertEquals(200, send(admin, post("/admin/session/" + session.path("sessionId").asText() + "/close", ""))
                        .statusCode());
            }
        }
        assertEquals(401, send(user, get("/documents/list")).statusCode());
        assertEquals(400, send(admin, post("/admin/session/nosuchsession/close", "")).statusCode());
    }

    @Test
    void supportReportHoldsTheSelectedGroups() throws Exception {
        // Only the requested groups appear; even the config group leaves out users.xml, and
        // status.json lists as many web services as the live status.
        Map<String, String> report = zip(support("?group=config&group=status"));
        assertTrue(report.containsKey("config/application.xml"), report.keySet().toString());
        assertFalse(report.containsKey("config/users.xml"), report.keySet().toString());
        assertTrue(report.keySet().stream().noneMatch(name -> name.startsWith("logs/")), report.keySet().toString());
        assertEquals(7, JSON.readTree(report.get("status.json")).path("webservices").size());
        // A start value that is not a timestamp makes the logs request fail with 400.
        assertEquals(400, send(admin, get("/admin/server/support?group=logs&start=yesterday")).statusCode());
    }

    /**
     * Runs last: the program stops and starts anew in a new JVM; the test waits until it answers again.
     */
    @Test
    @Order(Integer.MAX_VALUE)
    void restartStartsTheProgramAnew() throws Exception {
        // serverStart of the running instance; the restarted program must report a later one.
        long started = json(admin, get("/admin/server/status")).path("serverStart").asLong();
        assertEquals(200, send(admin, get("/admin/server/restart")).statusCode());
        long restarted = started;
        // Polls for up to 300 seconds, with each request limited to ten seconds. Connection
        // failures and timeouts are both IOExceptions and only mean the server is not up yet. The
        // loop ends once serverStart changes.
        for (int i = 0; i < 300 && restarted == started; i++) {
            Thread.sleep(1000);
            try {
                HttpResponse<String> info = send(null, get("/portal/info").timeout(Duration.ofSeconds(10)));
                if (info.statusCode() == 200) {
                    restarted = JSON.readTree(info.body()).path("serverStart").asLong();
                }
            } catch (IOException ex) {
                // not listening (yet)
            }
        }
        assertTrue(restarted > started);
        // A fresh login, not the stored token, shows that the new program accepts the admin
        // account.
        assertEquals(200, send(login("admin:admin"), get("/admin/server/status")).statusCode());
    }

    /**
     * Downloads the support report for the given group query and returns its ZIP bytes, failing
     * the test unless the status is 200.
     */
    private byte[] support(String query) throws Exception {
        HttpResponse<byte[]> response = client.send(authorized(admin, get("/admin/server/support" + query)),
                HttpResponse.BodyHandlers.ofByteArray());
        assertEquals(200, response.statusCode());
        return response.body();
    }

    /**
     * Reads each entry into a map from entry name to its content decoded as UTF-8; readAllBytes on
     * a ZipInputStream stops at the end of the current entry. A repeated name keeps the last
     * content.
     */
    private static Map<String, String> zip(byte[] data) throws Exception {
        Map<String, String> entries = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                entries.put(entry.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return entries;
    }

    /** A PKCS12 keystore with the password "secret" and the key pair "signer" */
    private static byte[] pkcs12() throws Exception {
        // Runs keytool from the running JDK in a new temporary folder and requires exit code 0;
        // each call creates a new RSA key pair, so two calls give different keystores.
        File folder = Files.createTempDirectory("admin-keystore").toFile();
        File keystore = new File(folder, "keystore.p12");
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
                "-keystore", keystore.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "signer",
                "-dname", "CN=Admin Test", "-keyalg", "RSA", "-keysize", "2048").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        return Files.readAllBytes(keystore.toPath());
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system pick a free port, and the socket closes on return, so the port is
        // free at that moment but not held.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Fails the test, with the body as message, unless the status is 200, then parses the body as
     * JSON.
     */
    private JsonNode json(String token, HttpRequest.Builder request) throws Exception {
        HttpResponse<String> response = send(token, request);
        assertEquals(200, response.statusCode(), response.body());
        return JSON.readTree(response.body());
    }

    private HttpResponse<String> send(String token, HttpRequest.Builder request) throws Exception {
        return client.send(authorized(token, request), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * A null token builds the request unchanged, for the anonymous calls.
     */
    private static HttpRequest authorized(String token, HttpRequest.Builder request) {
        return (token == null ? request : request.header("Authorization", "Bearer " + token)).build();
    }

    /**
     * Returns the builder unbuilt so callers can still add a method, header or timeout; every path
     * is resolved under /rest.
     */
    private static HttpRequest.Builder get(String path) throws Exception {
        return HttpRequest.newBuilder(URI.create(StartedServer.get().baseUrl() + "/rest" + path));
    }

    private static HttpRequest.Builder post(String path, String json) throws Exception {
        return get(path).header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(json));
    }

    /**
     * Adds Basic authentication from a user:password string; only the login calls use it.
     */
    private static HttpRequest.Builder post(String path, String json, String basic) throws Exception {
        return post(path, json).header("Authorization", "Basic "
                + Base64.getEncoder().encodeToString(basic.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Logs in with Basic credentials and returns the token field of the answer.
     */
    private String login(String basic) {
        try {
            HttpResponse<String> response = send(null, post("/authentication/user/login", "", basic));
            assertEquals(200, response.statusCode(), response.body());
            return JSON.readTree(response.body()).path("token").asText();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }
}
