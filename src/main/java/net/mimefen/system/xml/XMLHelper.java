package net.mimefen.system.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.Charset;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.xml.builder.XMLBuilderConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Entities;
import org.jsoup.parser.Parser;
import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XML helpers: parsing without external entities, pretty printing, repair of malformed XML and XPath quoting.
 */
public final class XMLHelper {

    private static final String INDENT_AMOUNT = "{http://xml.apache.org/xslt}indent-amount";

    private XMLHelper() {
    }

    /**
     * Parses XML text (namespace aware, external entities and DTDs are not loaded).
     *
     * @param xml          the XML text
     * @param errorHandler receives the parser's warnings and errors, e.g. {@link
     *                     net.mimefen.system.xml.builder.XMLErrorHandler}
     * @return the document
     * @throws ResultException with {@link net.mimefen.result.Error#INVALID_SOURCE_FORMAT} if the XML can't be parsed
     */
    @NotNull
    public static Document parseXml(@NotNull String xml, @Nullable ErrorHandler errorHandler) throws ResultException {
        try {
            final DocumentBuilder documentBuilder = XMLBuilderConfig.newInstance().newDocumentBuilder();
            documentBuilder.setErrorHandler(errorHandler);
            return documentBuilder.parse(new InputSource(new StringReader(xml)));
        } catch (ParserConfigurationException | SAXException | IOException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.INVALID_SOURCE_FORMAT, ex));
        }
    }

    /**
     * Serializes a document, indented, without XML declaration.
     *
     * @param document the document
     * @return the XML text
     * @throws ResultException with {@link net.mimefen.result.Error#UNABLE_TO_FORMAT_XML} if serializing fails
     */
    @NotNull
    public static String formatXml(@NotNull Document document) throws ResultException {
        try {
            final TransformerFactory transformerFactory = TransformerFactory.newInstance();
            transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            final Transformer transformer = transformerFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(INDENT_AMOUNT, "2");
            final StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            return writer.toString();
        } catch (TransformerException | IllegalArgumentException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.UNABLE_TO_FORMAT_XML, ex));
        }
    }

    /**
     * Repairs malformed XML as far as possible: unclosed elements are closed, stray "&" and "<" are escaped and
     * attributes are quoted, so that the result can be parsed by an XML parser.
     *
     * @param inputStream the XML content
     * @param charset     its charset
     * @return the repaired XML text
     * @throws IOException if the stream can't be read
     */
    @NotNull
    public static String correctSyntaxAsString(@NotNull InputStream inputStream, @NotNull Charset charset)
            throws IOException {
        final org.jsoup.nodes.Document document = Jsoup.parse(inputStream, charset.name(), "", Parser.xmlParser());
        document.outputSettings()
                .syntax(org.jsoup.nodes.Document.OutputSettings.Syntax.xml)
                .escapeMode(Entities.EscapeMode.xhtml)
                .charset(charset)
                .prettyPrint(false);
        return document.outerHtml();
    }

    /**
     * Writes a value as an XPath 1.0 string literal, e.g. {@code a"b} as {@code 'a"b'} and a value holding both
     * quote characters as a concat() call.
     *
     * @param value the value
     * @return the literal for use in an XPath expression
     */
    @NotNull
    public static String quoteAttributeForXPath(@NotNull String value) {
        if (!value.contains("\"")) {
            return "\"" + value + "\"";
        }
        if (!value.contains("'")) {
            return "'" + value + "'";
        }
        final StringBuilder sb = new StringBuilder("concat(");
        final String[] parts = value.split("\"", -1);
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(", '\"', ");
            }
            sb.append('"').append(parts[i]).append('"');
        }
        return sb.append(')').toString();
    }

    /**
     * Makes a name usable as an XML element name (without namespace prefix): characters not allowed in names are
     * dropped.
     *
     * @param name the name, e.g. a form field name
     * @return the name unchanged if it is a valid element name, the name without its invalid characters, or an
     * empty string if no valid name remains
     */
    @NotNull
    public static String validateElementName(@NotNull String name) {
        final StringBuilder sb = new StringBuilder(name.length());
        name.codePoints()
                .filter(XMLHelper::isNameChar)
                .forEach(sb::appendCodePoint);
        if (sb.length() == 0 || !isNameStartChar(sb.codePointAt(0))) {
            return "";
        }
        return sb.toString();
    }

    /**
     * NameStartChar of XML 1.0 (fifth edition), without ':'.
     */
    private static boolean isNameStartChar(int c) {
        return c == '_' || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
                || (c >= 0xC0 && c <= 0xD6) || (c >= 0xD8 && c <= 0xF6) || (c >= 0xF8 && c <= 0x2FF)
                || (c >= 0x370 && c <= 0x37D) || (c >= 0x37F && c <= 0x1FFF) || (c >= 0x200C && c <= 0x200D)
                || (c >= 0x2070 && c <= 0x218F) || (c >= 0x2C00 && c <= 0x2FEF) || (c >= 0x3001 && c <= 0xD7FF)
                || (c >= 0xF900 && c <= 0xFDCF) || (c >= 0xFDF0 && c <= 0xFFFD) || (c >= 0x10000 && c <= 0xEFFFF);
    }

    /**
     * NameChar of XML 1.0 (fifth edition), without ':'.
     */
    private static boolean isNameChar(int c) {
        return isNameStartChar(c) || c == '-' || c == '.' || (c >= '0' && c <= '9') || c == 0xB7
                || (c >= 0x300 && c <= 0x36F) || (c >= 0x203F && c <= 0x2040);
    }
}
