/*
 * Converter SOAP fault that JAX-WS exposes under the annotated name and fault bean.
 */
package net.mimefen.ws.soap.exception;

import jakarta.xml.ws.WebFault;

import net.mimefen.result.Result;
import net.mimefen.server.ServerException;

@WebFault(name = "ConverterException", faultBean = "net.mimefen.converter.jaxws.ConverterExceptionBean")
public class ConverterException extends ServerException {
	/**
	 * Construct by a {@link Result} object
	 *
	 * @param result
	 */
	public ConverterException(final Result result) {
		// All fault content comes from the Result, which is handled by the ServerException
		// constructor.
		super(result);
	}
}
