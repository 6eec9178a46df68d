/*
 * Runs the toolbox's form and merge operations against the started server and inspects the
 * returned PDFs with PDFBox. Each test uploads its own source through RestClient and sends a JSON
 * array of instructions with the run or toolbox helpers. It then loads the resulting bytes to
 * check field values, page texts, outline items or the field tree. Binary payloads such as form
 * data or a second PDF travel base64-encoded inside the JSON, so quotes and markup in them cannot
 * break the request.
 */
package net.mimefen.server.worker;

import static net.mimefen.server.worker.ToolboxDocuments.base64;
import static net.mimefen.server.worker.ToolboxDocuments.errorCode;
import static net.mimefen.server.worker.ToolboxDocuments.form;
import static net.mimefen.server.worker.ToolboxDocuments.pageTexts;
import static net.mimefen.server.worker.ToolboxDocuments.pages;
import static net.mimefen.server.worker.ToolboxDocuments.run;
import static net.mimefen.server.worker.ToolboxDocuments.save;
import static net.mimefen.server.worker.ToolboxDocuments.toolbox;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDXFAResource;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * Forms and merge in the toolbox of the started program (REST): form data imported from XML and
 * XFDF and exported as XML and FDF, flattening refused for a dynamic XFA form, and documents merged
 * at a page, or by their ids when their names and field names clash.
 */
class ToolboxFormsAndMergeTest {


    @Test
    void formDataIsImportedFromXmlAndExportedAsXml() throws Exception {
        String id = RestClient.upload("form.pdf", form());
        // Elements under the data wrapper map to fields. A name that cannot be an XML element
        // name, such as one with a space, goes in the original attribute, and nested elements form
        // a dotted name, so person/city fills person.city. The escaped ampersand must arrive in
        // the field as a plain one.
        String data = "<form:document xmlns:form=\"http://schema.mimefen.de/1.0/form/data\"><form:datasets><form:data>"
                + "<firstname original=\"first name\">Jane &amp; Joe</firstname><person><city>Berlin</city></person>"
                + "</form:data></form:datasets></form:document>";
        try (PDDocument document = PDDocument.load(run(id, "[{\"forms\":{\"import\":{\"format\":\"xml\",\"data\":{\"value\":\""
                + base64(data.getBytes(StandardCharsets.UTF_8)) + "\"}}}}]"))) {
            PDAcroForm form = document.getDocumentCatalog().getAcroForm();
            assertEquals("Jane & Joe", form.getField("first name").getValueAsString());
            assertEquals("Berlin", form.getField("person.city").getValueAsString());
        }

        Document exported = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(
                run(id, "[{\"forms\":{\"export\":{\"format\":\"xml\"}}}]")));
        XPath xpath = XPathFactory.newInstance().newXPath();
        // The wildcard steps skip the root, datasets and data wrappers without naming their
        // namespace; the second expression checks that the dotted name is written back as nested
        // elements.
        assertEquals("Jane & Joe", xpath.evaluate("/*/*/*/firstname[@original='first name']", exported));
        assertEquals("Berlin", xpath.evaluate("/*/*/*/person/city", exported));

        // the FDF export keeps its bytes, so its cross-reference offset still points at the table
        String fdf = new String(run(RestClient.upload("form.pdf", form()), "[{\"forms\":{\"export\":{\"format\":\"fdf\"}}}]"),
                StandardCharsets.ISO_8859_1);
        // ISO-8859-1 maps each byte to one char, so string indexes equal byte offsets. The first
        // token after the last startxref (nine characters long) is the offset, e.g. 1234, and the
        // text at index 1234 must begin with xref.
        int xref = Integer.parseInt(fdf.substring(fdf.lastIndexOf("startxref") + 9).trim().split("\\s+")[0]);
        assertTrue(fdf.startsWith("xref", xref), fdf);
    }

    @Test
    void formDataIsImportedFromXfdfAndFlattened() throws Exception {
        String id = RestClient.upload("form.pdf", form());
        // XFDF nests a field element inside its parent, here person holding city, instead of using
        // a dotted name.
        String xfdf = "<xfdf xmlns=\"http://ns.adobe.com/xfdf/\"><fields><field name=\"first name\"><value>Ann</value></field>"
                + "<field name=\"person\"><field name=\"city\"><value>Paris</value></field></field></fields></xfdf>";
        try (PDDocument document = PDDocument.load(run(id, "[{\"forms\":{\"import\":{\"format\":\"xfdf\",\"flatten\":true,"
                + "\"data\":{\"value\":\"" + base64(xfdf.getBytes(StandardCharsets.UTF_8)) + "\"}}}}]"))) {
            PDAcroForm form = document.getDocumentCatalog().getAcroForm();
            // Flattening may drop the form dictionary or leave it without fields, and either
            // passes; the values must then be part of the page content, which the text of the
            // first page shows.
            assertTrue(form == null || form.getFields().isEmpty());
            String text = pageTexts(document).get(0);
            assertTrue(text.contains("Ann") && text.contains("Paris"), text);
        }

        // a dynamic XFA form cannot be flattened, and says so
        try (PDDocument document = PDDocument.load(pages(1))) {
            // A one-page document gets a form whose only content is an XFA stream with an empty
            // xdp root, which is enough for the server to refuse flattening it.
            PDAcroForm form = new PDAcroForm(document);
            COSStream xdp = document.getDocument().createCOSStream();
            try (OutputStream out = xdp.createOutputStream()) {
                out.write("<xdp:xdp xmlns:xdp=\"http://ns.adobe.com/xdp/\"/>".getBytes(StandardCharsets.UTF_8));
            }
            form.setXFA(new PDXFAResource(xdp));
            document.getDocumentCatalog().setAcroForm(form);
            // The flatten instruction alone, with no import, must end with this exact error code
            // instead of a document.
            assertEquals(-1014, errorCode(toolbox(RestClient.upload("xfa.pdf", save(document)), "[{\"forms\":{\"flatten\":{}}}]")));
        }
    }

    @Test
    void mergeInsertsADocumentAfterAPage() throws Exception {
        String id = RestClient.upload("three.pdf", pages(3));
        // The page number counts from one, so the inserted single page, itself labelled Page 1,
        // lands second: Page 1, Page 1, Page 2, Page 3. Its outline item takes the given
        // outlineName and points at zero-based page 1.
        try (PDDocument document = PDDocument.load(run(id, "[{\"merge\":{\"mode\":\"afterPage\",\"page\":1,"
                + "\"data\":{\"format\":\"pdf\",\"outlineName\":\"inserted\",\"value\":\"" + base64(pages(1)) + "\"}}}]"))) {
            assertEquals(List.of("Page 1", "Page 1", "Page 2", "Page 3"), pageTexts(document));
            PDOutlineItem inserted = document.getDocumentCatalog().getDocumentOutline().getFirstChild();
            assertEquals("inserted", inserted.getTitle());
            assertEquals(1, ((PDPageDestination) inserted.getDestination()).retrievePageNumber());
        }
    }

    @Test
    void mergeByIdsKeepsClashingDocumentAndFieldNamesApart() throws Exception {
        String base = RestClient.upload("base.pdf", form());
        String first = RestClient.upload("part.pdf", form());
        String second = RestClient.upload("part.pdf", form());
        // With format id, the value is the base64 of the uploaded ids joined by a semicolon, and
        // they are appended after the base document in that order; each form is one page, hence
        // three pages.
        try (PDDocument document = PDDocument.load(run(base, "[{\"merge\":{\"data\":{\"format\":\"id\",\"value\":\""
                + base64((first + ";" + second).getBytes(StandardCharsets.UTF_8)) + "\"}}}]"))) {
            assertEquals(3, pageTexts(document).size());
            List<String> outline = new ArrayList<>();
            for (PDOutlineItem item : document.getDocumentCatalog().getDocumentOutline().children()) {
                outline.add(item.getTitle() + "@" + ((PDPageDestination) item.getDestination()).retrievePageNumber());
            }
            // Outline titles are the upload names without .pdf; the second part.pdf becomes
            // part(1), and each item points at the zero-based first page of its document.
            assertEquals(List.of("base@0", "part@1", "part(1)@2"), outline);
            List<String> fields = new ArrayList<>();
            for (PDField field : document.getDocumentCatalog().getAcroForm().getFieldTree()) {
                fields.add(field.getFullyQualifiedName());
            }
            // Clashing top-level names from the second and third documents get #1 and #2, and the
            // child keeps its plain name under the renamed parent, giving person#1.city. The field
            // tree lists each parent before its children.
            assertEquals(List.of("first name", "person", "person.city", "first name#1", "person#1", "person#1.city",
                    "first name#2", "person#2", "person#2.city"), fields);
        }
    }

    @Test
    void mergeJoinsTheDocumentsOfAZipSource() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // Entry order sets page order: a.pdf gives the first page, sub/b.pdf the next two.
            out.putNextEntry(new ZipEntry("a.pdf"));
            out.write(pages(1));
            out.putNextEntry(new ZipEntry("sub/b.pdf"));
            out.write(pages(2));
        }
        String id = RestClient.upload("pack.zip", zip.toByteArray());
        // sourceIsZip merges the entries of the uploaded archive itself, so no data element is
        // needed.
        try (PDDocument document = PDDocument.load(run(id, "[{\"merge\":{\"sourceIsZip\":true}}]"))) {
            assertEquals(List.of("Page 1", "Page 1", "Page 2"), pageTexts(document));
            PDOutlineItem folder = document.getDocumentCatalog().getDocumentOutline().getFirstChild();
            assertEquals("sub", folder.getTitle());
            assertEquals("b.pdf", folder.getFirstChild().getTitle());
            // The folder of sub/b.pdf becomes an outline item named sub with a child titled by the
            // file name, extension kept here. That child points at zero-based page 1, right after
            // the single page of a.pdf.
            assertEquals(1, ((PDPageDestination) folder.getFirstChild().getDestination()).retrievePageNumber());
        }
    }
}
