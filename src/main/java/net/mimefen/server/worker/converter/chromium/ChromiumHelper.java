/*
 * Sends single JSON requests to Chromium's remote-debugging HTTP endpoints and turns the answers
 * into Java objects. request formats the URI from a pattern and arguments, opens a fresh JAX-RS
 * client for the call and sends a GET or an empty-bodied PUT. It then parses the body with Gson
 * into the requested type, rethrowing checked failures as IOException. fetchAllPages uses request
 * to list the browser's tabs and builds a Page for each tab id. The path constants are endpoint
 * suffixes appended after host and port.
 */
package net.mimefen.server.worker.converter.chromium;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import jakarta.ws.rs.ProcessingException;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.Invocation;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import net.mimefen.server.worker.converter.chromium.domain.Page;
import net.mimefen.server.worker.converter.http.HTTPMethod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.MessageFormatter;

public class ChromiumHelper {

    public static final String LIST_TABS = "json/list";
    public static final String CLOSE_TAB = "json/close";
    public static final String VERSION = "json/version";

    private static final Logger LOGGER = LoggerFactory.getLogger(ChromiumManager.class);

    public static @Nullable <T> T request(final @NotNull HTTPMethod httpMethod, final @NotNull Class<T> responseType, final @NotNull String path, final @NotNull Object... params) throws IOException {
        Client client = null;
        // Formatting runs before the try, so a pattern and argument mismatch throws an unchecked
        // IllegalFormatException rather than IOException.
        final String uri = String.format(path, params);
        LOGGER.debug("Request: URI: {}", uri);
        try {
            client = ClientBuilder.newClient();
            LOGGER.debug("Request: new client created");
            final WebTarget webTarget = client.target(URI.create(uri));
            LOGGER.debug("Request: new target created '{}'", webTarget.toString());
            final Invocation.Builder invocationBuilder = webTarget.request(MediaType.APPLICATION_JSON)
                    .accept(MediaType.APPLICATION_JSON);
            final Invocation invocation;
            switch (httpMethod) {
                case GET:
                    invocation = invocationBuilder.buildGet();
                    break;
                case PUT:
                    // PUT carries an empty text/plain body.
                    final Entity<String> entity = Entity.text("");
                    invocation = invocationBuilder.buildPut(entity);
                    break;
                default:
                    // Other methods fail before any request is sent, and this IOException passes
                    // the IOException catch below unchanged.
                    throw new IOException("HTTP method " + httpMethod.name() + " not supported");
            }
            LOGGER.debug("Request: sending {} request to {}", httpMethod, uri);
            try (final Response response = invocation.invoke(Response.class)) {
                LOGGER.debug("Request: {} response received", httpMethod);
                // The body is read once as a string before the status check, so it can be logged
                // and put into error messages.
                final String jsonString = response.readEntity(String.class);

                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Request: response: {} - {} \n{}", response.getStatus(), response.getStatusInfo().getReasonPhrase(), jsonString);
                }
                // no result is expected for a Void response type
                if (Void.class.equals(responseType)) {
                    return null;
                }

                // A non-2xx status becomes an IOException carrying the status code, the reason
                // phrase and the body.
                if (!response.getStatusInfo().getFamily().equals(Response.Status.Family.SUCCESSFUL)) {
                    final String msg = MessageFormatter.arrayFormat("Request: response: {} - {}\n{}", new Object[]{response.getStatus(), response.getStatusInfo().getReasonPhrase(), jsonString}).getMessage();
                    throw new IOException(msg);
                }

                try {
                    return new Gson().fromJson(jsonString, responseType);
                } catch (JsonSyntaxException ex) {
                    throw new IOException("Unable to parse JSON structure: " + jsonString, ex);
                }
            }
        } catch (ProcessingException | WebApplicationException ex) {
            // JAX-RS transport and HTTP errors are wrapped so callers handle only IOException.
            throw new IOException(ex);
        } catch (IOException ex) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Request: exception: {}", ex.getMessage());
            }
            throw ex;
        } catch (Exception ex) {
            LOGGER.debug("", ex);
            throw new IOException(ex);
        } finally {
            // A new client is created and closed for every call, including failed ones.
            if (client != null) {
                client.close();
            }
        }
    }

    /**
     * A null or empty tab array yields an empty map. Each remaining tab gives a Page built from
     * its id alone, and a duplicate id keeps only the last tab.
     */
    public static @NotNull Map<String, Page> fetchAllPages(@NotNull String hostAddress, int port) throws IOException {
        final Map<String, Page> pages = new HashMap<>();
        final ChromiumTab[] tab = ChromiumHelper.request(HTTPMethod.GET, ChromiumTab[].class, "http://%s:%d/%s", hostAddress, port, ChromiumHelper.LIST_TABS);
        if (tab == null || tab.length == 0) {
            LOGGER.debug("No active tabs found");
            return pages;
        }

        for (final ChromiumTab chromiumTab : tab) {
            final Page page = new Page(chromiumTab.getId());
            pages.put(chromiumTab.getId(), page);
        }
        return pages;
    }
}
