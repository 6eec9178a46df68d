package net.mimefen.application.openapi;

import io.swagger.v3.core.jackson.ModelResolver;

import net.mimefen.application.JacksonObjectMapperProvider;

/**
 * Describes the beans of the REST API in the OpenAPI document the way the API reads and writes them: with the
 * program's own Jackson settings ({@link JacksonObjectMapperProvider}), so that the visibility rules and property
 * names of the JAXB/Jackson beans decide what the document shows.
 */
public class CustomModelResolver extends ModelResolver {

    public CustomModelResolver() {
        // ModelResolver then reads bean properties through the program's mapper settings rather
        // than a default ObjectMapper.
        super(JacksonObjectMapperProvider.createDefaultMapper());
    }
}
