/*
 * URL converter SOAP fault built from a Result.
 */
package net.mimefen.ws.soap.exception;

import jakarta.xml.ws.WebFault;

import net.mimefen.result.Result;
import net.mimefen.server.ServerException;

@WebFault(name = "URLConverterException", faultBean = "net.mimefen.urlconverter.jaxws.URLConverterExceptionBean")
public class URLConverterException extends ServerException {
	/**
	 * Construct by a {@link Result} object
	 *
	 * @param result
	 */
	public URLConverterException(final Result result) {
		// No state of its own; the Result passes unchanged to the ServerException constructor.
		super(result);
	}
}
