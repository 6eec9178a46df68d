/*
 * Cleans up a generated OpenAPI description through the swagger-core filter hooks. For each schema
 * and schema property, XML metadata is stripped at every nesting depth and defaults are
 * normalized, and named composed schemas with several allOf parts are flattened. Path items are
 * dropped or have their security requirements rewritten. The private helpers edit the schemas in
 * place and walk nested properties depth-first; determineDefault picks a fallback value and
 * updateDefault decides whether to set, keep or clear the current default.
 */
package net.mimefen.application.openapi;

import io.swagger.v3.core.filter.AbstractSpecFilter;
import io.swagger.v3.core.model.ApiDescription;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.media.ArraySchema;
import io.swagger.v3.oas.models.media.BooleanSchema;
import io.swagger.v3.oas.models.media.ComposedSchema;
import io.swagger.v3.oas.models.media.IntegerSchema;
import io.swagger.v3.oas.models.media.NumberSchema;
import io.swagger.v3.oas.models.media.ObjectSchema;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.media.StringSchema;
import io.swagger.v3.oas.models.security.SecurityRequirement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CustomSpecFilter extends AbstractSpecFilter {

    /**
     * Key of a security requirement that marks an operation as needing no authentication;
     * filterPathItem swaps it for an empty requirement.
     */
    private static final String SECURITY_REQUIREMENT_NONE = "None";

    /**
     * getDefault returns null both when no default was ever set and when null was set on purpose;
     * only the set flag tells the two apart.
     */
    private boolean hasExplicitNullDefault(@NotNull Schema schema) {
        return schema.getDefault() == null && schema.getDefaultSetFlag();
    }

    /**
     * Resets the flag as well, so the schema counts as having no default at all rather than an
     * explicit null.
     */
    private void clearDefault(@NotNull Schema schema) {
        schema._default(null);
        schema.setDefaultSetFlag(false);
    }

    /**
     * Remove XML information from schema
     *
     * @param properties to remove XML information
     */
    private void removeXml(@Nullable Map<String, Schema> properties) {
        if (properties == null) {
            return;
        }

        for (Map.Entry<String, Schema> entry : properties.entrySet()) {
            if (entry.getValue().getXml() != null) {
                entry.getValue().setXml(null);
            }
            removeXml(entry.getValue().getProperties());
        }
    }

    /**
     * Array schemas never keep a default, whatever value is passed. For other schemas, a non-null
     * value fills a missing or explicit-null default but never replaces an existing one, and a
     * null value only clears an explicit null. Example: a StringSchema without a default gets "",
     * while one with default "abc" keeps it.
     */
    private void updateDefault(@NotNull Schema schema, @Nullable Object value) {
        if (schema instanceof ArraySchema) {
            if (schema.getDefault() != null || hasExplicitNullDefault(schema)) {
                clearDefault(schema);
            }
            return;
        }

        if (value != null && (schema.getDefault() == null || hasExplicitNullDefault(schema))) {
            schema.setDefault(value);
        } else if (hasExplicitNullDefault(schema)) {
            clearDefault(schema);
        }
    }

    private void normalizeDefault(@NotNull Schema schema) {
        updateDefault(schema, determineDefault(schema));
    }

    /**
     * Strings get an empty string, integer and number schemas the string "0", and booleans the
     * string "false". Strings with format byte, and every other schema type, get null, so nothing
     * new is set on them.
     */
    @Nullable
    private Object determineDefault(@NotNull Schema schema) {
        if (schema instanceof StringSchema) {
            if (schema.getFormat() != null && schema.getFormat().equals("byte")) {
                return null;
            }
            // Default of a string, do we really need this?
            return "";
        } else if (schema instanceof IntegerSchema || schema instanceof NumberSchema) {
            // Default of a number, do we really need this?
            return "0";
        } else if (schema instanceof BooleanSchema) {
            // Default of a boolean, do we really need this?
            return "false";
        }

        return null;
    }

    /**
     * Apply defaults
     *
     * @param properties to apply defaults
     */
    private void applyDefaults(@Nullable Map<String, Schema> properties) {
        if (properties == null) {
            return;
        }
        for (Map.Entry<String, Schema> entry : properties.entrySet()) {
            Schema schema = entry.getValue();

            normalizeDefault(schema);
            applyDefaults(schema.getProperties());
        }
    }

    /**
     * Only the properties of each allOf part are normalized; the parts' own defaults are left as
     * they are.
     */
    private void handleDefaultsForAllOf(List<Schema> schemaList) {
        if (schemaList == null) {
            return;
        }
        for (Schema schema : schemaList) {
            applyDefaults(schema.getProperties());
        }
    }

    /**
     * Object parts are stored under the same key, so only the last object part's properties are
     * copied into the composed schema. Each $ref part replaces newSchema's allOf with a
     * one-element list, so the last $ref part is the one kept. Parts that are neither are dropped.
     * Example: allOf [$ref A, $ref B, object {x}] becomes allOf [$ref B] with properties {x}.
     */
    private void handleAllOf(String name, ComposedSchema composedSchema) {
        List<Schema> allOf = composedSchema.getAllOf();

        if (allOf != null && allOf.size() > 1) {

            ComposedSchema newSchema = new ComposedSchema();
            newSchema.setName(composedSchema.getName());

            for (Schema schema : allOf) {

                if (schema instanceof ObjectSchema) {
                    newSchema.addProperty(name, schema);
                } else if (schema.get$ref() != null) {
                    List<Schema> newSchemaList = new ArrayList<>();
                    newSchemaList.add(schema);
                    newSchema.setAllOf(newSchemaList);
                }

            }
            // The list is emptied and refilled in place; if no part had a $ref, allOf ends up
            // empty.
            composedSchema.getAllOf().clear();
            if (newSchema.getAllOf() != null) {
                for (Schema schema : newSchema.getAllOf()) {
                    composedSchema.getAllOf().add(schema);
                }
            }

            if (newSchema.getProperties() == null) {
                return;
            }

            if (composedSchema.getProperties() != null) {
                composedSchema.getProperties().clear();
            } else {
                composedSchema.setProperties(new HashMap<>());
            }

            newSchema.getProperties().forEach(
                (k, v) -> {
                    Map<String, Schema> abstractMap = ((Schema) v).getProperties();
                    if (abstractMap != null) {
                        abstractMap.forEach((k1, v1) -> composedSchema.getProperties().put(k1, v1));
                    }
                }
            );
        }
    }

    /**
     * Remove unnecessary information from schema.
     */
    @Override
    public Optional<Schema> filterSchema(Schema schema, Map<String, List<String>> params, Map<String, String> cookies,
        Map<String, List<String>> headers) {
        // Remove XML
        schema.setXml(null);
        removeXml(schema.getProperties());

        // Defaults are normalized before flattening, so properties that handleAllOf copies out of
        // an object part already carry their normalized defaults.
        normalizeDefault(schema);
        applyDefaults(schema.getProperties());

        // Apply defaults
        handleDefaultsForAllOf(schema.getAllOf());

        if (schema instanceof ComposedSchema && schema.getName() != null) {
            handleAllOf(schema.getName(), (ComposedSchema) schema);
        }

        return Optional.of(schema);
    }

    /**
     * Remove unnecessary information from schema.
     */
    @Override
    public Optional<Schema> filterSchemaProperty(Schema property, Schema schema, String propName,
        Map<String, List<String>> params, Map<String, String> cookies, Map<String, List<String>> headers) {
        // Remove XML
        property.setXml(null);
        removeXml(property.getProperties());

        normalizeDefault(property);
        applyDefaults(property.getProperties());

        return Optional.of(property);
    }

    @Override
    public Optional<PathItem> filterPathItem(PathItem path, ApiDescription api, Map<String, List<String>> params, Map<String, String> cookies, Map<String, List<String>> headers) {
        // Paths whose GET operation id contains getWadl or getExternalGrammar are removed before
        // the base filter runs.
        if (path != null && path.getGet() != null) {
            String operationId = path.getGet().getOperationId();
            if (operationId != null && (operationId.contains("getWadl") || operationId.contains("getExternalGrammar"))) {
                return Optional.empty();
            }
        }

        Optional<PathItem> myPath = super.filterPathItem(path, api, params, cookies, headers);

        if (path != null) {
            for (Operation operation : path.readOperations()) {
                if (operation != null && operation.getSecurity() != null) {
                    List<SecurityRequirement> securityRequirements = operation.getSecurity();
                    SecurityRequirement noneRequirement = null;
                    // Only the first requirement that has the None key is removed. An empty
                    // requirement is appended in its place, which OpenAPI reads as authentication
                    // being optional.
                    for (SecurityRequirement securityRequirement : securityRequirements) {
                        if (securityRequirement.containsKey(SECURITY_REQUIREMENT_NONE)) {
                            noneRequirement = securityRequirement;
                            break;
                        }
                    }
                    if (noneRequirement != null) {
                        securityRequirements.remove(noneRequirement);
                        securityRequirements.add(new SecurityRequirement());
                        operation.security(securityRequirements);
                    }
                }
            }
        }

        return myPath;
    }
}
