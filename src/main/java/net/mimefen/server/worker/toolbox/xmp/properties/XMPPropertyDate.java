/*
 * Holds an XMP date-time as text and, when read, reparses it as an XML Schema dateTime and
 * reformats it with a colon-separated zone offset.
 */
package net.mimefen.server.worker.toolbox.xmp.properties;

import jakarta.xml.bind.DatatypeConverter;

import java.util.Calendar;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * DateTime property in XMP
 *
 */
public class XMPPropertyDate extends XMPProperty {

    protected String propertyValue = "";

    @Override
    public String getPropertyValue() {
        try {
            Calendar cal = DatatypeConverter.parseDateTime(propertyValue);
            return DateFormatUtils.format(cal, "yyyy-MM-dd'T'HH:mm:ssZZ");
        } catch (IllegalArgumentException ex) {
            // Unparseable text yields an empty string rather than an exception.
            return "";
        }
    }

    @Override
    public String getPropertyTypeAsString() {
        return "Date";
    }
}
