package net.mimefen.server.worker.converter.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.activation.DataHandler;
import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import net.mimefen.StartedServer;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentNameDictionary;
import org.apache.pdfbox.pdmodel.PDEmbeddedFilesNameTreeNode;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.mail.smime.SMIMESignedGenerator;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

/**
 * Mails of each kind, made here, converted to PDF by the started program through REST: the PDF shows sender,
 * recipients, subject, date and body, attachments not shown in the body are embedded; the HTML view of a stored mail;
 * a broken mail ends in an error.
 */
class MailConversionTest {

    // ---- the conversions

    @Test
    void htmlMailWithInlineImageAndAttachments() throws Exception {
        MimeMessage mail = newMail("Ann Sender <ann@example.com>", "Bob Receiver <bob@example.org>", "Quarterly figures");
        mail.addRecipient(Message.RecipientType.CC, new InternetAddress("carl@example.net"));
        MimeMultipart related = new MimeMultipart("related");
        MimeBodyPart html = new MimeBodyPart();
        html.setText("<html><body><p>The <b>figures</b> are attached.</p><img src=\"cid:logo@mail\"></body></html>",
                "UTF-8", "html");
        related.addBodyPart(html);
        MimeBodyPart logo = part(png(Color.RED), "image/png", null);
        logo.setContentID("<logo@mail>");
        logo.setDisposition("inline");
        related.addBodyPart(logo);
        MimeBodyPart relatedPart = new MimeBodyPart();
        relatedPart.setContent(related);
        MimeMultipart mixed = new MimeMultipart("mixed");
        mixed.addBodyPart(relatedPart);
        mixed.addBodyPart(part(pdf(), "application/pdf", "figures.pdf"));
        mixed.addBodyPart(part(png(Color.BLUE), "image/png", "photo.png"));
        mail.setContent(mixed);
        byte[] eml = bytes(mail);

        PDFResult result = convert("figures.eml", eml);
        result.assertShows("Ann Sender", "ann@example.com", "Bob Receiver", "bob@example.org", "carl@example.net",
                "Quarterly figures", "4 Mar 2024", "The figures are attached.");
        assertEquals(Set.of("figures.pdf", "photo.png"), result.embeddedFiles);
        assertTrue(result.firstPageImages > 0, "the inline image is shown in the body");

        String view = htmlView("figures.eml", eml);
        assertTrue(view.contains("Quarterly figures") && view.contains("The <b>figures</b> are attached."), view);
        assertTrue(view.contains("src=\"data:image/png;base64,"), "inline image in the HTML view");
        assertTrue(view.contains("figures.pdf") && view.contains("photo.png"), "attachment list in the HTML view");
    }

    @Test
    void plainTextMailInAnotherCharset() throws Exception {
        MimeMessage mail = newMail("ivan@example.ru", "Olga <olga@example.ru>", "Привет из Москвы");
        mail.setFrom(new InternetAddress("ivan@example.ru", "Иван Петров", "windows-1251"));
        mail.setText("Добрый день!\nСтрока два.", "windows-1251");
        byte[] eml = bytes(mail);
        assertFalse(new String(eml, StandardCharsets.UTF_8).contains("Добрый"), "the body is not UTF-8");

        convert("cyrillic.eml", eml).assertShows("Иван Петров", "olga@example.ru", "Привет из Москвы",
                "4 Mar 2024", "Добрый день!", "Строка два.");
    }

    @Test
    void smimeSignedMail() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=Signer, E=signer@example.com");
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                name, BigInteger.ONE, new Date(System.currentTimeMillis() - 86400000L),
                new Date(System.currentTimeMillis() + 86400000L), name, keyPair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())));
        SMIMESignedGenerator signer = new SMIMESignedGenerator();
        signer.addSignerInfoGenerator(new JcaSimpleSignerInfoGeneratorBuilder()
                .build("SHA256withRSA", keyPair.getPrivate(), certificate));
        MimeBodyPart content = new MimeBodyPart();
        content.setText("Signed and sealed.", "UTF-8");
        MimeMessage mail = newMail("Signer <signer@example.com>", "Reader <reader@example.org>", "Signed note");
        mail.setContent(signer.generate(content));

        PDFResult result = convert("signed.eml", bytes(mail));
        result.assertShows("signer@example.com", "reader@example.org", "Signed note", "4 Mar 2024", "Signed and sealed.");
        assertEquals(Set.of("smime.p7s"), result.embeddedFiles);
    }

    @Test
    void outlookMessageWithHtmlInRtf() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (POIFSFileSystem msg = new POIFSFileSystem()) {
            DirectoryEntry root = msg.getRoot();
            root.createDocument("__properties_version1.0", new ByteArrayInputStream(new byte[32]));
            root.createDocument("__substg1.0_001A001F", utf16("IPM.Note"));
            root.createDocument("__substg1.0_0037001F", utf16("Outlook agenda"));
            root.createDocument("__substg1.0_007D001F", utf16("From: Olivia Outlook <olivia@example.com>\r\n"
                    + "To: Max Mustermann <max@example.org>\r\nDate: Mon, 4 Mar 2024 10:15:00 +0100\r\n"));
            // the body as Outlook keeps it: HTML encapsulated in RTF, stored uncompressed
            byte[] rtf = ("{\\rtf1\\ansi\\ansicpg1252\\fromhtml1 {\\*\\htmltag19 <html>}{\\*\\htmltag50 <body>}"
                    + "\\htmlrtf {\\htmlrtf0 {\\*\\htmltag64 <p>}Agenda f\\'fcr Montag{\\*\\htmltag72 </p>}"
                    + "{\\*\\htmltag58 </body>}{\\*\\htmltag27 </html>}}}").getBytes(StandardCharsets.US_ASCII);
            root.createDocument("__substg1.0_10090102", new ByteArrayInputStream(ByteBuffer
                    .allocate(16 + rtf.length).order(ByteOrder.LITTLE_ENDIAN).putInt(rtf.length + 12)
                    .putInt(rtf.length).putInt(0x414c454d).putInt(0).put(rtf).array()));
            DirectoryEntry attachment = root.createDirectory("__attach_version1.0_#00000000");
            attachment.createDocument("__properties_version1.0", new ByteArrayInputStream(new byte[8]));
            attachment.createDocument("__substg1.0_3707001F", utf16("agenda.pdf"));
            attachment.createDocument("__substg1.0_370E001F", utf16("application/pdf"));
            attachment.createDocument("__substg1.0_37010102", new ByteArrayInputStream(pdf()));
            msg.writeFilesystem(out);
        }

        PDFResult result = convert("agenda.msg", out.toByteArray());
        result.assertShows("Olivia Outlook", "max@example.org", "Outlook agenda", "4 Mar 2024", "Agenda für Montag");
        assertEquals(Set.of("agenda.pdf"), result.embeddedFiles);
    }

    @Test
    void mhtArchive() throws Exception {
        String mht = "From: <Saved by a browser>\r\nSubject: Saved page\r\nDate: Mon, 4 Mar 2024 10:15:00 +0100\r\n"
                + "MIME-Version: 1.0\r\nContent-Type: multipart/related; type=\"text/html\"; boundary=\"PAGE\"\r\n\r\n"
                + "--PAGE\r\nContent-Type: text/html; charset=utf-8\r\nContent-Location: https://example.com/page/index.html\r\n\r\n"
                + "<html><body><h1>Archived page</h1><img src=\"pic.png\"></body></html>\r\n"
                + "--PAGE\r\nContent-Type: image/png\r\nContent-Transfer-Encoding: base64\r\n"
                + "Content-Location: https://example.com/page/pic.png\r\n\r\n"
                + Base64.getMimeEncoder().encodeToString(png(Color.GREEN)) + "\r\n--PAGE--\r\n";

        PDFResult result = convert("page.mht", mht.getBytes(StandardCharsets.US_ASCII));
        result.assertShows("Saved by a browser", "Saved page", "4 Mar 2024", "Archived page");
        assertEquals(Set.of(), result.embeddedFiles);
        assertTrue(result.firstPageImages > 0, "the image of the archive is shown");
    }

    @Test
    void tnefWinmail() throws Exception {
        ByteArrayOutputStream properties = new ByteArrayOutputStream();
        properties.writeBytes(le(4).putInt(2).array());
        mapiProperty(properties, 0x001E, 0x007D, ("From: Tina Tnef <tina@example.com>\r\nTo: Max <max@example.org>\r\n"
                + "Subject: Winmail subject\r\nDate: Mon, 4 Mar 2024 10:15:00 +0100\r\n").getBytes(StandardCharsets.US_ASCII));
        byte[] rtf = ("{\\rtf1\\ansi\\ansicpg1252\\fromhtml1 {\\*\\htmltag50 <body>}Hello from winmail"
                + "{\\*\\htmltag58 </body>}}").getBytes(StandardCharsets.US_ASCII);
        mapiProperty(properties, 0x0102, 0x1009, le(16 + rtf.length).putInt(rtf.length + 12).putInt(rtf.length)
                .putInt(0x414c454d).putInt(0).put(rtf).array());
        ByteArrayOutputStream tnef = new ByteArrayOutputStream();
        tnef.writeBytes(le(6).putInt(0x223E9F78).putShort((short) 1).array());
        tnefAttribute(tnef, 1, 0x00069003, properties.toByteArray());
        tnefAttribute(tnef, 2, 0x00069002, new byte[14]);
        tnefAttribute(tnef, 2, 0x00018010, "notes.txt\0".getBytes(StandardCharsets.US_ASCII));
        tnefAttribute(tnef, 2, 0x0006800F, "attached notes".getBytes(StandardCharsets.US_ASCII));

        PDFResult result = convert("winmail.dat", tnef.toByteArray());
        result.assertShows("Tina Tnef", "max@example.org", "Winmail subject", "4 Mar 2024", "Hello from winmail");
        assertEquals(Set.of("notes.txt"), result.embeddedFiles);
    }

    @Test
    void htmlFile() throws Exception {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>T</title></head>"
                + "<body><h1>Plain HTML page</h1><p>Größe: 42</p></body></html>";
        convert("page.html", html.getBytes(StandardCharsets.UTF_8)).assertShows("Plain HTML page", "Größe: 42");
    }

    @Test
    void brokenMail() throws Exception {
        // an Outlook message without its message class
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (POIFSFileSystem msg = new POIFSFileSystem()) {
            msg.getRoot().createDocument("__properties_version1.0", new ByteArrayInputStream(new byte[32]));
            msg.getRoot().createDocument("__substg1.0_0037001F", utf16("No class"));
            msg.writeFilesystem(out);
        }
        Answer answer = post("/converter/" + upload("broken.msg", out.toByteArray()), "{\"converter\":{}}");
        assertTrue(answer.status >= 400, "status " + answer.status + ": " + answer.text());
        assertTrue(answer.text().contains("\"errorCode\":-130"), answer.text());
    }

    // ---- making the mails

    private static MimeMessage newMail(String from, String to, String subject) throws Exception {
        MimeMessage mail = new MimeMessage(Session.getInstance(new Properties()));
        mail.setFrom(new InternetAddress(from));
        mail.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        mail.setSubject(subject, "UTF-8");
        return mail;
    }

    private static MimeBodyPart part(byte[] data, String mimeType, String fileName) throws Exception {
        MimeBodyPart part = new MimeBodyPart();
        part.setDataHandler(new DataHandler(new ByteArrayDataSource(data, mimeType)));
        if (fileName != null) {
            part.setFileName(fileName);
            part.setDisposition("attachment");
        }
        return part;
    }

    private static byte[] bytes(MimeMessage mail) throws Exception {
        mail.saveChanges();
        mail.setHeader("Date", "Mon, 4 Mar 2024 10:15:00 +0100");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mail.writeTo(out);
        return out.toByteArray();
    }

    private static byte[] png(Color color) throws IOException {
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] pdf() throws IOException {
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            document.addPage(new PDPage());
            document.save(out);
            return out.toByteArray();
        }
    }

    private static InputStream utf16(String value) {
        return new ByteArrayInputStream(value.getBytes(StandardCharsets.UTF_16LE));
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** One TNEF attribute: level, id (type and id), length, data, checksum */
    private static void tnefAttribute(ByteArrayOutputStream out, int level, int id, byte[] data) {
        int checksum = 0;
        for (byte b : data) {
            checksum += b & 0xff;
        }
        out.writeBytes(le(11 + data.length).put((byte) level).putInt(id).putInt(data.length).put(data)
                .putShort((short) checksum).array());
    }

    /** One MAPI property of variable length (string or binary) */
    private static void mapiProperty(ByteArrayOutputStream out, int type, int id, byte[] value) {
        out.writeBytes(le(12).putShort((short) type).putShort((short) id).putInt(1).putInt(value.length).array());
        out.writeBytes(Arrays.copyOf(value, (value.length + 3) / 4 * 4));
    }

    // ---- the program

    private static String token;

    /** What a request answered */
    private static final class Answer {
        private final int status;
        private final byte[] body;

        private Answer(HttpResponse<byte[]> response) {
            status = response.statusCode();
            body = response.body();
        }

        private String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        private String json(String field) throws IOException {
            assertEquals(200, status, text());
            return new ObjectMapper().readTree(body).path(field).asText();
        }
    }

    /** The converted PDF: its text, the names of its embedded files and the images of its first page */
    private static final class PDFResult {
        private final String text;
        private final Set<String> embeddedFiles = new TreeSet<>();
        private int firstPageImages = 0;

        private PDFResult(byte[] pdf) throws IOException {
            try (PDDocument document = PDDocument.load(pdf)) {
                text = new PDFTextStripper().getText(document).replaceAll("\\s+", " ");
                PDEmbeddedFilesNameTreeNode files = new PDDocumentNameDictionary(document.getDocumentCatalog())
                        .getEmbeddedFiles();
                if (files != null && files.getNames() != null) {
                    for (PDComplexFileSpecification file : files.getNames().values()) {
                        embeddedFiles.add(file.getFilename());
                    }
                }
                PDResources resources = document.getPage(0).getResources();
                for (COSName name : resources.getXObjectNames()) {
                    if (resources.getXObject(name) instanceof PDImageXObject) {
                        firstPageImages++;
                    }
                }
            }
        }

        private void assertShows(String... texts) {
            for (String expected : texts) {
                assertTrue(text.contains(expected), "'" + expected + "' not in: " + text);
            }
        }
    }

    private static Answer send(HttpRequest.Builder request) throws IOException, InterruptedException {
        if (token == null) {
            String basic = Base64.getEncoder().encodeToString("admin:admin".getBytes(StandardCharsets.UTF_8));
            token = new Answer(HttpClient.newHttpClient().send(HttpRequest.newBuilder(uri("/authentication/user/login"))
                    .header("Authorization", "Basic " + basic).header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString("{}")).build(), HttpResponse.BodyHandlers.ofByteArray()))
                    .json("token");
        }
        HttpResponse<byte[]> response = HttpClient.newHttpClient().send(request.header("Authorization", "Bearer "
                + token).build(), HttpResponse.BodyHandlers.ofByteArray());
        if (response.statusCode() == 303) {
            // the document information is fetched from where the answer points
            return send(HttpRequest.newBuilder(response.uri().resolve(response.headers().firstValue("Location")
                    .orElseThrow())).GET());
        }
        return new Answer(response);
    }

    private static URI uri(String path) throws IOException, InterruptedException {
        return URI.create(StartedServer.get().baseUrl() + "/rest" + path);
    }

    private static Answer post(String path, String json) throws IOException, InterruptedException {
        return send(HttpRequest.newBuilder(uri(path)).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(json)));
    }

    private static byte[] get(String path) throws IOException, InterruptedException {
        Answer answer = send(HttpRequest.newBuilder(uri(path)).GET());
        assertEquals(200, answer.status, answer.text());
        return answer.body;
    }

    /** Stores a file in the document storage and returns its document id */
    private static String upload(String fileName, byte[] data) throws IOException, InterruptedException {
        String boundary = "mimefen-test-boundary";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.writeBytes(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"filedata\"; filename=\""
                + fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.writeBytes(data);
        body.writeBytes(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return send(HttpRequest.newBuilder(uri("/documents")).header("Content-Type", "multipart/form-data; boundary="
                + boundary).POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray()))).json("documentId");
    }

    /** Converts a mail through the converter service and returns the stored PDF */
    private static PDFResult convert(String fileName, byte[] data) throws IOException, InterruptedException {
        String documentId = upload(fileName, data);
        Answer answer = post("/converter/" + documentId, "{\"converter\":{}}");
        assertEquals(200, answer.status, answer.text());
        return new PDFResult(get("/documents/" + documentId));
    }

    /** The HTML view of a stored mail */
    private static String htmlView(String fileName, byte[] data) throws IOException, InterruptedException {
        return new String(get("/documents/" + upload(fileName, data) + "?format=html"), StandardCharsets.UTF_8);
    }
}
