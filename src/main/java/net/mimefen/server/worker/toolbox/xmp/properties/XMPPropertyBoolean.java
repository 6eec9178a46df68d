package net.mimefen.server.worker.toolbox.xmp.properties;

/**
 * Boolean property in XMP, written as "True" or "False"
 */
public class XMPPropertyBoolean extends XMPProperty {

    /**
     * Unset in the JSON, the property reads as false and is written "False".
     */
    protected boolean propertyValue = false;

    @Override
    public String getPropertyValue() {
        return propertyValue ? "True" : "False";
    }

    @Override
    public String getPropertyTypeAsString() {
        return "Boolean";
    }
}
