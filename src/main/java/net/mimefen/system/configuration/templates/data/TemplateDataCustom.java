package net.mimefen.system.configuration.templates.data;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The request's own template variables: a JSON object whose members the template reads as "custom".
 */
public class TemplateDataCustom implements TemplateData {

    /**
     * One shared mapper for all instances. Jackson's ObjectMapper may be used from several threads
     * as long as it is not reconfigured, and it is never reconfigured here.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    @NotNull
    private final Map<String, Object> data;

    /**
     * @param json a JSON object; null or blank gives no variables
     * @throws IOException if the text is no JSON object
     */
    public TemplateDataCustom(@Nullable String json) throws IOException {
        if (StringUtils.isBlank(json)) {
            this.data = new HashMap<>();
        } else {
            // A top-level array or scalar cannot bind to a map and fails with a Jackson exception,
            // which is an IOException.
            this.data = OBJECT_MAPPER.readValue(json, new TypeReference<Map<String, Object>>() {
            });
        }
    }

    /**
     * @return the JSON object as map (nested objects as maps, arrays as lists)
     */
    @NotNull
    public Map<String, Object> getData() {
        return data;
    }
}
