/*
 * Lets JAXB build the four html report types from their no-argument constructors. It needs no
 * element wrappers because HtmlReportType declares the report root itself.
 */
package net.mimefen.parameter.schema.html;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {


    public ObjectFactory() {
    }

    public HtmlReportType createHtmlReportType() {
        return new HtmlReportType();
    }

    public HtmlDetailType createHtmlDetailType() {
        return new HtmlDetailType();
    }

    public HtmlAnalysisType createHtmlAnalysisType() {
        return new HtmlAnalysisType();
    }

    public HtmlResultType createHtmlResultType() {
        return new HtmlResultType();
    }

}
