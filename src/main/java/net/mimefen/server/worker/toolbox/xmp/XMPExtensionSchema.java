package net.mimefen.server.worker.toolbox.xmp;

import net.mimefen.server.worker.toolbox.xmp.properties.XMPProperty;
import net.mimefen.server.worker.toolbox.xmp.properties.XMPPropertyResource;
import net.mimefen.server.worker.toolbox.xmp.properties.XMPPropertySchema;

import org.apache.jempbox.xmp.XMPMetadata;
import org.apache.jempbox.xmp.XMPSchema;
import org.jetbrains.annotations.NotNull;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

/**
 * A custom XMP schema holding the values of the user's properties, one element per property; a
 * structured property becomes an element with {@code rdf:parseType="Resource"} holding its nested
 * properties in the namespace of its resource.
 */
public class XMPExtensionSchema extends XMPSchema {

    /**
     * The RDF namespace.
     */
    static final String RDF_NAMESPACE = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";

    private final String namespaceURI;

    /**
     * Creates the (still empty) schema.
     *
     * @param parent       the XMP metadata
     * @param prefix       the namespace prefix of the schema
     * @param namespaceURI the namespace URI of the schema
     */
    public XMPExtensionSchema(@NotNull XMPMetadata parent, @NotNull String prefix, @NotNull String namespaceURI) {
        super(parent, prefix, namespaceURI);
        this.namespaceURI = namespaceURI;
        setAbout("");
    }

    /**
     * Adds the properties to the schema.
     *
     * @param properties the parsed property list
     * @throws DOMException if a property or prefix is no valid XML name
     */
    public void process(@NotNull XMPProperty[] properties) throws DOMException {
        for (XMPProperty property : properties) {
            // Top-level properties use the schema's own prefix and namespace and go directly below
            // the schema element.
            appendProperty(schema, prefix, namespaceURI, property);
        }
    }

    private void appendProperty(@NotNull Element parent, @NotNull String elementPrefix, @NotNull String elementNamespace,
                                @NotNull XMPProperty property) throws DOMException {
        // The qualified name joins the prefix and the property name; a name that is no valid XML
        // name makes this throw a DOMException.
        Element element = schema.getOwnerDocument()
                .createElementNS(elementNamespace, elementPrefix + ":" + property.getPropertyName());
        if (property instanceof XMPPropertySchema) {
            XMPPropertyResource resource = ((XMPPropertySchema) property).getPropertyResource();
            // the namespace of the nested properties is declared on the schema element
            schema.setAttributeNS(NS_NAMESPACE, "xmlns:" + resource.getNamespacePrefix(), resource.getNamespaceURI());
            element.setAttributeNS(RDF_NAMESPACE, "rdf:parseType", "Resource");
            for (XMPProperty nested : resource.getProperties()) {
                // Recurses without a depth limit; nested properties take the prefix and namespace
                // of their resource.
                appendProperty(element, resource.getNamespacePrefix(), resource.getNamespaceURI(), nested);
            }
        } else {
            element.setTextContent(property.getPropertyValue());
        }
        // Appended after its children are built; siblings keep the order of the property list.
        parent.appendChild(element);
    }
}
