/*
 * Exposes URL conversion as a SOAP 1.2 endpoint. Unlike the other endpoints, it takes no document,
 * only an operation that names the page to convert.
 */
package net.mimefen.ws.soap;

import jakarta.jws.WebService;
import jakarta.xml.ws.BindingType;
import jakarta.xml.ws.soap.SOAPBinding;

import net.mimefen.server.ServerType;
import net.mimefen.ws.operation.UrlConverterOperation;
import net.mimefen.ws.soap.exception.WebserviceException;

/**
 * SOAP URL converter web service
 */
@WebService(
    name = "URLConverter",
    targetNamespace = "http://schema.mimefen.de/1.0/soap/urlconverter",
    serviceName = "URLConverterService",
    portName = "URLConverterPort",
    endpointInterface = "net.mimefen.ws.soap.URLConverterExtIntf"
)
@BindingType(value = SOAPBinding.SOAP12HTTP_MTOM_BINDING)
public class URLConverterExt extends BaseExt implements URLConverterExtIntf {
    /**
     * Both document arguments are passed as null because, for this server type, the base class
     * reads the URL from the operation and rejects one that is missing or malformed.
     */
    @Override
    public byte[] execute(UrlConverterOperation operation)
            throws WebserviceException {
        return callWebService(
                ServerType.URL_CONVERTER, operation, null, null
        );
    }
}
