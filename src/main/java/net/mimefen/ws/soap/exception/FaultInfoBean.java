/*
 * Mutable JAXB bean for the detail of a SOAP fault; field access makes JAXB read and write the
 * three private fields directly, in the order given by propOrder.
 */
package net.mimefen.ws.soap.exception;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Detail of a SOAP fault: the error code, its message and the stack trace of the error.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "faultInfo", propOrder = {"errorCode", "errorMessage", "stackTrace"})
public class FaultInfoBean {

	// A primitive int, so an unset code is 0 and is still written.
	private int errorCode;

	// Under JAXB's default field mapping a null string is left out of the XML.
	private String errorMessage;

	private String stackTrace;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getStackTrace() {
		return stackTrace;
	}

	public void setStackTrace(String stackTrace) {
		this.stackTrace = stackTrace;
	}
}
