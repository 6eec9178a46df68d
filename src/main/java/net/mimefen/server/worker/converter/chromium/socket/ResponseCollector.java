/*
 * Collects page events into HTTPResponse objects, with one entry per request id and one per script
 * exception. Network and log events go through getResponse, which creates an entry with status OK
 * the first time an id appears, so later events only refine its URI, status and data. Every public
 * method synchronizes on the collector, so events and getResponses can run on different threads
 * without seeing a half-updated map.
 */
package net.mimefen.server.worker.converter.chromium.socket;

import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.mimefen.server.worker.converter.chromium.event.log.EntryAdded;
import net.mimefen.server.worker.converter.chromium.event.network.LoadingFailed;
import net.mimefen.server.worker.converter.chromium.event.network.NetworkEvent;
import net.mimefen.server.worker.converter.chromium.event.network.RequestWillBeSent;
import net.mimefen.server.worker.converter.chromium.event.network.ResponseReceived;
import net.mimefen.server.worker.converter.chromium.event.network.ResponseReceivedExtraInfo;
import net.mimefen.server.worker.converter.chromium.event.runtime.ExceptionThrown;
import net.mimefen.server.worker.converter.http.HTTPResponse;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Turns the network, log and runtime events of a page into one HTTPResponse per request (keyed by
 * request id) and one per script exception, for the error report of the page load.
 */
public class ResponseCollector {

    /**
     * Entries keep the order in which each id was first seen. getResponses copies the values, so
     * the caller's list does not change as more events arrive.
     */
    private final Map<String, HTTPResponse> responses = new LinkedHashMap<>();

    @NotNull
    public synchronized List<HTTPResponse> getResponses() {
        return new ArrayList<>(responses.values());
    }

    /**
     * A script exception is reported as a failed response of the script's URL.
     */
    public synchronized void addRuntime(@NotNull ExceptionThrown event) {
        if (event.exceptionDetails == null) {
            return;
        }
        // The key is "exception-" plus the exception id, so a later exception with the same id
        // replaces the earlier entry.
        final HTTPResponse response = new HTTPResponse("exception-" + event.exceptionDetails.exceptionId);
        setUri(response, event.exceptionDetails.url);
        response.setStatusType(Response.Status.INTERNAL_SERVER_ERROR);
        // Text and description are joined, e.g. text "Uncaught" and description "TypeError: x is
        // not a function" give "Uncaught TypeError: x is not a function". trim drops the leading
        // space when the text is empty.
        String text = StringUtils.defaultString(event.exceptionDetails.text);
        if (event.exceptionDetails.exception != null && event.exceptionDetails.exception.description != null) {
            text += " " + event.exceptionDetails.exception.description;
        }
        response.setData(text.trim());
        response.setThrowable(new IOException(text.trim()));
        responses.put(response.getRequestId(), response);
    }

    /**
     * An error log entry about a request adds its text to that request's response.
     */
    public synchronized void addLogEvent(@NotNull EntryAdded event) {
        // Only entries that name a request and have level "error", in any letter case, count.
        // Warnings and entries not tied to a request are ignored.
        if (event.entry == null || StringUtils.isEmpty(event.entry.networkRequestId) || !"error".equalsIgnoreCase(event.entry.level)) {
            return;
        }
        final HTTPResponse response = getResponse(event.entry.networkRequestId);
        setUri(response, event.entry.url);
        // The status is left as it was, so a log entry changes only the URI and data. A later
        // error entry for the same request replaces the earlier text.
        response.setData(StringUtils.defaultString(event.entry.text));
    }

    public synchronized void addNetworkEvent(@NotNull NetworkEvent event) {
        if (StringUtils.isEmpty(event.requestId)) {
            return;
        }
        final HTTPResponse response = getResponse(event.requestId);
        if (event instanceof RequestWillBeSent) {
            final RequestWillBeSent requestWillBeSent = (RequestWillBeSent) event;
            if (requestWillBeSent.request != null) {
                setUri(response, requestWillBeSent.request.url);
            }
        } else if (event instanceof ResponseReceived) {
            final ResponseReceived responseReceived = (ResponseReceived) event;
            if (responseReceived.response != null) {
                setUri(response, responseReceived.response.url);
                response.setStatusType(HTTPResponse.toStatusType(responseReceived.response.status, responseReceived.response.statusText));
            }
        } else if (event instanceof ResponseReceivedExtraInfo) {
            // Whichever of ResponseReceived and ResponseReceivedExtraInfo arrives last sets the
            // status. The extra info passes no status text.
            response.setStatusType(HTTPResponse.toStatusType(((ResponseReceivedExtraInfo) event).statusCode, null));
        } else if (event instanceof LoadingFailed) {
            final LoadingFailed loadingFailed = (LoadingFailed) event;
            final String errorText = StringUtils.defaultString(loadingFailed.errorText);
            // NetError maps the net error text to an HTTP status, and the same text becomes both
            // the data and the throwable message.
            response.setStatusType(ResponseHandler.NetError.fromNetError(errorText).getStatus());
            response.setData(errorText);
            response.setThrowable(new IOException(errorText));
        }
    }

    @NotNull
    private HTTPResponse getResponse(@NotNull String requestId) {
        // A request counts as successful until a response or failure says otherwise.
        return responses.computeIfAbsent(requestId, id -> {
            final HTTPResponse response = new HTTPResponse(id);
            response.setStatusType(Response.Status.OK);
            return response;
        });
    }

    private static void setUri(@NotNull HTTPResponse response, @Nullable String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        try {
            response.setUri(URI.create(url));
        } catch (IllegalArgumentException ignored) {
            // keep the previous URI
        }
    }
}
