/*
 * Registry JAXB scans for this package: each method returns a new empty report, analysis, detail
 * or result object for JAXB to fill.
 */
package net.mimefen.parameter.schema.pdfa;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public PdfaReportType createPdfaReportType() {
        return new PdfaReportType();
    }

    public PdfaDetailType createPdfaDetailType() {
        return new PdfaDetailType();
    }

    public PdfaAnalysisType createPdfaAnalysisType() {
        return new PdfaAnalysisType();
    }

    public PdfaResultType createPdfaResultType() {
        return new PdfaResultType();
    }

}
