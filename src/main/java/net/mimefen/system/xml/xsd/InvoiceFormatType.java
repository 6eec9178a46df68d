package net.mimefen.system.xml.xsd;

/**
 * The syntaxes of XML e-invoices, as {@link net.mimefen.system.file.FileHelper#detectXmlInvoiceFormat} tells them
 * apart by root element and namespace.
 */
public enum InvoiceFormatType {
    /**
     * UN/CEFACT Cross Industry Invoice (rsm:CrossIndustryInvoice), the syntax of ZUGFeRD 2 / Factur-X
     */
    CII,
    /**
     * OASIS UBL 2 invoice (Invoice)
     */
    UBL,
    /**
     * OASIS UBL 2 credit note (CreditNote)
     */
    UBL_CREDIT_NOTE,
    /**
     * The XRechnung CIUS syntax of the KoSIT (xr:invoice)
     */
    CIUS_XRECHNUNG
}
