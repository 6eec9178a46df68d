/*
 * Exercises the toolbox's document operations end to end. Each test uploads a PDF made by pages(n)
 * (or uses the id "new"), sends a JSON request with the static helpers, and opens the returned
 * bytes with PDFBox to check them, or checks the error code of a refused request. A request is
 * either a bare array of operations, run in order, or an object that puts a password or settings
 * beside its "toolbox" array. The helpers signed() and xmp() build a signed input and parse a
 * document's XMP packet, and listPrinted() reads the print spool directory for the print test.
 */
package net.mimefen.server.worker;

import static net.mimefen.server.worker.ToolboxDocuments.base64;
import static net.mimefen.server.worker.ToolboxDocuments.errorCode;
import static net.mimefen.server.worker.ToolboxDocuments.pageTexts;
import static net.mimefen.server.worker.ToolboxDocuments.pages;
import static net.mimefen.server.worker.ToolboxDocuments.run;
import static net.mimefen.server.worker.ToolboxDocuments.toolbox;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDEmbeddedFilesNameTreeNode;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * The document operations of the toolbox on the started program (REST): description, compress,
 * encryption and decryption, XMP (chained after a description in one request), portfolio, print,
 * and the refusal to change a signed or certified document.
 */
class ToolboxDocumentOperationsTest {

    /**
     * Where the PDF printer of the stand-in (stubs/printer/start-pdf-printer.sh) puts print jobs.
     */
    private static final File PRINTED = new File("/var/spool/cups-pdf/mimefen");


    /**
     * The Info dictionary must carry the title, author, keywords and the custom key, and the XMP
     * dc:title must match the title. The text extraction at the end is not checked; it only has to
     * succeed on the output.
     */
    @Test
    void descriptionSetsTheInformationAndItsXmp() throws Exception {
        String id = RestClient.upload("one.pdf", pages(1));
        try (PDDocument document = PDDocument.load(run(id, "[{\"description\":{\"title\":\"Quarterly report\","
                + "\"author\":\"Jane\",\"keywords\":\"sales, q3\",\"custom\":[{\"key\":\"Department\",\"value\":\"Sales\"}]}}]"))) {
            PDDocumentInformation information = document.getDocumentInformation();
            assertEquals("Quarterly report", information.getTitle());
            assertEquals("Jane", information.getAuthor());
            assertEquals("sales, q3", information.getKeywords());
            assertEquals("Sales", information.getCustomMetadataValue("Department"));
            Document xmp = xmp(document);
            assertEquals("Quarterly report", xmp.getElementsByTagNameNS("http://purl.org/dc/elements/1.1/", "title")
                    .item(0).getTextContent().trim());
            pageTexts(document);
        }
    }

    @Test
    void compressWritesObjectStreams() throws Exception {
        String id = RestClient.upload("three.pdf", pages(3));
        byte[] compressed = run(id, "[{\"compress\":{\"compressObjects\":{\"objectStreamSize\":100}}}]");
        // ISO-8859-1 maps every byte to one char, so a binary PDF can be searched for the /ObjStm
        // marker without decoding errors.
        assertTrue(new String(compressed, StandardCharsets.ISO_8859_1).contains("/ObjStm"));
        try (PDDocument document = PDDocument.load(compressed)) {
            // Object streams must not lose pages: all three page texts survive in order.
            assertEquals(List.of("Page 1", "Page 2", "Page 3"), pageTexts(document));
        }
        // The same operation with an empty body, so no compression chosen, must be refused with
        // code -1700.
        assertEquals(-1700, errorCode(toolbox(id, "[{\"compress\":{}}]")));
    }

    @Test
    void encryptionProtectsWithPasswordsAndPermissionsAndDecryptionRemovesThem() throws Exception {
        String id = RestClient.upload("secret.pdf", pages(1));
        byte[] encrypted = run(id, "[{\"security\":{\"encrypt\":{\"password\":{\"open\":\"user\",\"permission\":\"owner\"},"
                + "\"canPrint\":true}}}]");
        // With an open password set, loading without one fails; close() is inside the lambda so a
        // document that did load is not left open.
        assertThrows(InvalidPasswordException.class, () -> PDDocument.load(encrypted).close());
        // The open password yields user rights: printing, which was asked for, is allowed, while
        // modifying and extracting, not listed in the request, are denied.
        try (PDDocument document = PDDocument.load(encrypted, "user")) {
            assertTrue(document.isEncrypted());
            AccessPermission permission = document.getCurrentAccessPermission();
            assertTrue(permission.canPrint());
            assertFalse(permission.canModify());
            assertFalse(permission.canExtractContent());
        }
        try (PDDocument document = PDDocument.load(encrypted, "owner")) {
            assertTrue(document.getCurrentAccessPermission().isOwnerPermission());
        }

        // The object form supplies the open password beside the operation list, so the decrypt
        // step can open the input; the output must load without a password and keep its text.
        try (PDDocument document = PDDocument.load(run(id,
                "{\"password\":{\"open\":\"user\"},\"toolbox\":[{\"security\":{\"decrypt\":{}}}]}"))) {
            assertFalse(document.isEncrypted());
            assertEquals(List.of("Page 1"), pageTexts(document));
        }
    }

    @Test
    void xmpAddsAnExtensionSchemaChainedAfterADescription() throws Exception {
        // Three top-level properties of type text, integer and schema; the schema one nests its
        // own namespace with one text property, giving a structured value.
        String properties = "[{\"propertyType\":\"text\",\"propertyName\":\"project\",\"propertyDescription\":\"Project\","
                + "\"propertyValue\":\"mimeFen\"},{\"propertyType\":\"integer\",\"propertyName\":\"count\",\"propertyValue\":42},"
                + "{\"propertyType\":\"schema\",\"propertyName\":\"address\",\"propertyResource\":{\"namespaceName\":\"Address\","
                + "\"namespacePrefix\":\"adr\",\"namespaceURI\":\"http://example.com/adr/\",\"properties\":"
                + "[{\"propertyType\":\"text\",\"propertyName\":\"city\",\"propertyValue\":\"Berlin\"}]}}]";
        // The property list travels base64-encoded in data.value, while the namespace of the new
        // schema is given in plain JSON.
        String xmpOperation = "{\"xmp\":{\"namespace\":{\"namespaceName\":\"Project data\",\"namespacePrefix\":\"my\","
                + "\"namespaceURI\":\"http://example.com/my/\"},\"data\":{\"value\":\""
                + base64(properties.getBytes(StandardCharsets.UTF_8)) + "\"}}}";
        String id = RestClient.upload("one.pdf", pages(1));
        // The description and the xmp operation run in one request, so the title set first must
        // still be in place after the XMP is rewritten.
        try (PDDocument document = PDDocument.load(run(id,
                "[{\"description\":{\"title\":\"Tagged\"}}," + xmpOperation + "]"))) {
            assertEquals("Tagged", document.getDocumentInformation().getTitle());
            Document xmp = xmp(document);
            // Each value is looked up by its namespace URI: the two plain ones in the schema's own
            // namespace, the nested city in the nested schema's namespace.
            assertEquals("mimeFen", xmp.getElementsByTagNameNS("http://example.com/my/", "project").item(0).getTextContent());
            assertEquals("42", xmp.getElementsByTagNameNS("http://example.com/my/", "count").item(0).getTextContent());
            assertEquals("Berlin", xmp.getElementsByTagNameNS("http://example.com/adr/", "city").item(0).getTextContent());
            // the PDF/A description of the schema names it, its properties and the structure type
            assertEquals("my", xmp.getElementsByTagNameNS("http://www.aiim.org/pdfa/ns/schema#", "prefix").item(0).getTextContent());
            // Three property names in the PDF/A property namespace, one for each top-level
            // property.
            assertEquals(3, xmp.getElementsByTagNameNS("http://www.aiim.org/pdfa/ns/property#", "name").getLength());
            assertEquals("Address", xmp.getElementsByTagNameNS("http://www.aiim.org/pdfa/ns/type#", "type").item(0).getTextContent());
            pageTexts(document);
        }
        // a property list that is no JSON array is refused
        String notAList = xmpOperation.replace(base64(properties.getBytes(StandardCharsets.UTF_8)),
                base64("{\"propertyName\":\"x\"}".getBytes(StandardCharsets.UTF_8)));
        assertEquals(-901, errorCode(toolbox(id, "[" + notAList + "]")));
    }

    @Test
    void portfolioCollectsFilesInFoldersOfANewDocument() throws Exception {
        String request = "[{\"portfolio\":{\"add\":{\"folder\":[{\"path\":\"/docs\"}],\"file\":["
                + "{\"path\":\"/docs\",\"fileName\":\"notes.txt\",\"data\":{\"value\":\"" + base64("hello".getBytes(StandardCharsets.UTF_8)) + "\"}},"
                + "{\"fileName\":\"two.pdf\",\"data\":{\"value\":\"" + base64(pages(2)) + "\"}}],"
                + "\"initialFileName\":\"two.pdf\"}}}]";
        // The id "new" asks for a fresh document instead of an uploaded one; it must have a
        // Collection entry in its catalog.
        try (PDDocument document = PDDocument.load(run("new", request))) {
            assertTrue(document.getDocumentCatalog().getCOSObject().containsKey(COSName.getPDFName("Collection")));
            PDEmbeddedFilesNameTreeNode files = document.getDocumentCatalog().getNames().getEmbeddedFiles();
            Map<String, byte[]> embedded = new HashMap<>();
            // Specifications are keyed by file name, so both the file in the /docs folder and the
            // one without a path show up in the set.
            for (PDComplexFileSpecification file : files.getNames().values()) {
                embedded.put(file.getFilename(), file.getEmbeddedFile().toByteArray());
            }
            assertEquals(Set.of("notes.txt", "two.pdf"), embedded.keySet());
            assertEquals("hello", new String(embedded.get("notes.txt"), StandardCharsets.UTF_8));
        }
    }

    @Test
    void printSendsTheSelectedPagesToThePrinter() throws Exception {
        String id = RestClient.upload("three.pdf", pages(3));
        // Names already in the spool are recorded first, so only a file that appears after the
        // request counts as this job.
        Set<String> before = Set.of(listPrinted());
        toolbox(id, "[{\"print\":{\"pages\":\"2-3\"}}]").json("documentId");

        File job = null;
        // Polls up to 60 times at 500 ms, about 30 seconds, and stops once a new file has been
        // seen.
        for (int wait = 0; job == null && wait < 60; wait++) {
            for (String name : listPrinted()) {
                if (!before.contains(name)) {
                    job = new File(PRINTED, name);
                }
            }
            Thread.sleep(500);
        }
        assertNotNull(job, "no print job in " + PRINTED);
        // A further second passes before reading, so a job file still being written is not loaded
        // unfinished.
        Thread.sleep(1000);
        try (PDDocument printed = PDDocument.load(job)) {
            // Pages "2-3" of three give a two-page job.
            assertEquals(2, printed.getNumberOfPages());
        }
        // An unknown printer name must be refused with code -664.
        assertEquals(-664, errorCode(toolbox(id, "[{\"print\":{\"printerName\":\"no such printer\"}}]")));
    }

    @Test
    void aSignedDocumentIsNotChangedUnlessTheSettingsAllowIt() throws Exception {
        String id = RestClient.upload("signed.pdf", signed(false));
        // Deleting a page of a signed document is refused with code -5038 by default; the next
        // request allows it through the signedDocuments setting, and only "Page 2" is left.
        assertEquals(-5038, errorCode(toolbox(id, "[{\"delete\":{\"pages\":\"1\"}}]")));
        try (PDDocument document = PDDocument.load(run(id,
                "{\"settings\":{\"execution\":{\"signedDocuments\":\"allow\"}},\"toolbox\":[{\"delete\":{\"pages\":\"1\"}}]}"))) {
            assertEquals(List.of("Page 2"), pageTexts(document));
        }
        // a certification without a level (P) has the default level 2, which allows no new annotations
        assertEquals(-5038, errorCode(toolbox(RestClient.upload("certified.pdf", signed(true)),
                "[{\"annotation\":{\"add\":{\"freetext\":[{\"page\":1,\"contents\":\"Note\"}]}}}]")));
    }

    /**
     * Two pages with a signature, which certifies the document by a DocMDP reference without P if asked
     */
    private static byte[] signed(boolean certified) throws Exception {
        // Without certification the result has only the signature; with it, a DocMDP reference
        // whose TransformParams has no P, and a catalog Perms entry pointing to the signature.
        try (PDDocument document = PDDocument.load(pages(2))) {
            PDSignature signature = new PDSignature();
            signature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
            signature.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
            signature.setSignDate(Calendar.getInstance());
            if (certified) {
                COSDictionary reference = new COSDictionary();
                reference.setName(COSName.TYPE, "SigRef");
                reference.setName(COSName.getPDFName("TransformMethod"), "DocMDP");
                reference.setItem(COSName.TRANSFORM_PARAMS, new COSDictionary());
                COSArray references = new COSArray();
                references.add(reference);
                signature.getCOSObject().setItem(COSName.getPDFName("Reference"), references);
                COSDictionary perms = new COSDictionary();
                perms.setItem(COSName.DOCMDP, signature);
                document.getDocumentCatalog().getCOSObject().setItem(COSName.PERMS, perms);
                // saveIncremental writes only objects marked as updated, so without this flag the
                // Perms entry added to the catalog would not be saved.
                document.getDocumentCatalog().getCOSObject().setNeedToBeUpdated(true);
            }
            // The signing callback returns three fixed bytes, so the document has a signature
            // dictionary and field but no verifiable signature; the tests only need it to count as
            // signed.
            document.addSignature(signature, content -> new byte[]{1, 2, 3});
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Signing takes an incremental save, which appends the signature to the original
            // bytes.
            document.saveIncremental(out);
            return out.toByteArray();
        }
    }

    private static String[] listPrinted() {
        // list() gives null when the directory is missing or unreadable; an empty array keeps the
        // snapshot and polling loop working.
        String[] names = PRINTED.list();
        return names == null ? new String[0] : names;
    }

    private static Document xmp(PDDocument document) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // getElementsByTagNameNS matches on namespace URIs, which a parser that is not namespace
        // aware does not record, so every lookup would find nothing.
        factory.setNamespaceAware(true);
        try (InputStream metadata = document.getDocumentCatalog().getMetadata().exportXMPMetadata()) {
            return factory.newDocumentBuilder().parse(metadata);
        }
    }
}
