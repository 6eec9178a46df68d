/*
 * Exposes OCR as a SOAP 1.2 endpoint with MTOM attachments. The execute method forwards the
 * operation and document unchanged to the base class under the OCR server type.
 */
package net.mimefen.ws.soap;

import jakarta.activation.DataHandler;
import jakarta.jws.WebService;
import jakarta.xml.ws.BindingType;
import jakarta.xml.ws.soap.SOAPBinding;

import java.net.URL;

import net.mimefen.server.ServerType;
import net.mimefen.ws.operation.OcrOperation;
import net.mimefen.ws.soap.exception.WebserviceException;

/**
 * SOAP OCR web service
 */
@WebService(
    name = "OCR",
    targetNamespace = "http://schema.mimefen.de/1.0/soap/ocr",
    serviceName = "OCRService",
    portName = "OCRPort",
    endpointInterface = "net.mimefen.ws.soap.OCRExtIntf"
)
@BindingType(value = SOAPBinding.SOAP12HTTP_MTOM_BINDING)
public class OCRExt extends BaseExt implements OCRExtIntf {
    /**
     * If fileContent and fileURL are both null, the base class rejects the call with a "file
     * content" parameter error.
     */
    @Override
    public byte[] execute(OcrOperation operation, DataHandler fileContent, URL fileURL)
            throws WebserviceException {
        return callWebService(
                ServerType.OCR, operation, fileContent, fileURL
        );
    }
}
