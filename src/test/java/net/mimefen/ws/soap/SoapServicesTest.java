/*
 * Calls each SOAP service of the started program through a JAX-WS client built from its live WSDL,
 * then checks the result bytes by PDFBox text extraction, page or catalog data, or a plain string
 * search. Input files are made in memory: one-line PDFs, PNGs drawn with AWT or rendered from a QR
 * matrix, and UTF-8 text. Operation beans are unmarshalled by JAXB from short XML snippets. port()
 * builds a fresh client for each call, so credentials set on one client never reach another. The
 * last test expects WebserviceException faults whose fault info carries the error code for a bad
 * file, no login and a wrong password.
 */
package net.mimefen.ws.soap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;

import jakarta.activation.DataHandler;
import jakarta.mail.util.ByteArrayDataSource;
import jakarta.xml.bind.JAXB;
import jakarta.xml.ws.BindingProvider;
import jakarta.xml.ws.Service;
import jakarta.xml.ws.soap.MTOMFeature;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;
import javax.xml.namespace.QName;

import net.mimefen.StartedServer;
import net.mimefen.result.Error;
import net.mimefen.ws.operation.BarcodeOperation;
import net.mimefen.ws.operation.ConverterOperation;
import net.mimefen.ws.operation.OcrOperation;
import net.mimefen.ws.operation.PdfaOperation;
import net.mimefen.ws.operation.SignatureOperation;
import net.mimefen.ws.operation.ToolboxOperation;
import net.mimefen.ws.operation.UrlConverterOperation;
import net.mimefen.ws.soap.exception.WebserviceException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

/**
 * The seven SOAP services on the started program, called through JAX-WS clients built from their WSDL at run time
 * (SOAP 1.2, the file sent as an MTOM attachment, Basic login admin:admin): one execute call each, a failing call
 * answered by a fault with the error code, and a call without credentials refused.
 */
class SoapServicesTest {

    /**
     * Namespace of the operation element that operation() wraps around each snippet, so JAXB can
     * bind the request beans.
     */
    private static final String OPERATION = "http://schema.mimefen.de/1.0/operation";

    /** A client of the service /soap/{name}, logged in with the credentials unless they are null */
    private static <T> T port(Class<T> endpoint, String name, String namespace, String credentials) throws Exception {
        // The WSDL is fetched from the running server each time, so the client always matches the
        // endpoint it calls.
        URL wsdl = new URL(StartedServer.get().baseUrl() + "/soap/" + name + "?wsdl");
        T port = Service.create(wsdl, new QName("http://schema.mimefen.de/1.0/soap/" + namespace, name + "Service"))
                .getPort(endpoint, new MTOMFeature());
        // "admin:wrong" splits into user "admin" and password "wrong". Only the first two pieces
        // are used, so a password containing ':' would be cut short. With null, no Basic
        // credentials are set.
        if (credentials != null) {
            ((BindingProvider) port).getRequestContext().put(BindingProvider.USERNAME_PROPERTY, credentials.split(":")[0]);
            ((BindingProvider) port).getRequestContext().put(BindingProvider.PASSWORD_PROPERTY, credentials.split(":")[1]);
        }
        return port;
    }

    private static <T> T port(Class<T> endpoint, String name, String namespace) throws Exception {
        // Default login used by every successful call.
        return port(endpoint, name, namespace, "admin:admin");
    }

    /** The request bean read from the inner XML of an operation element */
    private static <T> T operation(Class<T> type, String xml) {
        // "<converter/>" becomes <operation xmlns="...operation"><converter/></operation> before
        // JAXB reads it into the given type.
        return JAXB.unmarshal(new StringReader("<operation xmlns=\"" + OPERATION + "\">" + xml + "</operation>"), type);
    }

    private static DataHandler file(byte[] data) {
        // Every file is labelled application/octet-stream, whatever it holds.
        return new DataHandler(new ByteArrayDataSource(data, "application/octet-stream"));
    }

    /**
     * A single page with the text set in 24-point Helvetica, one inch (72 pt) from the left and
     * 700 pt up. The content stream is closed before save().
     */
    private static byte[] pdf(String text) throws IOException {
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            PDPage page = new PDPage();
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.beginText();
                content.setFont(PDType1Font.HELVETICA, 24);
                content.newLineAtOffset(72, 700);
                content.showText(text);
                content.endText();
            }
            document.save(output);
            return output.toByteArray();
        }
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ImageIO.write(image, "png", output);
        return output.toByteArray();
    }

    /**
     * Plain text of all pages. The tests use it both for the assertion and as its failure message.
     */
    private static String text(byte[] pdf) throws IOException {
        try (PDDocument document = PDDocument.load(pdf)) {
            return new PDFTextStripper().getText(document);
        }
    }

    @Test
    void converterTurnsATextFileIntoAPdf() throws Exception {
        byte[] result = port(ConverterExtIntf.class, "Converter", "converter")
                .execute(operation(ConverterOperation.class, "<converter/>"),
                        file("Hello SOAP converter".getBytes(StandardCharsets.UTF_8)), null);
        assertTrue(text(result).contains("Hello SOAP converter"), text(result));
    }

    @Test
    void urlConverterTurnsAPageOfTheUrlIntoAPdf() throws Exception {
        // Port 0 lets the system pick a free loopback port, and backlog 0 keeps the system
        // default.
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/page.html", exchange -> {
            byte[] page = "<html><body><h1>Hello SOAP page</h1></body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            // The length is given up front, so the body is sent without chunking.
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(page);
            }
        });
        site.start();
        try {
            // The chosen port is read back from the running server to build the URL handed to the
            // service.
            String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/page.html";
            byte[] result = port(URLConverterExtIntf.class, "URLConverter", "urlconverter")
                    .execute(operation(UrlConverterOperation.class, "<urlconverter url=\"" + url + "\"/>"));
            assertTrue(text(result).contains("Hello SOAP page"), text(result));
        } finally {
            // In finally, so the local site is stopped even when the call or the assertion fails.
            site.stop(0);
        }
    }

    @Test
    void toolboxRotatesThePage() throws Exception {
        byte[] result = port(ToolboxExtIntf.class, "Toolbox", "toolbox")
                .execute(operation(ToolboxOperation.class, "<toolbox><rotate degrees=\"90\"/></toolbox>"),
                        file(pdf("Toolbox")), null);
        try (PDDocument document = PDDocument.load(result)) {
            // The toolbox result keeps page 0 with its /Rotate set to 90.
            assertEquals(90, document.getPage(0).getRotation());
        }
    }

    @Test
    void pdfaConvertsToLevel2b() throws Exception {
        byte[] result = port(PdfaExtIntf.class, "Pdfa", "pdfa")
                .execute(operation(PdfaOperation.class, "<pdfa><convert level=\"2b\"/></pdfa>"), file(pdf("PDF/A")), null);
        try (PDDocument document = PDDocument.load(result)) {
            String xmp = new String(document.getDocumentCatalog().getMetadata().toByteArray(), StandardCharsets.UTF_8);
            // (?s) lets . match line breaks in the XMP. Either quote style is accepted around the
            // value 2. Only the part is checked, not the conformance letter.
            assertTrue(xmp.matches("(?s).*pdfaid:part=['\"]2['\"].*"), xmp);
        }
    }

    @Test
    void ocrReadsTheTextOfAnImage() throws Exception {
        // A white 700x160 image with 64-point bold black text. The baseline at y=105 keeps the
        // letters inside the image.
        BufferedImage image = new BufferedImage(700, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 700, 160);
        graphics.setColor(Color.BLACK);
        graphics.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 64));
        graphics.drawString("HELLO OCR", 30, 105);
        graphics.dispose();
        byte[] result = port(OCRExtIntf.class, "OCR", "ocr")
                .execute(operation(OcrOperation.class, "<ocr language=\"eng\" outputFormat=\"text\"/>"), file(png(image)), null);
        assertTrue(new String(result, StandardCharsets.UTF_8).contains("HELLO OCR"), new String(result, StandardCharsets.UTF_8));
    }

    @Test
    void signatureSignsWithTheGlobalKey() throws Exception {
        byte[] result = port(SignatureExtIntf.class, "Signature", "signature")
                .execute(operation(SignatureOperation.class,
                        "<signature><add keyName=\"Generic self-signed certificate\" reason=\"SOAP\"/></signature>"),
                        file(pdf("Contract")), null);
        try (PDDocument document = PDDocument.load(result)) {
            assertEquals(1, document.getSignatureDictionaries().size());
            assertEquals("SOAP", document.getSignatureDictionaries().get(0).getReason());
        }
    }

    @Test
    void barcodeDetectsTheQrCodeOfAnImage() throws Exception {
        // A 300x300 QR code of the text, turned into a black-and-white image and sent as PNG.
        BufferedImage image = MatrixToImageWriter.toBufferedImage(
                new QRCodeWriter().encode("Hello SOAP barcode", BarcodeFormat.QR_CODE, 300, 300));
        byte[] result = port(BarcodeExtIntf.class, "Barcode", "barcode")
                .execute(operation(BarcodeOperation.class, "<barcode><detect inputFormat=\"img\"><selection formats=\"qrcode\"/></detect></barcode>"),
                        file(png(image)), null);
        assertTrue(new String(result, StandardCharsets.UTF_8).contains("Hello SOAP barcode"),
                new String(result, StandardCharsets.UTF_8));
    }

    @Test
    void failingAndUnauthenticatedCallsAnswerWithAFaultCarryingTheErrorCode() throws Exception {
        // One rotate request is reused by all three calls, so only the file and the login differ
        // between them.
        ToolboxOperation rotate = operation(ToolboxOperation.class, "<toolbox><rotate degrees=\"90\"/></toolbox>");
        DataHandler notAPdf = file("not a PDF".getBytes(StandardCharsets.UTF_8));
        // Text bytes passed off as a PDF must come back as a fault carrying INVALID_SOURCE_FORMAT.
        // The fault's message serves as the assertion message.
        WebserviceException failed = assertThrows(WebserviceException.class,
                () -> port(ToolboxExtIntf.class, "Toolbox", "toolbox").execute(rotate, notAPdf, null));
        assertEquals(Error.INVALID_SOURCE_FORMAT.getCode(), failed.getFaultInfo().getErrorCode(),
                failed.getFaultInfo().getErrorMessage());
        // A port with null credentials sends no Basic login, so the expected code is
        // WEBSERVICE_AUTHORIZATION_NO_INFO_FOUND.
        WebserviceException refused = assertThrows(WebserviceException.class,
                () -> port(ToolboxExtIntf.class, "Toolbox", "toolbox", null).execute(rotate, file(pdf("x")), null));
        assertEquals(Error.WEBSERVICE_AUTHORIZATION_NO_INFO_FOUND.getCode(), refused.getFaultInfo().getErrorCode());
        // A known user with a wrong password must give WEBSERVICE_AUTHORIZATION_INVALID_LOGIN, a
        // different code from having no login at all.
        WebserviceException wrongPassword = assertThrows(WebserviceException.class,
                () -> port(ToolboxExtIntf.class, "Toolbox", "toolbox", "admin:wrong").execute(rotate, file(pdf("x")), null));
        assertEquals(Error.WEBSERVICE_AUTHORIZATION_INVALID_LOGIN.getCode(), wrongPassword.getFaultInfo().getErrorCode());
    }
}
