/*
 * Lists the TLS protocol versions that requests may be limited to. Each constant carries the exact
 * string used in XML, JSON and the API schema; value() and fromValue convert between a constant
 * and that string.
 */
package net.mimefen.parameter.schema.operation;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "HttpSettingsSSLProtocolType")
@XmlEnum
@JsonAutoDetect(getterVisibility = NONE, setterVisibility = NONE, isGetterVisibility = NONE)
@JsonInclude(Include.NON_DEFAULT)
@Schema(description = "Sets the TLS protocol type for SSL connections.", name = "Operation_HttpSettingsSSLProtocol",
		enumAsRef = false, extensions = @Extension(name = "x-mimefen-codegen",
		properties = @ExtensionProperty(name = "enumName", value = "Operation_HttpSettingsSSLProtocol")))
public enum HttpSettingsSSLProtocolType {

	/**
	 * <p>Sets the SSL protocol version to TLS 1.0</p>
	 */
	@XmlEnumValue("TLSv1")
	@Schema(name = "TLSv1")
	@JsonProperty("TLSv1")
	TLS_V1("TLSv1"),

	/**
	 * <p>Sets the SSL protocol version to TLS 1.1</p>
	 */
	@XmlEnumValue("TLSv1.1")
	@Schema(name = "TLSv1.1")
	@JsonProperty("TLSv1.1")
	TLS_V1_1("TLSv1.1"),

	/**
	 * <p>Sets the SSL protocol version to TLS 1.2</p>
	 */
	@XmlEnumValue("TLSv1.2")
	@Schema(name = "TLSv1.2")
	@JsonProperty("TLSv1.2")
	TLS_V1_2("TLSv1.2"),

	/**
	 * <p>Sets the SSL protocol version to TLS 1.3</p>
	 */
	@XmlEnumValue("TLSv1.3")
	@Schema(name = "TLSv1.3")
	@JsonProperty("TLSv1.3")
	TLS_V1_3("TLSv1.3");

	// The string form shared by the XML, JSON and schema annotations, e.g. "TLSv1.2" for TLS_V1_2;
	// fromValue matches against it.
	private final String value;

	HttpSettingsSSLProtocolType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	// Scans the constants in declaration order and returns the first whose string equals v
	// exactly, so the match is case-sensitive: "TLSv1.3" yields TLS_V1_3 but "tlsv1.3" does not.
	public static HttpSettingsSSLProtocolType fromValue(String v) {
		for (HttpSettingsSSLProtocolType c: HttpSettingsSSLProtocolType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		// Reached for any string that matches no constant, including null, since
		// c.value.equals(null) is false; the exception message is the rejected input.
		throw new IllegalArgumentException(v);
	}

}
