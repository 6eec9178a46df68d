package net.mimefen.parameter.schema.operation;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Binding is field-based, so an unset address, port or credential is omitted from JSON rather than
 * written with its default.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HttpProxyType")
@JsonAutoDetect(getterVisibility = NONE, setterVisibility = NONE, isGetterVisibility = NONE)
@JsonInclude(Include.NON_DEFAULT)
@Schema(description = "Used to define the proxy and the access information if the resource must be fetched through a proxy.", name = "Operation_HttpProxy")
public class HttpProxyType {

	public HttpProxyType() {
	}

	@XmlAttribute(name = "userName")
	@JsonProperty(value = "userName", defaultValue = "")
	@Schema(name = "userName", defaultValue = "", description = "Username if access to the proxy service requires authentication.")
	protected String userName;

	/**
	 * Username if the access to the proxy service requires authentication.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUserName() {
		// Null reads as "", and setUserName(null) clears the field again.
		if (userName == null) {
			return "";
		} else {
			return userName;
		}
	}

	/**
	 * Sets the value of userName.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setUserName(String value) {
		this.userName = value;
	}

	public boolean isSetUserName() {
		return (this.userName != null);
	}

	@XmlAttribute(name = "password")
	@JsonProperty(value = "password", defaultValue = "")
	@Schema(name = "password", defaultValue = "", description = "Password if access to the proxy service requires authentication.")
	protected String password;

	/**
	 * Password if the access to the proxy service requires authentication.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPassword() {
		if (password == null) {
			return "";
		} else {
			return password;
		}
	}

	/**
	 * Sets the value of password.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setPassword(String value) {
		this.password = value;
	}

	public boolean isSetPassword() {
		return (this.password != null);
	}

	@XmlAttribute(name = "address")
	@JsonProperty(value = "address", defaultValue = "")
	@Schema(name = "address", defaultValue = "", description = "The address at which the proxy server can be reached.")
	protected String address;

	/**
	 * The address at which the proxy server can be reached.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAddress() {
		// An unset address reads as "", so getAddress alone does not show whether an address was
		// given; isSetAddress does.
		if (address == null) {
			return "";
		} else {
			return address;
		}
	}

	/**
	 * Sets the value of address.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setAddress(String value) {
		this.address = value;
	}

	public boolean isSetAddress() {
		return (this.address != null);
	}

	@XmlAttribute(name = "port")
	@JsonProperty(value = "port", defaultValue = "0")
	@Schema(name = "port", defaultValue = "0", description = "The port that should be used to access the proxy server.", minimum = "0")
	protected Integer port;

	/**
	 * The port that should be used to access the proxy server.
	 * 
	 */
	public int getPort() {
		// An unset port reads as 0. The schema minimum of 0 is not enforced here, so setPort
		// stores any int, including negative ones.
		if (port == null) {
			return 0;
		} else {
			return port;
		}
	}

	/**
	 * Sets the value of port.
	 * 
	 */
	public void setPort(int value) {
		this.port = value;
	}

	public boolean isSetPort() {
		return (this.port != null);
	}

	/**
	 * setPort takes a primitive int, so this is the only way to clear the port back to unset.
	 */
	public void unsetPort() {
		this.port = null;
	}

}
