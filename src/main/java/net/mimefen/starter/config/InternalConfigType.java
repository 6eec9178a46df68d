package net.mimefen.starter.config;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The content of the internal configuration: a JSON object whose entries are read as the types their users ask for.
 */
public class InternalConfigType {

    private static final Logger LOGGER = LoggerFactory.getLogger(InternalConfigType.class);
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final Map<String, JsonNode> entries;

    InternalConfigType(@NotNull Map<String, JsonNode> entries) {
        // A read-only view: users cannot change the entries, but the map passed in is not copied.
        this.entries = Collections.unmodifiableMap(entries);
    }

    /**
     * Reads one entry.
     *
     * @param key  name of the entry
     * @param type type to read it as (with Jackson)
     * @return the entry, or null when it is absent or cannot be read as that type (which is logged)
     */
    @Nullable
    public <T> T get(@NotNull String key, @NotNull Class<T> type) {
        JsonNode node = entries.get(key);
        // An entry written as JSON null counts as absent.
        if (node == null || node.isNull()) {
            return null;
        }
        try {
            return MAPPER.treeToValue(node, type);
        } catch (JsonProcessingException ex) {
            // Only the original message is logged, without the location details Jackson appends.
            LOGGER.error("Unable to read the entry '{}' of the internal configuration: {}", key, ex.getOriginalMessage());
            return null;
        }
    }
}
