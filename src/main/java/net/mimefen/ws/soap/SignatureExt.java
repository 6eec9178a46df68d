/*
 * Exposes document signing as a SOAP 1.2 endpoint with MTOM attachments. The execute method hands
 * the operation and document to the base class under the signature server type.
 */
package net.mimefen.ws.soap;

import jakarta.activation.DataHandler;
import jakarta.jws.WebService;
import jakarta.xml.ws.BindingType;
import jakarta.xml.ws.soap.SOAPBinding;

import java.net.URL;

import net.mimefen.server.ServerType;
import net.mimefen.ws.operation.SignatureOperation;
import net.mimefen.ws.soap.exception.WebserviceException;

/**
 * SOAP signature web service
 */
@WebService(
    name = "Signature",
    targetNamespace = "http://schema.mimefen.de/1.0/soap/signature",
    serviceName = "SignatureService",
    portName = "SignaturePort",
    endpointInterface = "net.mimefen.ws.soap.SignatureExtIntf"
)
@BindingType(value = SOAPBinding.SOAP12HTTP_MTOM_BINDING)
public class SignatureExt extends BaseExt implements SignatureExtIntf {
    /**
     * The returned bytes are the data of the server's processing result. A server failure comes
     * back as a WebserviceException that carries the server's own result.
     */
    @Override
    public byte[] execute(SignatureOperation operation, DataHandler fileContent, URL fileURL)
            throws WebserviceException {
        return callWebService(
                ServerType.SIGNATURE, operation, fileContent, fileURL
        );
    }
}
