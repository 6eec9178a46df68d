/*
 * Carries one event notification as read by Gson. The params stay a raw JsonObject until
 * EventHandler.handle reads them into a typed payload.
 */
package net.mimefen.server.worker.converter.chromium.message;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Event notification: {"method": "Domain.event", "params": {...}}.
 */
public class Method extends Message {

    private String method = "";
    private JsonObject params;

    public Method() {
    }

    @NotNull
    public String getMethod() {
        // Gson can overwrite the empty default with null when the JSON holds "method": null.
        return method == null ? "" : method;
    }

    @Nullable
    public JsonObject getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "[method=" + method + "; params=" + params + "]";
    }
}
