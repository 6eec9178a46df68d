package net.mimefen.server.worker.toolbox.xmp;

import java.util.LinkedHashMap;
import java.util.Map;

import net.mimefen.server.worker.toolbox.xmp.properties.XMPProperty;
import net.mimefen.server.worker.toolbox.xmp.properties.XMPPropertyResource;
import net.mimefen.server.worker.toolbox.xmp.properties.XMPPropertySchema;

import org.apache.jempbox.xmp.XMPMetadata;
import org.apache.jempbox.xmp.XMPSchema;
import org.jetbrains.annotations.NotNull;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

/**
 * The PDF/A description of a custom XMP schema ({@code pdfaExtension:schemas}): its name, namespace
 * and prefix, the name, value type and description of each property, and the structure types
 * ({@code pdfaSchema:valueType}) of its structured properties. PDF/A allows XMP properties outside
 * the predefined schemas only if such a description is present.
 */
public class XMPExtensionSchemaPDFA extends XMPSchema {

    /**
     * The namespace of the PDF/A extension schema container.
     */
    public static final String NAMESPACE = "http://www.aiim.org/pdfa/ns/extension/";
    private static final String SCHEMA_NAMESPACE = "http://www.aiim.org/pdfa/ns/schema#";
    private static final String PROPERTY_NAMESPACE = "http://www.aiim.org/pdfa/ns/property#";
    private static final String TYPE_NAMESPACE = "http://www.aiim.org/pdfa/ns/type#";
    private static final String FIELD_NAMESPACE = "http://www.aiim.org/pdfa/ns/field#";

    private final String schemaName;
    private final String schemaPrefix;
    private final String schemaNamespaceURI;

    /**
     * Creates the (still empty) description of a custom schema.
     *
     * @param parent             the XMP metadata
     * @param schemaName         the name of the described schema
     * @param schemaPrefix       the namespace prefix of the described schema
     * @param schemaNamespaceURI the namespace URI of the described schema
     */
    public XMPExtensionSchemaPDFA(@NotNull XMPMetadata parent, @NotNull String schemaName,
                                  @NotNull String schemaPrefix, @NotNull String schemaNamespaceURI) {
        // The container prefix is fixed; only the described schema varies.
        super(parent, "pdfaExtension", NAMESPACE);
        this.schemaName = schemaName;
        this.schemaPrefix = schemaPrefix;
        this.schemaNamespaceURI = schemaNamespaceURI;
        setAbout("");
        // Binds the prefixes of every element that process adds below this description.
        schema.setAttributeNS(NS_NAMESPACE, "xmlns:pdfaSchema", SCHEMA_NAMESPACE);
        schema.setAttributeNS(NS_NAMESPACE, "xmlns:pdfaProperty", PROPERTY_NAMESPACE);
        schema.setAttributeNS(NS_NAMESPACE, "xmlns:pdfaType", TYPE_NAMESPACE);
        schema.setAttributeNS(NS_NAMESPACE, "xmlns:pdfaField", FIELD_NAMESPACE);
    }

    /**
     * Wraps an existing description; {@link XMPMetadata#getSchemas()} creates it through this
     * constructor when the namespace is mapped to this class.
     *
     * @param element the rdf:Description element
     * @param prefix  the namespace prefix used in the element
     */
    public XMPExtensionSchemaPDFA(@NotNull Element element, String prefix) {
        super(element, prefix);
        // The fields are final and the wrapped element already holds its description, so they stay
        // empty.
        this.schemaName = "";
        this.schemaPrefix = "";
        this.schemaNamespaceURI = "";
    }

    /**
     * Describes the properties (and the structure types they use).
     *
     * @param properties the parsed property list
     * @throws DOMException if the document refuses an element
     */
    public void process(@NotNull XMPProperty[] properties) throws DOMException {
        // Each call adds its own schemas bag with a single schema entry.
        Element schemaEntry = addResource(addContainer(addElement(schema, NAMESPACE, "pdfaExtension:schemas"), "rdf:Bag"));
        addText(schemaEntry, SCHEMA_NAMESPACE, "pdfaSchema:schema", schemaName);
        addText(schemaEntry, SCHEMA_NAMESPACE, "pdfaSchema:namespaceURI", schemaNamespaceURI);
        addText(schemaEntry, SCHEMA_NAMESPACE, "pdfaSchema:prefix", schemaPrefix);

        // An rdf:Seq keeps the properties in the order of the list. Only top-level properties are
        // listed; nested ones appear as fields of their value type.
        Element propertySequence = addContainer(addElement(schemaEntry, SCHEMA_NAMESPACE, "pdfaSchema:property"), "rdf:Seq");
        for (XMPProperty property : properties) {
            Element propertyEntry = addResource(propertySequence);
            addText(propertyEntry, PROPERTY_NAMESPACE, "pdfaProperty:name", property.getPropertyName());
            addText(propertyEntry, PROPERTY_NAMESPACE, "pdfaProperty:valueType", property.getPropertyTypeAsString());
            // Every user property is declared with the external category.
            addText(propertyEntry, PROPERTY_NAMESPACE, "pdfaProperty:category", "external");
            addText(propertyEntry, PROPERTY_NAMESPACE, "pdfaProperty:description", property.getPropertyDescription());
        }

        // every structure type used, also by nested structures, is described once
        Map<String, XMPPropertySchema> valueTypes = new LinkedHashMap<>();
        collectValueTypes(properties, valueTypes);
        // Without structured properties the valueType element is left out entirely.
        if (valueTypes.isEmpty()) {
            return;
        }
        // Types appear in first-seen order, each parent before the types nested in it.
        Element typeSequence = addContainer(addElement(schemaEntry, SCHEMA_NAMESPACE, "pdfaSchema:valueType"), "rdf:Seq");
        for (XMPPropertySchema structure : valueTypes.values()) {
            XMPPropertyResource resource = structure.getPropertyResource();
            Element typeEntry = addResource(typeSequence);
            addText(typeEntry, TYPE_NAMESPACE, "pdfaType:type", resource.getNamespaceName());
            addText(typeEntry, TYPE_NAMESPACE, "pdfaType:namespaceURI", resource.getNamespaceURI());
            addText(typeEntry, TYPE_NAMESPACE, "pdfaType:prefix", resource.getNamespacePrefix());
            addText(typeEntry, TYPE_NAMESPACE, "pdfaType:description", structure.getPropertyDescription());
            Element fieldSequence = addContainer(addElement(typeEntry, TYPE_NAMESPACE, "pdfaType:field"), "rdf:Seq");
            for (XMPProperty field : resource.getProperties()) {
                Element fieldEntry = addResource(fieldSequence);
                addText(fieldEntry, FIELD_NAMESPACE, "pdfaField:name", field.getPropertyName());
                addText(fieldEntry, FIELD_NAMESPACE, "pdfaField:valueType", field.getPropertyTypeAsString());
                addText(fieldEntry, FIELD_NAMESPACE, "pdfaField:description", field.getPropertyDescription());
            }
        }
    }

    private static void collectValueTypes(@NotNull XMPProperty[] properties, @NotNull Map<String, XMPPropertySchema> valueTypes) {
        for (XMPProperty property : properties) {
            if (property instanceof XMPPropertySchema) {
                XMPPropertySchema structure = (XMPPropertySchema) property;
                // Keyed by the type name: only the first structure of a name is described, so
                // later ones with the same name but other fields are not.
                valueTypes.putIfAbsent(structure.getPropertyTypeAsString(), structure);
                // Descends even when the type was already known, so types nested only below a
                // repeated structure are still collected.
                collectValueTypes(structure.getPropertyResource().getProperties(), valueTypes);
            }
        }
    }

    @NotNull
    private Element addElement(@NotNull Element parent, @NotNull String namespace, @NotNull String qualifiedName) {
        // Created from the schema's owner document so the element can be appended anywhere in that
        // tree.
        Element element = schema.getOwnerDocument().createElementNS(namespace, qualifiedName);
        parent.appendChild(element);
        return element;
    }

    private void addText(@NotNull Element parent, @NotNull String namespace, @NotNull String qualifiedName,
                         @NotNull String value) {
        addElement(parent, namespace, qualifiedName).setTextContent(value);
    }

    /**
     * Adds an RDF container (rdf:Bag or rdf:Seq) below a property element.
     */
    @NotNull
    private Element addContainer(@NotNull Element parent, @NotNull String qualifiedName) {
        return addElement(parent, XMPExtensionSchema.RDF_NAMESPACE, qualifiedName);
    }

    /**
     * Adds a container entry holding a resource ({@code rdf:li rdf:parseType="Resource"}).
     */
    @NotNull
    private Element addResource(@NotNull Element container) {
        Element entry = addElement(container, XMPExtensionSchema.RDF_NAMESPACE, "rdf:li");
        // The resource parse type lets the entry hold its fields directly, without a nested
        // rdf:Description.
        entry.setAttributeNS(XMPExtensionSchema.RDF_NAMESPACE, "rdf:parseType", "Resource");
        return entry;
    }
}
