/*
 * Declares the client-side JAX-WS contract for a single SOAP operation, processDocument, which
 * sends document bytes in a FileConverterRequest body and receives converted bytes in a
 * FileConverterResponse body. The other values travel as SOAP headers. FileName is set in its
 * Holder before the call and read back afterwards, Parameter is input only, and Successful is only
 * filled in by the reply. A SOAP fault with FileConverterFault detail arrives as the checked fault
 * exception. BARE style sends these elements directly as the body parts.
 */
package net.mimefen.server.worker.converter.bridges.sharepoint.stubs;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.jws.soap.SOAPBinding;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.ws.Holder;

/**
 * FileConverter_Service binds this interface to its port with getPort, matching on this name and
 * namespace.
 */
@WebService(name = "FileConverter", targetNamespace = "http://sharepoint.bridge.mimefen.de/")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@XmlSeeAlso({
		// Lets the JAXB context built for the proxy also know the types and elements that
		// ObjectFactory registers.
		ObjectFactory.class
})
public interface FileConverter {

	/**
	 * @param fileConverterRequest
	 * @param successful
	 * @param fileName
	 * @param parameter
	 * @return returns net.mimefen.server.worker.converter.bridges.sharepoint.stubs.FileConverterResponse
	 * @throws FileConverterProcessDocumentFileConverterFaultFaultMessage
	 */
	@WebMethod(action = "http://sharepoint.bridge.mimefen.de/FileConverter/processDocument")
	@WebResult(name = "FileConverterResponse", targetNamespace = "http://sharepoint.bridge.mimefen.de/", partName = "parameters")
	public FileConverterResponse processDocument(
			@WebParam(name = "FileConverterRequest", targetNamespace = "http://sharepoint.bridge.mimefen.de/", partName = "parameters")
					FileConverterRequest fileConverterRequest,
			@WebParam(name = "FileName", targetNamespace = "http://sharepoint.bridge.mimefen.de/", mode = WebParam.Mode.INOUT, header = true, partName = "FileName")
					Holder<String> fileName,
			@WebParam(name = "Parameter", targetNamespace = "http://sharepoint.bridge.mimefen.de/", header = true, partName = "Parameter")
					String parameter,
			@WebParam(name = "Successful", targetNamespace = "http://sharepoint.bridge.mimefen.de/", mode = WebParam.Mode.OUT, header = true, partName = "Successful")
					Holder<Boolean> successful)
			throws FileConverterProcessDocumentFileConverterFaultFaultMessage;

}
