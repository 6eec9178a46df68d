package net.mimefen.server.worker.converter.bridges.sharepointonline;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import net.mimefen.parameter.ParameterSetHelper;
import net.mimefen.result.ResultException;

import org.jetbrains.annotations.NotNull;

/**
 * Object representing an error response from Microsoft Graph APIs
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("error")
public class MsGraphError {
	/**
	 * Error code
	 */
	@JsonProperty("code")
	String code;
	/**
	 * Human-readable description of the error
	 */
	@JsonProperty("message")
	String message;
	/**
	 * Inner error details
	 */
	@JsonProperty("innerError")
	InnerError innerError;
	/**
	 * Inner error in its lower-case spelling
	 */
	@JsonProperty("innererror")
	InnerErrorGeneral innererror;

	/**
	 * Parse an error object from JSON
	 *
	 * @param json JSON to parse
	 * @return parsed error, or an error carrying a parse failure message
	 */
	public static MsGraphError fromJson(@NotNull String json) {
		// Never throws. A parse failure returns an object whose message is only a placeholder, so
		// code, innerError and innererror are null.
		try {
			return ParameterSetHelper.fromJson(json, MsGraphError.class, true);
		}
		catch (ResultException e) {
			final MsGraphError msGraphError = new MsGraphError();
			msGraphError.message = "<unable to parse JSON object>";
			return msGraphError;
		}
	}

	@Override
	public String toString() {
		try {
			// Falls back to a placeholder instead of throwing, so it is usable in log lines.
			return ParameterSetHelper.toJson(this, true, null, null);
		}
		catch (ResultException e) {
			return "<unable to decode error object>";
		}
	}
}
