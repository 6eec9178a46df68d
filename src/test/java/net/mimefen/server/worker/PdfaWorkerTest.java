package net.mimefen.server.worker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDDocumentNameDictionary;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

/**
 * PDF/A jobs through REST /rest/pdfa/{id} on the started program (conversion by the pdf2pdf stand-in, which hands it
 * on to Ghostscript): conversion to each "b" level, analysis with the XML report, the error report modes on a file
 * that fails the check of its output, ZUGFeRD/Factur-X embedding and the refusal of an invoice breaking its schema.
 */
class PdfaWorkerTest {

    @Test
    void convertsToEachLevelWithIdentificationAndOutputIntent() throws Exception {
        for (String level : new String[]{"1b", "2b", "3b"}) {
            String id = RestClient.upload("plain.pdf", plainPdf());
            RestClient.Answer answer = RestClient.run("pdfa", id, "{\"pdfa\":{\"convert\":{\"level\":\"" + level + "\"}}}");
            assertEquals(200, answer.status, answer.text());
            try (PDDocument document = PDDocument.load(RestClient.download(id))) {
                String xmp = xmp(document.getDocumentCatalog());
                assertEquals(level.substring(0, 1), find(xmp, "pdfaid:part"), xmp);
                assertEquals("B", find(xmp, "pdfaid:conformance"), xmp);
                assertEquals(1, document.getDocumentCatalog().getOutputIntents().size(), level);
                assertNotNull(document.getDocumentCatalog().getOutputIntents().get(0).getDestOutputIntent(), level);
                // the text stays text (PDF/A-1 allows no transparency: a transparent watermark made each page an image)
                assertTrue(new PDFTextStripper().getText(document).contains("Hello PDF/A"), level);
            }
        }
    }

    @Test
    void analysisReportsTheProblemsOfTheFileAndNoneAfterConversion() throws Exception {
        String id = RestClient.upload("plain.pdf", plainPdf());
        assertEquals(200, RestClient.run("pdfa", id, "{\"pdfa\":{\"analyze\":{\"level\":\"2b\"}}}").status);
        String report = new String(RestClient.download(id), StandardCharsets.UTF_8);
        assertTrue(report.contains("<sub-error>8</sub-error>"), report);
        assertTrue(report.contains("The font Helvetica is not embedded"), report);
        assertTrue(report.contains("no PDF/A output intent"), report);

        String converted = RestClient.upload("plain.pdf", plainPdf());
        assertEquals(200, RestClient.run("pdfa", converted, "{\"pdfa\":{\"convert\":{\"level\":\"2b\"}}}").status);
        assertEquals(200, RestClient.run("pdfa", converted, "{\"pdfa\":{\"analyze\":{\"level\":\"2b\"}}}").status);
        report = new String(RestClient.download(converted), StandardCharsets.UTF_8);
        assertTrue(report.contains("<analysis error=\"0\"") && report.contains("<sub-error>0</sub-error>"), report);
    }

    /**
     * A Type 3 font whose glyph names map to no Unicode text: PDF/A-2u cannot be reached, the check after the
     * conversion fails (exit code 6).
     */
    @Test
    void errorReportModesOnAFileThatFailsTheCheck() throws Exception {
        String operation = "{\"pdfa\":{\"convert\":{\"level\":\"2u\",\"errorReport\":\"%s\"}}}";

        String id = RestClient.upload("type3.pdf", type3Pdf());
        RestClient.Answer answer = RestClient.run("pdfa", id, String.format(operation, "none"));
        assertNotEquals(200, answer.status);
        assertTrue(answer.text().contains("does not conform to PDF/A-2u"), answer.text());

        answer = RestClient.run("pdfa", id, String.format(operation, "message"));
        assertNotEquals(200, answer.status);
        assertTrue(answer.text().contains("sub-error>6<") && answer.text().contains("has no mapping to Unicode"),
                answer.text());

        answer = RestClient.run("pdfa", id, String.format(operation, "file"));
        assertEquals(200, answer.status, answer.text());
        String report = new String(RestClient.download(id), StandardCharsets.UTF_8);
        assertTrue(report.contains("<post-analysis error=\"1\"") && report.contains("Post analysis errors"), report);
    }

    @Test
    void zugferdInvoiceIsEmbeddedAndAnInvoiceBreakingItsSchemaRefused() throws Exception {
        String operation = "{\"pdfa\":{\"convert\":{\"level\":\"3b\",\"zugferd\":{\"xmlFile\":"
                + "{\"version\":\"v21Minimum\",\"value\":\"%s\"}}}}}";
        String id = RestClient.upload("invoice.pdf", plainPdf());
        RestClient.Answer answer = RestClient.run("pdfa", id, String.format(operation, base64(invoice(true))));
        assertEquals(200, answer.status, answer.text());
        try (PDDocument document = PDDocument.load(RestClient.download(id))) {
            PDDocumentCatalog catalog = document.getDocumentCatalog();
            assertEquals(invoice(true), new String(new PDDocumentNameDictionary(catalog).getEmbeddedFiles().getNames()
                    .get("factur-x.xml").getEmbeddedFile().toByteArray(), StandardCharsets.UTF_8));
            assertNotNull(catalog.getCOSObject().getCOSArray(COSName.getPDFName("AF")));
            String xmp = xmp(catalog);
            assertTrue(xmp.contains("<fx:ConformanceLevel>MINIMUM</fx:ConformanceLevel>"), xmp);
            assertEquals("3", find(xmp, "pdfaid:part"), xmp);
        }

        answer = RestClient.run("pdfa", RestClient.upload("invoice.pdf", plainPdf()),
                String.format(operation, base64(invoice(false))));
        assertNotEquals(200, answer.status);
        assertTrue(answer.text().contains("ZUGFeRD schema") && answer.text().contains("ExchangedDocument"),
                answer.text());
    }

    // ---- the documents

    private static byte[] plainPdf() throws IOException {
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A6);
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.beginText();
                content.setFont(PDType1Font.HELVETICA, 14);
                content.newLineAtOffset(40, 300);
                content.showText("Hello PDF/A");
                content.endText();
            }
            return save(document);
        }
    }

    /** One page of text in a Type 3 font whose only glyph is named "g1" */
    private static byte[] type3Pdf() throws IOException {
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A6);
            document.addPage(page);
            COSStream glyph = document.getDocument().createCOSStream();
            try (var output = glyph.createOutputStream()) {
                output.write("500 0 0 0 500 500 d1 0 0 500 500 re f".getBytes(StandardCharsets.US_ASCII));
            }
            COSDictionary charProcs = new COSDictionary();
            charProcs.setItem("g1", glyph);
            COSArray differences = new COSArray();
            differences.add(COSInteger.get(65));
            differences.add(COSName.getPDFName("g1"));
            COSDictionary encoding = new COSDictionary();
            encoding.setItem(COSName.TYPE, COSName.ENCODING);
            encoding.setItem(COSName.DIFFERENCES, differences);
            COSDictionary font = new COSDictionary();
            font.setItem(COSName.TYPE, COSName.FONT);
            font.setItem(COSName.SUBTYPE, COSName.TYPE3);
            font.setItem(COSName.FONT_BBOX, new PDRectangle(0, 0, 500, 500).getCOSArray());
            COSArray matrix = new COSArray();
            for (float value : new float[]{0.001f, 0, 0, 0.001f, 0, 0}) {
                matrix.add(new COSFloat(value));
            }
            font.setItem(COSName.FONT_MATRIX, matrix);
            font.setItem(COSName.CHAR_PROCS, charProcs);
            font.setItem(COSName.ENCODING, encoding);
            font.setInt(COSName.FIRST_CHAR, 65);
            font.setInt(COSName.LAST_CHAR, 65);
            COSArray widths = new COSArray();
            widths.add(COSInteger.get(500));
            font.setItem(COSName.WIDTHS, widths);
            font.setItem(COSName.RESOURCES, new COSDictionary());
            COSDictionary fonts = new COSDictionary();
            fonts.setItem("F1", font);
            PDResources resources = new PDResources();
            resources.getCOSObject().setItem(COSName.FONT, fonts);
            page.setResources(resources);
            COSStream content = document.getDocument().createCOSStream();
            try (var output = content.createOutputStream()) {
                output.write("BT /F1 24 Tf 40 300 Td (AAA) Tj ET".getBytes(StandardCharsets.US_ASCII));
            }
            page.getCOSObject().setItem(COSName.CONTENTS, content);
            return save(document);
        }
    }

    /** A Factur-X MINIMUM invoice, or one without the ExchangedDocument its schema requires */
    private static String invoice(boolean valid) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<rsm:CrossIndustryInvoice xmlns:rsm=\"urn:un:unece:uncefact:data:standard:CrossIndustryInvoice:100\""
                + " xmlns:ram=\"urn:un:unece:uncefact:data:standard:ReusableAggregateBusinessInformationEntity:100\""
                + " xmlns:udt=\"urn:un:unece:uncefact:data:standard:UnqualifiedDataType:100\">"
                + "<rsm:ExchangedDocumentContext><ram:GuidelineSpecifiedDocumentContextParameter>"
                + "<ram:ID>urn:factur-x.eu:1p0:minimum</ram:ID></ram:GuidelineSpecifiedDocumentContextParameter>"
                + "</rsm:ExchangedDocumentContext>"
                + (valid ? "<rsm:ExchangedDocument><ram:ID>INV-1</ram:ID><ram:TypeCode>380</ram:TypeCode>"
                + "<ram:IssueDateTime><udt:DateTimeString format=\"102\">20240101</udt:DateTimeString></ram:IssueDateTime>"
                + "</rsm:ExchangedDocument>" : "")
                + "<rsm:SupplyChainTradeTransaction><ram:ApplicableHeaderTradeAgreement>"
                + "<ram:SellerTradeParty><ram:Name>Seller</ram:Name><ram:PostalTradeAddress><ram:CountryID>DE"
                + "</ram:CountryID></ram:PostalTradeAddress></ram:SellerTradeParty>"
                + "<ram:BuyerTradeParty><ram:Name>Buyer</ram:Name></ram:BuyerTradeParty>"
                + "</ram:ApplicableHeaderTradeAgreement><ram:ApplicableHeaderTradeDelivery/>"
                + "<ram:ApplicableHeaderTradeSettlement><ram:InvoiceCurrencyCode>EUR</ram:InvoiceCurrencyCode>"
                + "<ram:SpecifiedTradeSettlementHeaderMonetarySummation><ram:TaxBasisTotalAmount>100.00"
                + "</ram:TaxBasisTotalAmount><ram:TaxTotalAmount currencyID=\"EUR\">19.00</ram:TaxTotalAmount>"
                + "<ram:GrandTotalAmount>119.00</ram:GrandTotalAmount><ram:DuePayableAmount>119.00</ram:DuePayableAmount>"
                + "</ram:SpecifiedTradeSettlementHeaderMonetarySummation></ram:ApplicableHeaderTradeSettlement>"
                + "</rsm:SupplyChainTradeTransaction></rsm:CrossIndustryInvoice>";
    }

    // ---- helpers

    private static byte[] save(PDDocument document) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        document.save(out);
        return out.toByteArray();
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String xmp(PDDocumentCatalog catalog) throws IOException {
        assertNotNull(catalog.getMetadata(), "no XMP metadata");
        return new String(catalog.getMetadata().toByteArray(), StandardCharsets.UTF_8);
    }

    /** The value of an XMP property written as attribute or as element */
    private static String find(String xmp, String property) {
        Matcher matcher = Pattern.compile(property + "\\s*(?:=\\s*['\"]|>)\\s*([^'\"<\\s]+)").matcher(xmp);
        return matcher.find() ? matcher.group(1) : null;
    }
}
