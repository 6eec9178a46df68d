/*
 * Runs converter jobs against the started program through RestClient, each on a file built in
 * memory: Word, PNG, JPEG, multi-page TIFF, plain text, SVG, vCard, iCalendar, PDF and an XML
 * invoice. It checks the text or image sizes of the resulting PDF. It also checks the error codes
 * for random bytes, a password-protected Word file, and XML that is not an invoice. converted,
 * convert, assertText and errorCode carry the shared round trip of upload, conversion, download
 * and check.
 */
package net.mimefen.server.worker;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.junit.jupiter.api.Test;

/**
 * Converter jobs on the started program (REST /rest/converter/{id}), one per input kind, on files made here: the
 * result is a PDF holding the input's text; and the error codes of unsupported, protected and unknown input.
 */
class ConverterWorkerTest {

    @Test
    void wordDocumentWithPageRange() throws Exception {
        // Empty options convert every page. "pages":"2" must keep only the page that follows the
        // break written by docx().
        assertText(converted("letter.docx", docx(), "{}"), "First page paragraph", "Second page paragraph");
        String text = converted("letter.docx", docx(), "{\"pages\":\"2\"}");
        assertTrue(text.contains("Second page paragraph") && !text.contains("First page paragraph"), text);
    }

    @Test
    void imagesBecomePagesOfTheirSize() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // imageSizes reports pixel sizes, so the 120 x 80 PNG must come back as one image of 120 x
        // 80.
        ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", png);
        assertEquals(List.of("120x80"), imageSizes("red.png", png.toByteArray()));
        // a JPEG is embedded as it is
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB), "jpeg", jpeg);
        assertEquals(List.of("100x50"), imageSizes("photo.jpg", jpeg.toByteArray()));

        // a multi-page TIFF gives a page per image
        ByteArrayOutputStream tiff = new ByteArrayOutputStream();
        // The first TIFF writer ImageIO offers is used. Its write sequence puts two images into
        // one file, in order.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(tiff)) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            writer.writeToSequence(new IIOImage(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), null, null), null);
            writer.writeToSequence(new IIOImage(new BufferedImage(30, 90, BufferedImage.TYPE_INT_RGB), null, null), null);
            writer.endWriteSequence();
        }
        // The expected order 60x40, then 30x90, requires the pages to follow the order of the
        // images in the file.
        assertEquals(List.of("60x40", "30x90"), imageSizes("scan.tif", tiff.toByteArray()));
    }

    @Test
    void plainTextInTwoEncodings() throws Exception {
        for (Charset charset : List.of(StandardCharsets.UTF_8, StandardCharsets.ISO_8859_1)) {
            // ü, ß and ö are encoded differently in UTF-8 and in ISO-8859-1, so both runs pass
            // only if the converter reads each encoding correctly.
            assertText(converted("notes.txt", "Grüße aus Köln\nSecond line\n".getBytes(charset), "{}"),
                    "Grüße aus Köln", "Second line");
        }
    }

    @Test
    void svgImage() throws Exception {
        String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"300\" height=\"100\">"
                + "<rect x=\"5\" y=\"5\" width=\"290\" height=\"90\" fill=\"yellow\"/>"
                + "<text x=\"20\" y=\"60\" font-size=\"24\">Vector drawing</text></svg>";
        assertText(converted("drawing.svg", svg.getBytes(StandardCharsets.UTF_8), "{}"), "Vector drawing");
    }

    @Test
    void vCardAndICalendar() throws Exception {
        // vCard and iCalendar lines end in CRLF, as both formats require.
        String vcard = "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Mustermann;Erika\r\nFN:Erika Mustermann\r\nORG:Example Ltd\r\n"
                + "EMAIL:erika@example.com\r\nEND:VCARD\r\n";
        assertText(converted("erika.vcf", vcard.getBytes(StandardCharsets.UTF_8), "{}"),
                "Erika Mustermann", "erika@example.com");

        String ics = "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//test//EN\r\nBEGIN:VEVENT\r\nUID:1@test\r\n"
                + "DTSTAMP:20240301T080000Z\r\nDTSTART:20240305T090000Z\r\nDTEND:20240305T100000Z\r\n"
                + "SUMMARY:Quarterly planning\r\nLOCATION:Room Nine\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n";
        assertText(converted("meeting.ics", ics.getBytes(StandardCharsets.UTF_8), "{}"),
                "Quarterly planning", "Room Nine");
    }

    @Test
    void pdfPassedThroughAndMadePdfaWhenAsked() throws Exception {
        // ToolboxDocuments.pages(1) supplies a one-page PDF whose text holds "Page 1", as the
        // check further down shows.
        byte[] pdf = ToolboxDocuments.pages(1);
        String id = RestClient.upload("ready.pdf", pdf);
        convert(id, "{\"converter\":{}}");
        // Without options the PDF must come back byte for byte unchanged.
        assertArrayEquals(pdf, RestClient.download(id));

        id = RestClient.upload("ready.pdf", pdf);
        convert(id, "{\"converter\":{\"pdfa\":{\"convert\":{\"level\":\"2b\"}}}}");
        try (PDDocument document = PDDocument.load(RestClient.download(id))) {
            assertText(new PDFTextStripper().getText(document), "Page 1");
            String xmp = new String(document.getDocumentCatalog().getMetadata().toByteArray(), StandardCharsets.UTF_8);
            // (?s) lets . match across line breaks in the XMP. The pattern accepts the part given
            // as an attribute in either quote style.
            assertTrue(xmp.matches("(?s).*pdfaid:part=['\"]2['\"].*"), xmp);
        }
    }

    @Test
    void xmlInvoiceShownByTheXRechnungLayoutWithTheInvoiceEmbedded() throws Exception {
        // A minimal UBL invoice holding only an ID and a note, both of which must appear in the
        // rendered text.
        String invoice = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<Invoice xmlns=\"urn:oasis:names:specification:ubl:schema:xsd:Invoice-2\""
                + " xmlns:cbc=\"urn:oasis:names:specification:ubl:schema:xsd:CommonBasicComponents-2\">"
                + "<cbc:ID>INV-4711</cbc:ID><cbc:Note>Delivery of garden chairs</cbc:Note></Invoice>";
        String id = RestClient.upload("invoice.xml", invoice.getBytes(StandardCharsets.UTF_8));
        convert(id, "{\"converter\":{\"transform\":{\"xRechnung\":{}}}}");
        try (PDDocument document = PDDocument.load(RestClient.download(id))) {
            String text = new PDFTextStripper().getText(document);
            assertTrue(text.contains("INV-4711") && text.contains("Delivery of garden chairs"), text);
            // Besides being shown, the XML must be embedded in the PDF under the name it was
            // uploaded with.
            assertTrue(document.getDocumentCatalog().getNames().getEmbeddedFiles().getNames()
                    .containsKey("invoice.xml"));
        }

        // a layout the request brings
        String layout = "<?xml version=\"1.0\"?><xsl:stylesheet version=\"1.0\""
                + " xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\""
                + " xmlns:cbc=\"urn:oasis:names:specification:ubl:schema:xsd:CommonBasicComponents-2\">"
                + "<xsl:template match=\"/\"><html><body><p>Own layout of <xsl:value-of select=\"//cbc:ID\"/></p>"
                + "</body></html></xsl:template></xsl:stylesheet>";
        // The stylesheet travels Base64-encoded in the visualization file list and replaces the
        // built-in layout, so its fixed text must appear next to the invoice ID.
        assertText(converted("invoice.xml", invoice.getBytes(StandardCharsets.UTF_8),
                "{\"transform\":{\"xRechnung\":{\"visualization\":{\"file\":[{\"name\":\"own.xsl\",\"value\":\""
                        + Base64.getEncoder().encodeToString(layout.getBytes(StandardCharsets.UTF_8)) + "\"}]}}}}"),
                "Own layout of INV-4711");
    }

    @Test
    void unsupportedProtectedAndUnknownInputGiveTheirErrors() throws Exception {
        byte[] binary = new byte[4096];
        // The fixed seed gives the same 4096 bytes on every run.
        new java.util.Random(7).nextBytes(binary);
        // CONVERTER_UNSUPPORTED_FORMAT
        assertEquals(-111, errorCode(RestClient.run("converter", RestClient.upload("data.bin", binary),
                "{\"converter\":{}}")));

        POIFSFileSystem fileSystem = new POIFSFileSystem();
        // Agile encryption writes the docx package into an OLE file system, which makes it a
        // password-protected Word file.
        Encryptor encryptor = new EncryptionInfo(EncryptionMode.agile).getEncryptor();
        encryptor.confirmPassword("secret");
        try (OPCPackage opc = OPCPackage.open(new java.io.ByteArrayInputStream(docx()));
             OutputStream out = encryptor.getDataStream(fileSystem)) {
            opc.save(out);
        }
        ByteArrayOutputStream protectedDocx = new ByteArrayOutputStream();
        // The written file system is the protected file that gets uploaded.
        fileSystem.writeFilesystem(protectedDocx);
        // CONVERTER_UNABLE_TO_LOAD_FILE_PROTECTED_DOCUMENT
        assertEquals(-112, errorCode(RestClient.run("converter", RestClient.upload("secret.docx",
                protectedDocx.toByteArray()), "{\"converter\":{}}")));

        // XML that is no invoice, with the XRechnung transformation: CONVERTER_TRANSFORMATION_XRECHNUNG_UNKNOWN_FORMAT
        String xml = "<?xml version=\"1.0\"?><catalog><item>Chair</item></catalog>";
        // Well-formed XML that is not an invoice is refused by the XRechnung transformation.
        assertEquals(-156, errorCode(RestClient.run("converter", RestClient.upload("catalog.xml",
                xml.getBytes(StandardCharsets.UTF_8)), "{\"converter\":{\"transform\":{\"xRechnung\":{}}}}")));
    }

    /** A Word document of two pages */
    private static byte[] docx() throws IOException {
        try (XWPFDocument document = new XWPFDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            XWPFRun first = document.createParagraph().createRun();
            first.setText("First page paragraph");
            // The page break after the first run pushes the second paragraph onto page 2, which
            // the page range test relies on.
            first.addBreak(BreakType.PAGE);
            document.createParagraph().createRun().setText("Second page paragraph");
            document.write(out);
            return out.toByteArray();
        }
    }

    /** "WxH" of the image on each page of the PDF the converter makes of the image file */
    private static List<String> imageSizes(String fileName, byte[] data) throws Exception {
        String id = RestClient.upload(fileName, data);
        convert(id, "{\"converter\":{}}");
        List<String> sizes = new ArrayList<>();
        try (PDDocument document = PDDocument.load(RestClient.download(id))) {
            for (PDPage page : document.getPages()) {
                // Every image XObject on every page is listed, in page order. Other XObjects, such
                // as forms, are skipped.
                for (COSName name : page.getResources().getXObjectNames()) {
                    if (page.getResources().getXObject(name) instanceof PDImageXObject image) {
                        sizes.add(image.getWidth() + "x" + image.getHeight());
                    }
                }
            }
        }
        return sizes;
    }

    private static void convert(String id, String operation) throws Exception {
        // A job counts as done only when its answer carries a non-empty documentId.
        assertFalse(RestClient.run("converter", id, operation).json("documentId").isEmpty());
    }

    /** The text of the PDF the converter makes of the file with the given converter options */
    static String converted(String fileName, byte[] data, String options) throws Exception {
        // The id is reused: the upload, the conversion and the download all refer to the same
        // stored document.
        String id = RestClient.upload(fileName, data);
        convert(id, "{\"converter\":" + options + "}");
        try (PDDocument document = PDDocument.load(RestClient.download(id))) {
            return new PDFTextStripper().getText(document);
        }
    }

    static void assertText(String text, String... expected) {
        for (String part : expected) {
            // Each expected part must occur somewhere in the text. The whole text is the failure
            // message.
            assertTrue(text.contains(part), text);
        }
    }

    static int errorCode(RestClient.Answer answer) throws IOException {
        // A refused job must answer 400 before its errorCode is read. A body without that field
        // gives 0.
        assertEquals(400, answer.status, answer.text());
        return new ObjectMapper().readTree(answer.body).path("errorCode").asInt();
    }
}
