package net.mimefen.server.worker.toolbox.xmp.properties;

import java.math.BigDecimal;

/**
 * Real property in XMP
 */
public class XMPPropertyReal extends XMPProperty {

    /**
     * BigDecimal keeps the written digits: 1.50 is written back as "1.50", not "1.5".
     */
    protected BigDecimal propertyValue = BigDecimal.ZERO;

    @Override
    public String getPropertyValue() {
        // plain notation: XMP reals have no exponent
        return propertyValue == null ? "0" : propertyValue.toPlainString();
    }

    @Override
    public String getPropertyTypeAsString() {
        return "Real";
    }
}
