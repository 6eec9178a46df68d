/*
 * Top-level HTTP options that combine the headers, SSL and timeout sub-objects with a user agent
 * string and a redirect flag. Nested objects are returned as stored and may be null, while the two
 * scalar attributes fall back to "" and true when absent. JAXB and Jackson bind each field
 * directly, so the getters' fallbacks never reach serialized output; the isSet methods tell an
 * absent value from an explicit one.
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
@XmlType(name = "HttpSettingsType", propOrder = {})
@JsonAutoDetect(getterVisibility = NONE, setterVisibility = NONE, isGetterVisibility = NONE)
@JsonInclude(Include.NON_DEFAULT)
@Schema(description = "Defines the options for all external HTTP requests made by the server during the execution of the web service operation.", name = "Operation_HttpSettings")
public class HttpSettingsType {

	public HttpSettingsType() {
	}

	@JsonProperty("headers")
	@Schema(name = "headers")
	protected HttpSettingsHeaderType headers;

	/**
	 * Defines the HTTP headers that will be sent for all HTTP requests.
	 * 
	 */
	public HttpSettingsHeaderType getHeaders() {
		// No lazy creation here, unlike the header list inside: a null result means no headers
		// object was supplied.
		return headers;
	}

	/**
	 * Sets the value of headers.
	 * 
	 */
	public void setHeaders(HttpSettingsHeaderType value) {
		this.headers = value;
	}

	public boolean isSetHeaders() {
		return (this.headers != null);
	}

	@JsonProperty("ssl")
	@Schema(name = "ssl")
	protected HttpSettingsSSLType ssl;

	/**
	 * Defines the SSL options for all HTTP requests.
	 * 
	 */
	public HttpSettingsSSLType getSsl() {
		// Returns null when no SSL settings were given; HttpSettingsSSLType describes how its
		// protocol and cipher lists are created.
		return ssl;
	}

	/**
	 * Sets the value of ssl.
	 * 
	 */
	public void setSsl(HttpSettingsSSLType value) {
		this.ssl = value;
	}

	public boolean isSetSsl() {
		return (this.ssl != null);
	}

	@JsonProperty("timeout")
	@Schema(name = "timeout")
	protected HttpSettingsTimeoutType timeout;

	/**
	 * Defines the timeout options for all HTTP requests.
	 * 
	 */
	public HttpSettingsTimeoutType getTimeout() {
		return timeout;
	}

	/**
	 * Sets the value of timeout.
	 * 
	 */
	public void setTimeout(HttpSettingsTimeoutType value) {
		this.timeout = value;
	}

	public boolean isSetTimeout() {
		return (this.timeout != null);
	}

	@XmlAttribute(name = "userAgent")
	@JsonProperty(value = "userAgent", defaultValue = "")
	@Schema(name = "userAgent", defaultValue = "")
	protected String userAgent;

	// Returns "" for an absent user agent; use isSetUserAgent to find out whether one was given.
	public String getUserAgent() {
		if (userAgent == null) {
			return "";
		} else {
			return userAgent;
		}
	}

	public void setUserAgent(String value) {
		this.userAgent = value;
	}

	public boolean isSetUserAgent() {
		return (this.userAgent != null);
	}

	@XmlAttribute(name = "followRedirect")
	@JsonProperty(value = "followRedirect", defaultValue = "true")
	@Schema(name = "followRedirect", defaultValue = "true")
	protected Boolean followRedirect;

	// Redirects are followed by default: null yields true, so only an explicit false turns them
	// off.
	public boolean isFollowRedirect() {
		if (followRedirect == null) {
			return true;
		} else {
			return followRedirect;
		}
	}

	public void setFollowRedirect(boolean value) {
		this.followRedirect = value;
	}

	public boolean isSetFollowRedirect() {
		return (this.followRedirect != null);
	}

	// Clears the flag back to null, which restores the true fallback; setFollowRedirect cannot do
	// this because it takes a primitive boolean.
	public void unsetFollowRedirect() {
		this.followRedirect = null;
	}

}
