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
 * Binding is field-based as in the other operation types. Getter defaults are not serialized, and
 * null fields are omitted from JSON.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HttpBasicAuthType")
@JsonAutoDetect(getterVisibility = NONE, setterVisibility = NONE, isGetterVisibility = NONE)
@JsonInclude(Include.NON_DEFAULT)
@Schema(description = "Used to define the appropriate login information if access to the resource requires a login using the \"Basic Authentication\" method.",
		name = "Operation_HttpBasicAuth")
public class HttpBasicAuthType {

	public HttpBasicAuthType() {
	}

	@XmlAttribute(name = "userName")
	@JsonProperty(value = "userName", defaultValue = "")
	@Schema(name = "userName", defaultValue = "",
			description = "Username if the URL requests an authentication of the \"Basic Authentication\" type.")
	protected String userName;

	/**
	 * Username if the URL requests an authentication of the "Basic
	 * Authentication" type.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUserName() {
		// An unset name reads as an empty string. Use isSetUserName to tell that apart from a name
		// explicitly set to "".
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
	@Schema(name = "password", defaultValue = "",
			description = "Password if the URL requests an authentication of the \"Basic Authentication\" type.")
	protected String password;

	/**
	 * Password if the URL requests an authentication of the "Basic
	 * Authentication" type.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPassword() {
		// Same rule as getUserName: null reads as "", and setPassword(null) returns the field to
		// unset.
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

}
