/*
 * Builds a PDFRichText with font, size, weight, colour and alignment, and renders three lines as
 * /RC markup. It then parses that markup as namespaced XML and checks the paragraphs and the body
 * style. Finally it compares the /DS default style string exactly.
 */
package net.mimefen.pdf.richtext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import net.mimefen.pdf.annotations.Justification;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The free text annotation stores its text as /RC, which readers parse as XHTML, and its style as
 * /DS.
 */
class PDFRichTextTest {

    @Test
    void richTextIsXhtmlWithOneParagraphPerLineAndTheStyle() throws Exception {
        PDFRichText richText = new PDFRichText().setFontName("Helvetica").setFontSize(10).setBold(true)
                .setColor(Color.RED).setJustification(Justification.CENTERED);

        // The first line holds <, & and quotes, so the parse below only succeeds if they are
        // escaped. The empty middle line must still yield a paragraph, which is why three are
        // expected.
        String rc = richText.toRichText(new String[]{"a < b & \"c\"", "", "end"});
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for getElementsByTagNameNS to match the p elements in the
        // XHTML namespace.
        factory.setNamespaceAware(true);
        Document xhtml = factory.newDocumentBuilder().parse(new ByteArrayInputStream(rc.getBytes(StandardCharsets.UTF_8)));
        NodeList paragraphs = xhtml.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "p");
        assertEquals(3, paragraphs.getLength());
        assertEquals("a < b & \"c\"", paragraphs.item(0).getTextContent());
        assertEquals("end", paragraphs.item(2).getTextContent());
        String bodyStyle = xhtml.getDocumentElement().getAttribute("style");
        assertTrue(bodyStyle.contains("text-align:center"), bodyStyle);
        assertTrue(bodyStyle.contains("font-weight:bold"), bodyStyle);

        // Color.RED is 255, 0, 0, which gives #FF0000. The size is set as 10 and is printed as
        // 10.0.
        assertEquals("font: bold Helvetica 10.0pt; text-align:center; color:#FF0000", richText.toDefaultStyleString());
    }
}
