/*
 * Signature service SOAP fault built from a Result; JAX-WS reports it with the annotated fault
 * name and bean class.
 */
package net.mimefen.ws.soap.exception;

import jakarta.xml.ws.WebFault;

import net.mimefen.result.Result;
import net.mimefen.server.ServerException;

@WebFault(name = "SignatureException", faultBean = "net.mimefen.signature.jaxws.SignatureExceptionBean")
public class SignatureException extends ServerException {
	/**
	 * Construct by a {@link Result} object
	 *
	 * @param result
	 */
	public SignatureException(final Result result) {
		super(result);
	}
}
