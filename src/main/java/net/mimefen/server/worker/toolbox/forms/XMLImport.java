/*
 * Parses XML or XFDF form data, flattens it into records that each hold a name path and a value,
 * then writes each record's value into the AcroForm field whose fully qualified name matches. For
 * XFDF the fields element is found by XPath and each nested field element is walked recursively;
 * for the own XML format the root namespace is checked first, then the children of the data
 * element are walked. Both walks hand a copied list of ancestor names down, so each record carries
 * its full path. Failures in parsing, lookup, rich text serialization or field update come back as
 * a Result instead of an exception.
 */
package net.mimefen.server.worker.toolbox.forms;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathExpressionException;

import net.mimefen.pdf.sub.PDFAcroForm;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.xml.builder.NamespaceContextImpl;
import net.mimefen.system.xml.builder.XMLBuilder;
import net.mimefen.system.xml.builder.XMLBuilderConfig;

import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDNonTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDPushButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jsoup.Jsoup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Imports form data in the XML format of {@link XMLExport} or in XFDF into an AcroForm. Each data
 * element is matched to the field of the same fully qualified name; fields without data,
 * read-only fields and fields without a value (push buttons, signatures) stay as they are.
 */
public class XMLImport {

    private static final Logger LOGGER = LoggerFactory.getLogger(XMLImport.class);

    @NotNull
    private final PDFAcroForm pdfAcroForm;

    /**
     * @param pdfAcroForm the form to fill
     */
    public XMLImport(@NotNull PDFAcroForm pdfAcroForm) {
        this.pdfAcroForm = pdfAcroForm;
    }

    /**
     * Fills the form fields from the data.
     *
     * @param dataFormat  XML or XFDF
     * @param inputSource the data
     * @return the result
     */
    @NotNull
    public Result importXmlIntoAcroForm(@NotNull PDFAcroForm.DataFormat dataFormat, @NotNull InputSource inputSource) {
        XMLBuilder xmlBuilder;
        try {
            // A parse failure returns before any field is touched.
            xmlBuilder = XMLBuilder.parse(inputSource, XMLBuilderConfig.newInstance());
        } catch (ParserConfigurationException | SAXException | IOException ex) {
            return Result.build(net.mimefen.result.Error.TOOLBOX_FORMS_INVALID_STRUCTURE, ex);
        }

        List<XMLDataField> dataFields = new ArrayList<>();
        try {
            if (dataFormat.equals(PDFAcroForm.DataFormat.XFDF)) {
                NamespaceContextImpl namespaceContext = NamespaceContextImpl.newInstance();
                // The XFDF prefix is added to the context handed to the XPath lookup of the fields
                // element.
                namespaceContext.addNamespace(NamespaceContextImpl.XFDF_NS_PREFIX, NamespaceContextImpl.XFDF_NS_URI);
                Element fields = findElement(xmlBuilder, NamespaceContextImpl.XFDF_FIELDS_XPATH, namespaceContext);
                for (Element field : childElements(fields)) {
                    // Each top-level field starts with an empty ancestor path.
                    collectXfdfField(field, new ArrayList<>(), dataFields);
                }
            } else {
                String namespaceURI = xmlBuilder.getDocument().getDocumentElement().getNamespaceURI();
                // The root element must be in the own namespace; otherwise the import stops before
                // any field is read, e.g. when an XFDF file is passed as XML.
                if (!NamespaceContextImpl.MIMEFEN_NS_URI.equals(namespaceURI)) {
                    return Result.build(net.mimefen.result.Error.TOOLBOX_FORMS_NAMESPACE_NOT_DEFINED);
                }
                Element data = findElement(xmlBuilder, NamespaceContextImpl.MIMEFEN_DOCUMENT_DATA_XPATH,
                        NamespaceContextImpl.newInstance());
                for (Element field : childElements(data)) {
                    collectXmlField(field, new ArrayList<>(), dataFields);
                }
            }
        } catch (ResultException ex) {
            // A missing data element or unreadable rich text aborts here, before any field value
            // changes.
            return ex.getResult();
        }

        Map<String, XMLDataField> dataByName = new HashMap<>();
        // When two records share a name, the later one replaces the earlier, so the last duplicate
        // in document order wins.
        for (XMLDataField dataField : dataFields) {
            dataByName.put(dataField.getName(), dataField);
        }
        try {
            for (PDField pdField : pdfAcroForm.getFields()) {
                // A field is only filled when the name built by the record equals the field's
                // fully qualified name exactly.
                XMLDataField dataField = dataByName.get(pdField.getFullyQualifiedName());
                // Read-only, push-button, node and signature fields are never written, even when
                // the data names them.
                if (dataField == null || pdField.isReadOnly() || pdField instanceof PDPushButton
                        || pdField instanceof PDNonTerminalField || pdField instanceof PDSignatureField) {
                    continue;
                }
                String value = dataField.getValue();
                // rich text (XHTML) only goes to rich text fields; other fields get its text
                if (dataField.isRichText() && value != null
                        && !(pdField instanceof PDTextField && ((PDTextField) pdField).isRichText())) {
                    // Tags are dropped and only the text is kept, e.g. "<p>Hi <b>you</b></p>"
                    // becomes "Hi you".
                    value = Jsoup.parse(value).text();
                }
                // The value may be null when an XFDF field had no value element.
                pdfAcroForm.updateFieldValue(dataFormat, pdField, value);
            }
        } catch (ResultException ex) {
            // Fields updated before the failing one keep their new values.
            return ex.getResult();
        }
        return Result.SUCCESS;
    }

    /**
     * Collects an element of the XML format: an element with child elements is a field node (its
     * name part is the "original" attribute or the element name), one without is a field value.
     */
    private void collectXmlField(@NotNull Element element, @NotNull List<String> names,
                                 @NotNull List<XMLDataField> dataFields) throws ResultException {
        String original = getAttribute(element, NamespaceContextImpl.XFDF_ATTRIBUTE_ORIGINAL);
        // A fresh copy per element keeps sibling branches from sharing and growing one path list.
        List<String> path = new ArrayList<>(names);
        // The "original" attribute holds the real field name when the export had to replace it
        // with a valid element name.
        path.add(original != null ? original : element.getLocalName());

        String contentType = getAttribute(element, NamespaceContextImpl.CONTENT_TYPE_ATTRIBUTE_NAME);
        // Any content type containing "html" counts, such as the "text/html" written by the
        // export.
        boolean isRichText = contentType != null && contentType.contains("html");
        List<Element> children = childElements(element);
        // A rich text element is a value even with child elements: its XHTML children are
        // serialized rather than walked as fields.
        if (!children.isEmpty() && !isRichText) {
            for (Element child : children) {
                collectXmlField(child, path, dataFields);
            }
            return;
        }
        // For example, <a><b>1</b></a> yields one record with path [a, b] and value "1"; a leaf
        // without text yields an empty string.
        dataFields.add(createDataField(path, isRichText ? getContent(element) : element.getTextContent(), isRichText));
    }

    /**
     * Collects an XFDF field element: its nested fields, or its values ("value" elements, several
     * for a multiple selection) or rich text value ("value-richtext").
     */
    private void collectXfdfField(@NotNull Element field, @NotNull List<String> names,
                                  @NotNull List<XMLDataField> dataFields) throws ResultException {
        // Only the local name is checked, so children with any other local name add nothing.
        if (!NamespaceContextImpl.XFDF_ELEMENT_FIELD.equals(field.getLocalName())) {
            return;
        }
        List<String> path = new ArrayList<>(names);
        // DOM returns an empty string for a missing name attribute, which then becomes an empty
        // path segment.
        path.add(field.getAttribute(NamespaceContextImpl.XFDF_ATTRIBUTE_NAME));

        List<String> values = new ArrayList<>();
        String richText = null;
        boolean isNode = false;
        for (Element child : childElements(field)) {
            switch (child.getLocalName()) {
                case NamespaceContextImpl.XFDF_ELEMENT_FIELD:
                    isNode = true;
                    // A nested field adds its own records; this field then counts as a node.
                    collectXfdfField(child, path, dataFields);
                    break;
                case NamespaceContextImpl.XFDF_ATTRIBUTE_VALUE:
                    values.add(child.getTextContent());
                    break;
                case NamespaceContextImpl.XFDF_ATTRIBUTE_VALUE_RICH_TEXT:
                    richText = getContent(child);
                    break;
                default:
                    break;
            }
        }
        // Rich text wins over plain values when a field has both.
        if (richText != null) {
            dataFields.add(createDataField(path, richText, true));
        } else if (!isNode) {
            // Several values are joined with commas as the export writes them, e.g. "A" and "B"
            // become "A,B"; no value gives null; a node without values adds no record of its own.
            dataFields.add(createDataField(path, values.isEmpty() ? null : String.join(",", values), false));
        }
    }

    @NotNull
    private static XMLDataField createDataField(@NotNull List<String> path, @Nullable String value, boolean isRichText) {
        XMLDataField dataField = new XMLDataField();
        // Names are appended root first, in path order.
        path.forEach(dataField::appendName);
        dataField.setValue(value);
        dataField.setRichText(isRichText);
        return dataField;
    }

    @NotNull
    private static Element findElement(@NotNull XMLBuilder xmlBuilder, @NotNull String xpath,
                                       @NotNull NamespaceContextImpl namespaceContext) throws ResultException {
        try {
            // Both an XPath error and an empty match end in the same error, so callers never
            // receive null.
            Element element = xmlBuilder.xpathFind(xpath, namespaceContext).getElement();
            if (element != null) {
                return element;
            }
        } catch (XPathExpressionException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_FORMS_UNABLE_TO_FIND_XML_DATA, ex));
        }
        throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_FORMS_UNABLE_TO_FIND_XML_DATA));
    }

    @NotNull
    private static List<Element> childElements(@NotNull Element element) {
        List<Element> children = new ArrayList<>();
        // Only element nodes are kept, in document order; text, whitespace and comments are
        // skipped.
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                children.add((Element) child);
            }
        }
        return children;
    }

    /**
     * Returns an attribute by its local name, whatever its namespace.
     */
    @Nullable
    private static String getAttribute(@NotNull Element element, @NotNull String localName) {
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attribute = (Attr) attributes.item(i);
            // Attributes created without namespace support have no local name, so their full name
            // is compared instead.
            String name = attribute.getLocalName() != null ? attribute.getLocalName() : attribute.getName();
            if (localName.equals(name)) {
                // The first matching attribute wins if the same local name appears in several
                // namespaces.
                return attribute.getValue();
            }
        }
        return null;
    }

    /**
     * Returns the content of a rich text element: its child elements as XML text (XHTML), or its
     * text if it has none (escaped XHTML).
     */
    @NotNull
    private String getContent(@NotNull Element element) throws ResultException {
        // Without child elements the text is returned as is, so escaped XHTML arrives as markup
        // text.
        if (childElements(element).isEmpty()) {
            return element.getTextContent();
        }
        try {
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            // These settings stop the transformer from fetching external DTDs and stylesheets.
            transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            Transformer transformer = transformerFactory.newTransformer();
            // Without this each child's transform would start with its own XML declaration.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
                // Every child, text nodes included, is written into the same writer, so the result
                // is the children's concatenated XML.
                transformer.transform(new DOMSource(child), new StreamResult(writer));
            }
            return writer.toString();
        } catch (TransformerException ex) {
            LOGGER.debug("   {}Rich text not readable", pdfAcroForm.getDebugPrefix(), ex);
            // The debug log keeps the cause; the caller returns this result unchanged.
            throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_FORMS_INVALID_STRUCTURE, ex));
        }
    }
}
