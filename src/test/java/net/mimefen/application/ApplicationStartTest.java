package net.mimefen.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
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

    private static final String[] SERVICES = {"Signature", "Pdfa", "Toolbox", "Converter", "URLConverter", "OCR", "Barcode"};

    private static boolean logged(List<String> log, String text) {
        return log.stream().anyMatch(line -> line.contains(text));
    }

    /**
     * Without a licence key the program runs in demo mode, where every service starts and reports its status: OK, or
     * ERROR with the reason logged before (e.g. a missing outside program).
     */
    @Test
    void demoModeStartsAllServices() throws Exception {
        List<String> log = StartedServer.get().log();
        assertTrue(logged(log, "RUNNING IN DEMO-MODE!"), String.join("\n", log));
        for (String service : SERVICES) {
            assertTrue(logged(log, "Starting web service '" + service + "'"), service + "\n" + String.join("\n", log));
            int failed = indexOf(log, "Unable to start web service '" + service + "'");
            if (failed >= 0) {
                int started = indexOf(log, "Starting web service '" + service + "'");
                assertTrue(log.subList(started, failed).stream().anyMatch(line -> line.contains(" ERROR ")),
                        service + " failed without saying why");
            }
        }
    }

    private static int indexOf(List<String> log, String text) {
        for (int i = 0; i < log.size(); i++) {
            if (log.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    void openApiDescriptionAnswers() throws Exception {
        HttpResponse<String> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create(StartedServer.get().baseUrl() + "/rest/openapi.json")).build(),
                HttpResponse.BodyHandlers.ofString());
        assertEquals(200, response.statusCode(), response.body());
        assertTrue(response.body().contains("\"/portal/info\""), response.body());
    }
}
