package net.mimefen.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

import net.mimefen.StartedServer;

import org.junit.jupiter.api.Test;

/**
 * The start of the program: licence, the seven web services, the REST API.
 */
class ApplicationStartTest {

    /**
     * Names exactly as the program logs them; the test matches log text, so they must follow the
     * program's wording.
     */
    private static final String[] SERVICES = {"Signature", "Pdfa", "Toolbox", "Converter", "URLConverter", "OCR", "Barcode"};

    /**
     * Substring match on any line, so a longer line that contains the text also counts.
     */
    private static boolean logged(List<String> log, String text) {
        return log.stream().anyMatch(line -> line.contains(text));
    }

    /**
     * Without a licence key the program runs in demo mode, where every service starts; each reports OK (with the
     * outside programs and stand-ins of bin/ installed).
     */
    @Test
    void demoModeStartsAllServices() throws Exception {
        List<String> log = StartedServer.get().log();
        // The whole log is the failure message, to show why a start went wrong.
        assertTrue(logged(log, "RUNNING IN DEMO-MODE!"), String.join("\n", log));
        for (String service : SERVICES) {
            assertTrue(logged(log, "Starting web service '" + service + "'"), service + "\n" + String.join("\n", log));
            assertFalse(logged(log, "Unable to start web service '" + service + "'"), service + "\n" + String.join("\n", log));
        }
    }

    @Test
    void openApiDescriptionAnswers() throws Exception {
        HttpResponse<String> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create(StartedServer.get().baseUrl() + "/rest/openapi.json")).build(),
                HttpResponse.BodyHandlers.ofString());
        assertEquals(200, response.statusCode(), response.body());
        // A known path in the description shows that the REST resources were registered, not only
        // that a file was served.
        assertTrue(response.body().contains("\"/portal/info\""), response.body());
    }
}
