package net.mimefen.server.worker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

/**
 * OCR jobs on the started program (REST /rest/ocr/{id}), with tesseract from the bin folder: a page of known text
 * rendered into an image and into an image-only PDF.
 */
class OCRWorkerTest {

    /**
     * Text drawn into the page image; each OCR result must contain both lines.
     */
    private static final String[] LINES = {"The quick brown fox jumps", "over the lazy dog"};
    /** OCR_PDF_CONTAINS_TEXT */
    private static final int PDF_CONTAINS_TEXT = -714;
    /** OCR_IMAGE_DPI_TO_LOW */
    private static final int IMAGE_DPI_TOO_LOW = -713;

    @Test
    void imageOfEnoughResolutionBecomesSearchablePdfA() throws Exception {
        String id = RestClient.upload("scan.png", png(300));
        RestClient.run("ocr", id, "{\"ocr\":{\"outputFormat\":\"pdf\",\"checkResolution\":true,"
                + "\"pdfa\":{\"convert\":{\"level\":\"2b\"}}}}").json("documentId");
        byte[] pdf = RestClient.download(id);
        String text = text(pdf);
        for (String line : LINES) {
            assertTrue(text.contains(line), text);
        }
        try (PDDocument document = PDDocument.load(pdf)) {
            String xmp = new String(document.getDocumentCatalog().getMetadata().toByteArray(), StandardCharsets.UTF_8);
            // PDF/A-2b is identified in the XMP by pdfaid part 2 and conformance B, with either
            // quote style.
            assertTrue(xmp.matches("(?s).*pdfaid:part=['\"]2['\"].*") && xmp.matches("(?s).*pdfaid:conformance=['\"]B['\"].*"), xmp);
        }
    }

    @Test
    void imageOfLowResolutionIsRefused() throws Exception {
        String id = RestClient.upload("scan.png", png(72));
        // 72 dpi with the resolution check enabled must be refused with -713.
        assertEquals(IMAGE_DPI_TOO_LOW, errorCode(RestClient.run("ocr", id, "{\"ocr\":{\"checkResolution\":true}}")));
    }

    @Test
    void scannedPdfGivesTextAndHocr() throws Exception {
        String textId = RestClient.upload("scan.pdf", pdf(false));
        RestClient.run("ocr", textId, "{\"ocr\":{\"outputFormat\":\"text\"}}").json("documentId");
        String text = new String(RestClient.download(textId), StandardCharsets.UTF_8);
        for (String line : LINES) {
            assertTrue(text.contains(line), text);
        }

        String hocrId = RestClient.upload("scan.pdf", pdf(false));
        RestClient.run("ocr", hocrId, "{\"ocr\":{\"outputFormat\":\"hocr\"}}").json("documentId");
        String hocr = new String(RestClient.download(hocrId), StandardCharsets.UTF_8);
        // hOCR gives a page element and one span per recognised word.
        assertTrue(hocr.contains("class='ocr_page'") && hocr.contains(">quick</span>") && hocr.contains(">lazy</span>"), hocr);
    }

    @Test
    void pdfWithTextIsRefusedUnlessEveryPageIsForced() throws Exception {
        String id = RestClient.upload("text.pdf", pdf(true));
        assertEquals(PDF_CONTAINS_TEXT, errorCode(RestClient.run("ocr", id, "{\"ocr\":{}}")));

        // Forcing each page runs OCR even though the PDF already has text; the typed text is kept.
        RestClient.run("ocr", id, "{\"ocr\":{\"forceEachPage\":true}}").json("documentId");
        String text = text(RestClient.download(id));
        // the page's own text (Helvetica line) and, recognised from its image, the scanned lines
        assertTrue(text.contains("Typed line") && text.contains(LINES[1]), text);
    }

    /** The lines, black on white, 300 pixels per inch */
    private static BufferedImage page() {
        // 1700 x 450 pixels at 300 dpi is 5.67 x 1.5 inch. A 60-pixel font at that resolution is
        // about 14 pt.
        BufferedImage image = new BufferedImage(1700, 450, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.setColor(Color.BLACK);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 60));
        for (int i = 0; i < LINES.length; i++) {
            // Baselines at 150 and 300 pixels, leaving 150 pixels below the last line.
            graphics.drawString(LINES[i], 60, 150 + i * 150);
        }
        graphics.dispose();
        return image;
    }

    /** The page as PNG that gives its resolution (pHYs) */
    private static byte[] png(int dpi) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("png").next();
        BufferedImage image = page();
        IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), null);
        IIOMetadataNode physical = new IIOMetadataNode("pHYs");
        // pHYs counts pixels per metre: 300 dpi / 0.0254 gives 11811, and 72 dpi gives 2835.
        String pixelsPerMetre = Integer.toString((int) Math.round(dpi / 0.0254));
        physical.setAttribute("pixelsPerUnitXAxis", pixelsPerMetre);
        physical.setAttribute("pixelsPerUnitYAxis", pixelsPerMetre);
        physical.setAttribute("unitSpecifier", "meter");
        IIOMetadataNode root = new IIOMetadataNode("javax_imageio_png_1.0");
        root.appendChild(physical);
        metadata.mergeTree("javax_imageio_png_1.0", root);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(stream);
            writer.write(new IIOImage(image, null, metadata));
        }
        return out.toByteArray();
    }

    /** The page image on a PDF page (408 x 108 pt), with a line of real text above it if asked */
    private static byte[] pdf(boolean withText) throws IOException {
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            // The page is 150 pt high: the image takes the bottom 108 pt, leaving room for the
            // typed line at y 125. 1700 px across 408 pt (5.67 in) and 450 px across 108 pt (1.5
            // in) both come to 300 dpi.
            PDPage page = new PDPage(new PDRectangle(408, 150));
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.drawImage(LosslessFactory.createFromImage(document, page()), 0, 0, 408, 108);
                if (withText) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 14);
                    content.newLineAtOffset(15, 125);
                    content.showText("Typed line");
                    content.endText();
                }
            }
            document.save(out);
            return out.toByteArray();
        }
    }

    private static String text(byte[] pdf) throws IOException {
        try (PDDocument document = PDDocument.load(pdf)) {
            return new PDFTextStripper().getText(document);
        }
    }

    private static int errorCode(RestClient.Answer answer) throws IOException {
        // Refused jobs are expected as HTTP 400.
        assertEquals(400, answer.status, answer.text());
        // A missing errorCode reads as 0, so the assertion on the code fails instead of throwing.
        return new ObjectMapper().readTree(answer.body).path("errorCode").asInt();
    }
}
