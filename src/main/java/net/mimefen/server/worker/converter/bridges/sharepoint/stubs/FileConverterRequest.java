package net.mimefen.server.worker.converter.bridges.sharepoint.stubs;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Request body holding the document bytes. Because the type name is empty, the class is the
 * anonymous type of the root element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"stream"
})
@XmlRootElement(name = "FileConverterRequest")
public class FileConverterRequest {

	// Required in the schema, yet nothing here keeps it from being null. JAXB encodes byte[] as
	// base64 unless MTOM is in use.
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
