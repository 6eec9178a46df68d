/*
 * Exposes the toolbox as a SOAP 1.2 endpoint with MTOM attachments, sending each request through
 * the base class pipeline under the toolbox server type.
 */
package net.mimefen.ws.soap;

import jakarta.activation.DataHandler;
import jakarta.jws.WebService;
import jakarta.xml.ws.BindingType;
import jakarta.xml.ws.soap.SOAPBinding;

import java.net.URL;

import net.mimefen.server.ServerType;
import net.mimefen.ws.operation.ToolboxOperation;
import net.mimefen.ws.soap.exception.WebserviceException;

/**
 * SOAP toolbox web service
 */
@WebService(
    name = "Toolbox",
    targetNamespace = "http://schema.mimefen.de/1.0/soap/toolbox",
    serviceName = "ToolboxService",
    portName = "ToolboxPort",
    endpointInterface = "net.mimefen.ws.soap.ToolboxExtIntf"
)
@BindingType(value = SOAPBinding.SOAP12HTTP_MTOM_BINDING)
public class ToolboxExt extends BaseExt implements ToolboxExtIntf {
    /**
     * Every toolbox step in the operation is appended to the operation data, so one call can carry
     * several steps, which are schema-validated together.
     */
    @Override
    public byte[] execute(ToolboxOperation operation, DataHandler fileContent, URL fileURL)
            throws WebserviceException {
        return callWebService(
                ServerType.TOOLBOX, operation, fileContent, fileURL
        );
    }
}
