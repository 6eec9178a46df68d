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
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.jupiter.api.Test;

/**
 * Barcode jobs on the started program (REST /rest/barcode/{id} and /rest/barcode/new): add codes and Swiss QR bills,
 * create barcode images, detect barcodes.
 */
class BarcodeWorkerTest {

    private static final ObjectMapper JSON = new ObjectMapper();
    /** BARCODE_ILLEGAL_ARGUMENT */
    private static final int ILLEGAL_ARGUMENT = -2003;
    private static final String BILL = "{\\\"account\\\":\\\"CH4431999123000889012\\\",\\\"amount\\\":199.95,"
            + "\\\"currency\\\":\\\"CHF\\\",\\\"creditor\\\":{\\\"name\\\":\\\"Robert Schneider AG\\\","
            + "\\\"street\\\":\\\"Rue du Lac\\\",\\\"houseNo\\\":\\\"1268\\\",\\\"postalCode\\\":\\\"2501\\\","
            + "\\\"town\\\":\\\"Biel\\\",\\\"countryCode\\\":\\\"CH\\\"},"
            + "\\\"reference\\\":\\\"210000000003139471430009017\\\",\\\"unstructuredMessage\\\":\\\"Order 42\\\"}";

    @Test
    void codesAddedToAPdfAreDetected() throws Exception {
        String id = RestClient.upload("plain.pdf", pdf());
        RestClient.run("barcode", id, "{\"barcode\":{\"add\":{\"outputFormat\":\"pdf\","
                + "\"qrcode\":[{\"value\":\"mimeFen QR\",\"pages\":\"*\",\"position\":{\"x\":20,\"y\":20,\"width\":40,\"height\":40}}],"
                + "\"code128\":[{\"value\":\"ABC-12345\",\"pages\":\"*\",\"position\":{\"x\":20,\"y\":100,\"width\":80,\"height\":20}}]}}}").json("documentId");
        assertEquals(List.of("ABC-12345 code128", "mimeFen QR qrcode"), detected(id, "pdf", "qrcode,code128"));
    }

    @Test
    void swissQrBillOnAPageAndAsANewPage() throws Exception {
        String id = RestClient.upload("invoice.pdf", pdf());
        RestClient.run("barcode", id, "{\"barcode\":{\"add\":{\"qrswiss\":[{\"content\":{\"value\":\"" + BILL + "\"},"
                + "\"position\":{\"y\":192}}]}}}").json("documentId");
        List<String> codes = detected(id, "pdf", "qrcode");
        assertEquals(1, codes.size(), codes.toString());
        assertTrue(codes.get(0).startsWith("SPC\n0200\n1\nCH4431999123000889012\n") && codes.get(0).contains("\nOrder 42\n"), codes.get(0));

        String bill = RestClient.run("barcode", "new",
                "{\"barcode\":{\"add\":{\"qrswiss\":[{\"content\":{\"value\":\"" + BILL + "\"}}]}}}").json("documentId");
        try (PDDocument document = PDDocument.load(RestClient.download(bill))) {
            PDRectangle page = document.getPage(0).getMediaBox();
            // a new page of the bill's size, 210 x 105 mm
            assertEquals(595.3f, page.getWidth(), 0.5f);
            assertEquals(297.6f, page.getHeight(), 0.5f);
        }
        assertEquals(1, detected(bill, "pdf", "qrcode").size());
    }

    @Test
    void createdImagesAreDetectedAsJsonAndXml() throws Exception {
        String one = RestClient.run("barcode", "new", "{\"barcode\":{\"add\":{\"outputFormat\":\"png\","
                + "\"qrcode\":[{\"value\":\"image code\",\"position\":{\"width\":30,\"height\":30}}]}}}").json("documentId");
        byte[] png = RestClient.download(one);
        assertTrue(ImageIO.read(new ByteArrayInputStream(png)).getWidth() > 0);
        assertEquals(List.of("image code qrcode"), detected(one, "img", "qrcode"));
        String xmlId = RestClient.upload("code.png", png);
        RestClient.run("barcode", xmlId, "{\"barcode\":{\"detect\":{\"inputFormat\":\"img\",\"outputFormat\":\"xml\","
                + "\"selection\":[{\"formats\":\"qrcode\",\"pages\":\"*\"}]}}}").json("documentId");
        String xml = new String(RestClient.download(xmlId), StandardCharsets.UTF_8);
        assertTrue(xml.contains("image code") && xml.contains("type=\"qrcode\""), xml);

        String several = RestClient.run("barcode", "new", "{\"barcode\":{\"add\":{\"outputFormat\":\"png\","
                + "\"qrcode\":[{\"value\":\"first\"},{\"value\":\"second\"}],"
                + "\"qrswiss\":[{\"content\":{\"value\":\"" + BILL + "\"},\"format\":\"codeOnly\"}]}}}").json("documentId");
        List<String> names = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(RestClient.download(several)))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                assertTrue(ImageIO.read(zip).getWidth() > 0, entry.getName());
                names.add(entry.getName());
            }
        }
        names.sort(null);
        assertEquals(List.of("qr_code_1.png", "qr_code_2.png", "qr_code_swiss_payment_1.png"), names);
    }

    @Test
    void contentAKindCannotEncodeIsRefused() throws Exception {
        String id = RestClient.upload("plain.pdf", pdf());
        assertEquals(ILLEGAL_ARGUMENT, errorCode(RestClient.run("barcode", id,
                "{\"barcode\":{\"add\":{\"ean13\":[{\"value\":\"12345ABC\",\"pages\":\"*\"}]}}}")));
    }

    /**
     * Detects barcodes in a stored document (JSON output)
     *
     * @return "content type" of each code found, sorted
     */
    private static List<String> detected(String id, String inputFormat, String formats) throws Exception {
        RestClient.run("barcode", id, "{\"barcode\":{\"detect\":{\"inputFormat\":\"" + inputFormat + "\",\"outputFormat\":\"json\","
                + "\"selection\":[{\"formats\":\"" + formats + "\",\"pages\":\"*\"}]}}}").json("documentId");
        List<String> codes = new ArrayList<>();
        for (JsonNode code : JSON.readTree(RestClient.download(id)).path("barcodes").path("barcode")) {
            codes.add(code.path("plain").asText() + " " + code.path("type").asText());
        }
        codes.sort(null);
        return codes;
    }

    private static byte[] pdf() throws IOException {
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            document.addPage(new PDPage(PDRectangle.A4));
            document.save(out);
            return out.toByteArray();
        }
    }

    private static int errorCode(RestClient.Answer answer) throws IOException {
        assertEquals(400, answer.status, answer.text());
        return JSON.readTree(answer.body).path("errorCode").asInt();
    }
}
