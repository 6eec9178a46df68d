/*
 * Exposes document conversion as a SOAP 1.2 endpoint with MTOM attachments. Each call goes
 * straight into the base class pipeline, which authenticates, checks input, validates and runs the
 * converter server.
 */
package net.mimefen.ws.soap;

import jakarta.activation.DataHandler;
import jakarta.jws.WebService;
import jakarta.xml.ws.BindingType;
import jakarta.xml.ws.soap.SOAPBinding;

import java.net.URL;

import net.mimefen.server.ServerType;
import net.mimefen.ws.operation.ConverterOperation;
import net.mimefen.ws.soap.exception.WebserviceException;

/**
 * SOAP converter web service
 */
@WebService(
    name = "Converter",
    targetNamespace = "http://schema.mimefen.de/1.0/soap/converter",
    serviceName = "ConverterService",
    portName = "ConverterPort",
    endpointInterface = "net.mimefen.ws.soap.ConverterExtIntf"
)
@BindingType(value = SOAPBinding.SOAP12HTTP_MTOM_BINDING)
public class ConverterExt extends BaseExt implements ConverterExtIntf {
    /**
     * The ConverterOperation cast inside createOperationData depends on this method pairing the
     * CONVERTER type with its own operation class.
     */
    @Override
    public byte[] execute(ConverterOperation operation, DataHandler fileContent, URL fileURL)
            throws WebserviceException {
        return callWebService(
                ServerType.CONVERTER, operation, fileContent, fileURL
        );
    }
}
