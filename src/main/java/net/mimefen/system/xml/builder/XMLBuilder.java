package net.mimefen.system.xml.builder;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A DOM document and one element of it, on which XPath lookups are done. Documents are parsed with the
 * settings of {@link XMLBuilderConfig}, so external entities are never loaded.
 */
public class XMLBuilder {

    @NotNull
    private final Document document;
    @Nullable
    private final Element element;

    /**
     * Wraps a document; the element is its root element.
     *
     * @param document the document
     */
    public XMLBuilder(@NotNull Document document) {
        this(document, document.getDocumentElement());
    }

    private XMLBuilder(@NotNull Document document, @Nullable Element element) {
        this.document = document;
        this.element = element;
    }

    /**
     * Parses XML content.
     *
     * @param xml    the XML text
     * @param config parser settings
     * @return the builder of the document's root element
     * @throws ParserConfigurationException if no parser fits the settings
     * @throws SAXException                 if the XML is not well-formed
     * @throws IOException                  if the content can't be read
     */
    @NotNull
    public static XMLBuilder parse(@NotNull String xml, @NotNull XMLBuilderConfig config)
            throws ParserConfigurationException, SAXException, IOException {
        return parse(new InputSource(new StringReader(xml)), config);
    }

    /**
     * Parses an XML file.
     *
     * @param file   the XML file
     * @param config parser settings
     * @return the builder of the document's root element
     * @throws ParserConfigurationException if no parser fits the settings
     * @throws SAXException                 if the XML is not well-formed
     * @throws IOException                  if the file can't be read
     */
    @NotNull
    public static XMLBuilder parse(@NotNull File file, @NotNull XMLBuilderConfig config)
            throws ParserConfigurationException, SAXException, IOException {
        return new XMLBuilder(config.newDocumentBuilder().parse(file));
    }

    /**
     * Parses XML from an input source.
     *
     * @param inputSource the XML source
     * @param config      parser settings
     * @return the builder of the document's root element
     * @throws ParserConfigurationException if no parser fits the settings
     * @throws SAXException                 if the XML is not well-formed
     * @throws IOException                  if the source can't be read
     */
    @NotNull
    public static XMLBuilder parse(@NotNull InputSource inputSource, @NotNull XMLBuilderConfig config)
            throws ParserConfigurationException, SAXException, IOException {
        return new XMLBuilder(config.newDocumentBuilder().parse(inputSource));
    }

    @NotNull
    public Document getDocument() {
        return document;
    }

    /**
     * @return the element of this builder (null only for a document without root element)
     */
    @Nullable
    public Element getElement() {
        return element;
    }

    /**
     * Finds the first element an XPath expression selects, evaluated from this builder's element.
     *
     * @param xpath            the XPath expression
     * @param namespaceContext resolves the prefixes used in the expression
     * @return the builder of the found element
     * @throws XPathExpressionException if the expression is invalid or selects no element
     */
    @NotNull
    public XMLBuilder xpathFind(@NotNull String xpath, @Nullable NamespaceContext namespaceContext)
            throws XPathExpressionException {
        final Object result = xpathQuery(xpath, XPathConstants.NODE, namespaceContext);
        if (!(result instanceof Element)) {
            throw new XPathExpressionException("XPath expression \"" + xpath
                    + "\" does not resolve to an element in the context of " + contextName());
        }
        return new XMLBuilder(document, (Element) result);
    }

    /**
     * Finds the first element an XPath expression without namespace prefixes selects.
     *
     * @param xpath the XPath expression
     * @return the builder of the found element
     * @throws XPathExpressionException if the expression is invalid or selects no element
     */
    @NotNull
    public XMLBuilder xpathFind(@NotNull String xpath) throws XPathExpressionException {
        return xpathFind(xpath, null);
    }

    /**
     * Evaluates an XPath expression from this builder's element.
     *
     * @param xpath            the XPath expression
     * @param type             the result type, one of {@link XPathConstants}
     * @param namespaceContext resolves the prefixes used in the expression
     * @return the result of the type asked for
     * @throws XPathExpressionException if the expression is invalid
     */
    @Nullable
    public Object xpathQuery(@NotNull String xpath, @NotNull QName type, @Nullable NamespaceContext namespaceContext)
            throws XPathExpressionException {
        final XPath xPath = XPathFactory.newInstance().newXPath();
        if (namespaceContext != null) {
            xPath.setNamespaceContext(namespaceContext);
        }
        final Node context = element != null ? element : document;
        return xPath.compile(xpath).evaluate(context, type);
    }

    /**
     * Removes all text nodes of the document that hold only whitespace, e.g. the indentation between elements.
     *
     * @return this builder
     * @throws XPathExpressionException if the lookup fails
     */
    @NotNull
    public XMLBuilder stripWhitespaceOnlyTextNodes() throws XPathExpressionException {
        final NodeList nodeList = (NodeList) XPathFactory.newInstance().newXPath()
                .compile("//text()[normalize-space(.) = '']")
                .evaluate(document, XPathConstants.NODESET);
        for (int i = 0; i < nodeList.getLength(); i++) {
            final Node node = nodeList.item(i);
            node.getParentNode().removeChild(node);
        }
        return this;
    }

    @NotNull
    private String contextName() {
        return element != null ? element.getNodeName() : "document";
    }
}
