package net.mimefen.server.worker.toolbox.forms;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import net.mimefen.pdf.sub.PDFAcroForm;
import net.mimefen.pdf.types.PDFFormType;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.xml.XMLHelper;
import net.mimefen.system.xml.builder.NamespaceContextImpl;
import net.mimefen.system.xml.builder.XMLBuilder;
import net.mimefen.system.xml.builder.XMLBuilderConfig;

import org.apache.pdfbox.pdmodel.common.filespecification.PDFileSpecification;
import org.apache.pdfbox.pdmodel.fdf.FDFDictionary;
import org.apache.pdfbox.pdmodel.fdf.FDFField;
import org.apache.pdfbox.pdmodel.interactive.form.PDXFAResource;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Exports the data of a PDF form as XML.
 * <ul>
 *     <li>XML: {@code <form:document><form:datasets><form:data>} (namespace
 *     {@value NamespaceContextImpl#MIMEFEN_NS_URI}) holding one element per field, nested like the
 *     field names (a name that is no valid element name gets the element "field" or its valid part,
 *     with the name in an "original" attribute). For XFA forms the data element holds the XFA data.
 *     {@link XMLImport} and {@link XFAImport} read this format back.</li>
 *     <li>XFDF: the fields with their values in Adobe's XFDF format.</li>
 *     <li>XDP: the XFA content of the form.</li>
 * </ul>
 * The field values of AcroForms come from the FDF dictionary set with
 * {@link #setFdfDictionary(FDFDictionary)}.
 */
public class XMLExport {

    private static final Logger LOGGER = LoggerFactory.getLogger(XMLExport.class);
    private static final String RICH_TEXT_CONTENT_TYPE = "text/html";

    @NotNull
    private final PDFAcroForm pdfAcroForm;
    @Nullable
    private FDFDictionary fdfDictionary;
    @Nullable
    private XMLBuilder pdfXdpDocument;

    /**
     * @param pdfAcroForm the form to export
     */
    public XMLExport(@NotNull PDFAcroForm pdfAcroForm) {
        this.pdfAcroForm = pdfAcroForm;
    }

    /**
     * Sets the FDF data of an AcroForm (the fields with their values).
     *
     * @param fdfDictionary the FDF dictionary exported from the form
     */
    public void setFdfDictionary(@Nullable FDFDictionary fdfDictionary) {
        this.fdfDictionary = fdfDictionary;
    }

    /**
     * Returns the XDP (XFA content) of an XFA form.
     *
     * @return the XDP, or null if the form has no readable XFA content
     */
    @Nullable
    public XMLBuilder getPdfXdpDocument() {
        // Built once and cached; while the form has no readable XFA content this stays null and
        // reading is tried again on every call.
        if (pdfXdpDocument == null && !pdfAcroForm.getFormType().equals(PDFFormType.NO_FORM)) {
            try {
                PDXFAResource xfaResource = pdfAcroForm.getForm().getXFA();
                if (xfaResource != null) {
                    pdfXdpDocument = new XMLBuilder(xfaResource.getDocument());
                }
            } catch (ResultException | IOException | ParserConfigurationException | SAXException ex) {
                // A read failure is only logged, and callers get null; createXDP turns that into
                // an error result.
                LOGGER.debug("   {}XFA content not readable", pdfAcroForm.getDebugPrefix(), ex);
            }
        }
        return pdfXdpDocument;
    }

    /**
     * Creates the XDP of an XFA form.
     *
     * @return the XDP text
     * @throws ResultException if the form has no XFA content
     */
    @NotNull
    public String createXDP() throws ResultException {
        XMLBuilder xdp = getPdfXdpDocument();
        if (xdp == null) {
            throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_FORMS_UNABLE_TO_EXTRACT_XFA_CONTENT));
        }
        return XMLHelper.formatXml(xdp.getDocument());
    }

    /**
     * Creates the form data in the given format.
     *
     * @param dataFormat XML, XFDF or XDP
     * @return the XML text
     * @throws ResultException if the data can't be put together (e.g. XFDF without FDF data)
     * @throws IOException     if a field value can't be read
     */
    @NotNull
    public String createXML(@NotNull PDFAcroForm.DataFormat dataFormat) throws ResultException, IOException {
        // XDP is the form's own XFA content, so no new document is built for it.
        if (dataFormat.equals(PDFAcroForm.DataFormat.XDP)) {
            return createXDP();
        }
        Document document;
        try {
            document = XMLBuilderConfig.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_FORMS_UNABLE_TO_EXTRACT_CONTENT, ex));
        }

        if (dataFormat.equals(PDFAcroForm.DataFormat.XFDF)) {
            // XFDF needs the FDF data. Without it this fails, while the XML format falls back to
            // the XFA data.
            if (fdfDictionary == null) {
                throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_FORMS_NO_ACROFORM));
            }
            Element root = appendElement(document, document, NamespaceContextImpl.XFDF_NS_URI, "xfdf");
            // Asks XML readers to keep the whitespace of the field values as written.
            root.setAttributeNS(XMLConstants.XML_NS_URI, "xml:space", "preserve");
            PDFileSpecification file = fdfDictionary.getFile();
            // The "f" element is written only when the file specification has a file name.
            if (file != null && file.getFile() != null) {
                appendElement(document, root, NamespaceContextImpl.XFDF_NS_URI, "f").setAttribute("href", file.getFile());
            }
            Element fields = appendElement(document, root, NamespaceContextImpl.XFDF_NS_URI, "fields");
            for (FDFField field : fdfDictionary.getFields()) {
                appendXfdfField(document, fields, field);
            }
        } else {
            String ns = NamespaceContextImpl.MIMEFEN_NS_URI;
            String prefix = NamespaceContextImpl.MIMEFEN_NS_PREFIX + ":";
            Element root = appendElement(document, document, ns, prefix + "document");
            Element data = appendElement(document, appendElement(document, root, ns, prefix + "datasets"), ns, prefix + "data");
            // FDF data takes priority; the XFA data is copied only when no FDF dictionary is set.
            if (fdfDictionary != null) {
                for (FDFField field : fdfDictionary.getFields()) {
                    appendXmlField(document, data, field);
                }
            } else {
                appendXfaData(document, data);
            }
        }
        return XMLHelper.formatXml(document);
    }

    /**
     * Copies the content of the XFA data element (xfa:datasets/xfa:data) of the form.
     */
    private void appendXfaData(@NotNull Document document, @NotNull Element data) {
        XMLBuilder xdp = getPdfXdpDocument();
        if (xdp == null) {
            return;
        }
        try {
            Element xfaData = xdp.xpathFind(NamespaceContextImpl.XDP_DATA_XPATH, NamespaceContextImpl.newInstance()).getElement();
            if (xfaData != null) {
                for (Node child = xfaData.getFirstChild(); child != null; child = child.getNextSibling()) {
                    // Nodes of the XDP document belong to another document, so they are
                    // deep-copied with importNode before appending; appending them directly fails
                    // in DOM.
                    data.appendChild(document.importNode(child, true));
                }
            }
        } catch (XPathExpressionException ex) {
            LOGGER.debug("   {}XFA content has no data", pdfAcroForm.getDebugPrefix(), ex);
        }
    }

    private void appendXmlField(@NotNull Document document, @NotNull Element parent, @NotNull FDFField field)
            throws IOException {
        // A field without a partial name is handled as "". The "original" attribute is written
        // whenever the valid element name differs, and XMLImport then takes the name from it
        // instead of the element name.
        String name = field.getPartialFieldName() == null ? "" : field.getPartialFieldName();
        String elementName = XMLHelper.validateElementName(name);
        // No namespace, so XMLImport reads the plain element name as the local name.
        Element element = appendElement(document, parent, null, elementName.isEmpty() ? "field" : elementName);
        if (!elementName.equals(name)) {
            element.setAttribute(NamespaceContextImpl.XFDF_ATTRIBUTE_ORIGINAL, name);
        }
        List<FDFField> kids = field.getKids();
        // A field with kids becomes a nested element only; a value on that node is not written.
        if (kids != null && !kids.isEmpty()) {
            for (FDFField kid : kids) {
                appendXmlField(document, element, kid);
            }
        } else if (field.getRichText() != null) {
            element.setAttribute(NamespaceContextImpl.CONTENT_TYPE_ATTRIBUTE_NAME, RICH_TEXT_CONTENT_TYPE);
            element.setTextContent(field.getRichText());
        } else {
            Object value = field.getValue();
            // several values (multiple selection) are separated by commas, as the import reads them
            element.setTextContent(value instanceof List ? String.join(",", toStrings((List<?>) value))
                    : value == null ? "" : value.toString());
        }
    }

    private void appendXfdfField(@NotNull Document document, @NotNull Element parent, @NotNull FDFField field)
            throws IOException {
        String ns = NamespaceContextImpl.XFDF_NS_URI;
        Element element = appendElement(document, parent, ns, NamespaceContextImpl.XFDF_ELEMENT_FIELD);
        // A field without a partial name gets an empty name attribute.
        element.setAttribute(NamespaceContextImpl.XFDF_ATTRIBUTE_NAME,
                field.getPartialFieldName() == null ? "" : field.getPartialFieldName());
        List<FDFField> kids = field.getKids();
        if (kids != null && !kids.isEmpty()) {
            for (FDFField kid : kids) {
                appendXfdfField(document, element, kid);
            }
            // Node fields get no value elements of their own.
            return;
        }
        Object value = field.getValue();
        // One value element per list entry, so a multiple selection keeps its entries apart.
        if (value instanceof List) {
            for (String entry : toStrings((List<?>) value)) {
                appendElement(document, element, ns, NamespaceContextImpl.XFDF_ATTRIBUTE_VALUE).setTextContent(entry);
            }
        } else if (value != null) {
            appendElement(document, element, ns, NamespaceContextImpl.XFDF_ATTRIBUTE_VALUE).setTextContent(value.toString());
        }
        // Written in addition to any plain value, not instead of it.
        if (field.getRichText() != null) {
            appendElement(document, element, ns, NamespaceContextImpl.XFDF_ATTRIBUTE_VALUE_RICH_TEXT)
                    .setTextContent(field.getRichText());
        }
    }

    @NotNull
    private static List<String> toStrings(@NotNull List<?> values) {
        // String.valueOf turns a null entry into the text "null".
        return values.stream().map(String::valueOf).collect(Collectors.toList());
    }

    @NotNull
    private static Element appendElement(@NotNull Document document, @NotNull Node parent, @Nullable String namespace,
                                         @NotNull String qualifiedName) {
        // With a null namespace the element has none; a prefixed qualified name is bound to the
        // given namespace.
        Element element = document.createElementNS(namespace, qualifiedName);
        parent.appendChild(element);
        return element;
    }
}
