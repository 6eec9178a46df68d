package net.mimefen.server.worker.toolbox.forms;

import javax.xml.xpath.XPathExpressionException;

import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.xml.builder.NamespaceContextImpl;
import net.mimefen.system.xml.builder.XMLBuilder;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helper object to handle XDP search requests.
 */
public class XFAParser {

    /**
     * The namespace context to lookup the elements.
     */
    private final NamespaceContextImpl namespaceContext = NamespaceContextImpl.newInstance();

    /**
     * The XML LiveCycle data representation of the PDF.
     * <p>
     * Here is the template definition with default values found.
     */
    private final XMLBuilder xfaXmlBuilder;

    /**
     * Constructor.
     *
     * @param xmlBuilder the XML builder of the XDP
     * @throws ResultException if template section of XDP not found or invalid
     */
    public XFAParser(XMLBuilder xmlBuilder) throws ResultException {
        this.xfaXmlBuilder = xmlBuilder;
        // Parsing inside the constructor means a parser without a template section is never
        // created.
        this.parse();
    }

    /**
     * Checks the XDP of the PDF form.
     *
     * @throws ResultException if the XDP doesn't contain a template section
     */
    private void parse() throws ResultException {
        try {
            // Checking the XDP document
            xfaXmlBuilder.xpathFind("/xdp:xdp/*[local-name()='template']", namespaceContext);
        } catch (Exception ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_FORMS_INVALID_XFA_STRUCTURE, ex)
                    .addMessage("XFA template definition not found."));
        }
    }

    /**
     * Builds an XPath instruction for a field of the XDP.
     * <p>
     * Converts a dot separated field name into an XPath instruction.
     *
     * @param fullQualifiedFieldName an XFA field name
     * @return the created XPath search instruction
     */
    @NotNull
    private String buildXPathForField(@NotNull String fullQualifiedFieldName) {
        // StringUtils.split drops empty tokens, so "a..b" gives two parts, and a null or empty
        // name gives the empty XPath.
        String[] splittedXPath = StringUtils.split(fullQualifiedFieldName, ".");
        if (splittedXPath == null || splittedXPath.length == 0) {
            return "";
        }
        StringBuilder searchXPath = new StringBuilder("/xdp:xdp/*[local-name()='template']");
        for (String pathElement : splittedXPath) {
            if (pathElement.isEmpty()) {
                continue;
            }
            // Every segment must hold a "[" index, e.g. "form[0]" becomes "form"; a segment
            // without one makes the substring call throw.
            String fieldName = pathElement.substring(0, pathElement.indexOf("["));
            searchXPath.append("/*[@name=\"").append(fieldName).append("\"]");
        }
        return searchXPath.toString();
    }

    /**
     * Returns the found value of a XFA field.
     *
     * @param fullQualifiedFieldName an XFA field name (dot separated)
     * @return the XFA field content or null if not found
     */
    @Nullable
    public String findFieldValue(@NotNull String fullQualifiedFieldName) {
        String searchXPath = this.buildXPathForField(fullQualifiedFieldName);
        try {
            XMLBuilder searchXmlBuilder = xfaXmlBuilder.xpathFind(searchXPath, namespaceContext);
            // The value comes from the first text child of an items element under the matched
            // field, i.e. its default value.
            searchXmlBuilder = searchXmlBuilder.xpathFind(".//*[local-name()='items']/*[local-name()='text']");
            Element element = searchXmlBuilder.getElement();
            if (element == null) {
                return null;
            }
            return element.getTextContent();
        } catch (XPathExpressionException e) {
            return null;
        }
    }

    /**
     * Validate each possible parts of an XPath like expression for XFA data.
     * <p>
     * This method will validate the XFA field name (slash separated) against a real existing element
     * in the XDP. The result is the correct XPath internal XFA data structure usable for I/O.
     *
     * @param xfaField an XFA field
     * @return the XFA field with a normalized XPath instruction
     * @throws ResultException if the given XPath instruction contains an invalid field location
     */
    @NotNull
    public XFAField validateXPath(@NotNull XFAField xfaField) throws ResultException {
        String xPathValue = xfaField.getDataXPath(); // slash separated field path

        // Split field name
        String[] splittedXPath = xPathValue.split("/(?<!\\\\/)");
        if (splittedXPath.length == 0) {
            return xfaField;
        }

        StringBuilder xPath = new StringBuilder("/");                   // xfa:xdp subobjects name (the 'root')
        String searchXPath = "/xdp:xdp/*[local-name()='template']";     // subobject template
        for (String pathElement : splittedXPath) {
            if (pathElement.isEmpty()) {
                continue;
            }
            boolean usePathSegment = true;
            // An escaped dot "\." is turned back into a plain dot.
            pathElement = pathElement.replaceAll("\\\\.", "."); // do a cleanup of split parts

            // split index
            int pos = pathElement.indexOf("[");
            // Zero also fails, because a segment that starts with "[" has no field name.
            if (pos <= 0) {
                throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_FORMS_INVALID_XFA_STRUCTURE)
                        .addMessage(" Unable to find field index number in XFA field name."));
            }
            String fieldName = pathElement.substring(0, pos);
            String fieldIndex = pathElement.substring(pos);

            // Add record for import to PDF
            xfaField.setGlobalFieldName(fieldName);

            // A "#" prefix selects the template element by its local name, e.g. "#subform[0]"
            // searches for subform, and it adds nothing to the data path.
            if (fieldName.startsWith("#")) {
                usePathSegment = false;
                searchXPath = searchXPath + "/*[local-name()=\"" + fieldName.substring(fieldName.indexOf("#") + 1) + "\"]";
            } else {
                searchXPath = searchXPath + "/*[@name=\"" + fieldName + "\"]";
            }

            try {
                // searchXPath grows segment by segment, so each lookup is scoped by the names of
                // the parents before it.
                XMLBuilder searchXmlBuilder = xfaXmlBuilder.xpathFind(searchXPath, namespaceContext);
                Element element = searchXmlBuilder.getElement();
                if (element != null) {
                    boolean bindFound = false;
                    final NodeList nodeList = element.getChildNodes();
                    int nodeListLength = nodeList.getLength();
                    Node node = null;
                    for (int i = 0; i < nodeListLength; i++) {
                        node = nodeList.item(i);
                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            // Only the first bind child counts; node then points to it, and its
                            // match attribute is read below.
                            if (node.getLocalName().equals("bind")) {
                                bindFound = true;
                                break;
                            }
                        }
                    }

                    if (bindFound) {
                        xfaField.setMatch(XFAField.Match.ONCE); // Default IO strategy
                        Node attrNode = node.getAttributes().getNamedItem("match");
                        if (attrNode != null && attrNode.getNodeValue() != null) {
                            switch (attrNode.getNodeValue()) {
                                case "none":
                                    // ToDo Logik für IO bei none Einstellung
                                    continue;
                                case "global":
                                    xfaField.setMatch(XFAField.Match.GLOBAL);
                                    break;
                                case "once":
                                    xfaField.setMatch(XFAField.Match.ONCE);
                                    break;
                                case "dataRef":
                                    xfaField.setMatch(XFAField.Match.REFERENCE);
                                    break;
                                // Any other match value keeps ONCE.
                                default:
                            }
                        }
                    }

                    // Adds each path segment to the valid xpath expression for xfa:xdp/xfa:data
                    if (usePathSegment) {
                        xPath.append("/").append("*[local-name()=\"").append(fieldName).append("\"]").append(fieldIndex);
                    }
                } else if (usePathSegment) {
                    xPath.append("/").append("*[local-name()=\"").append(fieldName).append("\"]").append(fieldIndex);
                }
            } catch (XPathExpressionException ex) {
                throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_FORMS_INVALID_XFA_STRUCTURE, ex)
                        .addMessage(" Unable to find field in XFA template."));
            }
        }

        xfaField.setDataXPath(xPath.toString());
        return xfaField;
    }
}
