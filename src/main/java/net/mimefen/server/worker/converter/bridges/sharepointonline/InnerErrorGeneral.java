package net.mimefen.server.worker.converter.bridges.sharepointonline;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Inner error code of a Microsoft Graph error response
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class InnerErrorGeneral {
	/**
	 * Error code
	 */
	@JsonProperty("code")
	String code;
}
