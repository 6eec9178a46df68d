/*
 * Drives the document storage of a running server over HTTP and checks the JSON or bytes each call
 * returns. Each test instance logs in once when it is constructed, and every request goes out
 * through send with that session's bearer token. Documents go in through a hand-built multipart
 * body (partHead, data, partTail). Storage calls that answer 303 See Other are resolved by follow,
 * which fetches the Location with a fresh authorized GET. Tests then use the returned documentId
 * for list, info, download, delete, rename, history, extract, compress and password calls.
 */
package net.mimefen.ws.rest;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import net.mimefen.StartedServer;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.junit.jupiter.api.Test;

/**
 * The document storage of the started program, through REST: upload (and its size limit), lists, information,
 * download, delete, rename, history, archive extraction and compression, and the password of a stored PDF.
 */
class DocumentRestfulServiceTest {

    /** The upload limit users get from the shipped application.xml (100 MB) */
    private static final long UPLOAD_LIMIT = 100L * 1024 * 1024;

    /**
     * One shared mapper, used only to read response bodies into trees.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * Fixed to HTTP/1.1 for every request, so an upload body published without a length goes out
     * with chunked transfer encoding.
     */
    private final HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();

    /**
     * Initialised when JUnit constructs the instance, before any test body runs. With the default
     * per-method lifecycle, each test gets its own session and so starts with an empty document
     * folder. A failed login surfaces as an exception from construction.
     */
    private final String token = login();

    @Test
    void uploadStoresTheDocumentAndRefusesOneOverTheLimit() throws Exception {
        // A plain one-page PDF; upload follows the 303 and returns the stored document's
        // information.
        byte[] pdf = pdf(null);
        JsonNode info = upload("report.pdf", pdf, false);
        // The id is checked only by length (32 characters). The stored fileName drops the
        // extension: "report.pdf" becomes "report".
        assertEquals(32, info.path("documentId").asText().length(), info.toString());
        assertEquals("application/pdf", info.path("mimeType").asText());
        assertEquals("PDF", info.path("fileTypeGroups").asText());
        assertEquals("report", info.path("fileName").asText());
        assertEquals(pdf.length, info.path("fileSize").asLong());
        assertEquals(1, info.path("metadata").path("information").path("pages").asInt(), info.toString());

        // refused by the announced length, and (sent in chunks, no length) while it is stored
        HttpResponse<String> announced = send(HttpRequest.newBuilder(uri("/documents"))
                .header("Content-Type", "multipart/form-data; boundary=" + BOUNDARY)
                .POST(HttpRequest.BodyPublishers.fromPublisher(HttpRequest.BodyPublishers.ofInputStream(
                        () -> zeros(UPLOAD_LIMIT + 1)), partHead("big.bin").length + UPLOAD_LIMIT + 1 + partTail().length)));
        // The publisher announces head + (UPLOAD_LIMIT + 1) + tail bytes, so the declared
        // Content-Length alone is over the limit. The refusal comes back as status 400 with an
        // errorCode in the JSON body.
        assertEquals(400, announced.statusCode(), announced.body());
        assertEquals(-59, JSON.readTree(announced.body()).path("errorCode").asInt());
        // Same oversized body but with no length given, so the server can only stop it while the
        // bytes are being stored. The supplier builds a fresh zero stream each time the body is
        // subscribed.
        HttpResponse<String> chunked = send(HttpRequest.newBuilder(uri("/documents"))
                .header("Content-Type", "multipart/form-data; boundary=" + BOUNDARY)
                .POST(HttpRequest.BodyPublishers.ofInputStream(() -> zeros(UPLOAD_LIMIT + 1))));
        assertEquals(400, chunked.statusCode(), chunked.body());
        // Neither refused upload leaves a document behind: the folder lists exactly the one
        // accepted id.
        assertEquals(List.of(info.path("documentId").asText()), ids(json(get("/documents/list"))));
        // the session's folder goes with the session
        send(get("/authentication/user/logout"));
    }

    @Test
    void listsAllDocumentsOrThoseOfAParent() throws Exception {
        // Both documents start without a parent; the update call below makes child a child of
        // parent.
        String parent = upload("parent.pdf", pdf(null), false).path("documentId").asText();
        String child = upload("child.pdf", pdf(null), false).path("documentId").asText();
        // follow asserts that the update answered either 303 or 200.
        follow(send(post("/documents/" + child + "/update", "{\"parentDocumentId\":\"" + parent + "\"}")));

        // The full list holds both ids in upload order, while the parent's list holds only the
        // child.
        assertEquals(List.of(parent, child), ids(json(get("/documents/list"))));
        assertEquals(List.of(child), ids(json(get("/documents/list/" + parent))));
    }

    @Test
    void informationAndFormDetails() throws Exception {
        String form = upload("form.pdf", pdf("Ann"), false).path("documentId").asText();
        // info/form answers 200 even when it fails; success or failure is read from
        // error.errorCode inside the body.
        JsonNode details = json(get("/documents/" + form + "/info/form"));
        assertEquals(0, details.path("error").path("errorCode").asInt(), details.toString());
        assertEquals("name", details.path("fields").path(0).path("fullyQualifiedName").asText(), details.toString());
        // value is Base64 text; once decoded, the field's value appears as element text, hence the
        // check for the text between '>' and '<'.
        String data = new String(Base64.getDecoder().decode(details.path("value").asText()), StandardCharsets.UTF_8);
        assertTrue(data.contains(">Ann<"), data);

        String plain = upload("plain.pdf", pdf(null), false).path("documentId").asText();
        // A PDF without an AcroForm still gets 200, but its body carries the non-zero form error
        // code shown here.
        assertEquals(-1001, json(get("/documents/" + plain + "/info/form")).path("error").path("errorCode").asInt());
        // The plain info call reports the fileName without its extension.
        assertEquals("form", json(get("/documents/" + form + "/info")).path("fileName").asText());
    }

    @Test
    void downloadSendsTheStoredBytesUnlessUnchanged() throws Exception {
        byte[] pdf = pdf(null);
        // The space in the name tests the encoded filename* parameter of Content-Disposition.
        String id = upload("down load.pdf", pdf, false).path("documentId").asText();
        // Sent straight through the client with a byte-array handler, because send decodes bodies
        // as strings and would alter the PDF bytes.
        HttpResponse<byte[]> download = client.send(authorized(token, get("/documents/" + id)), HttpResponse.BodyHandlers.ofByteArray());
        assertEquals(200, download.statusCode());
        assertArrayEquals(pdf, download.body());
        assertTrue(download.headers().firstValue("Content-Disposition").orElse("").contains("filename*=UTF-8''down%20load.pdf"),
                download.headers().toString());
        String lastModified = download.headers().firstValue("Last-Modified").orElseThrow();
        // A conditional GET that echoes the returned Last-Modified back as If-Modified-Since must
        // get 304 Not Modified.
        assertEquals(304, send(get("/documents/" + id).header("If-Modified-Since", lastModified)).statusCode());

        // a vCard as HTML, through its template
        String card = upload("erika.vcf", ("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Mustermann;Erika\r\nFN:Erika Mustermann\r\n"
                + "END:VCARD\r\n").getBytes(StandardCharsets.UTF_8), false).path("documentId").asText();
        // format=html asks for a rendered view; the FN value is expected inside an h2 element.
        String view = send(get("/documents/" + card + "?format=html")).body();
        assertTrue(view.contains("<h2>Erika Mustermann</h2>"), view);
    }

    @Test
    void deleteRemovesTheDocument() throws Exception {
        String id = upload("gone.pdf", pdf(null), false).path("documentId").asText();
        // DELETE uses the same bearer token through send and answers 200 directly, with no
        // redirect.
        assertEquals(200, send(HttpRequest.newBuilder(uri("/documents/" + id)).DELETE()).statusCode());
        HttpResponse<String> info = send(get("/documents/" + id + "/info"));
        // A lookup of a deleted id answers 400, with the storage's error code in the JSON body.
        assertEquals(400, info.statusCode());
        assertEquals(-50, JSON.readTree(info.body()).path("errorCode").asInt());
        assertFalse(ids(json(get("/documents/list"))).contains(id));
    }

    @Test
    void renameChangesTheFileName() throws Exception {
        String id = upload("old.pdf", pdf(null), false).path("documentId").asText();
        // The body changes only fileName; the query string is there to check that it is carried
        // into the redirect.
        HttpResponse<String> renamed = send(post("/documents/" + id + "/update?tag=a,b", "{\"fileName\":\"new\"}"));
        // the query of the request goes on unchanged to the information
        assertTrue(renamed.headers().firstValue("Location").orElseThrow().endsWith("/info?tag=a%2Cb"), renamed.headers().toString());
        // follow reads the information from the Location URL.
        JsonNode info = follow(renamed);
        assertEquals("new", info.path("fileName").asText());
        // The extension is kept apart from the name, so renaming to "new" keeps "pdf".
        assertEquals("pdf", info.path("fileExtension").asText());
        // The download header joins the two again, giving "new.pdf" in the quoted filename.
        assertTrue(send(get("/documents/" + id)).headers().firstValue("Content-Disposition").orElse("").contains("\"new.pdf\""));
    }

    @Test
    void historyKeepsEachStateAndRestoresOne() throws Exception {
        byte[] pdf = pdf(null);
        // history=true makes the upload the first state, historyId 1.
        String id = upload("history.pdf", pdf, true).path("documentId").asText();
        // A one-step toolbox run that rotates all pages ("*") by 90 degrees; the result is a
        // second state, historyId 2.
        JsonNode rotated = follow(send(post("/toolbox/" + id, "{\"toolbox\":[{\"rotate\":{\"degrees\":90,\"pages\":\"*\"}}]}")));
        assertEquals(2, rotated.path("historyId").asInt(), rotated.toString());

        // The list has one entry per state in order. Index 0 is the upload, no longer active;
        // index 1 is the rotation with its toolbox operation name.
        JsonNode history = json(get("/documents/" + id + "/history"));
        assertEquals(2, history.size(), history.toString());
        assertFalse(history.path(0).path("active").asBoolean());
        assertEquals("TOOLBOX:ROTATE", history.path(1).path("operation").asText());
        assertTrue(json(get("/documents/" + id + "/history/2")).path("active").asBoolean());
        // An unknown history id answers 400.
        assertEquals(400, send(get("/documents/" + id + "/history/9")).statusCode());
        // the first state, as it was, from the history id and from the download of documentId-1
        assertArrayEquals(pdf, client.send(authorized(token, get("/documents/" + id + "-1")), HttpResponse.BodyHandlers.ofByteArray()).body());

        // A PUT that marks state 1 active restores it and returns that state's entry as JSON.
        JsonNode restored = json(HttpRequest.newBuilder(uri("/documents/" + id + "/history/1")).header("Content-Type", "application/json")
                .PUT(HttpRequest.BodyPublishers.ofString("{\"active\":true,\"operation\":\"UPLOAD\"}")));
        assertTrue(restored.path("active").asBoolean(), restored.toString());
        assertEquals("UPLOAD", restored.path("operation").asText());
        // After the restore, the document reports historyId 1 again and downloads as the original
        // bytes.
        assertEquals(1, json(get("/documents/" + id + "/info")).path("historyId").asInt());
        assertArrayEquals(pdf, client.send(authorized(token, get("/documents/" + id)), HttpResponse.BodyHandlers.ofByteArray()).body());
    }

    @Test
    void extractTurnsAnArchiveIntoItsEntries() throws Exception {
        // The archive holds a text file, an explicit directory entry "inner/", and a PDF inside
        // that directory.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        byte[] pdf = pdf(null);
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("notes.txt"));
            out.write("some notes\n".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("inner/"));
            out.putNextEntry(new ZipEntry("inner/page.pdf"));
            out.write(pdf);
        }
        String archive = upload("pack.zip", zip.toByteArray(), false).path("documentId").asText();
        // An empty JSON body asks for a plain extraction; the answer, after the redirect, is an
        // array of the new documents.
        JsonNode entries = follow(send(post("/documents/" + archive + "/extract", "{}")));
        // Two documents for three entries: the directory entry does not become a document.
        assertEquals(2, entries.size(), entries.toString());
        for (JsonNode entry : entries) {
            assertEquals(archive, entry.path("parentDocumentId").asText());
        }
        // The order of the entries is not fixed, so the PDF is picked by its stored name "page".
        JsonNode page = entries.path(0).path("fileName").asText().equals("page") ? entries.path(0) : entries.path(1);
        // The folder inside the archive is kept in filePath, with its trailing slash.
        assertEquals("inner/", page.path("filePath").asText(), entries.toString());
        assertEquals("application/pdf", page.path("mimeType").asText());
        assertArrayEquals(pdf, client.send(authorized(token, get("/documents/" + page.path("documentId").asText())),
                HttpResponse.BodyHandlers.ofByteArray()).body());
    }

    @Test
    void compressPacksDocumentsIntoANewArchive() throws Exception {
        // One PDF and one text file, so the archive mixes types.
        String first = upload("first.pdf", pdf(null), false).path("documentId").asText();
        String second = upload("second.txt", "second".getBytes(StandardCharsets.UTF_8), false).path("documentId").asText();
        // The archive name's extension is split off like any other file name, so "both.zip" is
        // stored as "both".
        JsonNode archive = follow(send(post("/documents/compress",
                "{\"archiveFileName\":\"both.zip\",\"documentIdList\":[\"" + first + "\",\"" + second + "\"]}")));
        assertEquals("both", archive.path("fileName").asText(), archive.toString());

        List<String> names = new ArrayList<>();
        byte[] data = client.send(authorized(token, get("/documents/" + archive.path("documentId").asText())),
                HttpResponse.BodyHandlers.ofByteArray()).body();
        // Reads only the entry names; the ZipInputStream walks the local headers until
        // getNextEntry returns null.
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(data))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                names.add(entry.getName());
            }
        }
        // Entries are named fileName plus extension, in the order of documentIdList, with no
        // folder part.
        assertEquals(List.of("first.pdf", "second.txt"), names);
    }

    @Test
    void passwordOpensAnEncryptedDocument() throws Exception {
        ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage(PDRectangle.A6));
            // StandardProtectionPolicy takes the owner password first and the user (open) password
            // second.
            document.protect(new StandardProtectionPolicy("owner", "secret", new AccessPermission()));
            document.save(encrypted);
        }
        // The upload still succeeds (follow asserts 200), but the information reports an error and
        // an unopened password.
        JsonNode locked = upload("locked.pdf", encrypted.toByteArray(), false);
        assertNotEquals(0, locked.path("error").path("errorCode").asInt(), locked.toString());
        assertFalse(locked.path("password").path("open").asBoolean());

        String id = locked.path("documentId").asText();
        // The open password is sent in JSON as "open"; the answer is followed like the other
        // storage calls.
        HttpResponse<String> answer = send(HttpRequest.newBuilder(uri("/documents/" + id + "/security/password"))
                .header("Content-Type", "application/json").PUT(HttpRequest.BodyPublishers.ofString("{\"open\":\"secret\"}")));
        JsonNode opened = follow(answer);
        assertEquals(0, opened.path("error").path("errorCode").asInt(), opened.toString());
        assertTrue(opened.path("password").path("open").asBoolean());
        // Once opened, the metadata can be read, and it still shows the stored file as encrypted.
        assertTrue(opened.path("metadata").path("information").path("encrypted").asBoolean());
    }

    // ---- helpers

    private static final String BOUNDARY = "mimefen-documents-test";

    /** A one-page PDF; with a value, a form with the text field "name" holding it */
    private static byte[] pdf(String formValue) throws IOException {
        // Both resources are closed by the try block; the bytes are taken before the document
        // closes.
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage page = new PDPage(PDRectangle.A6);
            document.addPage(page);
            if (formValue != null) {
                PDAcroForm form = new PDAcroForm(document);
                document.getDocumentCatalog().setAcroForm(form);
                PDResources resources = new PDResources();
                // Default resources map the name Helv to Helvetica, so the default appearance
                // string below can refer to the font.
                resources.put(COSName.getPDFName("Helv"), PDType1Font.HELVETICA);
                form.setDefaultResources(resources);
                // A font size of 0 in a default appearance string means the size is chosen
                // automatically.
                form.setDefaultAppearance("/Helv 0 Tf 0 g");
                PDTextField field = new PDTextField(form);
                field.setPartialName("name");
                // A new text field with no kids acts as its own single widget, so the widget list
                // holds exactly one element.
                PDAnnotationWidget widget = field.getWidgets().get(0);
                widget.setRectangle(new PDRectangle(10, 10, 100, 20));
                widget.setPage(page);
                // Without this, the widget is placed on the page but is not listed among the
                // page's annotations.
                page.getAnnotations().add(widget);
                form.getFields().add(field);
                // The value is set last because PDFBox builds the widget's appearance when the
                // value is set, and that needs the font, the appearance string and the widget's
                // rectangle already in place.
                field.setValue(formValue);
            }
            document.save(out);
            return out.toByteArray();
        }
    }

    /** The information of the uploaded document */
    private JsonNode upload(String fileName, byte[] data, boolean history) throws Exception {
        // The history query is added only when asked for; the body is the multipart head, the raw
        // bytes and the closing tail, in that order.
        HttpResponse<String> response = send(HttpRequest.newBuilder(uri("/documents" + (history ? "?history=true" : "")))
                .header("Content-Type", "multipart/form-data; boundary=" + BOUNDARY)
                .POST(HttpRequest.BodyPublishers.ofByteArrays(List.of(partHead(fileName), data, partTail()))));
        // The redirect is followed, so callers get the stored document's information.
        return follow(response);
    }

    /** A multipart body with a file "big.bin" of {@code size} zero bytes, made while it is read */
    private static InputStream zeros(long size) {
        InputStream zeros = new InputStream() {
            // Bytes still to produce; counts down to zero and then marks end of stream.
            private long left = size;

            @Override
            public int read() {
                // Single-byte reads keep decrementing past zero, but any value at or below zero
                // already means end of stream.
                return left-- > 0 ? 0 : -1;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) {
                // Bulk reads fill at most length bytes. The cast is safe because the minimum never
                // exceeds length, which is an int. No more than one buffer of zeros is ever held
                // in memory.
                if (left <= 0) {
                    return -1;
                }
                int count = (int) Math.min(length, left);
                Arrays.fill(buffer, offset, offset + count, (byte) 0);
                left -= count;
                return count;
            }
        };
        // The head, the zeros and the tail are chained, so the stream is exactly head + size +
        // tail bytes long, the same length the announced upload declares.
        return new SequenceInputStream(new SequenceInputStream(new ByteArrayInputStream(partHead("big.bin")), zeros),
                new ByteArrayInputStream(partTail()));
    }

    private static byte[] partHead(String fileName) {
        // The form field is named filedata; the empty line after the part headers starts the file
        // bytes.
        return ("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"filedata\"; filename=\"" + fileName
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] partTail() {
        // The leading CRLF ends the file data, and the boundary followed by "--" closes the
        // multipart body.
        return ("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8);
    }

    /** The JSON answer, fetched from the 303 See Other the storage calls answer with */
    private JsonNode follow(HttpResponse<String> response) throws Exception {
        // The Location must be an absolute http URI, since HttpRequest refuses relative ones; json
        // adds the bearer token again for the GET.
        if (response.statusCode() == 303) {
            String location = response.headers().firstValue("Location").orElseThrow();
            return json(HttpRequest.newBuilder(URI.create(location)).GET());
        }
        // Any answer that is neither 303 nor 200 fails the test, with its body as the message.
        assertEquals(200, response.statusCode(), response.body());
        return JSON.readTree(response.body());
    }

    /**
     * Used for direct reads; a status other than 200 fails the test, with the body as the message.
     */
    private JsonNode json(HttpRequest.Builder request) throws Exception {
        HttpResponse<String> response = send(request);
        assertEquals(200, response.statusCode(), response.body());
        return JSON.readTree(response.body());
    }

    /**
     * Keeps the answer's order; an entry without documentId adds an empty string.
     */
    private static List<String> ids(JsonNode list) {
        List<String> ids = new ArrayList<>();
        list.forEach(entry -> ids.add(entry.path("documentId").asText()));
        return ids;
    }

    /**
     * Every request made through here carries this instance's session token.
     */
    private HttpResponse<String> send(HttpRequest.Builder request) throws IOException, InterruptedException {
        return client.send(authorized(token, request), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Adds the header and then builds the request, so nothing can be added to the builder after
     * this call.
     */
    private static HttpRequest authorized(String session, HttpRequest.Builder request) {
        return request.header("Authorization", "Bearer " + session).build();
    }

    private static HttpRequest.Builder get(String path) throws IOException, InterruptedException {
        return HttpRequest.newBuilder(uri(path)).GET();
    }

    private static HttpRequest.Builder post(String path, String json) throws IOException, InterruptedException {
        return HttpRequest.newBuilder(uri(path)).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(json));
    }

    private static URI uri(String path) throws IOException, InterruptedException {
        // Every path is placed under "/rest" on the running server's base URL.
        return URI.create(StartedServer.get().baseUrl() + "/rest" + path);
    }

    /** A new session of admin (users.xml), one per test */
    private static String login() {
        // Static, and run from a field initialiser, so it opens its own client; checked exceptions
        // are wrapped because the implicit constructor cannot throw them.
        try {
            // The credentials go out as HTTP Basic authentication; the session token is read from
            // the JSON answer's token field.
            String basic = Base64.getEncoder().encodeToString("admin:admin".getBytes(StandardCharsets.UTF_8));
            HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(uri("/authentication/user/login"))
                    .header("Authorization", "Basic " + basic).POST(HttpRequest.BodyPublishers.noBody()).build(),
                    HttpResponse.BodyHandlers.ofString());
            assertEquals(200, response.statusCode(), response.body());
            return JSON.readTree(response.body()).path("token").asText();
        } catch (IOException | InterruptedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
