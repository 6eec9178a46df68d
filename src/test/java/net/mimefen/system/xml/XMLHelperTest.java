/*
 * Feeds XMLBuilder and XMLHelper documents that declare an external entity, are malformed, or need
 * XPath lookups. The entity test accepts either a refused parse or a parse without the file's
 * text. The malformed text must be refused by parseXml but made parseable by
 * correctSyntaxAsString. The XPath test covers whitespace stripping, attribute quoting and a
 * lookup that finds nothing.
 */
package net.mimefen.system.xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.xpath.XPathExpressionException;

import net.mimefen.result.ResultException;
import net.mimefen.system.xml.builder.XMLBuilder;
import net.mimefen.system.xml.builder.XMLBuilderConfig;
import net.mimefen.system.xml.builder.XMLErrorHandler;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

class XMLHelperTest {

    @Test
    void externalEntitiesAreNotLoaded(@TempDir File folder) throws Exception {
        File secret = new File(folder, "secret.txt");
        Files.write(secret.toPath(), "SECRET".getBytes(StandardCharsets.UTF_8));
        // The entity points at the temporary file, so its text would reach the root element only
        // if external entities were loaded.
        String xml = "<!DOCTYPE r [<!ENTITY x SYSTEM \"" + secret.toURI() + "\">]><r>&x;</r>";

        String viaBuilder;
        try {
            viaBuilder = XMLBuilder.parse(xml, XMLBuilderConfig.newInstance()).getDocument().getDocumentElement()
                    .getTextContent();
        } catch (org.xml.sax.SAXException refused) {
            // A refused parse counts the same as an empty result, since both keep the file's text
            // out.
            viaBuilder = "";
        }
        assertFalse(viaBuilder.contains("SECRET"));

        String viaHelper;
        try {
            viaHelper = XMLHelper.parseXml(xml, new XMLErrorHandler()).getDocumentElement().getTextContent();
        } catch (ResultException refused) {
            viaHelper = "";
        }
        assertFalse(viaHelper.contains("SECRET"));
    }

    @Test
    void malformedXmlIsRefusedAndCanBeRepaired() throws IOException {
        // The text has a bare ampersand and no end tag for b.
        String broken = "<a><b>1 & 2</a>";
        assertThrows(ResultException.class, () -> XMLHelper.parseXml(broken, new XMLErrorHandler()));

        String repaired = XMLHelper.correctSyntaxAsString(
                new ByteArrayInputStream(broken.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        // The root's text content "1 & 2" shows that the repaired text keeps the ampersand as
        // character data.
        assertEquals("1 & 2", assertParses(repaired));
    }

    @Test
    void xpathFindFailsWhenNothingMatches() throws Exception {
        XMLBuilder builder = XMLBuilder.parse("<r>\n  <f name=\"x\"><v>1</v></f>\n</r>", XMLBuilderConfig.newInstance())
                .stripWhitespaceOnlyTextNodes();
        assertEquals(1, builder.getElement().getChildNodes().getLength());
        // quoteAttributeForXPath turns the value into an XPath literal for the predicate, and the
        // second lookup is relative to the element found.
        assertEquals("1", builder.xpathFind("/r/*[@name=" + XMLHelper.quoteAttributeForXPath("x") + "]")
                .xpathFind(".//v").getElement().getTextContent());
        assertThrows(XPathExpressionException.class, () -> builder.xpathFind("/r/missing"));
    }

    /**
     * Turns a refused parse into a test failure that shows the text that did not parse.
     */
    private static String assertParses(String xml) {
        try {
            return XMLHelper.parseXml(xml, new XMLErrorHandler()).getDocumentElement().getTextContent();
        } catch (ResultException ex) {
            throw new AssertionError("not parseable: " + xml, ex);
        }
    }
}
