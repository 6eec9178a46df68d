package net.mimefen.server.worker.converter.http;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.mimefen.parameter.ParameterSetHelper;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.converter.http.request.RequestResponseHandler;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.hc.client5.http.async.methods.SimpleHttpResponse;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.Header;
import org.apache.hc.core5.http.ProtocolVersion;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.helpers.MessageFormatter;

/**
 * Represents a response of a HTTP request
 */
public class HTTPResponse {

    private static final String RESOLVED_URI_HEADER = "resolved-uri";

    private final RequestResponseHandler requestResponseHandler;

    /**
     * Defaults describe a response that never arrived: octet-stream content, status 500 and
     * HTTP/1.0, so an unanswered request reports failure.
     */
    private ContentType contentType = ContentType.APPLICATION_OCTET_STREAM;
    private Response.StatusType statusType = Response.Status.INTERNAL_SERVER_ERROR;
    private byte @Nullable [] data;
    private URI uri;
    private final HTTPMethod httpMethod;
    private ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 0);
    private final String requestId;
    @Nullable
    private URI redirectUri = null;
    @Nullable
    private Throwable throwable = null;
    private final Map<String, String> headers = new HashMap<>();

    /**
     * Creates a HTTP response with additional context and HTTP response handler
     *
     * @param httpMethod           HTTP method
     * @param requestUri           HTTP request URI
     * @param requestResponseHandler HTTP response handler, can be null
     */
    public HTTPResponse(@NotNull HTTPMethod httpMethod, @NotNull URI requestUri, @Nullable RequestResponseHandler requestResponseHandler) {
        this.requestResponseHandler = requestResponseHandler;
        this.uri = requestUri;
        this.httpMethod = httpMethod;
        this.requestId = "";
    }

    /**
     * Creates a HTTP response with a given request id
     *
     * @param requestId associated request id
     */
    public HTTPResponse(@NotNull String requestId) {
        this.requestResponseHandler = null;
        this.uri = URI.create("");
        this.httpMethod = HTTPMethod.GET;
        this.requestId = requestId;
    }

    /**
     * Creates a empty HTTP response
     */
    public HTTPResponse() {
        this.requestResponseHandler = null;
        this.uri = URI.create("");
        this.httpMethod = HTTPMethod.GET;
        this.requestId = "";
    }

    /**
     * Returns the status code of this HTTP response
     *
     * @return HTTP status
     */
    @NotNull
    public Response.StatusType getStatus() {
        return this.statusType;
    }

    /**
     * Status codes unknown to JAX-RS (and 0 for non-HTTP schemes such as file or data) keep their
     * code and reason.
     */
    @NotNull
    public static Response.StatusType toStatusType(int code, @Nullable String reasonPhrase) {
        Response.Status status = Response.Status.fromStatusCode(code);
        if (status != null) {
            return status;
        }
        final String reason = StringUtils.defaultString(reasonPhrase);
        return new Response.StatusType() {
            @Override
            public int getStatusCode() {
                return code;
            }

            @Override
            public Response.Status.Family getFamily() {
                return Response.Status.Family.familyOf(code);
            }

            @Override
            public String getReasonPhrase() {
                return reason;
            }
        };
    }

    /**
     * Returns the character set of this HTTP response, default is {@link StandardCharsets#UTF_8} if not defined by
     * content type
     *
     * @return character set
     */
    @NotNull
    public Charset getCharset() {
        return this.contentType.getCharset() == null ? StandardCharsets.UTF_8 : this.contentType.getCharset();
    }

    /**
     * Returns the associated request id, can be empty
     *
     * @return request id
     */
    @NotNull
    public String getRequestId() {
        return requestId;
    }

    /**
     * Returns the HTTP request URI
     *
     * @return HTTP request URI
     */
    @NotNull
    public URI getUri() {
        return uri;
    }

    /**
     * Returns a redirect/resolved URI, only set by {@link #update(SimpleHttpResponse)} with resolved redirect URI
     *
     * @return redirect URI or null
     */
    @Nullable
    public URI getRedirectUri() {
        return redirectUri;
    }

    /**
     * Returns the derived MIME type
     *
     * @return MIME type
     */
    @NotNull
    public String getMimeType() {
        return contentType.getMimeType();
    }

    private boolean isSuccess() {
        // Any status other than 4xx and 5xx, including 1xx and 3xx, counts as success.
        return !statusType.getFamily().equals(Response.Status.Family.CLIENT_ERROR) &&
            !statusType.getFamily().equals(Response.Status.Family.SERVER_ERROR);
    }

    /**
     * Builds a result based on this HTTP response and the given error by including all format elements in a
     * formatted response message
     *
     * @param error expected error
     * @return result
     * @see #buildResult(net.mimefen.result.Error, Set, String)
     */
    @NotNull
    public Result buildResult(@NotNull net.mimefen.result.Error error) {
        return buildResult(error, EnumSet.allOf(FormatElement.class), "\n");
    }

    /**
     * Builds a result based on this HTTP response and the given error by including the given elements and a given line delimiter
     *
     * @param error          expected error
     * @param formatElements elements included in formatted message
     * @param delimiter      message line delimiter, optional
     * @return result
     */
    @NotNull
    public Result buildResult(@NotNull net.mimefen.result.Error error, @NotNull Set<FormatElement> formatElements,
                              @NotNull String delimiter) {
        // A response that carries a throwable but a success status still yields SUCCESS; the
        // throwable is only reported on error status.
        if (isSuccess()) {
            return Result.SUCCESS;
        } else {
            String message = formatMessage(formatElements, delimiter);

            final Result result;
            if (throwable != null) {
                result = Result.build(error, throwable);
            } else {
                result = Result.build(error);
            }

            // Either add as additional parameter for formatting
            if (error.getMessage().contains("{}")) {
                result.addParameter(message);
            } else {
                // or just append to message
                result.addMessage(message);
            }

            return result;
        }
    }

    /**
     * Format HTTP response message by including the give element types
     *
     * @param formatElements elements included in formatted message
     * @param delimiter      message line delimiter, optional
     * @return formatted message
     */
    @NotNull
    public String formatMessage(@NotNull Set<FormatElement> formatElements, @NotNull String delimiter) {
        String template = "";
        List<Object> formatContent = new ArrayList<>();

        if (formatElements.contains(FormatElement.URI)) {
            // {} {}
            formatContent.add(httpMethod);
            formatContent.add(uri);
            // The URI part is prefixed with the delimiter even though it comes first, so with "\n"
            // the message starts on a new line.
            template += (!delimiter.isEmpty() ? delimiter : "") + "{} {}";
        }

        if (formatElements.contains(FormatElement.STATUS)) {
            // {} {} {}
            formatContent.add(protocolVersion);
            formatContent.add(statusType.getStatusCode());
            formatContent.add(statusType.getReasonPhrase());
            // Later parts get a delimiter only when something was already written, e.g. STATUS
            // alone gives "HTTP/1.1 404 Not Found" with no leading line break.
            template += (!template.isEmpty() && !delimiter.isEmpty() ? delimiter : "") + "{} {} {}";
        }

        if (formatElements.contains(FormatElement.PAYLOAD)) {
            // {}
            formatContent.add(getPayloadAsString());
            template += (!template.isEmpty() && !delimiter.isEmpty() ? delimiter : "") + "{}";
        }

        // Placeholders and arguments are added in pairs above, so each {} is filled by its own
        // element in order.
        return MessageFormatter.arrayFormat(template, formatContent.toArray()).getMessage();
    }

    /**
     * Returns the payload of this HTTP response serialized into a given pojo class
     *
     * @param tClass JSON object class (e.g. a parameter set)
     * @param <T>    object type
     * @return deserialized object
     * @throws ResultException if object cannot be deserialized
     */
    public <T> T getPayload(Class<T> tClass) throws ResultException {
        // A missing body is parsed as an empty string, leaving the empty-input behaviour to the
        // JSON helper.
        return ParameterSetHelper.fromJson(new String(data == null ? "".getBytes() : data, getCharset()), tClass, false);
    }

    /**
     * Returns the payload of this HTTP response as string
     *
     * @return string representation
     */
    @NotNull
    public String getPayloadAsString() {
        return data == null ? "" : new String(data, getCharset());
    }

    /**
     * Returns the payload of this HTTP response but reparse it as JSON output
     *
     * @return prettified JSON document
     */
    @NotNull
    public String getPayloadAsJson() {
        try {
            final ObjectMapper mapper = new ObjectMapper();
            mapper.enable(SerializationFeature.INDENT_OUTPUT);

            final Object payloadObject = mapper.readValue(getPayloadAsString(), Object.class);
            return mapper.writeValueAsString(payloadObject);
        } catch (JsonProcessingException e) {
            // Bodies that are not valid JSON are reported as an empty JSON object rather than
            // failing.
            return "{}";
        }
    }

    /**
     * Returns raw payload of this HTTP response
     *
     * @return raw byte array
     */
    public byte @NotNull [] getPayload() {
        // Returns the internal array, not a copy, so changes by the caller alter this response.
        return data == null ? new byte[0] : data;
    }

    /**
     * Returns payload as inline image in a Base64 data format. Can be used to directly embed HTML img source tags
     *
     * @return Base64 data or empty if no payload is present
     */
    @NotNull
    public String getPayloadAsInlineImage() {
        if (data == null || data.length == 0) {
            return "";
        }

        // Convert bytes to data string
        byte[] encodeBase64 = Base64.encodeBase64(data);
        // Base64 output is ASCII, so decoding it with the response charset gives the same text for
        // ASCII-compatible charsets.
        return "data:" + getMimeType() + ";base64," + new String(encodeBase64, getCharset());
    }

    /**
     * Returns the attached response handler
     *
     * @return response handler or null
     */
    @Nullable
    RequestResponseHandler getEntity() {
        return requestResponseHandler;
    }

    /**
     * Returns a throwable associated with this HTTP response
     *
     * @return throwable or null
     */
    @Nullable
    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * Associates special throwable with this HTTP response. This is usually set based on {@link #update(SimpleHttpResponse)}
     * failures.
     *
     * @param throwable HTTP response exception
     */
    public void setThrowable(@Nullable Throwable throwable) {
        this.throwable = throwable;
    }

    private void parseContentType(@NotNull String header) {
        try {
            // An unknown charset in the header fails the whole parse; the retry keeps only the
            // MIME type, e.g. "text/html; charset=x-foo" becomes "text/html".
            contentType = ContentType.parse(header);
        } catch (UnsupportedCharsetException e) {
            try {
                int pos = header.indexOf(';');
                // Without a ';' the index is -1 and substring throws
                // StringIndexOutOfBoundsException, which is not caught here.
                contentType = ContentType.parse(header.substring(0, pos).trim());
            } catch (UnsupportedCharsetException ex) {
                contentType = ContentType.APPLICATION_OCTET_STREAM;
            }
        }
    }

    private void parseLocationHeader(SimpleHttpResponse response) {
        try {
            URI resolvedUri = null;

            Header header = response.getFirstHeader("Location");
            if (header != null) {
                resolvedUri = HTTPHelper.createURI(header.getValue());
            }

            // The custom resolved-uri header is consulted only when Location is missing or yields
            // an empty URI.
            if (resolvedUri == null || StringUtils.isEmpty(resolvedUri.toString())) {
                header = response.getFirstHeader(RESOLVED_URI_HEADER);
                if (header != null) {
                    resolvedUri = HTTPHelper.createURI(header.getValue());
                }
            }

            if (resolvedUri != null && !StringUtils.isEmpty(resolvedUri.toString())) {
                // Set only when the target differs from the request URI, so a redirect to the same
                // address leaves redirectUri null.
                if (!uri.equals(resolvedUri)) {
                    this.redirectUri = resolvedUri;
                }
            }

        } catch (URISyntaxException ignored) {
            // Ignored
        }
    }

    /**
     * Updates HTTP response headers and read response body
     *
     * @param response simple HTTP response
     * @throws IOException if error occurs while reading response
     */
    public void update(@NotNull SimpleHttpResponse response) throws IOException {
        // Status and version are taken first so the response reflects the server's answer even if
        // header parsing stops early.
        statusType = toStatusType(response.getCode(), response.getReasonPhrase());
        protocolVersion = response.getVersion();

        parseLocationHeader(response);

        Header[] map = response.getHeaders();
        if (map != null) {
            for (Header object : map) {
                // Repeated header names overwrite each other, so only the last value of each name
                // is kept.
                headers.put(object.getName(), object.getValue());

                // Matched case-insensitively because header names in HTTP are not case-sensitive.
                if (object.getName().equalsIgnoreCase("Content-Type")) {
                    parseContentType(object.getValue());
                }
            }
        }

        data = response.getBodyBytes();
    }

    /**
     * Updates the status of this HTTP response
     *
     * @param statusType new status
     */
    public void setStatusType(@NotNull Response.StatusType statusType) {
        this.statusType = statusType;
    }

    /**
     * Updates the data of this HTTP response
     *
     * @param data payload data
     */
    public void setData(@NotNull String data) {
        // An empty string leaves the existing payload unchanged instead of clearing it; bytes use
        // the platform default charset.
        if (!StringUtils.isEmpty(data)) {
            this.data = data.getBytes();
        }
    }

    /**
     * Updates the request URI of this HTTP response
     *
     * @param uri request URI
     */
    public void setUri(@NotNull URI uri) {
        this.uri = uri;
    }

    /**
     * Returns all HTTP headers of this HTTP response in key-value pairs
     *
     * @return HTTP response headers
     */
    @NotNull
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Determines the HTTP response elements visible in formatted messages
     *
     * @see #formatMessage(Set, String)
     */
    public enum FormatElement {
        /**
         * Displays the HTTP method and request URI
         */
        URI,
        /**
         * Displays the HTTP protocol version along with the returned status and reason
         */
        STATUS,
        /**
         * Display the returned HTTP payload
         */
        PAYLOAD
    }

}
