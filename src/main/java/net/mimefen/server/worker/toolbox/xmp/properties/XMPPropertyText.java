/*
 * Holds an XMP Text property and returns its string as is.
 */
package net.mimefen.server.worker.toolbox.xmp.properties;

/**
 * Text property in XMP
 */
public class XMPPropertyText extends XMPProperty {

    protected String propertyValue = "";

    @Override
    public String getPropertyValue() {
        // A null value reads as the empty string, so callers never get null.
        return propertyValue == null ? "" : propertyValue;
    }

    @Override
    public String getPropertyTypeAsString() {
        return "Text";
    }
}
