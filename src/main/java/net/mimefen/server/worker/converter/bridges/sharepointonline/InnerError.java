package net.mimefen.server.worker.converter.bridges.sharepointonline;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Inner error details of a Microsoft Graph error response
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class InnerError {
	/**
	 * Date of error
	 */
	@JsonProperty("date")
	String date;
	/**
	 * Microsoft Graph internal request ID
	 */
	@JsonProperty("request-id")
	String requestId;
	/**
	 * Microsoft Graph internal client request ID
	 */
	@JsonProperty("client-request-id")
	String clientRequestId;
}
