package net.mimefen.server.worker.converter.bridges.sharepoint.stubs;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Fault detail bean carried inside a SOAP fault. Field access binds the protected fields directly,
 * and propOrder fixes the element order on the wire.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FileConverterFault", propOrder = {
		"message",
		"code",
		"stackTrace"
})
public class FileConverterFault {

	// Wrapped in JAXBElement so that an absent element and an explicit nil element stay
	// distinguishable; null here means the element was absent.
	@XmlElementRef(name = "Message", namespace = "http://sharepoint.bridge.mimefen.de/", type = JAXBElement.class, required = false)
	protected JAXBElement<String> message;
	// Boxed Integer, so null means no code was sent rather than zero.
	@XmlElement(name = "Code")
	protected Integer code;
	@XmlElementRef(name = "StackTrace", namespace = "http://sharepoint.bridge.mimefen.de/", type = JAXBElement.class, required = false)
	protected JAXBElement<String> stackTrace;

	/**
	 * Gets the value of the message property.
	 *
	 * @return possible object is {@link JAXBElement }{@code <}{@link String }{@code >}
	 */
	public JAXBElement<String> getMessage() {
		return message;
	}

	/**
	 * Sets the value of the message property.
	 *
	 * @param value allowed object is {@link JAXBElement }{@code <}{@link String }{@code >}
	 */
	public void setMessage(JAXBElement<String> value) {
		this.message = value;
	}

	/**
	 * Gets the value of the code property.
	 *
	 * @return possible object is {@link Integer }
	 */
	public Integer getCode() {
		return code;
	}

	/**
	 * Sets the value of the code property.
	 *
	 * @param value allowed object is {@link Integer }
	 */
	public void setCode(Integer value) {
		this.code = value;
	}

	/**
	 * Gets the value of the stackTrace property.
	 *
	 * @return possible object is {@link JAXBElement }{@code <}{@link String }{@code >}
	 */
	public JAXBElement<String> getStackTrace() {
		return stackTrace;
	}

	/**
	 * Sets the value of the stackTrace property.
	 *
	 * @param value allowed object is {@link JAXBElement }{@code <}{@link String }{@code >}
	 */
	public void setStackTrace(JAXBElement<String> value) {
		this.stackTrace = value;
	}

}
