package net.mimefen.ws.soap.exception;

import jakarta.xml.ws.WebFault;

import net.mimefen.result.Result;
import net.mimefen.system.string.StringHelper;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Generic mimefen webservice exception
 */
@WebFault(name = "WebserviceException")
public class WebserviceException extends Exception {
	/**
	 * Initialised here so the Result constructor can fill it; the other constructor replaces it,
	 * possibly with null.
	 */
	private FaultInfoBean faultInfo = new FaultInfoBean();

	/**
	 * Fault bean required for {@link WebFault} exception
	 *
	 * @param message The message of the exception
	 * @param faultInfoBean Delegation bean holding additional information about the exception,
	 * like the error code or stack trace
	 */
	public WebserviceException(final String message, final FaultInfoBean faultInfoBean) {
		super(message);
		this.faultInfo = faultInfoBean;
	}

	/**
	 * Construct by a {@link Result} object
	 *
	 * @param result
	 */
	public WebserviceException(final Result result) {
		// Result must be non-null; getMessage is called without a check.
		super(result.getMessage());
		this.faultInfo.setErrorMessage(result.getMessage());
		this.faultInfo.setErrorCode(result.getCode());
		// The stack trace is only set when the Result carries an exception, otherwise it stays
		// unset.
		if (result.getException() != null) {
			// Line endings are normalised to LF so the trace text is the same regardless of the
			// server's platform.
			this.faultInfo.setStackTrace(
					StringHelper.normalizeLineEndingsToLf(ExceptionUtils.getStackTrace(result.getException()))
			);
		}
	}

	/**
	 * JAX-WS reads fault details through this getter, so it must keep this name.
	 */
	public FaultInfoBean getFaultInfo() {
		return faultInfo;
	}
}
