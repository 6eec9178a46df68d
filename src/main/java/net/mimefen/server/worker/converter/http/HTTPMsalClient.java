/*
 * Adapts the MSAL4J IHttpClient interface to this package's request helpers. send copies the
 * library request's headers into the shared HTTPOptions, runs a POST through HTTPHelper.post when
 * the method is POST and a GET through HTTPHelper.get for every other method, then converts the
 * returned HTTPResponse into the library's HttpResponse. The last response is stored and exposed
 * through getHttpResponse.
 */
package net.mimefen.server.worker.converter.http;

import com.microsoft.aad.msal4j.HttpMethod;
import com.microsoft.aad.msal4j.HttpRequest;
import com.microsoft.aad.msal4j.HttpResponse;
import com.microsoft.aad.msal4j.IHttpClient;
import com.microsoft.aad.msal4j.IHttpResponse;

import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.Map;

import net.mimefen.server.worker.converter.http.request.HTTPGetRequest;
import net.mimefen.server.worker.converter.http.request.HTTPPostRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.hc.core5.http.ContentType;
import org.jetbrains.annotations.NotNull;

public class HTTPMsalClient implements IHttpClient {

    /**
     * The same options object is reused and its headers are rewritten by every send call, so any
     * other holder of this instance sees the headers of the latest request.
     */
    private final HTTPOptions httpOptions;
    @NotNull private HTTPResponse httpResponse;

    /**
     * A client implementation for MSAL4J
     *
     * @param httpOptions the HTTPOptions
     */
    public HTTPMsalClient(@NotNull final HTTPOptions httpOptions) {
        this.httpOptions = httpOptions;

        // Starts as an empty response, so getHttpResponse returns a non-null value even before the
        // first send.
        this.httpResponse = new HTTPResponse();
    }

    @SuppressWarnings("checkstyle:WhitespaceAfter")
    public IHttpResponse send(final HttpRequest httpRequest) throws Exception {
        // Add headers from MSAL to our options
        httpOptions.clearHeaders();
        // The headers are cleared first, so headers from a previous request are not resent.
        for (final Map.Entry<String, String> entry : httpRequest.headers().entrySet()) {
            httpOptions.addHeader(entry.getKey(), entry.getValue());
        }

        // Send a POST or a GET request?
        if (httpRequest.httpMethod().equals(HttpMethod.POST)) {
            final byte[] payload;
            // StringUtils.isEmpty treats null and "" alike, so both become a zero-length payload.
            if (StringUtils.isEmpty(httpRequest.body())) {
                payload = new byte[] {};
            } else {
                payload = httpRequest.body().getBytes(StandardCharsets.US_ASCII);
            }

            ContentType contentType;
            try {
                // a missing header is parsed as an empty content type
                final String contentTypeHeader;
                contentTypeHeader = httpRequest.headerValue("Content-Type");
                contentType = ContentType.parse(contentTypeHeader == null ? "" : contentTypeHeader);
            } catch (final UnsupportedCharsetException ex) {
                // leave the content type unset on an unsupported charset
                contentType = null;
            }
            // If the library URL cannot be turned into a URI, the URISyntaxException propagates
            // through the throws clause of send.
            final HTTPPostRequest httpPostRequest = new HTTPPostRequest(httpRequest.url().toURI(),
                                                                        httpOptions, payload, contentType);
            // HTTPHelper throws a ResultException when the transfer fails; it leaves send
            // unchanged and no conversion happens.
            httpResponse = HTTPHelper.post(httpPostRequest);
        } else {
            final HTTPGetRequest httpGetRequest = new HTTPGetRequest(httpRequest.url().toURI(),
                                                            httpOptions);

            httpResponse = HTTPHelper.get(httpGetRequest);
        }

        // Convert our HTTPResponse to MSAL HttpResponse
        final HttpResponse msalHttpResponse = new HttpResponse();
        // The body is decoded with the charset reported by our response, not a fixed one.
        msalHttpResponse.body(new String(httpResponse.getPayload(), httpResponse.getCharset()));
        msalHttpResponse.statusCode(httpResponse.getStatus().getStatusCode());
        for (final Map.Entry<String, String> entry : httpResponse.getHeaders().entrySet()) {
            // The library stores header values as lists, so each single stored value is wrapped in
            // a one-element list.
            final ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(entry.getValue());
            msalHttpResponse.headers().put(entry.getKey(), arrayList);
        }
        return msalHttpResponse;
    }

    @NotNull
    public HTTPResponse getHttpResponse() {
        return httpResponse;
    }
}
