package net.mimefen.application;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;

import jakarta.ws.rs.ext.ContextResolver;
import jakarta.ws.rs.ext.Provider;

/**
 * <p>
 * Definition of a custom Jackson ObjectMapper with relaxed deserialization configuration
 * </p>
 */
@Provider
public class JacksonObjectMapperProvider implements ContextResolver<ObjectMapper>
{
    /**
     * One mapper serves every type; getContext ignores its argument.
     */
    final ObjectMapper defaultObjectMapper;

    /**
     * <p>
     * Creates a new instance of {@link JacksonObjectMapperProvider}
     * </p>
     */
    public JacksonObjectMapperProvider()
    {
        defaultObjectMapper = createDefaultMapper();
    }

    @Override
    public ObjectMapper getContext(Class<?> type)
    {
        return defaultObjectMapper;
    }

    /**
     * <p>
     * Create a new instance of a preconfigured {@link ObjectMapper}
     * </p>
     *
     * @return Preconfigured {@link ObjectMapper}
     */
    public static ObjectMapper createDefaultMapper()
    {
        // With FAIL_ON_TRAILING_TOKENS off, content after the first JSON value is ignored.
        // INCLUDE_SOURCE_IN_LOCATION puts source content into parse error locations.
        return JsonMapper
                .builder()
                .disable(
                        DeserializationFeature.FAIL_ON_TRAILING_TOKENS
                )
                .enable(
                        JsonParser.Feature.INCLUDE_SOURCE_IN_LOCATION
                )
                .build()
                ;
    }
}
