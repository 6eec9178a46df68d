package net.mimefen.server.worker.toolbox.xmp.properties;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonSyntaxException;

import org.jetbrains.annotations.NotNull;

/**
 * The value of a {@link XMPPropertySchema}: a structure type (name, namespace prefix and URI) and
 * its nested properties. The nested properties stay raw JSON until {@link #parse(Gson)} reads them.
 */
public class XMPPropertyResource {

    protected String namespaceName = "";
    protected String namespacePrefix = "";
    protected String namespaceURI = "";
    /**
     * Kept as raw JSON so that the nested list is read only after the namespace is checked, and
     * with the caller's Gson.
     */
    protected JsonArray properties;

    /**
     * The parsed nested properties, filled by {@link #parse(Gson)}.
     */
    private transient XMPProperty[] propertyList = new XMPProperty[0];

    /**
     * Reads the nested properties with the Gson instance (and its property type registrations) that
     * read the enclosing list; nested structures are parsed in turn.
     *
     * @param gson the Gson instance
     * @throws JsonSyntaxException if the namespace is incomplete or a nested property is invalid
     */
    public void parse(@NotNull Gson gson) throws JsonSyntaxException {
        // The getters turn null into "", so a missing namespace entry is caught here as empty.
        if (getNamespaceName().isEmpty() || getNamespacePrefix().isEmpty() || getNamespaceURI().isEmpty()) {
            throw new JsonSyntaxException("A property resource needs namespaceName, namespacePrefix and namespaceURI");
        }
        if (properties == null) {
            throw new JsonSyntaxException("A property resource needs a properties list");
        }
        // An empty list passes and gives no nested properties.
        XMPProperty[] parsed = gson.fromJson(properties, XMPProperty[].class);
        for (XMPProperty property : parsed) {
            if (property == null) {
                throw new JsonSyntaxException("Invalid property in the properties list of " + namespaceName);
            }
            // Nested resources are checked depth first; one failure at any depth fails the whole
            // parse.
            if (property instanceof XMPPropertySchema) {
                ((XMPPropertySchema) property).getPropertyResource().parse(gson);
            }
        }
        // Set only after every nested property passed, so a failed parse leaves the previous list
        // in place.
        propertyList = parsed;
    }

    @NotNull
    public String getNamespaceName() {
        return namespaceName == null ? "" : namespaceName;
    }

    @NotNull
    public String getNamespacePrefix() {
        return namespacePrefix == null ? "" : namespacePrefix;
    }

    @NotNull
    public String getNamespaceURI() {
        return namespaceURI == null ? "" : namespaceURI;
    }

    /**
     * @return the nested properties (empty before {@link #parse(Gson)})
     */
    @NotNull
    public XMPProperty[] getProperties() {
        return propertyList;
    }
}
