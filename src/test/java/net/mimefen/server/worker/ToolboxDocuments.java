package net.mimefen.server.worker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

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
 * Toolbox jobs on the started program through REST ({@link RestClient}), and the small test PDFs
 * they run on.
 */
final class ToolboxDocuments {

    private ToolboxDocuments() {
    }

    /**
     * Runs toolbox operations (the JSON list of "toolbox", or a whole request with its other parts)
     * on a stored document, or on a new empty document for the id "new".
     */
    static RestClient.Answer toolbox(String documentId, String request) throws IOException, InterruptedException {
        // A request starting with "[" is taken as the bare toolbox list and wrapped as {"toolbox":
        // [...]}; any other text is sent unchanged as the whole request. The trim only affects
        // this check, not the body.
        String body = request.trim().startsWith("[") ? "{\"toolbox\":" + request + "}" : request;
        return RestClient.run("toolbox", documentId, body);
    }

    /**
     * Runs toolbox operations and downloads the stored result.
     */
    static byte[] run(String documentId, String request) throws IOException, InterruptedException {
        // The job's answer names the stored result under "documentId". That result is what gets
        // downloaded, not the input document.
        return RestClient.download(toolbox(documentId, request).json("documentId"));
    }

    /**
     * @return the error code of a refused job
     */
    static int errorCode(RestClient.Answer answer) throws IOException {
        // A refused job must answer 400, and the answer text is the assertion message so the
        // failure shows. A missing "errorCode" reads as 0.
        assertEquals(400, answer.status, answer.text());
        return new ObjectMapper().readTree(answer.body).path("errorCode").asInt();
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
                // A6 is about 298 x 420 points, so the text at (20, 300) lies on the page.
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
            // The default appearance below names /Helv, so the font is registered in the default
            // resources under that same name.
            resources.put(COSName.getPDFName("Helv"), PDType1Font.HELVETICA);
            form.setDefaultResources(resources);
            form.setDefaultAppearance("/Helv 10 Tf 0 g");
            PDTextField name = textField(form, page, "first name", 250);
            PDNonTerminalField person = new PDNonTerminalField(form);
            person.setPartialName("person");
            PDTextField city = textField(form, page, "city", 200);
            // The child points back to its parent so that its full name is "person.city", the name
            // the tests look it up by.
            person.setChildren(List.of(city));
            city.getCOSObject().setItem(COSName.PARENT, person);
            // Only the top-level fields are listed in the form; "city" is reached through
            // "person".
            form.getFields().add(name);
            form.getFields().add(person);
            return save(document);
        }
    }

    private static PDTextField textField(PDAcroForm form, PDPage page, String name, float y) throws IOException {
        PDTextField field = new PDTextField(form);
        field.setPartialName(name);
        // The field's first widget gets a rectangle and a page, and is added to the page's
        // annotations so the field appears on the page.
        PDAnnotationWidget widget = field.getWidgets().get(0);
        // Each field is 200 x 20 at x 20. The y values 250 and 200 keep the two fields from
        // overlapping.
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
        // Collecting each glyph in drawing order skips the stripper's sorting and line breaks.
        // Rotated watermark letters are kept, and "Page 1" stays one unbroken string.
        PDFTextStripper stripper = new PDFTextStripper() {
            @Override
            protected void processTextPosition(TextPosition position) {
                text.append(position.getUnicode());
            }
        };
        // Page numbers here start at 1.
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
            // With "DEMO" removed, the page's own text remains for exact comparison, e.g. "Page
            // 2".
            texts.add(text.replace("DEMO", ""));
        }
        return texts;
    }
}
