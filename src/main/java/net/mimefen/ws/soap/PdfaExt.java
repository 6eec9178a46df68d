/*
 * Exposes PDF/A processing as a SOAP 1.2 endpoint with MTOM attachments, sending each request
 * through the base class pipeline with the PDFA server type.
 */
package net.mimefen.ws.soap;

import jakarta.activation.DataHandler;
import jakarta.jws.WebService;
import jakarta.xml.ws.BindingType;
import jakarta.xml.ws.soap.SOAPBinding;

import java.net.URL;

import net.mimefen.server.ServerType;
import net.mimefen.ws.operation.PdfaOperation;
import net.mimefen.ws.soap.exception.WebserviceException;

/**
 * SOAP PDF/A web service
 */
@WebService(
    name = "Pdfa",
    targetNamespace = "http://schema.mimefen.de/1.0/soap/pdfa",
    serviceName = "PdfaService",
    portName = "PdfaPort",
    endpointInterface = "net.mimefen.ws.soap.PdfaExtIntf"
)
@BindingType(value = SOAPBinding.SOAP12HTTP_MTOM_BINDING)
public class PdfaExt extends BaseExt implements PdfaExtIntf {
    /**
     * If no PDFA server is configured, the base class rejects the call as disabled before it
     * checks who the caller is.
     */
    @Override
    public byte[] execute(PdfaOperation operation, DataHandler fileContent, URL fileURL)
            throws WebserviceException {
        return callWebService(
                ServerType.PDFA, operation, fileContent, fileURL
        );
    }
}
