/*
 * Writes small files into a JUnit temporary folder and hands them to FileHelper.
 * detectXmlInvoiceFormat must name the invoice syntax from the root element together with its
 * namespace, and return null for any other XML and for text that is not XML. isPDF must check the
 * start marker and, when its flag asks, the end marker too.
 */
package net.mimefen.system.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.mimefen.system.xml.xsd.InvoiceFormatType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FileHelperInvoiceTest {

    /**
     * JUnit injects a new folder for each test method, so file names may repeat between tests.
     */
    @TempDir
    File folder;

    /**
     * Writes the content as UTF-8, replacing any earlier file of that name.
     */
    private File write(String name, String content) throws IOException {
        File file = new File(folder, name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Puts the same XML declaration before every root element, so the cases differ only in the
     * root.
     */
    private File xml(String name, String rootElement) throws IOException {
        return write(name, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + rootElement);
    }

    @Test
    void invoiceSyntaxIsDetectedFromRootAndNamespace() throws IOException {
        // Here the root is prefixed, while the UBL cases use a default namespace, so both forms
        // must be recognised.
        assertEquals(InvoiceFormatType.CII, FileHelper.detectXmlInvoiceFormat(xml("cii.xml",
                "<rsm:CrossIndustryInvoice xmlns:rsm=\"urn:un:unece:uncefact:data:standard:CrossIndustryInvoice:100\">"
                        + "<rsm:ExchangedDocument/></rsm:CrossIndustryInvoice>")));
        assertEquals(InvoiceFormatType.UBL, FileHelper.detectXmlInvoiceFormat(xml("ubl.xml",
                "<Invoice xmlns=\"urn:oasis:names:specification:ubl:schema:xsd:Invoice-2\"/>")));
        assertEquals(InvoiceFormatType.UBL_CREDIT_NOTE, FileHelper.detectXmlInvoiceFormat(xml("cn.xml",
                "<CreditNote xmlns=\"urn:oasis:names:specification:ubl:schema:xsd:CreditNote-2\"/>")));
        assertEquals(InvoiceFormatType.CIUS_XRECHNUNG, FileHelper.detectXmlInvoiceFormat(xml("xr.xml",
                "<xr:invoice xmlns:xr=\"urn:ce.eu:en16931:2017:xoev-de:kosit:standard:xrechnung-1\"/>")));
        // the right root element in a foreign namespace, other XML and non-XML are no invoices
        assertNull(FileHelper.detectXmlInvoiceFormat(xml("foreign.xml", "<Invoice xmlns=\"urn:example\"/>")));
        assertNull(FileHelper.detectXmlInvoiceFormat(xml("other.xml", "<html/>")));
        assertNull(FileHelper.detectXmlInvoiceFormat(write("plain.txt", "CrossIndustryInvoice")));
    }

    @Test
    void pdfIsDetectedByStartAndEndSignature() throws IOException {
        // The file ends with %%EOF, and the cut copy lacks only that last line.
        File pdf = write("a.pdf", "%PDF-1.4\n1 0 obj\n<<>>\nendobj\n%%EOF\n");
        File cut = write("b.pdf", "%PDF-1.4\n1 0 obj\n<<>>\nendobj\n");
        // With true the end marker is required, so the cut file is refused. With false its missing
        // end is not held against it.
        assertTrue(FileHelper.isPDF(pdf, true));
        assertFalse(FileHelper.isPDF(cut, true));
        assertTrue(FileHelper.isPDF(cut, false));
    }
}
