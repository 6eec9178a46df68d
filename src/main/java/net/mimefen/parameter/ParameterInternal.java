package net.mimefen.parameter;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Internal parameter holding object.
 * <p>
 * Users are able to add key / value type parameters, where the value is serialized json.
 * <p>
 * This class is for internal use only.
 */
public class ParameterInternal {

    /**
     * Logging class
     */
    @JsonIgnore
    private static final Logger LOGGER = LoggerFactory.getLogger(ParameterInternal.class);

    /**
     * Intial ObjectMapper used to convert and deconvert JSON objects.
     */
    @JsonIgnore
    private final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * HashMap used by Jackson to parse and deparse data.
     */
    @JsonIgnore
    private final Map<String, JsonNode> nodeHashMap = new HashMap<>();

    /**
     * Get internal parameters and convert them to the specified class.
     *
     * @param key    The key
     * @param aClass The class
     * @param <T>    Generic type of aClass
     * @return NULL or filled internal parameter, converted into aClass object
     */
    @Nullable
    public <T> T find(@NotNull String key, Class<T> aClass) {
        // Values are stored as JSON trees, so any target class can be requested later.
        JsonNode entry = nodeHashMap.get(key);

        if (entry == null) {

            // An unknown key and a value that cannot be converted both give null, so callers
            // cannot tell the two apart.
            return null;
        } else {

            try {
                // Each call converts the stored tree again, so every call returns a new object.
                return objectMapper.readValue(entry.traverse(), aClass);
            } catch (Exception e) {
                // The exception itself is not logged, only the key, the target class name and the
                // node text.
                LOGGER.warn(
                        "Unable to convert internal parameter '{}' into a valid object '{}': {}",
                        key, aClass.getSimpleName(), entry.asText()
                );
            }
        }

        return null;
    }

    /**
     * Adds an internal parameter via the internal object mapper
     *
     * @param key    The key
     * @param object The Object
     * @throws IllegalArgumentException Error while converting the object into a JSON tree
     */
    @JsonAnySetter
    public void add(
            @NotNull String key,
            @NotNull Object object
    ) throws IllegalArgumentException {
        // Used by Jackson for every unknown property during deserialization; a repeated key
        // replaces the earlier value.
        nodeHashMap.put(
                key,
                objectMapper.valueToTree(
                        object
                )
        );
    }

    /**
     * Returns the whole HashMap used by Jackson to parse and deparse the parameters
     *
     * @return The data HashMap used by Jackson to parse and deparse the parameters
     */
    @JsonAnyGetter
    public Map<String, JsonNode> find() {
        // The live map is returned, so changes made by callers change this object.
        return nodeHashMap;
    }

    /**
     * Size of the parameters
     *
     * @return Size of the parameters
     */
    @JsonIgnore
    public int size() {
        return nodeHashMap.size();
    }
}
