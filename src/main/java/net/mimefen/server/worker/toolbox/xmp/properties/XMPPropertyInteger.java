/*
 * Holds an XMP Integer property as a long and writes it as decimal text.
 */
package net.mimefen.server.worker.toolbox.xmp.properties;

/**
 * Integer property in XMP
 */
public class XMPPropertyInteger extends XMPProperty {

    protected long propertyValue = 0;

    @Override
    public String getPropertyValue() {
        // No grouping separators, e.g. -1200 gives "-1200".
        return Long.toString(propertyValue);
    }

    @Override
    public String getPropertyTypeAsString() {
        return "Integer";
    }
}
