package net.mimefen.ws.soap;

import jakarta.activation.DataHandler;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.jws.soap.SOAPBinding;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.RequestWrapper;
import jakarta.xml.ws.ResponseWrapper;

import java.net.URL;

import net.mimefen.ws.operation.SignatureOperation;
import net.mimefen.ws.soap.exception.WebserviceException;

import org.jetbrains.annotations.Nullable;

/**
 * SOAP signature web service interface
 */
@WebService(
    name = "Signature",
    targetNamespace = "http://schema.mimefen.de/1.0/soap/signature"
)
@SOAPBinding
public interface SignatureExtIntf {
    /**
     * Start a signature process with the given parameter set and file content/URL
     *
     * @param operation   parameter set
     * @param fileContent file content
     * @param fileURL     file URL. Alternative to fileContent if the file is available on an accessible server.
     * @return the processed file content
     * @throws WebserviceException in case of errors
     */
    @WebMethod(operationName = "execute")
    @WebResult(name = "return")
    @RequestWrapper(className = "net.mimefen.ws.soap.jaxws.signature.Execute")
    @ResponseWrapper(className = "net.mimefen.ws.soap.jaxws.signature.ExecuteResponse")
    byte[] execute(@WebParam(
            name = "operation", targetNamespace = "http://schema.mimefen.de/1.0/operation")
    @XmlElement(required = true) SignatureOperation operation,
                   @WebParam(name = "fileContent") DataHandler fileContent,
                   @Nullable @WebParam(name = "fileURL") URL fileURL) throws WebserviceException;

}
