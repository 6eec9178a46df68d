/*
 * Runs the toolbox operations of the program over REST on small PDFs built here and inspects the
 * results with PDFBox. It covers annotations of each kind with an edit and replies, attachments,
 * outlines, viewer options with backgrounds and header/footer, watermarks, extraction, page
 * images, HTML transcription, redaction and sanitizing, and the error codes of refused requests.
 * Requests are JSON arrays of operations, and one request can chain several, such as a watermark
 * followed by an extraction. runOn uploads a PDF and hands the request to run, while textPage and
 * taggedPage build source pages whose text positions the redaction and paragraph checks depend on.
 */
package net.mimefen.server.worker;

import static net.mimefen.server.worker.ToolboxDocuments.base64;
import static net.mimefen.server.worker.ToolboxDocuments.errorCode;
import static net.mimefen.server.worker.ToolboxDocuments.pageTexts;
import static net.mimefen.server.worker.ToolboxDocuments.pages;
import static net.mimefen.server.worker.ToolboxDocuments.run;
import static net.mimefen.server.worker.ToolboxDocuments.save;
import static net.mimefen.server.worker.ToolboxDocuments.toolbox;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.stream.ImageInputStream;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDStructureElement;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDStructureTreeRoot;
import org.apache.pdfbox.pdmodel.documentinterchange.markedcontent.PDMarkedContent;
import org.apache.pdfbox.pdmodel.documentinterchange.markedcontent.PDPropertyList;
import org.apache.pdfbox.pdmodel.documentinterchange.taggedpdf.StandardStructureTypes;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFileAttachment;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * The content operations of the toolbox on the started program (REST): annotations and replies,
 * attachments, outline, document options with background and header/footer, watermarks,
 * extraction, page images, transcription to HTML, redaction and sanitizing, and their refusals.
 */
class ToolboxContentOperationsTest {

    /** An annotation kind with its own code path: its add key, JSON, check of dictionary and appearance ("" if none) */
    private record Kind(String key, String json, BiConsumer<COSDictionary, String> check) {
    }

    /**
     * All kinds go into one add request on page 1 of a two-page A6 PDF, then the square is
     * recoloured by an edit, each result is checked against its Kind, and three replies are added
     * to the first annotation.
     */
    @Test
    void everyAnnotationKindIsAddedEditedAndRepliedTo() throws Exception {
        // Positions are given from the upper left corner, so each expected PDF y is top minus the
        // given y; A6 is about 419.528 pt high.
        float top = PDRectangle.A6.getHeight();
        // The order of this list is the order the annotations are expected on the page, since the
        // check loop pairs them by index.
        List<Kind> kinds = List.of(
                // user coordinates from the upper left corner; the box takes the size of the Note icon (18 x 20)
                new Kind("text", "{\"contents\":\"Note\",\"position\":" + box(20, 20, 20, 20) + "}",
                        (cos, ap) -> assertFloats(cos, COSName.RECT, 20, top - 40, 38, top - 20)),
                new Kind("markup", "{\"markupType\":\"highlight\",\"position\":{\"pathElement\":[" + box(20, 100, 40, 15) + "]}}",
                        (cos, ap) -> assertFloats(cos, COSName.QUADPOINTS, 20, top - 100, 60, top - 100, 20, top - 115, 60, top - 115)),
                new Kind("markup", "{\"markupType\":\"strikeOut\",\"position\":{\"quadrilateral\":[{\"point\":["
                        + point(20, 120) + "," + point(60, 120) + "," + point(60, 135) + "," + point(20, 135) + "]}]}}",
                        (cos, ap) -> assertFloats(cos, COSName.RECT, 20, top - 135, 60, top - 120)),
                new Kind("redact", "{\"interiorColor\":\"#00FF00\",\"position\":{\"pathElement\":[" + box(100, 100, 40, 15) + "]}}", (cos, ap) -> {
                    // Green interior colour; the path starts at the box's lower left, x 100 and y
                    // 419.528 - 115 = 304.528.
                    assertFloats(cos, COSName.IC, 0, 1, 0);
                    assertTrue(ap.contains("100 304.528 m 140 304.528 l"), ap);
                }),
                new Kind("freetext", "{\"contents\":\"Free\\ntext\",\"font\":{\"size\":14,\"color\":\"#0000FF\"},\"position\":{\"rectangle\":"
                        + box(100, 150, 100, 40) + "}}", (cos, ap) -> {
                    // The line break of the JSON is stored as a carriage return in Contents; DS
                    // holds the 14 pt size and RC puts the second line in a span.
                    assertEquals("Free\rtext", cos.getString(COSName.CONTENTS));
                    assertTrue(cos.getString(COSName.DS).contains("14.0pt") && cos.getString(COSName.RC).contains("<span>text</span>"));
                    // The appearance sets the font at 14 with a blue fill and draws each line with
                    // its own Tj.
                    assertTrue(ap.contains("/F1 14 Tf 0 0 1 rg") && ap.contains("(Free) Tj") && ap.contains("(text) Tj"), ap);
                }),
                new Kind("rubberstamp", "{\"icon\":\"topSecret\",\"appearanceGeneration\":\"always\",\"position\":{\"rectangle\":"
                        + box(100, 200, 152, 40) + "}}", (cos, ap) -> assertTrue(ap.contains("(TOP SECRET) Tj")
                        && "TopSecret".equals(cos.getNameAsString(COSName.NAME)), ap)),
                // millimetres by default; edited below
                new Kind("square", "{\"contents\":\"Box\",\"interiorColor\":\"#00FF00\",\"border\":{\"borderStyle\":\"dashed\",\"borderWidth\":2,"
                        + "\"dashLength\":4,\"gapLength\":2},\"position\":{\"rectangle\":{\"x\":10,\"y\":10,\"width\":50,\"height\":30}}}", (cos, ap) -> {
                    // Millimetres become points at 72 / 25.4 each: 10 mm = 28.35, 10 + 50 mm =
                    // 170.08 and 10 + 30 mm = 113.39, the last two measured down from the top.
                    assertFloats(cos, COSName.RECT, 28.35f, top - 113.39f, 170.08f, top - 28.35f);
                    // S set to D is the dashed border style; C is red only because of the edit
                    // further down.
                    assertEquals("D", cos.getCOSDictionary(COSName.BS).getNameAsString(COSName.S));
                    assertFloats(cos, COSName.C, 1, 0, 0);
                    // The redrawn appearance keeps the green fill, the 4 on 2 dash and width 2
                    // while stroking red.
                    assertTrue(ap.startsWith("q 0 1 0 rg [4 2] 0 d 1 0 0 RG 2 w"), ap);
                }),
                new Kind("circle", "{\"drawMode\":\"stroke\",\"color\":\"#0000FF\",\"position\":{\"rectangle\":" + box(100, 10, 50, 30) + "}}",
                        (cos, ap) -> assertTrue(cos.getDictionaryObject(COSName.IC) == null && ap.startsWith("q 0 0 1 RG 1 w") && ap.endsWith("h S Q"), ap)),
                new Kind("line", "{\"border\":{\"borderWidth\":3},\"start\":" + point(10, 100) + ",\"end\":" + point(110, 150) + "}", (cos, ap) -> {
                    // L holds start and end with y flipped: 419.528 - 100 = 319.528 and 419.528 -
                    // 150 = 269.528, drawn at width 3.
                    assertFloats(cos, COSName.L, 10, top - 100, 110, top - 150);
                    assertTrue(ap.contains("3 w 10 319.528 m 110 269.528 l S"), ap);
                }));
        Map<String, List<String>> add = new LinkedHashMap<>();
        // Groups the JSON objects by add key in first-seen order and puts the page field in front
        // of each, so both markup kinds share one list.
        kinds.forEach(kind -> add.computeIfAbsent(kind.key(), key -> new ArrayList<>()).add(kind.json().replaceFirst("\\{", "{\"page\":1,")));
        StringBuilder request = new StringBuilder();
        // Each list prints as a JSON array through List.toString, giving for example a text key
        // with one object and a markup key with two.
        add.forEach((key, list) -> request.append(request.length() == 0 ? "" : ",").append('"').append(key).append("\":").append(list));
        // The id of the result lets the edit below work on the annotated document.
        String annotated = toolbox(RestClient.upload("two.pdf", pages(2)), "[{\"annotation\":{\"add\":{" + request + "}}}]").json("documentId");
        // a colour edit redraws the square with the dashed border it had (red stroke, still dashed)
        String edited = toolbox(annotated, "[{\"annotation\":{\"edit\":{\"selection\":{\"select\":[{\"page\":1,\"position\":"
                + box(50, 50, 1, 1) + "}]},\"square\":{\"color\":\"#FF0000\"}}}}]").json("documentId");
        String noteKey;
        try (PDDocument document = PDDocument.load(RestClient.download(edited))) {
            List<PDAnnotation> annotations = document.getPage(0).getAnnotations();
            // The annotations keep request order: keys in first-seen order and the two markup
            // entries as listed.
            assertEquals(List.of("Text", "Highlight", "StrikeOut", "Redact", "FreeText", "Stamp", "Square", "Circle", "Line"),
                    annotations.stream().map(PDAnnotation::getSubtype).toList());
            // A missing appearance is passed as an empty string, a present one as
            // whitespace-collapsed ISO-8859-1 text, which maps each byte to one char.
            for (int i = 0; i < kinds.size(); i++) {
                PDAppearanceStream appearance = annotations.get(i).getNormalAppearanceStream();
                kinds.get(i).check().accept(annotations.get(i).getCOSObject(), appearance == null ? ""
                        : new String(appearance.getContentStream().toByteArray(), StandardCharsets.ISO_8859_1).replaceAll("\\s+", " ").trim());
            }
            // The first Annots entry is an indirect reference; its object and generation numbers,
            // such as 12 0, form the key the replies name.
            COSObject object = (COSObject) ((COSArray) document.getPage(0).getCOSObject().getItem(COSName.ANNOTS)).get(0);
            noteKey = object.getObjectNumber() + " " + object.getGenerationNumber();
        }
        // The same key fills all three reply kinds: a comment, a review state and a marked state.
        String reply = "[{\"annotation\":{\"comment\":{\"add\":{\"replyTo\":[{\"page\":1,\"replyTo\":\"%1$s\",\"comment\":\"Agreed\"}],"
                + "\"changeAnnotationState\":[{\"page\":1,\"replyTo\":\"%1$s\",\"replyState\":\"accepted\"}],"
                + "\"markAnnotation\":[{\"page\":1,\"replyTo\":\"%1$s\",\"markedState\":true}]}}}}]";
        try (PDDocument document = PDDocument.load(run(edited, String.format(reply, noteKey)))) {
            List<String> replies = new ArrayList<>();
            // The replies are appended after the nine annotations, at indexes kinds.size() to
            // kinds.size() + 2.
            for (PDAnnotation answer : document.getPage(0).getAnnotations().subList(kinds.size(), kinds.size() + 3)) {
                PDAnnotationText text = (PDAnnotationText) answer;
                replies.add(text.getInReplyTo().getContents() + "<" + text.getContents() + ":" + text.getStateModel() + ":" + text.getState());
            }
            // Each entry reads parent contents, reply contents, state model and state; the plain
            // comment has neither model nor state.
            assertEquals(List.of("Note<Agreed:null:null", "Note<null:Review:Accepted", "Note<null:Marked:Marked"), replies);
        }
        // A key of an object the document does not hold is refused with -1209.
        assertEquals(-1209, errorCode(toolbox(edited, String.format(reply, "999 0"))));
    }

    @Test
    void freeTextWithParenthesesAndBackslashIsDrawnAsWritten() throws Exception {
        // The JSON text is 1) C:\\temp and its value 1) C:\temp; in the appearance's literal
        // string the ) and the \ must be escaped, giving (1\) C:\\temp).
        try (PDDocument document = PDDocument.load(runOn(pages(1), "[{\"annotation\":{\"add\":{\"freetext\":[{\"page\":1,"
                + "\"contents\":\"1) C:\\\\temp\",\"position\":{\"rectangle\":" + box(100, 150, 100, 40) + "}}]}}}]"))) {
            String ap = new String(document.getPage(0).getAnnotations().get(0).getNormalAppearanceStream()
                    .getContentStream().toByteArray(), StandardCharsets.ISO_8859_1);
            assertTrue(ap.contains("(1\\) C:\\\\temp) Tj"), ap);
        }
    }

    @Test
    void attachmentsAreAddedExtractedAndRemoved() throws Exception {
        // The first file has no annotation and goes to the document's embedded files; the second
        // is held by a file attachment annotation on page 2.
        byte[] withAttachments = runOn(pages(2), "[{\"attachment\":{\"add\":{\"file\":[{\"fileName\":\"notes.txt\",\"data\":{\"value\":\""
                + base64("hello".getBytes(StandardCharsets.UTF_8)) + "\"}},{\"fileName\":\"page.txt\",\"data\":{\"value\":\""
                + base64("on page".getBytes(StandardCharsets.UTF_8)) + "\"},\"annotation\":{\"page\":2,\"width\":10,\"height\":10,"
                + "\"popupText\":\"see\",\"point\":{\"x\":10,\"y\":10}}}]}}}]");
        try (PDDocument document = PDDocument.load(withAttachments)) {
            // Only notes.txt is in the name tree, so the annotated file lives in its annotation
            // alone.
            assertEquals(List.of("notes.txt"), List.copyOf(
                    document.getDocumentCatalog().getNames().getEmbeddedFiles().getNames().keySet()));
            assertTrue(document.getPage(1).getAnnotations().get(0) instanceof PDAnnotationFileAttachment);
        }
        // singleFileAsZip, file mask and context are filled in per call; every page is searched.
        String extract = "[{\"attachment\":{\"extract\":{\"singleFileAsZip\":%s,\"selection\":[{\"fileMask\":\"%s\",\"context\":\"%s\",\"pages\":\"*\"}]}}}]";
        // With context all, files from annotations are zipped under their page folder and document
        // files at the root.
        assertEquals(Map.of("notes.txt", "hello", "page[2]/page.txt", "on page"),
                zipEntries(runOn(withAttachments, String.format(extract, true, "*", "all"))));
        // With context document and singleFileAsZip false, the single match comes back as the
        // file's own bytes rather than a zip.
        assertEquals("hello", new String(runOn(withAttachments, String.format(extract, false, "*.txt", "document")),
                StandardCharsets.UTF_8));

        try (PDDocument document = PDDocument.load(runOn(withAttachments,
                "[{\"attachment\":{\"remove\":{\"selection\":[{\"fileMask\":\"*\",\"context\":\"all\",\"pages\":\"*\"}]}}}]"))) {
            PDDocumentCatalog catalog = document.getDocumentCatalog();
            // The name tree may be dropped or left empty, either counts as removed, and the
            // annotation on page 2 must be gone too.
            assertTrue(catalog.getNames() == null || catalog.getNames().getEmbeddedFiles() == null
                    || catalog.getNames().getEmbeddedFiles().getNames().isEmpty());
            assertTrue(document.getPage(1).getAnnotations().isEmpty());
        }
    }

    @Test
    void outlineItemsAreAddedUnderTheirPath() throws Exception {
        // The second item's path names the first item, so it is nested under it; request pages are
        // 1-based.
        try (PDDocument document = PDDocument.load(runOn(pages(3), "[{\"outline\":{\"add\":{\"item\":["
                + "{\"path\":\"/\",\"itemName\":\"Chapter\",\"destination\":{\"fitPage\":{\"page\":2}}},"
                + "{\"path\":\"/Chapter\",\"itemName\":\"Section\",\"destination\":{\"zoom\":{\"page\":3,\"zoom\":2}}}]}}}]"))) {
            PDOutlineItem chapter = document.getDocumentCatalog().getDocumentOutline().getFirstChild();
            assertEquals("Chapter", chapter.getTitle());
            // retrievePageNumber is 0-based, so request page 2 reads as 1 and page 3 as 2.
            assertEquals(1, ((PDPageDestination) chapter.getDestination()).retrievePageNumber());
            assertEquals("Section", chapter.getFirstChild().getTitle());
            assertEquals(2, ((PDPageDestination) chapter.getFirstChild().getDestination()).retrievePageNumber());
            assertNull(chapter.getNextSibling());
        }
    }

    @Test
    void optionsSetTheViewerAndAColourBackgroundOnEveryPage() throws Exception {
        try (PDDocument document = PDDocument.load(runOn(pages(2), "[{\"options\":{\"pageLayout\":\"twoPages\",\"initialView\":\"outlines\","
                + "\"language\":\"de-DE\",\"viewerPreferences\":{\"hideToolbar\":true},"
                + "\"background\":{\"add\":{\"colorBackground\":{\"color\":\"#FF0000\"}}}}}]"))) {
            PDDocumentCatalog catalog = document.getDocumentCatalog();
            assertEquals("TwoPageLeft", catalog.getPageLayout().stringValue());
            assertEquals("UseOutlines", catalog.getPageMode().stringValue());
            assertEquals("de-DE", catalog.getLanguage());
            assertTrue(catalog.getViewerPreferences().hideToolbar());
            for (int page = 0; page < 2; page++) {
                // Rendering at scale 0.2 is enough to read pixel 2, 2; the mask drops alpha so
                // only pure red matches, on both pages.
                assertEquals(0xFF0000, new PDFRenderer(document).renderImage(page, 0.2f).getRGB(2, 2) & 0xFFFFFF);
            }
            assertEquals(List.of("Page 1", "Page 2"), pageTexts(document));
        }
    }

    @Test
    void headerAndFooterNumberThePagesOfARange() throws Exception {
        // firstPageNumber 5 goes to the first page of the range 2-3, so page 2 shows 5 and page 3
        // shows 6, with n as 6; page 1 is outside the range and unchanged.
        try (PDDocument document = PDDocument.load(runOn(pages(3), "[{\"options\":{\"headerFooter\":{\"add\":{\"headerFooterContent\":"
                + "{\"firstPageNumber\":5,\"header\":{\"left\":\"<<Page i of n>>\"},\"footer\":{\"center\":\"No. <<i>>\"},"
                + "\"pages\":{\"pageInterval\":{\"pages\":\"2-3\"}}}}}}}]"))) {
            assertEquals(List.of("Page 1", "Page 2Page 5 of 6No. 5", "Page 3Page 6 of 6No. 6"), pageTexts(document));
        }
    }

    @Test
    void watermarksAreDrawnAsTextOrImage() throws Exception {
        // The text watermark is limited to page 2, so page 1 keeps its own text only.
        try (PDDocument document = PDDocument.load(runOn(pages(2),
                "[{\"watermark\":{\"pages\":\"2\",\"text\":{\"text\":\"SECRET\",\"font\":{\"size\":20}}}}]"))) {
            assertEquals(List.of("Page 1", "Page 2SECRET"), pageTexts(document));
        }
        // chained: the image the watermark drew is what the extraction finds on the page
        BufferedImage image = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // The watermark runs first on every page; the extraction then finds the 20 x 10 image on
        // page 2 and names its zip entry after page and image index.
        Map<String, byte[]> images = zipBytes(runOn(pages(2), "[{\"watermark\":{\"image\":{\"data\":{\"value\":\""
                + base64(png.toByteArray()) + "\"}}}},{\"extraction\":{\"images\":{\"fileFormat\":\"zip\",\"pages\":\"2\"}}}]"));
        assertEquals(List.of("page[2]/image[1].png"), List.copyOf(images.keySet()));
        // A width of 20 shows the image was extracted at its own size.
        assertEquals(20, ImageIO.read(new ByteArrayInputStream(images.get("page[2]/image[1].png"))).getWidth());
    }

    @Test
    void extractionWritesInfoTextWordsParagraphsAndLinks() throws Exception {
        JsonNode info = new ObjectMapper().readTree(runOn(pages(2), "[{\"extraction\":{\"info\":{\"fileFormat\":\"json\"}}}]"));
        // The JSON info reports the page count under document, information, pages.
        assertEquals(2, info.path("document").path("information").path("pages").asInt());
        assertEquals("Page 1\nPage 2", new String(runOn(pages(2), "[{\"extraction\":{\"text\":{\"fileFormat\":\"text\"}}}]"),
                StandardCharsets.UTF_8).trim());
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // Parsed namespace-aware; all whitespace is stripped before comparing, so only the word
        // text of page 2 counts.
        Document words = factory.newDocumentBuilder().parse(new ByteArrayInputStream(
                runOn(pages(2), "[{\"extraction\":{\"words\":{\"fileFormat\":\"xml\",\"pages\":\"2\"}}}]")));
        assertEquals("Page2", words.getDocumentElement().getTextContent().replaceAll("\\s", ""));

        // paragraphs are the P elements of the structure tree, with the text of their marked contents
        JsonNode paragraphs = new ObjectMapper().readTree(runOn(taggedPage(List.of("First line", "goes on"), List.of("Second")),
                "[{\"extraction\":{\"paragraphs\":{\"fileFormat\":\"json\"}}}]")).path("texts").path("paragraph");
        // The two lines of the first paragraph are joined with one space; each paragraph is one P
        // element built by taggedPage.
        assertEquals(List.of("First line goes on", "Second"), List.of(paragraphs.get(0).path("plain").asText(), paragraphs.get(1).path("plain").asText()));

        JsonNode found = new ObjectMapper().readTree(runOn(textPage("See https://example.com/a, www.example.org", "ftp://files"), "[{\"extraction\":{\"links\":{\"fileFormat\":\"json\","
                + "\"text\":{\"fromText\":true,\"withoutProtocol\":true,\"protocol\":\"https,http\"}}}}]"));
        List<String> plain = new ArrayList<>();
        found.path("texts").path("link").forEach(link -> plain.add(link.path("plain").asText()));
        assertEquals(List.of("https://example.com/a", "www.example.org"), plain);
    }

    @Test
    void pagesBecomeImagesOfEachKind() throws Exception {
        BufferedImage png = ImageIO.read(new ByteArrayInputStream(runOn(pages(2), "[{\"image\":{\"pages\":\"2\",\"png\":{\"dpi\":36}}}]")));
        // At 36 dpi one point is half a pixel, so the A6 width of about 297.64 pt gives about 149
        // px, allowed 1 off.
        assertEquals(Math.round(PDRectangle.A6.getWidth() / 2), png.getWidth(), 1);
        // Several JPEG pages come as a zip with one entry per page.
        assertEquals(List.of("page[1].jpg", "page[2].jpg"), List.copyOf(zipBytes(
                runOn(pages(2), "[{\"image\":{\"pages\":\"1-2\",\"jpeg\":{\"dpi\":36}}}]")).keySet()));
        try (ImageInputStream tiff = ImageIO.createImageInputStream(new ByteArrayInputStream(
                runOn(pages(2), "[{\"image\":{\"pages\":\"*\",\"tiff\":{\"dpi\":36,\"multipage\":true}}}]")))) {
            ImageReader reader = ImageIO.getImageReaders(tiff).next();
            reader.setInput(tiff);
            // The multipage TIFF holds both pages as two images.
            assertEquals(2, reader.getNumImages(true));
        }
        try (ImageInputStream tiff = ImageIO.createImageInputStream(new ByteArrayInputStream(
                runOn(pages(1), "[{\"image\":{\"tiff\":{\"dpi\":36,\"compression\":\"group4\"}}}]")))) {
            ImageReader reader = ImageIO.getImageReaders(tiff).next();
            reader.setInput(tiff);
            // a fax group is written black and white by the JAI writer, white as zero
            assertEquals(BaselineTIFFTagSet.PHOTOMETRIC_INTERPRETATION_WHITE_IS_ZERO, TIFFDirectory.createFromMetadata(
                    reader.getImageMetadata(0)).getTIFFField(BaselineTIFFTagSet.TAG_PHOTOMETRIC_INTERPRETATION).getAsInt(0));
        }
        String svg = new String(runOn(pages(2), "[{\"image\":{\"pages\":\"1\",\"svg\":{}}}]"), StandardCharsets.UTF_8);
        // The SVG of page 1 must contain an svg element and at least one path.
        assertTrue(svg.contains("<svg") && svg.contains("<path"), svg);
    }

    @Test
    void transcribeWritesTheSelectedPagesAsHtml() throws Exception {
        // HTML comments are removed so that only markup and text are checked for page 2's text and
        // the absence of page 1's.
        String html = new String(runOn(pages(2), "[{\"transcribe\":{\"html\":{\"pages\":\"2\"}}}]"), StandardCharsets.UTF_8)
                .replaceAll("(?s)<!--.*?-->", "");
        assertTrue(html.contains("<html") && html.contains("Page 2") && !html.contains("Page 1"), html);
    }

    @Test
    void redactionRemovesOnlyTheTextUnderTheAreaAndSanitizeStripsTheDocument() throws Exception {
        // The redact box spans 25 to 50 pt down from the top; textPage baselines at 380 and 340
        // lie 419.53 - 380 = 39.53 and 79.53 pt down, so only the first line falls under it.
        try (PDDocument document = PDDocument.load(runOn(textPage("Secret name", "Public text"), "[{\"annotation\":{\"add\":{\"redact\":[{\"page\":1,\"position\":"
                + "{\"pathElement\":[{\"x\":15,\"y\":25,\"width\":100,\"height\":25,\"metrics\":\"pt\"}]}}]}}},"
                + "{\"redact\":{\"blacken\":{\"redactTexts\":true}}}]"))) {
            // Blackening removes the covered text and the redact annotation as well.
            assertEquals(List.of("Public text"), pageTexts(document));
            assertTrue(document.getPage(0).getAnnotations().isEmpty());
        }
        // A title and an outline are added in the same request first; sanitize must remove both
        // while keeping the page text.
        try (PDDocument document = PDDocument.load(runOn(textPage("Secret name", "Public text"), "[{\"description\":{\"title\":\"Private\"}},"
                + "{\"outline\":{\"add\":{\"item\":[{\"itemName\":\"Mark\",\"destination\":{\"fitPage\":{\"page\":1}}}]}}},"
                + "{\"redact\":{\"sanitize\":{}}}]"))) {
            assertNull(document.getDocumentInformation().getTitle());
            assertNull(document.getDocumentCatalog().getDocumentOutline());
            assertEquals(List.of("Secret namePublic text"), pageTexts(document));
        }
    }

    @Test
    void operationsWithoutAModeOrWithWrongValuesAreRefused() throws Exception {
        String id = RestClient.upload("two.pdf", pages(2));
        // Each operation object with none of its modes is refused with its own error code.
        assertEquals(-1200, errorCode(toolbox(id, "[{\"annotation\":{}}]")));
        assertEquals(-1100, errorCode(toolbox(id, "[{\"attachment\":{}}]")));
        assertEquals(-801, errorCode(toolbox(id, "[{\"extraction\":{}}]")));
        assertEquals(-1800, errorCode(toolbox(id, "[{\"transcribe\":{}}]")));
        assertEquals(-689, errorCode(toolbox(id, "[{\"watermark\":{}}]")));
        assertEquals(-686, errorCode(toolbox(id, "[{\"watermark\":{\"text\":{\"text\":\"x\",\"font\":{\"name\":\"No such font\"}}}}]")));
        // Page 5 of a two-page document is refused.
        assertEquals(-646, errorCode(toolbox(id, "[{\"image\":{\"pages\":\"5\",\"png\":{}}}]")));
        // a file of the server is read only where the HTTP options allow the file protocol
        File notes = File.createTempFile("notes", ".txt");
        notes.deleteOnExit();
        assertEquals(-12, errorCode(toolbox(id, "[{\"attachment\":{\"add\":{\"file\":[{\"fileName\":\"notes.txt\","
                + "\"data\":{\"source\":\"uri\",\"uri\":\"" + notes.toURI() + "\"}}]}}}]")));
        // a value the schema does not know
        assertEquals(-44, errorCode(toolbox(id, "[{\"image\":{\"tiff\":{\"compression\":\"nonsense\"}}}]")));
    }

    /**
     * Stores the PDF as a new document and runs the toolbox operations on it (a job replaces the
     * stored document with its result).
     */
    private static byte[] runOn(byte[] pdf, String request) throws Exception {
        return run(RestClient.upload("source.pdf", pdf), request);
    }

    /**
     * A one-page A6 PDF with the given lines, 40 points apart from the top.
     */
    private static byte[] textPage(String... lines) throws Exception {
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A6);
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                for (int i = 0; i < lines.length; i++) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 12);
                    // Baselines start at y 380 with x 20 and go down 40 pt per line: 380, 340 and
                    // so on.
                    content.newLineAtOffset(20, 380 - 40 * i);
                    content.showText(lines[i]);
                    content.endText();
                }
            }
            return save(document);
        }
    }

    /** A tagged one-page A6 PDF: a P structure element per paragraph, a marked content sequence per line */
    @SafeVarargs
    private static byte[] taggedPage(List<String>... paragraphs) throws Exception {
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A6);
            document.addPage(page);
            PDStructureTreeRoot root = new PDStructureTreeRoot();
            document.getDocumentCatalog().setStructureTreeRoot(root);
            PDStructureElement part = new PDStructureElement(StandardStructureTypes.DOCUMENT, root);
            root.appendKid(part);
            // mcid runs over all lines of all paragraphs, so each marked content has a unique MCID
            // on the page and lines sit 20 pt apart: 380, 360, 340.
            int mcid = 0;
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                for (List<String> lines : paragraphs) {
                    PDStructureElement paragraph = new PDStructureElement(StandardStructureTypes.P, part);
                    paragraph.setPage(page);
                    part.appendKid(paragraph);
                    for (String line : lines) {
                        COSDictionary properties = new COSDictionary();
                        properties.setInt(COSName.MCID, mcid);
                        // The BDC carries the MCID in its property list, and the same properties
                        // become the P element's kid, which links that element to this content.
                        content.beginMarkedContent(COSName.P, PDPropertyList.create(properties));
                        content.beginText();
                        content.setFont(PDType1Font.HELVETICA, 12);
                        content.newLineAtOffset(20, 380 - 20 * mcid++);
                        content.showText(line);
                        content.endText();
                        content.endMarkedContent();
                        paragraph.appendKid(PDMarkedContent.create(COSName.P, properties));
                    }
                }
            }
            return save(document);
        }
    }

    private static String box(int x, int y, int width, int height) {
        // metrics pt makes every value points, overriding the millimetre default that the square
        // kind relies on.
        return "{\"x\":" + x + ",\"y\":" + y + ",\"width\":" + width + ",\"height\":" + height + ",\"metrics\":\"pt\"}";
    }

    private static String point(int x, int y) {
        return "{\"x\":" + x + ",\"y\":" + y + ",\"metrics\":\"pt\"}";
    }

    private static void assertFloats(COSDictionary dictionary, COSName key, float... expected) {
        // Compares a numeric array entry within 0.01, enough for the rounded millimetre and A6
        // values; the key name labels a failure.
        assertArrayEquals(expected, ((COSArray) dictionary.getDictionaryObject(key)).toFloatArray(), 0.01f, key.getName());
    }

    private static Map<String, byte[]> zipBytes(byte[] zip) throws Exception {
        // TreeMap sorts entries by name, so the key lists compare in a fixed order.
        Map<String, byte[]> entries = new TreeMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                // readAllBytes reads only to the end of the current entry, as the stream stops at
                // each entry's end.
                entries.put(entry.getName(), in.readAllBytes());
            }
        }
        return entries;
    }

    private static Map<String, String> zipEntries(byte[] zip) throws Exception {
        Map<String, String> entries = new TreeMap<>();
        // Every entry is decoded as UTF-8 text for direct comparison with the strings uploaded.
        zipBytes(zip).forEach((name, data) -> entries.put(name, new String(data, StandardCharsets.UTF_8)));
        return entries;
    }
}
