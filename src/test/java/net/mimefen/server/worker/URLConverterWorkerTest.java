package net.mimefen.server.worker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

/**
 * URL converter jobs on the started program (REST /rest/urlconverter), on a page this test serves on 127.0.0.1: the
 * PDF holds the page's text, its link and the header asked for; an unreachable page gives an error; an HTML file
 * through the converter prints the same way.
 */
class URLConverterWorkerTest {

    /**
     * The image src is relative, so the converter must fetch /logo.png from the same server; the
     * link target is never served and is only checked as the annotation's URI.
     */
    private static final String PAGE = "<html><head><title>Test page</title></head><body><h1>Served heading</h1>"
            + "<p>Paragraph on the served page.</p><img src=\"logo.png\" width=\"40\" height=\"40\">"
            + "<p><a href=\"http://127.0.0.1/next.html\">Next page link</a></p></body></html>";

    @Test
    void servedPageWithImageLinkAndHeader() throws Exception {
        // A concurrent set, because the handler runs on the server's threads while the test thread
        // reads it.
        Set<String> requested = ConcurrentHashMap.newKeySet();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An all-default 40 by 40 RGB image as PNG, the body for any .png path.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system choose a free port, read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            // Any path ending in .png gets the image; every other path gets PAGE.
            boolean image = exchange.getRequestURI().getPath().endsWith(".png");
            byte[] body = image ? png.toByteArray() : PAGE.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", image ? "image/png" : "text/html; charset=UTF-8");
            // The exact body length is sent before the body is written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The header HTML is Base64 encoded into header.value; the test expects its text on
            // the printed page.
            String header = Base64.getEncoder().encodeToString(
                    "<div style=\"font-size:10px\">Printed header line</div>".getBytes(StandardCharsets.UTF_8));
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page.html";
            // The job takes no stored document, so the id is empty; the converter fetches the
            // content itself.
            String id = RestClient.run("urlconverter", "", "{\"urlconverter\":{\"url\":\"" + url + "\",\"page\":"
                    + "{\"top\":25,\"bottom\":20,\"header\":{\"value\":\"" + header + "\"}}}}").json("documentId");
            try (PDDocument document = PDDocument.load(RestClient.download(id))) {
                String text = new PDFTextStripper().getText(document);
                assertTrue(text.contains("Served heading") && text.contains("Paragraph on the served page.")
                        && text.contains("Next page link") && text.contains("Printed header line"), text);
                // The first page must hold a link annotation whose URI action equals the page's
                // href.
                assertTrue(document.getPage(0).getAnnotations().stream().anyMatch(annotation ->
                        annotation instanceof PDAnnotationLink link && link.getAction() instanceof PDActionURI uri
                                && uri.getURI().equals("http://127.0.0.1/next.html")));
            }
            // Both the page and its image must have been requested from the server.
            assertTrue(requested.contains("/page.html") && requested.contains("/logo.png"), requested.toString());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    void unreachablePageGivesAnError() throws Exception {
        int closedPort;
        // The socket takes a free port and is closed at once, so nothing listens there when the
        // job tries to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The job must be refused; errorCode asserts status 400 and reads the code from the body.
        RestClient.Answer answer = RestClient.run("urlconverter", "",
                "{\"urlconverter\":{\"url\":\"http://127.0.0.1:" + closedPort + "/missing.html\"}}");
        // UNABLE_TO_LOAD_CONTENT_FROM_URI
        assertEquals(-12, ConverterWorkerTest.errorCode(answer));
    }

    @Test
    void htmlFileThroughTheConverter() throws Exception {
        // The same PAGE bytes uploaded as page.html with empty options; only the heading and the
        // paragraph text are checked.
        ConverterWorkerTest.assertText(ConverterWorkerTest.converted("page.html", PAGE.getBytes(StandardCharsets.UTF_8),
                "{}"), "Served heading", "Paragraph on the served page.");
    }
}
