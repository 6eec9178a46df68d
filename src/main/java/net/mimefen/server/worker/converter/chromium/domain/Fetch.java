/*
 * Intercepts page requests through the protocol's Fetch domain. enable() registers a pattern, and
 * each paused request is then resolved by its requestId in one of three ways: letting it continue,
 * failing it as aborted, or answering it with a given status code and body. disable() turns
 * interception off.
 */
package net.mimefen.server.worker.converter.chromium.domain;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.mimefen.server.worker.converter.chromium.socket.Command;
import net.mimefen.server.worker.converter.chromium.socket.CommandOptions;
import net.mimefen.server.worker.converter.chromium.socket.SocketService;
import net.mimefen.server.worker.converter.chromium.type.fetch.HeaderEntry;
import net.mimefen.server.worker.converter.chromium.type.fetch.RequestPattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Fetch extends Domain {

	/**
	 * Same as calling the public constructor.
	 */
	public static Fetch createInstance(@NotNull SocketService socketService) {
		return new Fetch(socketService);
	}

	public Fetch(@Nullable SocketService socketService) {
		super(socketService);
	}

	public void disable() throws IOException {
		sendCommandNoResponse(CommandOptions.createNoResponse(getSocketService(), "Fetch.disable"));
	}

	@Override
	public void enable() throws IOException {
		Map<String, Object> params = new HashMap<>();
		RequestPattern[] pattern = new RequestPattern[1];
		RequestPattern requestPattern = new RequestPattern();
		requestPattern.resourceType = "";
		// Matches only URLs starting with 'file', and pauses them at the request stage before they
		// are sent.
		requestPattern.urlPattern = "file*";
		requestPattern.requestStage = "Request";
		pattern[0] = requestPattern;

		params.put("patterns", pattern);
		// Authentication challenges are not routed through interception.
		params.put("handleAuthRequests", false);
		sendCommandNoResponse(CommandOptions.createNoResponse(getSocketService(), "Fetch.enable").setParams(params));
	}

	public void continueRequest(@NotNull String requestId, @Nullable Map<String, Object> additionalParams) throws IOException, InterruptedException {
		Map<String, Object> params = new HashMap<>();
		params.put("requestId", requestId);
		if (additionalParams != null) {
			// Entries are added after requestId, so a requestId key in additionalParams replaces
			// the one passed in.
			params.putAll(additionalParams);
		}
		Command.create(CommandOptions.createNoResponse(getSocketService(), "Fetch.continueRequest").setParams(params)).send();
	}

	public void failRequest(@NotNull String requestId) throws IOException, InterruptedException {
		final Map<String, Object> params = new HashMap<>();
		params.put("requestId", requestId);
		params.put("errorReason", "Aborted");
		Command.create(CommandOptions.createNoResponse(getSocketService(), "Fetch.failRequest").setParams(params)).send();
	}

	public void fullFillRequest(@NotNull String requestId, int httpResponseCode, @NotNull String body) throws IOException, InterruptedException {
		final Map<String, Object> params = new HashMap<>();
		params.put("requestId", requestId);
		params.put("responseCode", httpResponseCode);
		params.put("body", body);
		// Every fulfilled response carries a wildcard CORS header so scripts of any origin can
		// read it.
		params.put("responseHeaders", new HeaderEntry[] { HeaderEntry.create("Access-Control-Allow-Origin", "*") });
		Command.create(CommandOptions.createNoResponse(getSocketService(), "Fetch.fulfillRequest").setParams(params)).send();
	}
}
