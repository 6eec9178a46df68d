package net.mimefen.server.worker.converter.bridges.sharepoint.stubs;

import jakarta.xml.ws.WebFault;

/**
 * Checked exception that carries the declared SOAP fault. The fault detail is kept in faultInfo,
 * apart from the exception message.
 */
@WebFault(name = "FileConverterFault", targetNamespace = "http://sharepoint.bridge.mimefen.de/")
public class FileConverterProcessDocumentFileConverterFaultFaultMessage
		extends Exception {

	/**
	 * Java type that goes as soapenv:Fault detail element.
	 *
	 */
	private FileConverterFault faultInfo;

	/**
	 * @param message
	 * @param faultInfo
	 */
	public FileConverterProcessDocumentFileConverterFaultFaultMessage(String message, FileConverterFault faultInfo) {
		super(message);
		// faultInfo may be null; callers must check it before reading the code or message.
		this.faultInfo = faultInfo;
	}

	/**
	 * @param message
	 * @param cause
	 * @param faultInfo
	 */
	public FileConverterProcessDocumentFileConverterFaultFaultMessage(String message, FileConverterFault faultInfo, Throwable cause) {
		super(message, cause);
		this.faultInfo = faultInfo;
	}

	/**
	 * @return returns fault bean: net.mimefen.server.worker.converter.bridges.sharepoint.stubs.FileConverterFault
	 */
	public FileConverterFault getFaultInfo() {
		return faultInfo;
	}

}
