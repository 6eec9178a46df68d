/*
 * Toolbox SOAP fault wrapping a Result.
 */
package net.mimefen.ws.soap.exception;

import jakarta.xml.ws.WebFault;

import net.mimefen.result.Result;
import net.mimefen.server.ServerException;

/**
 * The faultBean names the class JAX-WS uses for this fault's detail element.
 */
@WebFault(name = "ToolboxException", faultBean = "net.mimefen.toolbox.jaxws.ToolboxExceptionBean")
public class ToolboxException extends ServerException {
	/**
	 * Construct by a {@link Result} object
	 *
	 * @param result
	 */
	public ToolboxException(final Result result) {
		super(result);
	}
}
