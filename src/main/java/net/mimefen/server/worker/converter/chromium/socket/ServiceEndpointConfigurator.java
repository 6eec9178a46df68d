/*
 * Client configurator that the websocket client consults before the opening handshake. When
 * settings with an origin URI are present, it overwrites the Origin header with that URI, then
 * logs all request headers at debug level. Settings may be null, in which case the headers pass
 * through unchanged.
 */
package net.mimefen.server.worker.converter.chromium.socket;

import jakarta.websocket.ClientEndpointConfig;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.mimefen.server.worker.converter.chromium.ChromiumSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceEndpointConfigurator extends ClientEndpointConfig.Configurator {

    private static final Logger LOGGER = LoggerFactory.getLogger(ServiceEndpointConfigurator.class);

    private final ChromiumSettings chromiumSettings;

    public ServiceEndpointConfigurator(@Nullable final ChromiumSettings chromiumSettings) {
        this.chromiumSettings = chromiumSettings;
    }

    /**
     * Builds a debug string such as "Host=[h]; Origin=[o]"; each value is a list, so it prints
     * with brackets.
     */
    private String joinHeaders(@NotNull final Map<String, List<String>> headers) {
        final StringBuilder stringBuilder = new StringBuilder();

        for (final Map.Entry<String, List<String>> header : headers.entrySet()) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append("; ");
            }
            stringBuilder.append(header.getKey()).append("=").append(header.getValue());
        }
        return stringBuilder.toString();
    }

    @Override
    public void beforeRequest(final Map<String, List<String>> headers) {
        if (chromiumSettings != null && chromiumSettings.getOriginUri() != null) {
            // Map.replace changes only an entry that already exists, so no Origin header is added
            // when the map has none.
            headers.replace("Origin", Collections.singletonList(chromiumSettings.getOriginUri().toString()));
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Request: Executing socket request: {}", joinHeaders(headers));
        }
    }
}
