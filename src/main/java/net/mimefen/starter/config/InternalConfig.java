package net.mimefen.starter.config;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The internal configuration (CONFIG/internal.json): settings that have no place in the other files, such as the
 * SharePoint Online bridge (entry "sharePointOnlineBridge"). No file means no entries.
 */
public class InternalConfig {

    private final InternalConfigType data;

    InternalConfig() {
        data = new InternalConfigType(new HashMap<>());
    }

    /**
     * @throws IOException if the file exists and is not a JSON object
     */
    InternalConfig(@NotNull File configFolder) throws IOException {
        File file = new File(configFolder, ConfigFile.INTERNAL.getFileName());
        Map<String, JsonNode> entries = new HashMap<>();
        // A missing file, or a folder of that name, gives no entries rather than an error.
        if (file.isFile()) {
            try {
                // Each entry stays a JSON tree until a user reads it as its own type.
                entries = new ObjectMapper().readValue(file, new TypeReference<Map<String, JsonNode>>() {
                });
            } catch (IOException ex) {
                throw new IOException("Invalid configuration file '" + file.getPath() + "': " + ex.getMessage(), ex);
            }
        }
        // A file holding only the JSON literal null reads as a null map.
        data = new InternalConfigType(entries == null ? new HashMap<>() : entries);
    }

    @NotNull
    public InternalConfigType getData() {
        return data;
    }
}
