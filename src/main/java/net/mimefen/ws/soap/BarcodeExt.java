/*
 * Exposes barcode processing as a SOAP 1.2 endpoint that accepts MTOM attachments, and sends every
 * request into the shared base class pipeline under the barcode server type.
 */
package net.mimefen.ws.soap;

import jakarta.activation.DataHandler;
import jakarta.jws.WebService;
import jakarta.xml.ws.BindingType;
import jakarta.xml.ws.soap.SOAPBinding;

import java.net.URL;

import net.mimefen.server.ServerType;
import net.mimefen.ws.operation.BarcodeOperation;
import net.mimefen.ws.soap.exception.WebserviceException;

/**
 * SOAP barcode web service
 */
@WebService(
    name = "Barcode",
    targetNamespace = "http://schema.mimefen.de/1.0/soap/barcode",
    serviceName = "BarcodeService",
    portName = "BarcodePort",
    endpointInterface = "net.mimefen.ws.soap.BarcodeExtIntf"
)
@BindingType(value = SOAPBinding.SOAP12HTTP_MTOM_BINDING)
public class BarcodeExt extends BaseExt implements BarcodeExtIntf {
    /**
     * Either fileContent or fileURL supplies the document. When both arrive, the base class uses
     * fileContent and ignores the URL.
     */
    @Override
    public byte[] execute(BarcodeOperation operation, DataHandler fileContent, URL fileURL)
            throws WebserviceException {
        return callWebService(
                ServerType.BARCODE, operation, fileContent, fileURL
        );
    }
}
