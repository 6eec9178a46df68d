package net.mimefen.ws.soap;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.jws.soap.SOAPBinding;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.RequestWrapper;
import jakarta.xml.ws.ResponseWrapper;

import net.mimefen.ws.operation.UrlConverterOperation;
import net.mimefen.ws.soap.exception.WebserviceException;

/**
 * SOAP URL converter web service interface
 */
@WebService(
    name = "URLConverter",
    targetNamespace = "http://schema.mimefen.de/1.0/soap/urlconverter"
)
@SOAPBinding
public interface URLConverterExtIntf {
    /**
     * Start a URL conversion process with the given parameter set
     *
     * @param operation parameter set, containing the URL to convert
     * @return the converted file content
     * @throws WebserviceException in case of errors
     */
    @WebMethod(operationName = "execute")
    @WebResult(name = "return")
    @RequestWrapper(className = "net.mimefen.ws.soap.jaxws.urlconverter.Execute")
    @ResponseWrapper(className = "net.mimefen.ws.soap.jaxws.urlconverter.ExecuteResponse")
    byte[] execute(@WebParam(
            name = "operation", targetNamespace = "http://schema.mimefen.de/1.0/operation")
    @XmlElement(required = true) UrlConverterOperation operation) throws WebserviceException;

}
