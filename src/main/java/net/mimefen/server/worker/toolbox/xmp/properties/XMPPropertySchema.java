package net.mimefen.server.worker.toolbox.xmp.properties;

import org.jetbrains.annotations.NotNull;

/**
 * Structured property in XMP: its value is a resource of nested properties in a namespace of its
 * own, e.g. {@code {"propertyType": "schema", "propertyName": "address", "propertyResource":
 * {"namespaceName": "Address", "namespacePrefix": "adr", "namespaceURI": "http://example.com/adr/",
 * "properties": [ ... ]}}}.
 */
public class XMPPropertySchema extends XMPProperty {

    protected XMPPropertyResource propertyResource;

    /**
     * @return the resource holding the nested properties (empty if the JSON had none)
     */
    @NotNull
    public XMPPropertyResource getPropertyResource() {
        // Created on first use, so a schema without propertyResource in the JSON still reads, then
        // fails parse for its empty namespace.
        if (propertyResource == null) {
            propertyResource = new XMPPropertyResource();
        }
        return propertyResource;
    }

    /**
     * A structure has no text value; its nested properties are written instead.
     */
    @Override
    public String getPropertyValue() {
        return "";
    }

    /**
     * @return the name of the structure type (the namespace name of the resource)
     */
    @Override
    public String getPropertyTypeAsString() {
        // Empty until the resource has a namespace name, e.g. "Address" in the example above.
        return getPropertyResource().getNamespaceName();
    }
}
