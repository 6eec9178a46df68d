package net.mimefen.server.worker.toolbox.xmp.properties;

import org.jetbrains.annotations.NotNull;

/**
 * One property of a custom XMP extension schema, as read (with Gson) from the JSON property list of
 * the xmp operation, e.g. {@code {"propertyType": "text", "propertyName": "project",
 * "propertyDescription": "Project name", "propertyValue": "mimeFen"}}.
 * <p>
 * The "propertyType" entry selects the subclass (see {@link XMPPropertyDeserializer}); each
 * subclass holds its own typed "propertyValue".
 */
public abstract class XMPProperty {

    /**
     * The name of the property (the local name of its XMP element).
     */
    protected String propertyName = "";

    /**
     * The description of the property, written to the PDF/A extension schema.
     */
    protected String propertyDescription = "";

    /**
     * @return the name of the property
     */
    @NotNull
    public String getPropertyName() {
        // An explicit JSON null replaces the empty initializer on deserialization; the getter maps
        // it back to an empty string.
        return propertyName == null ? "" : propertyName;
    }

    /**
     * @return the description of the property
     */
    @NotNull
    public String getPropertyDescription() {
        // Same null handling as the name, so the PDF/A description never gets a null text.
        return propertyDescription == null ? "" : propertyDescription;
    }

    /**
     * @return the value of the property as it is written to the XMP metadata (never null)
     */
    public abstract String getPropertyValue();

    /**
     * @return the XMP value type of the property as named in a PDF/A extension schema, e.g. "Text"
     */
    public abstract String getPropertyTypeAsString();
}
