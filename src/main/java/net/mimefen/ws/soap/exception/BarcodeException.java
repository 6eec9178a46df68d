/*
 * Checked SOAP fault for barcode calls; the annotation gives JAX-WS its fault name and bean class,
 * and the Result goes unchanged to ServerException.
 */
package net.mimefen.ws.soap.exception;

import jakarta.xml.ws.WebFault;

import net.mimefen.result.Result;
import net.mimefen.server.ServerException;

@WebFault(name = "BarcodeException", faultBean = "net.mimefen.barcode.jaxws.BarcodeExceptionBean")
public class BarcodeException extends ServerException {
	/**
	 * Construct by a {@link Result} object
	 *
	 * @param result
	 */
	public BarcodeException(final Result result) {
		super(result);
	}
}
