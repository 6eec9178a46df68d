package net.mimefen.server.worker.converter.bridges.sharepoint.stubs;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Response body holding the converted document bytes, with the same layout as the request.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"stream"
})
@XmlRootElement(name = "FileConverterResponse")
public class FileConverterResponse {

	// Required in the schema; a response missing the element still unmarshals to null.
	@XmlElement(name = "Stream", required = true)
	protected byte[] stream;

	/**
	 * Gets the value of the stream property.
	 *
	 * @return possible object is byte[]
	 */
	public byte[] getStream() {
		return stream;
	}

	/**
	 * Sets the value of the stream property.
	 *
	 * @param value allowed object is byte[]
	 */
	public void setStream(byte[] value) {
		this.stream = value;
	}

}
