package net.mimefen.ws.soap.exception;

import jakarta.xml.ws.WebFault;

import net.mimefen.result.Result;
import net.mimefen.server.ServerException;

/**
 * The faultBean string must match the bean's package and class exactly, since nothing checks it.
 */
@WebFault(name = "PdfaException", faultBean = "net.mimefen.pdfa.jaxws.PdfaExceptionBean")
public class PdfaException extends ServerException {
	/**
	 * Construct by a {@link Result} object
	 *
	 * @param result
	 */
	public PdfaException(final Result result) {
		super(result);
	}
}
