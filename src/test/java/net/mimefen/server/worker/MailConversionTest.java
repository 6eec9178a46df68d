/*
 * Builds mails of several formats in memory, uploads each through RestClient, runs the converter
 * operation and checks the PDF it downloads. The formats are MIME with HTML, inline images and
 * attachments, nested mails, S/MIME signatures, MSG property files, MHT archives, TNEF data and
 * plain HTML. convert ties upload, run and download together and wraps the bytes in PDFResult,
 * which reads the text, page count, embedded file names and first-page images once, so each test
 * only asserts on those fields. The helpers at the end write the binary formats by hand in
 * little-endian buffers, and bytes stamps every MIME mail with one fixed date that the text checks
 * look for.
 */
package net.mimefen.server.worker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.activation.DataHandler;
import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Date;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentNameDictionary;
import org.apache.pdfbox.pdmodel.PDPage;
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
 * Mails of each kind, made here, converted to PDF through REST /rest/converter/{id} on the started program: the PDF
 * shows sender, recipients, subject, date and body; attachments the body does not show are embedded, or converted (an
 * attached mail with its own attachments) and merged when the request asks so; the HTML view of a stored mail; a
 * broken mail ends in an error.
 */
class MailConversionTest {

    /**
     * An empty converter object leaves every option at the program's default; the tests that need
     * an attachment mode or a recursion depth pass their own JSON instead.
     */
    private static final String CONVERT = "{\"converter\":{}}";

    @Test
    void htmlMailWithInlineImageAndAttachmentsEmbeddedOrMerged() throws Exception {
        // Display names, addresses and the CC recipient added next are all expected back in the
        // PDF text checked below.
        MimeMessage mail = newMail("Ann Sender <ann@example.com>", "Bob Receiver <bob@example.org>", "Quarterly figures");
        mail.addRecipient(Message.RecipientType.CC, new InternetAddress("carl@example.net"));
        MimeBodyPart html = new MimeBodyPart();
        html.setText("<html><body><p>The <b>figures</b> are attached.</p><img src=\"cid:logo@mail\"></body></html>",
                "UTF-8", "html");
        // The logo is tied to the HTML by its Content-ID; the angle brackets belong to the header
        // value, while the HTML refers to it as cid:logo@mail without them.
        MimeBodyPart logo = part(png(), "image/png", "logo.png");
        logo.setContentID("<logo@mail>");
        logo.setDisposition("inline");
        // Text and logo form a multipart/related part inside the outer multipart, which defaults
        // to mixed, so only the PDF and the photo are attachments at the outer level.
        MimeBodyPart related = new MimeBodyPart();
        related.setContent(new MimeMultipart("related", html, logo));
        mail.setContent(new MimeMultipart(related, part(pdf(), "application/pdf", "figures.pdf"),
                part(png(), "image/png", "photo.png")));
        byte[] eml = bytes(mail);

        PDFResult result = convert("figures.eml", eml, CONVERT);
        result.assertShows("Ann Sender", "ann@example.com", "Bob Receiver", "bob@example.org", "carl@example.net",
                "Quarterly figures", "4 Mar 2024", "The figures are attached.");
        // With the default mode the two outer attachments are embedded, while the logo, already
        // shown in the body, is not.
        assertEquals(Set.of("figures.pdf", "photo.png"), result.embeddedFiles);
        assertTrue(result.firstPageImages > 0, "the inline image is shown in the body");

        // convertMerge turns the one-page PDF and the image into pages appended to the mail, so
        // nothing stays embedded and the test expects exactly 2 more pages.
        PDFResult merged = convert("figures.eml", eml, "{\"converter\":{\"mail\":{\"attachmentMode\":\"convertMerge\"}}}");
        assertEquals(Set.of(), merged.embeddedFiles);
        assertEquals(result.pages + 2, merged.pages, "the PDF and the image attachment are merged as pages");

        // The stored mail is fetched as an HTML view rather than converted: the cid reference must
        // have become a data URI and both attachment names must be listed.
        String view = new String(RestClient.download(RestClient.upload("figures.eml", eml) + "?format=html"),
                StandardCharsets.UTF_8);
        for (String expected : new String[]{"Quarterly figures", "The <b>figures</b> are attached.",
                "src=\"data:image/png;base64,", "figures.pdf", "photo.png"}) {
            assertTrue(view.contains(expected), "'" + expected + "' not in the HTML view: " + view);
        }
    }

    @Test
    void htmlMailWithAPercentInALinkAndOneImageShownTwice() throws Exception {
        // The bare % in the href is not a valid percent escape; the conversion must still succeed
        // and show the link text.
        MimeMessage mail = newMail("ann@example.com", "bob@example.org", "Sale");
        MimeBodyPart html = new MimeBodyPart();
        html.setText("<html><body><p><a href=\"https://example.com/?off=50%\">Half price</a></p>"
                + "<img src=\"cid:logo@mail\"><img src=\"cid:logo@mail\"></body></html>", "UTF-8", "html");
        MimeBodyPart logo = part(png(), "image/png", "logo.png");
        logo.setContentID("<logo@mail>");
        logo.setDisposition("inline");
        mail.setContent(new MimeMultipart("related", html, logo));
        byte[] eml = bytes(mail);

        PDFResult result = convert("sale.eml", eml, CONVERT);
        result.assertShows("Sale", "Half price");
        // The logo is shown in the body, so nothing is embedded.
        assertEquals(Set.of(), result.embeddedFiles);
        String view = new String(RestClient.download(RestClient.upload("sale.eml", eml) + "?format=html"),
                StandardCharsets.UTF_8);
        // Splitting on the data URI prefix gives 3 pieces only when it occurs exactly twice, once
        // per img, and no cid: reference may remain.
        assertTrue(!view.contains("cid:") && view.split("data:image/png;base64,").length == 3, view);
    }

    @Test
    void mailsAttachedToAMailHaveTheirAttachmentsConvertedAlike() throws Exception {
        // Each of the two attached mails carries a text attachment of its own, so the check below
        // needs two levels of conversion: the attached mail and its notes.
        MimeBodyPart text = new MimeBodyPart();
        text.setText("Two mails attached", "UTF-8");
        MimeMultipart parts = new MimeMultipart(text);
        for (String name : new String[]{"first", "second"}) {
            MimeMessage attached = newMail("ann@example.com", "bob@example.org", name);
            MimeBodyPart body = new MimeBodyPart();
            body.setText("Body of " + name, "UTF-8");
            attached.setContent(new MimeMultipart(body,
                    part(("Notes of " + name).getBytes(StandardCharsets.UTF_8), "text/plain", name + "-notes.txt")));
            // The nested mail goes in as message/rfc822 bytes under a .eml name.
            parts.addBodyPart(part(bytes(attached), "message/rfc822", name + ".eml"));
        }
        MimeMessage mail = newMail("ann@example.com", "bob@example.org", "Forwarded");
        mail.setContent(parts);

        // the second mail is converted at the same depth as the first
        String id = RestClient.upload("forwarded.eml", bytes(mail));
        // maxRecursion 2 lets both the attached mails and their own attachments be converted; the
        // notes of each mail are expected as a PDF embedded in that mail's PDF.
        RestClient.Answer answer = RestClient.run("converter", id,
                "{\"converter\":{\"maxRecursion\":2,\"mail\":{\"attachmentMode\":\"convert\"}}}");
        assertEquals(200, answer.status, answer.text());
        Set<String> nested = new TreeSet<>();
        try (PDDocument document = PDDocument.load(RestClient.download(id))) {
            // Reads the leaf names on the top node of the name tree, for the outer PDF and again
            // inside each embedded PDF, and records each pair as outer/inner file name in a sorted
            // set.
            for (var file : new PDDocumentNameDictionary(document.getDocumentCatalog()).getEmbeddedFiles().getNames().values()) {
                try (PDDocument attached = PDDocument.load(file.getEmbeddedFile().toByteArray())) {
                    attached.getDocumentCatalog().getNames().getEmbeddedFiles().getNames().values()
                            .forEach(notes -> nested.add(file.getFilename() + "/" + notes.getFilename()));
                }
            }
        }
        assertEquals(Set.of("first.pdf/first-notes.pdf", "second.pdf/second-notes.pdf"), nested);
    }

    @Test
    void smimeSignedPlainTextMailInAnotherCharset() throws Exception {
        // A fresh RSA key signs a certificate whose issuer is its own subject, valid from one day
        // before to one day after now (86400000 ms is one day).
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        X500Name name = new X500Name("CN=Signer, E=ivan@example.ru");
        SMIMESignedGenerator signer = new SMIMESignedGenerator();
        signer.addSignerInfoGenerator(new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", keys.getPrivate(),
                new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
                        new Date(System.currentTimeMillis() - 86400000L), new Date(System.currentTimeMillis() + 86400000L),
                        name, keys.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())))));
        // Body and sender display name use windows-1251, while newMail sets the subject in UTF-8;
        // all three must come out readable in the PDF.
        MimeBodyPart content = new MimeBodyPart();
        content.setText("Добрый день!\nСтрока два.", "windows-1251");
        MimeMessage mail = newMail("ivan@example.ru", "Olga <olga@example.ru>", "Привет из Москвы");
        mail.setFrom(new InternetAddress("ivan@example.ru", "Иван Петров", "windows-1251"));
        // generate wraps the content in a multipart/signed with a detached signature part named
        // smime.p7s, which is why that name is the single embedded file.
        mail.setContent(signer.generate(content));

        PDFResult result = convert("signed.eml", bytes(mail), CONVERT);
        result.assertShows("Иван Петров", "olga@example.ru", "Привет из Москвы", "4 Mar 2024", "Добрый день!", "Строка два.");
        assertEquals(Set.of("smime.p7s"), result.embeddedFiles);
    }

    @Test
    void outlookMessageWithHtmlInRtf() throws Exception {
        // the body as Outlook keeps it: HTML encapsulated in RTF, stored uncompressed
        byte[] rtf = ("{\\rtf1\\ansi\\ansicpg1252\\fromhtml1 {\\*\\htmltag19 <html>}{\\*\\htmltag50 <body>}"
                + "\\htmlrtf {\\htmlrtf0 {\\*\\htmltag64 <p>}Agenda f\\'fcr Montag{\\*\\htmltag72 </p>}"
                + "{\\*\\htmltag58 </body>}{\\*\\htmltag27 </html>}}}").getBytes(StandardCharsets.US_ASCII);
        // When a class is given, msg adds one PDF attachment named agenda.pdf next to the class,
        // subject, header block and RTF body.
        byte[] msg = msg("IPM.Note", "Outlook agenda", "From: Olivia Outlook <olivia@example.com>\r\n"
                + "To: Max Mustermann <max@example.org>\r\nDate: Mon, 4 Mar 2024 10:15:00 +0100\r\n", compressedRtf(rtf));

        PDFResult result = convert("agenda.msg", msg, CONVERT);
        result.assertShows("Olivia Outlook", "max@example.org", "Outlook agenda", "4 Mar 2024", "Agenda für Montag");
        // The RTF body is expected as text in the PDF, with the escaped byte shown as ü, and the
        // attachment embedded.
        assertEquals(Set.of("agenda.pdf"), result.embeddedFiles);

        // an Outlook message without its message class
        RestClient.Answer broken = RestClient.run("converter", RestClient.upload("broken.msg",
                msg(null, "No class", "", null)), CONVERT);
        assertTrue(broken.status >= 400, "status " + broken.status + ": " + broken.text());
        assertTrue(broken.text().contains("\"errorCode\":-130"), broken.text());

        // an Outlook message with a plain text body only
        convert("note.msg", msg("IPM.Note", "Plain note", "From: olivia@example.com\r\n", null), CONVERT)
                .assertShows("Plain note", "Just plain text.");
    }

    @Test
    void mhtArchive() throws Exception {
        // The From header holds no address, only a bracketed text, and the PDF is expected to show
        // it as the sender.
        String mht = "From: <Saved by a browser>\r\nSubject: Saved page\r\nDate: Mon, 4 Mar 2024 10:15:00 +0100\r\n"
                + "MIME-Version: 1.0\r\nContent-Type: multipart/related; type=\"text/html\"; boundary=\"PAGE\"\r\n\r\n"
                + "--PAGE\r\nContent-Type: text/html; charset=utf-8\r\nContent-Location: https://example.com/page/index.html\r\n\r\n"
                + "<html><body><h1>Archived page</h1><img src=\"pic.png\"></body></html>\r\n"
                + "--PAGE\r\nContent-Type: image/png\r\nContent-Transfer-Encoding: base64\r\n"
                + "Content-Location: https://example.com/page/pic.png\r\n\r\n"
                + Base64.getMimeEncoder().encodeToString(png()) + "\r\n--PAGE--\r\n";

        PDFResult result = convert("page.mht", mht.getBytes(StandardCharsets.US_ASCII), CONVERT);
        result.assertShows("Saved by a browser", "Saved page", "4 Mar 2024", "Archived page");
        assertEquals(Set.of(), result.embeddedFiles);
        // Relative to the HTML part's Content-Location, pic.png resolves to the image part's
        // Content-Location; the first-page image count checks that the picture is drawn.
        assertTrue(result.firstPageImages > 0, "the image of the archive is shown");
    }

    @Test
    void tnefWinmail() throws Exception {
        ByteArrayOutputStream properties = new ByteArrayOutputStream();
        // The properties block opens with a count of 2, matching the two mapiProperty calls that
        // follow.
        properties.writeBytes(le(4).putInt(2).array());
        // The first property carries the whole header block as text, from which sender, recipient,
        // subject and date are expected; the second carries the body as RTF in the uncompressed
        // wrapper.
        mapiProperty(properties, 0x001E, 0x007D, ("From: Tina Tnef <tina@example.com>\r\nTo: Max <max@example.org>\r\n"
                + "Subject: Winmail subject\r\nDate: Mon, 4 Mar 2024 10:15:00 +0100\r\n").getBytes(StandardCharsets.US_ASCII));
        mapiProperty(properties, 0x0102, 0x1009, compressedRtf(("{\\rtf1\\ansi\\ansicpg1252\\fromhtml1 {\\*\\htmltag50"
                + " <body>}Hello from winmail{\\*\\htmltag58 </body>}}").getBytes(StandardCharsets.US_ASCII)));
        ByteArrayOutputStream tnef = new ByteArrayOutputStream();
        // A 4-byte int and a 2-byte short, the 6 bytes written before the first attribute.
        tnef.writeBytes(le(6).putInt(0x223E9F78).putShort((short) 1).array());
        // The properties go in a level 1 attribute; the three level 2 attributes describe the one
        // attachment, whose name is NUL-terminated and whose data are the bytes of attached notes.
        tnefAttribute(tnef, 1, 0x00069003, properties.toByteArray());
        tnefAttribute(tnef, 2, 0x00069002, new byte[14]);
        tnefAttribute(tnef, 2, 0x00018010, "notes.txt\0".getBytes(StandardCharsets.US_ASCII));
        tnefAttribute(tnef, 2, 0x0006800F, "attached notes".getBytes(StandardCharsets.US_ASCII));

        PDFResult result = convert("winmail.dat", tnef.toByteArray(), CONVERT);
        result.assertShows("Tina Tnef", "max@example.org", "Winmail subject", "4 Mar 2024", "Hello from winmail");
        assertEquals(Set.of("notes.txt"), result.embeddedFiles);
    }

    @Test
    void htmlFile() throws Exception {
        // The meta charset declares UTF-8 and the bytes are UTF-8, so the non-ASCII letters of the
        // paragraph must come through the conversion.
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>T</title></head>"
                + "<body><h1>Plain HTML page</h1><p>Größe: 42</p></body></html>";
        convert("page.html", html.getBytes(StandardCharsets.UTF_8), CONVERT).assertShows("Plain HTML page", "Größe: 42");
    }

    // ---- making the mails

    private static MimeMessage newMail(String from, String to, String subject) throws Exception {
        // A Session from empty Properties is enough, as the mail is only built and written, never
        // sent.
        MimeMessage mail = new MimeMessage(Session.getInstance(new Properties()));
        mail.setFrom(new InternetAddress(from));
        mail.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        mail.setSubject(subject, "UTF-8");
        return mail;
    }

    private static MimeBodyPart part(byte[] data, String mimeType, String fileName) throws Exception {
        MimeBodyPart part = new MimeBodyPart();
        // ByteArrayDataSource supplies the Content-Type given, and setFileName marks the part with
        // an attachment name.
        part.setDataHandler(new DataHandler(new ByteArrayDataSource(data, mimeType)));
        part.setFileName(fileName);
        return part;
    }

    private static byte[] bytes(MimeMessage mail) throws Exception {
        // saveChanges fills in the MIME headers of all parts before writing; the fixed Date is set
        // afterwards so every mail carries the date the tests expect in the PDF.
        mail.saveChanges();
        mail.setHeader("Date", "Mon, 4 Mar 2024 10:15:00 +0100");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mail.writeTo(out);
        return out.toByteArray();
    }

    private static byte[] png() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 40 x 20 RGB image left black; only its presence and count matter to the tests.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private static byte[] pdf() throws IOException {
        // A single blank page, so merging this PDF adds exactly one page.
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            document.addPage(new PDPage());
            document.save(out);
            return out.toByteArray();
        }
    }

    /** An Outlook message (a POIFS file of MAPI property streams) with a PDF attachment when it has a class; its body is
     * the RTF given, else a plain text */
    private static byte[] msg(String messageClass, String subject, String headers, byte[] rtf) throws IOException {
        // The MSG file is a POIFS container: the root holds one named stream per property, and the
        // attachment lives in a subdirectory with its own properties stream.
        try (POIFSFileSystem msg = new POIFSFileSystem(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            DirectoryEntry root = msg.getRoot();
            root.createDocument("__properties_version1.0", new ByteArrayInputStream(new byte[32]));
            root.createDocument("__substg1.0_0037001F", utf16(subject));
            // Without a class no headers, body or attachment are written, which makes the broken
            // message of the test.
            if (messageClass != null) {
                root.createDocument("__substg1.0_001A001F", utf16(messageClass));
                root.createDocument("__substg1.0_007D001F", utf16(headers));
                // With RTF the body is the binary stream from compressedRtf, else a UTF-16LE text
                // body with the sentence the plain-note check looks for.
                root.createDocument(rtf != null ? "__substg1.0_10090102" : "__substg1.0_1000001F",
                        rtf != null ? new ByteArrayInputStream(rtf) : utf16("Just plain text."));
                DirectoryEntry attachment = root.createDirectory("__attach_version1.0_#00000000");
                attachment.createDocument("__properties_version1.0", new ByteArrayInputStream(new byte[8]));
                attachment.createDocument("__substg1.0_3707001F", utf16("agenda.pdf"));
                attachment.createDocument("__substg1.0_370E001F", utf16("application/pdf"));
                attachment.createDocument("__substg1.0_37010102", new ByteArrayInputStream(pdf()));
            }
            msg.writeFilesystem(out);
            return out.toByteArray();
        }
    }

    private static ByteArrayInputStream utf16(String value) {
        // UTF_16LE writes no byte order mark, matching the string streams of this format.
        return new ByteArrayInputStream(value.getBytes(StandardCharsets.UTF_16LE));
    }

    private static ByteBuffer le(int size) {
        // All binary formats here are little-endian; the buffer size must equal the bytes put in,
        // as put throws BufferOverflowException when they exceed it and array returns trailing
        // zeros when they fall short.
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** RTF in the compressed RTF format of MAPI, stored uncompressed ("MELA") */
    private static byte[] compressedRtf(byte[] rtf) {
        // A 16-byte header: the first int counts the 12 header bytes after it plus the data, the
        // second the raw size, then the magic and a zero CRC. For 100 RTF bytes the buffer is 116,
        // the first int 112 and the second 100.
        return le(16 + rtf.length).putInt(rtf.length + 12).putInt(rtf.length).putInt(0x414c454d).putInt(0).put(rtf).array();
    }

    /** One TNEF attribute: level, id (type and id), length, data, checksum */
    private static void tnefAttribute(ByteArrayOutputStream out, int level, int id, byte[] data) {
        // The checksum sums the data bytes read as unsigned, and the short cast keeps its low 16
        // bits; for data ab it is 97 + 98 = 195.
        int checksum = 0;
        for (byte b : data) {
            checksum += b & 0xff;
        }
        // 11 bytes surround the data: 1 level byte, 4 id bytes and 4 length bytes before it, 2
        // checksum bytes after it.
        out.writeBytes(le(11 + data.length).put((byte) level).putInt(id).putInt(data.length).put(data)
                .putShort((short) checksum).array());
    }

    /** One MAPI property of variable length (string or binary) */
    private static void mapiProperty(ByteArrayOutputStream out, int type, int id, byte[] value) {
        // 12 bytes of type, id, a value count of 1 and the length, then the value zero-padded to a
        // multiple of 4: for 5 value bytes, (5 + 3) / 4 * 4 = 8, so 20 bytes in all.
        out.writeBytes(le(12 + (value.length + 3) / 4 * 4).putShort((short) type).putShort((short) id).putInt(1)
                .putInt(value.length).put(value).array());
    }

    // ---- the program

    /** Converts a stored file with the converter operation and reads the resulting PDF */
    private static PDFResult convert(String fileName, byte[] data, String operation) throws Exception {
        String documentId = RestClient.upload(fileName, data);
        // Any status other than 200 fails with the answer text; the result replaces the stored
        // document, so the same id then downloads the PDF.
        RestClient.Answer answer = RestClient.run("converter", documentId, operation);
        assertEquals(200, answer.status, answer.text());
        return new PDFResult(RestClient.download(documentId));
    }

    /** The converted PDF: its text, pages, the names of its embedded files and the images of its first page */
    private static final class PDFResult {
        private final String text;
        private final int pages;
        private final Set<String> embeddedFiles = new TreeSet<>();
        private int firstPageImages;

        private PDFResult(byte[] pdf) throws IOException {
            try (PDDocument document = PDDocument.load(pdf)) {
                // Runs of whitespace, line breaks included, collapse to one space so that a phrase
                // wrapped across lines still matches in assertShows.
                text = new PDFTextStripper().getText(document).replaceAll("\\s+", " ");
                pages = document.getNumberOfPages();
                var files = new PDDocumentNameDictionary(document.getDocumentCatalog()).getEmbeddedFiles();
                // Only the names on the top node of the embedded files tree are read; a document
                // without such a tree leaves the set empty.
                if (files != null && files.getNames() != null) {
                    files.getNames().values().forEach(file -> embeddedFiles.add(file.getFilename()));
                }
                var resources = document.getPage(0).getResources();
                // Counts image XObjects named directly in the first page's resources; images drawn
                // inside form XObjects are not counted.
                for (var name : resources.getXObjectNames()) {
                    firstPageImages += resources.getXObject(name) instanceof PDImageXObject ? 1 : 0;
                }
            }
        }

        private void assertShows(String... texts) {
            for (String expected : texts) {
                assertTrue(text.contains(expected), "'" + expected + "' not in: " + text);
            }
        }
    }
}
