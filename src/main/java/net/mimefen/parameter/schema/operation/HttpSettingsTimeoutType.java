/*
 * Holds the connect and response timeouts for HTTP requests as nullable integers, so an unset
 * value can be told apart from one set explicitly. The getters fall back to 10000 and 60000 when a
 * value is unset, and the unset methods return a field to that state.
 */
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HttpSettingsTimeoutType")
@JsonAutoDetect(getterVisibility = NONE, setterVisibility = NONE, isGetterVisibility = NONE)
@JsonInclude(Include.NON_DEFAULT)
@Schema(description = "Defines the timeout options for all HTTP requests.", name = "Operation_HttpSettingsTimeout")
public class HttpSettingsTimeoutType {

	public HttpSettingsTimeoutType() {
	}

	@XmlAttribute(name = "connect")
	@JsonProperty(value = "connect", defaultValue = "10000")
	@Schema(name = "connect", defaultValue = "10000", description = "Sets the timeout for the connection establishment of the HTTP requests.")
	protected Integer connect;

	/**
	 * Sets the timeout for the connection establishment of the HTTP requests.
	 * 
	 */
	public int getConnect() {
		// Null means no value was given. The fallback 10000 matches the annotated defaultValue,
		// but the field itself stays null, so JSON output leaves it out.
		if (connect == null) {
			return 10000;
		} else {
			return connect;
		}
	}

	/**
	 * Sets the value of connect.
	 * 
	 */
	public void setConnect(int value) {
		// Autoboxes the int; setting 10000 explicitly makes isSetConnect true even though
		// getConnect would return the same number while unset.
		this.connect = value;
	}

	public boolean isSetConnect() {
		return (this.connect != null);
	}

	public void unsetConnect() {
		this.connect = null;
	}

	@XmlAttribute(name = "response")
	@JsonProperty(value = "response", defaultValue = "60000")
	@Schema(name = "response", defaultValue = "60000", description = "Sets the timeout to wait for the arrival of a response to the HTTP request.")
	protected Integer response;

	/**
	 * Sets the timeout to wait for the arrival of a response to the HTTP request.
	 * 
	 */
	public int getResponse() {
		// Uses the same fallback scheme as getConnect, with 60000 as the default.
		if (response == null) {
			return 60000;
		} else {
			return response;
		}
	}

	/**
	 * Sets the value of response.
	 * 
	 */
	public void setResponse(int value) {
		this.response = value;
	}

	public boolean isSetResponse() {
		return (this.response != null);
	}

	/**
	 * Only way to clear the value, because setResponse takes a primitive int and cannot pass null.
	 */
	public void unsetResponse() {
		this.response = null;
	}

}
