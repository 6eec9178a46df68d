package net.mimefen.server.worker.converter.chromium.message;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Successful command response: {"id": n, "result": {...}}.
 */
public class ResultResponse extends AbstractResponse {

    private static final Gson GSON = new Gson();

    private JsonObject result;

    public ResultResponse() {
    }

    /**
     * Reads one member of the result object.
     *
     * @param name  member name, e.g. "targetId"
     * @param clazz type the member is read as
     * @throws IOException the member is missing, null or of another type
     */
    @NotNull
    public <T> T readResult(@NotNull String name, @NotNull Class<T> clazz) throws IOException {
        // A missing result object is reported like a missing member, so callers get one
        // IOException for both cases.
        final JsonElement element = result == null ? null : result.get(name);
        if (element == null || element.isJsonNull()) {
            throw new IOException("No value '" + name + "' in result of command " + id);
        }
        try {
            // Gson parse failures are unchecked. Wrapping them keeps every read failure an
            // IOException that names the command id.
            return GSON.fromJson(element, clazz);
        } catch (JsonParseException ex) {
            throw new IOException("Unable to read value '" + name + "' of command " + id, ex);
        }
    }

    @Override
    public String toString() {
        return "[id=" + id + "; result=" + result + "]";
    }
}
