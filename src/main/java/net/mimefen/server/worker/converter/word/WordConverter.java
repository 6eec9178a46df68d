/*
 * Turns a Word file into HTML bytes for preview, choosing the path by media type. The public entry
 * opens the file and hands the stream to one of two private builders. The binary .doc format goes
 * through POI's converter into a DOM, which a JAXP transformer writes out as HTML in UTF-8. The
 * .docx format is walked element by element and written by hand. Every error is caught, and any
 * failure or unmatched media type yields an empty array instead of an exception.
 */
package net.mimefen.server.worker.converter.word;

import jakarta.ws.rs.core.MediaType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.mimefen.system.CustomMediaType;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.converter.WordToHtmlConverter;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTML preview of Word documents: .doc through POI's Word-to-HTML converter, .docx as its paragraphs and tables.
 */
public final class WordConverter {

    private static final Logger LOGGER = LoggerFactory.getLogger(WordConverter.class);

    /**
     * Only static methods are offered, so no instance is ever made.
     */
    private WordConverter() {
    }

    /**
     * Render a Word document as HTML
     *
     * @param mediaType application/msword or the .docx media type
     * @param file      Word document
     * @return the HTML page in UTF-8, empty if the document could not be read
     */
    public static byte @NotNull [] convertToHtml(@NotNull MediaType mediaType, @NotNull File file) {
        try (InputStream inputStream = new FileInputStream(file)) {
            if (CustomMediaType.OFFICE_WORD_DOC_TYPE.equals(mediaType)) {
                return docToHtml(inputStream);
            }
            if (CustomMediaType.OFFICE_WORD_DOCX_TYPE.equals(mediaType)) {
                return docxToHtml(inputStream);
            }
        } catch (IOException | RuntimeException | ParserConfigurationException | TransformerException ex) {
            // Only the message is logged, without a stack trace, at info level; the caller learns
            // of the failure only through the empty array below.
            LOGGER.info("Unable to render Word document '{}' as HTML: {}", file, ex.getMessage());
        }
        // Reached both after a caught failure and when the media type matches neither Word
        // constant. A readable but empty .docx still produces the page skeleton, so for .docx an
        // empty array means no output could be made.
        return new byte[0];
    }

    private static byte @NotNull [] docToHtml(@NotNull InputStream inputStream)
            throws IOException, ParserConfigurationException, TransformerException {
        try (HWPFDocument document = new HWPFDocument(inputStream)) {
            // The converter fills a fresh empty DOM document; processDocument must run before
            // getDocument is serialised below.
            WordToHtmlConverter converter = new WordToHtmlConverter(
                    DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
            converter.processDocument(document);

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // The "html" output method makes the transformer write HTML syntax rather than XML,
            // for example no self-closing tags.
            transformer.setOutputProperty(OutputKeys.METHOD, "html");
            // This encoding applies to the bytes written into the stream, matching the UTF-8
            // promised to callers.
            transformer.setOutputProperty(OutputKeys.ENCODING, StandardCharsets.UTF_8.name());
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            transformer.transform(new DOMSource(converter.getDocument()), new StreamResult(outputStream));
            return outputStream.toByteArray();
        }
    }

    private static byte @NotNull [] docxToHtml(@NotNull InputStream inputStream) throws IOException {
        try (XWPFDocument document = new XWPFDocument(inputStream)) {
            // The declared charset matches the UTF-8 encoding used when the builder is turned into
            // bytes at the end.
            StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"></head><body>\n");
            // Body elements arrive in document order; any element kind other than paragraph or
            // table is skipped silently.
            for (IBodyElement element : document.getBodyElements()) {
                if (element instanceof XWPFParagraph) {
                    appendParagraph(html, (XWPFParagraph) element);
                } else if (element instanceof XWPFTable) {
                    html.append("<table border=\"1\">\n");
                    for (XWPFTableRow row : ((XWPFTable) element).getRows()) {
                        html.append("<tr>");
                        for (XWPFTableCell cell : row.getTableCells()) {
                            html.append("<td>");
                            // Only the cell's paragraphs are read, so tables nested inside a cell
                            // are not rendered.
                            for (XWPFParagraph paragraph : cell.getParagraphs()) {
                                appendParagraph(html, paragraph);
                            }
                            html.append("</td>");
                        }
                        html.append("</tr>\n");
                    }
                    html.append("</table>\n");
                }
            }
            html.append("</body></html>\n");
            return html.toString().getBytes(StandardCharsets.UTF_8);
        }
    }

    private static void appendParagraph(@NotNull StringBuilder html, @NotNull XWPFParagraph paragraph) {
        // getText joins the paragraph's runs as plain text, so formatting is dropped; escaping
        // turns "a<b" into "a&lt;b", so document text cannot open tags in the page.
        html.append("<p>").append(StringEscapeUtils.escapeHtml4(paragraph.getText())).append("</p>\n");
    }
}
