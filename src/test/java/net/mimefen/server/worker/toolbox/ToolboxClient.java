package net.mimefen.server.worker.toolbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import net.mimefen.StartedServer;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDNonTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

/**
 * Runs toolbox jobs on the started program through REST, as a client does: a session of admin,
 * documents uploaded to its storage, {@code POST /rest/toolbox/{documentId}} (or {@code /new}) and
 * the stored result downloaded again. Also makes the small test PDFs and reads their text.
 */
final class ToolboxClient {

    static final ObjectMapper JSON = new ObjectMapper();
    private static final String BOUNDARY = "mimefen-toolbox-test";

    private final HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();
    private final String token;

    ToolboxClient() throws IOException, InterruptedException {
        String basic = Base64.getEncoder().encodeToString("admin:admin".getBytes(StandardCharsets.UTF_8));
        HttpResponse<String> response = client.send(HttpRequest.newBuilder(uri("/authentication/user/login"))
                .header("Authorization", "Basic " + basic).POST(HttpRequest.BodyPublishers.noBody()).build(),
                HttpResponse.BodyHandlers.ofString());
        assertEquals(200, response.statusCode(), response.body());
        token = JSON.readTree(response.body()).path("token").asText();
    }

    /**
     * @return the id of the uploaded document
     */
    String upload(String fileName, byte[] data) throws Exception {
        HttpResponse<String> response = send(HttpRequest.newBuilder(uri("/documents"))
                .header("Content-Type", "multipart/form-data; boundary=" + BOUNDARY)
                .POST(HttpRequest.BodyPublishers.ofByteArrays(List.of(
                        ("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"filedata\"; filename=\"" + fileName
                                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8),
                        data, ("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8)))));
        return info(response).path("documentId").asText();
    }

    /**
     * Runs the toolbox operations (the JSON list of "toolbox", with the other parts of the request
     * if given) on a stored document, or on a new empty document for the id "new".
     *
     * @return the answer: the document information, or the error (errorCode) with status 400
     */
    HttpResponse<String> toolbox(String documentId, String request) throws Exception {
        String body = request.trim().startsWith("[") ? "{\"toolbox\":" + request + "}" : request;
        return send(HttpRequest.newBuilder(uri("/toolbox/" + documentId)).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body)));
    }

    /**
     * Runs the toolbox operations and downloads the stored result.
     */
    byte[] run(String documentId, String request) throws Exception {
        JsonNode info = info(toolbox(documentId, request));
        return download(info.path("documentId").asText());
    }

    /**
     * @return the error code of a refused job
     */
    static int errorCode(HttpResponse<String> response) throws IOException {
        assertEquals(400, response.statusCode(), response.body());
        return JSON.readTree(response.body()).path("errorCode").asInt();
    }

    byte[] download(String documentId) throws Exception {
        HttpResponse<byte[]> response = client.send(authorized(HttpRequest.newBuilder(uri("/documents/" + documentId)).GET()),
                HttpResponse.BodyHandlers.ofByteArray());
        assertEquals(200, response.statusCode());
        return response.body();
    }

    /**
     * The document information of a successful answer (followed if it is a 303 See Other)
     */
    JsonNode info(HttpResponse<String> response) throws Exception {
        if (response.statusCode() == 303) {
            response = send(HttpRequest.newBuilder(URI.create(response.headers().firstValue("Location").orElseThrow())).GET());
        }
        assertEquals(200, response.statusCode(), response.body());
        return JSON.readTree(response.body());
    }

    private HttpResponse<String> send(HttpRequest.Builder request) throws IOException, InterruptedException {
        return client.send(authorized(request), HttpResponse.BodyHandlers.ofString());
    }

    private HttpRequest authorized(HttpRequest.Builder request) {
        return request.header("Authorization", "Bearer " + token).build();
    }

    private static URI uri(String path) throws IOException, InterruptedException {
        return URI.create(StartedServer.get().baseUrl() + "/rest" + path);
    }

    static String base64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    // ---- test documents

    /**
     * A PDF with the given number of A6 pages, the text "Page n" on page n.
     */
    static byte[] pages(int count) throws IOException {
        try (PDDocument document = new PDDocument()) {
            for (int i = 1; i <= count; i++) {
                PDPage page = new PDPage(PDRectangle.A6);
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 12);
                    content.newLineAtOffset(20, 300);
                    content.showText("Page " + i);
                    content.endText();
                }
            }
            return save(document);
        }
    }

    /**
     * A one-page form: the text field "first name" and the field "person" with the text field "city".
     */
    static byte[] form() throws IOException {
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A6);
            document.addPage(page);
            PDAcroForm form = new PDAcroForm(document);
            document.getDocumentCatalog().setAcroForm(form);
            PDResources resources = new PDResources();
            resources.put(COSName.getPDFName("Helv"), PDType1Font.HELVETICA);
            form.setDefaultResources(resources);
            form.setDefaultAppearance("/Helv 10 Tf 0 g");
            PDTextField name = textField(form, page, "first name", 250);
            PDNonTerminalField person = new PDNonTerminalField(form);
            person.setPartialName("person");
            PDTextField city = textField(form, page, "city", 200);
            person.setChildren(List.of(city));
            city.getCOSObject().setItem(COSName.PARENT, person);
            form.getFields().add(name);
            form.getFields().add(person);
            return save(document);
        }
    }

    private static PDTextField textField(PDAcroForm form, PDPage page, String name, float y) throws IOException {
        PDTextField field = new PDTextField(form);
        field.setPartialName(name);
        PDAnnotationWidget widget = field.getWidgets().get(0);
        widget.setRectangle(new PDRectangle(20, y, 200, 20));
        widget.setPage(page);
        page.getAnnotations().add(widget);
        return field;
    }

    static byte[] save(PDDocument document) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        document.save(out);
        return out.toByteArray();
    }

    /**
     * The text of a page in the order it is drawn (rotated text, such as the demo watermark, as
     * well).
     */
    static String text(PDDocument document, int pageNumber) throws IOException {
        StringBuilder text = new StringBuilder();
        PDFTextStripper stripper = new PDFTextStripper() {
            @Override
            protected void processTextPosition(TextPosition position) {
                text.append(position.getUnicode());
            }
        };
        stripper.setStartPage(pageNumber);
        stripper.setEndPage(pageNumber);
        stripper.getText(document);
        return text.toString();
    }

    /**
     * Asserts that every page carries the demo watermark and returns the page texts without it.
     */
    static List<String> pageTexts(PDDocument document) throws IOException {
        List<String> texts = new ArrayList<>();
        for (int i = 1; i <= document.getNumberOfPages(); i++) {
            String text = text(document, i);
            assertTrue(text.contains("DEMO"), "no demo watermark on page " + i + ": " + text);
            texts.add(text.replace("DEMO", ""));
        }
        return texts;
    }
}
