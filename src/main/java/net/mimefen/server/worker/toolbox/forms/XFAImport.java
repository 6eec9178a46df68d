package net.mimefen.server.worker.toolbox.forms;

import java.io.IOException;
import java.io.OutputStream;

import java.nio.charset.StandardCharsets;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import net.mimefen.parameter.schema.operation.FormsFormatType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.sub.PDFAcroForm;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.xml.XMLHelper;
import net.mimefen.system.xml.builder.NamespaceContextImpl;
import net.mimefen.system.xml.builder.XMLBuilder;
import net.mimefen.system.xml.builder.XMLBuilderConfig;

import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDXFAResource;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Import a XML file into the <b>XFA</b> element of a PDF AcroForm.
 */
public class XFAImport {

    /**
     * A Logger object.
     */
    protected static final Logger LOGGER = LoggerFactory.getLogger(XFAImport.class);

    /**
     * PDF document with AcroForm.
     */
    private final PDFDocument document;

    /**
     * XML file format type.
     *
     */
    private final FormsFormatType fileFormat;

    /**
     * the importing XML data list.
     */
    private NodeList dataList;

    /**
     * The namespace context to lookup the elements.
     */
    private final NamespaceContextImpl namespaceContext = NamespaceContextImpl.newInstance();

    /**
     * Will be used for importing the XML file for parsing.
     */
    private final InputSource inputSource;

    /**
     * The XML builder for the XDP entry within the PDF document.
     */
    private XMLBuilder pdfXmlBuilder;

    /**
     * Constructor.
     *
     * @param document    the PDF document
     * @param inputSource the import XML file
     * @param fileFormat  the type of the XML to import
     */
    public XFAImport(@NotNull PDFDocument document, @NotNull InputSource inputSource, @NotNull FormsFormatType fileFormat) {
        this.document = document;
        this.inputSource = inputSource;
        this.fileFormat = fileFormat;
    }

    /**
     * Building an XML builder to import the data for a PDF form.
     *
     * @param pdfAcroForm the PDF form
     * @return the result
     */
    @NotNull
    private Result getDataNodeList(@NotNull PDFAcroForm pdfAcroForm) {
        XMLBuilder xmlBuilderData;

        // Parsing the xml import file
        try {
            xmlBuilderData = XMLBuilder.parse(inputSource, XMLBuilderConfig.newInstance());
            xmlBuilderData.stripWhitespaceOnlyTextNodes();
        } catch (SAXException | IOException | ParserConfigurationException | XPathExpressionException ex) {
            return Result.build(net.mimefen.result.Error.TOOLBOX_FORMS_INVALID_STRUCTURE, ex);
        }

        try {
            // The root element of an XML import must belong to the form data namespace
            if (fileFormat.equals(FormsFormatType.XML)) {
                String namespaceURI = xmlBuilderData.getDocument().getDocumentElement().getNamespaceURI();
                // The namespace must match exactly; a root element without any namespace is
                // rejected as well.
                if (namespaceURI == null || !namespaceURI.equals("http://schema.mimefen.de/1.0/form/data")) {
                    return Result.build(net.mimefen.result.Error.TOOLBOX_FORMS_NAMESPACE_NOT_DEFINED);
                }
            }

            // Determining xpath to data sets
            String dataNode = fileFormat.equals(FormsFormatType.XML)
                    ? "/form:document/form:datasets/form:data"
                    : "/xdp:xdp/xfa:datasets/xfa:data";

            final NodeList nodeList = (NodeList) xmlBuilderData
                    .xpathQuery(dataNode, XPathConstants.NODESET, namespaceContext);

            // An empty node set is treated the same as a missing one, so an import with no data
            // section fails here.
            if (nodeList == null || nodeList.getLength() <= 0) {
                return Result.build(net.mimefen.result.Error.TOOLBOX_FORMS_UNABLE_TO_FIND_XML_DATA);
            }
            // The node list is kept for process(), which copies these nodes into the XDP of the
            // PDF after this method returns.
            this.dataList = nodeList;

            // Updating the XDP of the PDF AcroForm with imported XML data
            Result result = pdfAcroForm.updateWithXML(PDFAcroForm.DataFormat.XDP, xmlBuilderData, new XFAParser(pdfXmlBuilder));
            if (result.isError()) {
                return result;
            }
        } catch (XPathExpressionException ex) {
            return Result.build(net.mimefen.result.Error.TOOLBOX_FORMS_UNABLE_TO_FIND_XML_DATA, ex);
        } catch (ResultException ex) {
            // A ResultException from the parser or the update carries its own result, which is
            // passed on unchanged.
            return ex.getResult();
        }

        return Result.SUCCESS;
    }

    /**
     * Writes a prepared XDP to the PDF document.
     *
     * @param pdfAcroForm  the PDF form
     * @param xmlBuilder   the XDP builder
     * @return the result
     */
    @NotNull
    private Result writeXdpToPdf(@NotNull PDFAcroForm pdfAcroForm, @NotNull XMLBuilder xmlBuilder) {
        COSStream cosStream = document.getDocument().getDocument().createCOSStream();
        try (OutputStream outputStream = cosStream.createRawOutputStream()) {
            String xmlData = XMLHelper.formatXml(xmlBuilder.getDocument());
            // The XDP is stored as UTF-8, the encoding of an XML document without declaration.
            outputStream.write(xmlData.getBytes(StandardCharsets.UTF_8));
            outputStream.flush();

            // The new stream replaces the whole XFA entry of the form; the previous XFA resource
            // is no longer referenced by it.
            pdfAcroForm.getForm().setXFA(new PDXFAResource(cosStream));
        } catch (IOException | ResultException ex) {
            return Result.build(net.mimefen.result.Error.TOOLBOX_FORMS_UNABLE_TO_UPDATE_XFA, ex);
        }
        return Result.SUCCESS;
    }

    /**
     * Method to invoke the import of the XML file into the PDF document.
     *
     * @param pdfAcroForm the PDF form
     * @return the result of the process
     */
    @NotNull
    public Result process(@NotNull PDFAcroForm pdfAcroForm) {
        PDXFAResource sourceXfaResource;

        // Extraction of the XFA content from the PDF document
        try {
            sourceXfaResource = pdfAcroForm.getForm().getXFA();
            if (sourceXfaResource == null) {
                return Result.build(net.mimefen.result.Error.TOOLBOX_FORMS_UNABLE_TO_EXTRACT_XFA_CONTENT);
            }
        } catch (ResultException ex) {
            return ex.getResult();
        }
        LOGGER.debug("   {}XFA content found in PDF document", pdfAcroForm.getDebugPrefix());

        // Create a xml builder object from xfa content from pdf document
        try {
            // This field must be set before getDataNodeList runs, because the parser created there
            // reads it.
            pdfXmlBuilder = new XMLBuilder(sourceXfaResource.getDocument());
            pdfXmlBuilder.stripWhitespaceOnlyTextNodes();
            LOGGER.debug("   {}XML object from XFA content created", pdfAcroForm.getDebugPrefix());
        } catch (SAXException | IOException | ParserConfigurationException | XPathExpressionException ex) {
            return Result.build(net.mimefen.result.Error.TOOLBOX_FORMS_INVALID_XFA_STRUCTURE, ex);
        }

        // determine node with xml form data in xfa content in pdf document
        XMLBuilder xmlBuilderXdp;
        try {
            xmlBuilderXdp = pdfXmlBuilder.xpathFind("/xdp:xdp/xfa:datasets", namespaceContext);
            LOGGER.debug("   {}Node 'xfa:datasets' in XFA content found", pdfAcroForm.getDebugPrefix());
        } catch (XPathExpressionException ex) {
            return Result.build(net.mimefen.result.Error.TOOLBOX_FORMS_UNABLE_TO_FIND_XFA_DATA, ex);
        }

        // prepare data section of imported file (xml or xdp)
        Result result = getDataNodeList(pdfAcroForm);
        if (result.isError()) {
            return result;
        }
        int dataListLength = dataList.getLength();
        LOGGER.debug("   {}Number of 'data' entries in XML import: {}", pdfAcroForm.getDebugPrefix(), dataListLength);

        // The datasets lookup can yield a builder without an element; in that case nothing is
        // removed or inserted.
        if (xmlBuilderXdp.getElement() == null) {
            return Result.build(net.mimefen.result.Error.TOOLBOX_FORMS_UNABLE_TO_FIND_XML_DATA);
        }

        // Remove existing xfa:data elements from xdp in pdf document
        final NodeList nodeList = xmlBuilderXdp.getElement().getChildNodes();
        LOGGER.debug("   {}Number of 'xfa:data' entries in XFA content found: {}", pdfAcroForm.getDebugPrefix(), nodeList.getLength());
        int nodeListLength = nodeList.getLength();
        // the child list is live, so remove from the end
        for (int i = nodeListLength - 1; i >= 0; i--) {
            Node node = nodeList.item(i);
            Element element = xmlBuilderXdp.getElement();
            // The check looks at the datasets element itself, not the child, so every child node
            // is removed, including text and comment nodes.
            if (element != null && element.getNodeType() == Node.ELEMENT_NODE) {
                xmlBuilderXdp.getElement().removeChild(node);
            }
        }
        LOGGER.debug("   {}Existing 'xfa:data' entries from XFA removed", pdfAcroForm.getDebugPrefix());

        // Inserting the imported xfa:data children elements into xml xdp document
        for (int i = 0; i < dataListLength; i++) {
            LOGGER.debug("   {}Importing node {} into XFA content", pdfAcroForm.getDebugPrefix(), i);
            Node node = dataList.item(i);
            if (node != null) {
                // transform imported xml data into the pdf document xdp data part
                Node newNode = xmlBuilderXdp.getDocument().importNode(node, true);

                // insert data node into xdp dom
                if (newNode != null) {
                    Node xfaNode = xmlBuilderXdp.getElement().appendChild(newNode);
                    if (fileFormat.equals(FormsFormatType.XML)) {
                        LOGGER.debug("   {}Renaming of node {} into 'xfa:data'", pdfAcroForm.getDebugPrefix(), i);
                        // Nodes from the form data namespace are renamed into the XFA data
                        // namespace, so the XDP holds xfa:data entries just as an XDP import
                        // would.
                        xmlBuilderXdp.getDocument().renameNode(xfaNode, "http://www.xfa.org/schema/xfa-data/1.0/", "xfa:data");
                    }
                }
            }
        }

        LOGGER.debug("   {}Writing modified XFA content into PDF document", pdfAcroForm.getDebugPrefix());
        // Formatting errors and the stream write are reported through writeXdpToPdf's own result.
        return writeXdpToPdf(pdfAcroForm, xmlBuilderXdp);
    }
}
