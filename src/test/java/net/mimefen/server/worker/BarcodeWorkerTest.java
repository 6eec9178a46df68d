/*
 * Runs barcode jobs against the started program through RestClient: upload a file, run a job on
 * its id, and download the result. Each job leaves its result under the same id, so a detect job
 * reads what the add job before it wrote. The helpers detected, pdf and errorCode build a detect
 * request and flatten its JSON answer, make a blank A4 PDF, and read the error code of a refused
 * job.
 */
package net.mimefen.server.worker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

/**
 * Barcode jobs on the started program (REST /rest/barcode/{id} and /rest/barcode/new): add codes and Swiss QR bills,
 * create barcode images, detect barcodes.
 */
class BarcodeWorkerTest {

    /**
     * One shared mapper reads every JSON answer.
     */
    private static final ObjectMapper JSON = new ObjectMapper();
    /** BARCODE_ILLEGAL_ARGUMENT */
    private static final int ILLEGAL_ARGUMENT = -2003;
    /**
     * The quotes are escaped twice: in the Java string they become \", so the bill's JSON can sit
     * as a string value inside the request JSON.
     */
    private static final String BILL = "{\\\"account\\\":\\\"CH4431999123000889012\\\",\\\"amount\\\":199.95,"
            + "\\\"currency\\\":\\\"CHF\\\",\\\"creditor\\\":{\\\"name\\\":\\\"Robert Schneider AG\\\","
            + "\\\"street\\\":\\\"Rue du Lac\\\",\\\"houseNo\\\":\\\"1268\\\",\\\"postalCode\\\":\\\"2501\\\","
            + "\\\"town\\\":\\\"Biel\\\",\\\"countryCode\\\":\\\"CH\\\"},"
            + "\\\"reference\\\":\\\"210000000003139471430009017\\\",\\\"unstructuredMessage\\\":\\\"Order 42\\\"}";
    /** Each kind of barcode with a value it can encode */
    private static final String[][] KINDS = {{"qrcode", "mimeFen QR"}, {"pdf417", "mimeFen PDF417"},
            {"datamatrix", "mimeFen DM"}, {"aztec", "mimeFen Aztec"}, {"codabar", "12345"}, {"code128", "ABC-12345"},
            {"code39", "CODE39"}, {"ean13", "5901234123457"}, {"ean8", "96385074"}, {"itf", "12345678"},
            {"upca", "036000291452"}};

    @Test
    void codesOfEachKindAddedToAPdfAreDetected() throws Exception {
        // each kind in a 60 x 20 mm box of a grid, detected within an area around its box (at 300 dpi ZXing misses the
        // Code 128 the renderer smoothed)
        StringBuilder add = new StringBuilder("{\"barcode\":{\"add\":{\"outputFormat\":\"pdf\"");
        // One detect selection is built per kind, each limited to the area around that kind's box.
        StringJoiner selections = new StringJoiner(",");
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < KINDS.length; i++) {
            // Two columns, at x 20 and 120, and a new row every 40 units from y 20. The eleventh
            // kind (i = 10) lands at x 20, y 220.
            int x = 20 + i % 2 * 100;
            int y = 20 + i / 2 * 40;
            add.append(String.format(",\"%s\":[{\"value\":\"%s\",\"pages\":\"*\",\"position\":{\"x\":%d,\"y\":%d,"
                    + "\"width\":60,\"height\":20}}]", KINDS[i][0], KINDS[i][1], x, y));
            // The scan area reaches 10 beyond the 60 x 20 box on every side, giving 80 x 40. For i
            // = 3 that is x 110, y 50.
            selections.add(String.format("{\"formats\":\"%s\",\"pages\":\"*\",\"resolution\":150,"
                    + "\"scanArea\":{\"x\":%d,\"y\":%d,\"width\":80,\"height\":40}}", KINDS[i][0], x - 10, y - 10));
            // Entries take the "value kind" form that detected produces, so the lists can be
            // compared directly.
            expected.add(KINDS[i][1] + " " + KINDS[i][0]);
        }
        String id = RestClient.upload("plain.pdf", pdf());
        RestClient.run("barcode", id, add + "}}}").json("documentId");
        // The list is sorted by natural order because detected returns its codes sorted.
        expected.sort(null);
        assertEquals(expected, detected(id, "pdf", selections.toString()));
    }

    @Test
    void swissQrBillOnAPageAsANewFileAndOnAnInsertedPage() throws Exception {
        String id = RestClient.upload("invoice.pdf", pdf());
        RestClient.run("barcode", id, "{\"barcode\":{\"add\":{\"qrswiss\":[{\"content\":{\"value\":\"" + BILL + "\"},"
                + "\"position\":{\"y\":192}}]}}}").json("documentId");
        List<String> codes = detected(id, "pdf", "qrcode");
        assertEquals(1, codes.size(), codes.toString());
        // The decoded payload must start with the bill's header lines and its account, and must
        // carry the unstructured message on a line of its own.
        assertTrue(codes.get(0).startsWith("SPC\n0200\n1\nCH4431999123000889012\n") && codes.get(0).contains("\nOrder 42\n"), codes.get(0));

        // Passing "new" instead of an uploaded id makes the job create a document of its own.
        String bill = RestClient.run("barcode", "new",
                "{\"barcode\":{\"add\":{\"qrswiss\":[{\"content\":{\"value\":\"" + BILL + "\"}}]}}}").json("documentId");
        try (PDDocument document = PDDocument.load(RestClient.download(bill))) {
            PDRectangle page = document.getPage(0).getMediaBox();
            // a new page of the bill's size, 210 x 105 mm
            assertEquals(595.3f, page.getWidth(), 0.5f);
            assertEquals(297.6f, page.getHeight(), 0.5f);
        }
        assertEquals(1, detected(bill, "pdf", "qrcode").size());

        String inserted = RestClient.upload("invoice.pdf", pdf());
        // insertBefore page 1 puts the bill on a new page ahead of the uploaded one.
        RestClient.run("barcode", inserted, "{\"barcode\":{\"add\":{\"qrswiss\":[{\"content\":{\"value\":\"" + BILL + "\"},"
                + "\"pdf\":{\"mode\":\"insertBefore\",\"page\":1}}]}}}").json("documentId");
        try (PDDocument document = PDDocument.load(RestClient.download(inserted))) {
            PDFTextStripper firstPage = new PDFTextStripper();
            // Stopping text extraction at page 1 ensures that "Payment part" is found on the
            // inserted page only.
            firstPage.setEndPage(1);
            // the bill on a new page before the uploaded one
            assertEquals(2, document.getNumberOfPages());
            assertTrue(firstPage.getText(document).contains("Payment part"));
        }
    }

    @Test
    void createdImagesAreDetectedAsJsonAndXml() throws Exception {
        String one = RestClient.run("barcode", "new", "{\"barcode\":{\"add\":{\"outputFormat\":\"png\","
                + "\"qrcode\":[{\"value\":\"image code\",\"position\":{\"width\":30,\"height\":30}}]}}}").json("documentId");
        byte[] png = RestClient.download(one);
        // Only the size is checked here, since the decoded content is checked by the detect step
        // below.
        assertTrue(ImageIO.read(new ByteArrayInputStream(png)).getWidth() > 0);
        assertEquals(List.of("image code qrcode"), detected(one, "img", "qrcode"));
        // The same PNG is uploaded again so that it can be detected with XML output and checked in
        // that format as well.
        String xmlId = RestClient.upload("code.png", png);
        RestClient.run("barcode", xmlId, "{\"barcode\":{\"detect\":{\"inputFormat\":\"img\",\"outputFormat\":\"xml\","
                + "\"selection\":[{\"formats\":\"qrcode\",\"pages\":\"*\"}]}}}").json("documentId");
        String xml = new String(RestClient.download(xmlId), StandardCharsets.UTF_8);
        assertTrue(xml.contains("image code") && xml.contains("type=\"qrcode\""), xml);

        String several = RestClient.run("barcode", "new", "{\"barcode\":{\"add\":{\"outputFormat\":\"png\","
                + "\"qrcode\":[{\"value\":\"first\"},{\"value\":\"second\"}],"
                + "\"qrswiss\":[{\"content\":{\"value\":\"" + BILL + "\"},\"format\":\"codeOnly\"}]}}}").json("documentId");
        List<String> names = new ArrayList<>();
        // A job making several images answers with a ZIP archive of PNG entries.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(RestClient.download(several)))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                // ZipInputStream ends reading at each entry's boundary, so ImageIO reads just the
                // current entry.
                assertTrue(ImageIO.read(zip).getWidth() > 0, entry.getName());
                names.add(entry.getName());
            }
        }
        // The names are sorted so that the check does not depend on the order of the entries in
        // the archive.
        names.sort(null);
        assertEquals(List.of("qr_code_1.png", "qr_code_2.png", "qr_code_swiss_payment_1.png"), names);
    }

    @Test
    void contentAKindCannotEncodeIsRefused() throws Exception {
        // EAN-13 only encodes digits, so letters in the value must be refused with 400 and
        // ILLEGAL_ARGUMENT.
        String id = RestClient.upload("plain.pdf", pdf());
        assertEquals(ILLEGAL_ARGUMENT, errorCode(RestClient.run("barcode", id,
                "{\"barcode\":{\"add\":{\"ean13\":[{\"value\":\"12345ABC\",\"pages\":\"*\"}]}}}")));
    }

    /**
     * Detects barcodes in a stored document (JSON output)
     *
     * @param selection the formats ("qrcode,code128") on every page, or the selections as JSON objects
     * @return "content type" of each code found, sorted
     */
    private static List<String> detected(String id, String inputFormat, String selection) throws Exception {
        // A selection starting with { is taken as ready JSON objects. Anything else is a format
        // list wrapped in one selection for every page.
        RestClient.run("barcode", id, "{\"barcode\":{\"detect\":{\"inputFormat\":\"" + inputFormat + "\",\"outputFormat\":\"json\","
                + "\"selection\":[" + (selection.startsWith("{") ? selection
                : "{\"formats\":\"" + selection + "\",\"pages\":\"*\"}") + "]}}}").json("documentId");
        List<String> codes = new ArrayList<>();
        for (JsonNode code : JSON.readTree(RestClient.download(id)).path("barcodes").path("barcode")) {
            // path() yields a missing node instead of null, so an absent field gives an empty
            // string rather than an exception.
            codes.add(code.path("plain").asText() + " " + code.path("type").asText());
        }
        codes.sort(null);
        return codes;
    }

    /**
     * The page is blank, so any code found later can only come from the job.
     */
    private static byte[] pdf() throws IOException {
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            document.addPage(new PDPage(PDRectangle.A4));
            document.save(out);
            return out.toByteArray();
        }
    }

    private static int errorCode(RestClient.Answer answer) throws IOException {
        // The status is checked first, with the answer's text as the failure message. asInt then
        // gives 0 if the body has no errorCode.
        assertEquals(400, answer.status, answer.text());
        return JSON.readTree(answer.body).path("errorCode").asInt();
    }
}
