/*
 * Groups the TLS settings for outgoing HTTP requests into two optional parts, allowed protocol
 * versions and allowed cipher suite names, each wrapped in its own nested class. The outer object
 * stores the wrappers as given and returns null for an absent one. Each wrapper creates its list
 * lazily on first access, and callers add entries through that live list.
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
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HttpSettingsSSLType", propOrder = {})
@JsonAutoDetect(getterVisibility = NONE, setterVisibility = NONE, isGetterVisibility = NONE)
@JsonInclude(Include.NON_DEFAULT)
@Schema(description = "Defines the SSL options for all HTTP requests.", name = "Operation_HttpSettingsSSL")
public class HttpSettingsSSLType {

	public HttpSettingsSSLType() {
	}

	@JsonProperty("protocols")
	@Schema(name = "protocols")
	protected Protocols protocols;

	// May return null; unlike the list getters in the nested classes, nothing is created here, so
	// callers must check isSetProtocols or set a Protocols first.
	public Protocols getProtocols() {
		return protocols;
	}

	public void setProtocols(Protocols value) {
		protocols = value;
	}

	// True for any non-null wrapper, even one whose protocol list is empty;
	// Protocols.isSetProtocol checks for actual entries.
	public boolean isSetProtocols() {
		return (this.protocols != null);
	}

	@JsonProperty("ciphers")
	@Schema(name = "ciphers")
	protected HttpSettingsSSLType.Ciphers ciphers;

	public HttpSettingsSSLType.Ciphers getCiphers() {
		return ciphers;
	}

	public void setCiphers(HttpSettingsSSLType.Ciphers value) {
		ciphers = value;
	}

	public boolean isSetCiphers() {
		return (this.ciphers != null);
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "cipher" })
	@JsonAutoDetect(getterVisibility = NONE, setterVisibility = NONE, isGetterVisibility = NONE)
	@JsonInclude(Include.NON_DEFAULT)
	@Schema(description = "Defines the list of allowed TLS ciphers for the HTTP requests.", name = "Operation_CiphersHttpSettingsSSL")
	public static class Ciphers {

		public Ciphers() {
		}

		/**
		 * Sets a TLS cipher. The Java cipher suite name must be used to
		 * specify the TLS cipher suite.
		 * 
		 * <p>
		 * For example:
		 * <ul>
		 * <li>SSL_RSA_WITH_DES_CBC_SHA</li>
		 * <li>SSL_DH_anon_WITH_RC4_128_MD5</li>
		 * </ul>
		 * </p>
		 * 
		 */
		@XmlElement(required = true, defaultValue = "")
		@JsonProperty("cipher")
		@Schema(name = "cipher")
		protected List<String> cipher;

		// Creates and stores an empty list on first call, so additions to the returned list are
		// kept; after this call the field is non-null, but isSetCipher still reports false until
		// an entry is added.
		public List<String> getCipher() {
			if (cipher == null) {
				cipher = new ArrayList<String>();
			}
			return this.cipher;
		}

		// A list that exists but is empty counts as unset, the same as after unsetCipher.
		public boolean isSetCipher() {
			return ((this.cipher != null) && (!this.cipher.isEmpty()));
		}

		public void unsetCipher() {
			this.cipher = null;
		}

	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "protocol" })
	@JsonAutoDetect(getterVisibility = NONE, setterVisibility = NONE, isGetterVisibility = NONE)
	@JsonInclude(Include.NON_DEFAULT)
	@Schema(description = "Defines the allowed TLS protocols for the HTTP requests.", name = "Operation_ProtocolsHttpSettingsSSL")
	public static class Protocols {

		public Protocols() {
		}

		/**
		 * Sets the SSL protocol version to be used.
		 * Available protocol values are: <code>TLSv1</code>,
		 * <code>TLSv1.1</code>, <code>TLSv1.2</code> and <code>TLSv1.3</code>.
		 * 
		 */
		@XmlElement(required = true, defaultValue = "TLSv1.2")
		@XmlSchemaType(name = "string")
		@JsonProperty("protocol")
		@Schema(name = "protocol")
		protected List<HttpSettingsSSLProtocolType> protocol;

		// Lazily creates the list, as getCipher does; entries are enum constants, mapped to and
		// from strings such as "TLSv1.2" by their annotations.
		public List<HttpSettingsSSLProtocolType> getProtocol() {
			if (protocol == null) {
				protocol = new ArrayList<HttpSettingsSSLProtocolType>();
			}
			return this.protocol;
		}

		public boolean isSetProtocol() {
			return ((this.protocol != null) && (!this.protocol.isEmpty()));
		}

		public void unsetProtocol() {
			this.protocol = null;
		}

	}

}
