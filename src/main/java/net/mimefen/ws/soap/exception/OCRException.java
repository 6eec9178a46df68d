package net.mimefen.ws.soap.exception;

import jakarta.xml.ws.WebFault;

import net.mimefen.result.Result;
import net.mimefen.server.ServerException;

/**
 * The name attribute sets the SOAP fault element name clients see; changing it alters the
 * contract.
 */
@WebFault(name = "OCRException", faultBean = "net.mimefen.ocr.jaxws.OCRExceptionBean")
public class OCRException extends ServerException {
	/**
	 * Construct by a {@link Result} object
	 *
	 * @param result
	 */
	public OCRException(final Result result) {
		super(result);
	}
}
