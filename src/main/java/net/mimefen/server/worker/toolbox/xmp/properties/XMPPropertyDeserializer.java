package net.mimefen.server.worker.toolbox.xmp.properties;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Reads an {@link XMPProperty} of the class that a discriminator entry of the JSON object names,
 * e.g. {@code "propertyType": "text"}.
 * <p>
 * An element that is no JSON object, or whose discriminator is missing or names no registered
 * class, is read as {@code null}, which the caller rejects as an invalid property structure.
 */
public class XMPPropertyDeserializer implements JsonDeserializer<XMPProperty> {

    private final String discriminatorField;
    /**
     * Maps a discriminator value to its property class; registering a value again replaces its
     * class.
     */
    private final Map<String, Class<? extends XMPProperty>> commands = new HashMap<>();

    /**
     * @param discriminatorField the name of the JSON entry that selects the property class
     */
    public XMPPropertyDeserializer(@NotNull String discriminatorField) {
        this.discriminatorField = discriminatorField;
    }

    /**
     * Registers the property class for a discriminator value.
     *
     * @param command       the discriminator value, e.g. "text"
     * @param propertyClass the class read for it
     */
    public void registerCommand(@NotNull String command, @NotNull Class<? extends XMPProperty> propertyClass) {
        commands.put(command, propertyClass);
    }

    @Override
    public XMPProperty deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        JsonObject jsonObject = json.getAsJsonObject();
        JsonElement discriminator = jsonObject.get(discriminatorField);
        // A discriminator that is an object, an array or a JSON null cannot be read as a string,
        // so it counts as missing.
        if (discriminator == null || !discriminator.isJsonPrimitive()) {
            return null;
        }
        // Values match case-sensitively: "Text" does not select the class registered for "text".
        Class<? extends XMPProperty> propertyClass = commands.get(discriminator.getAsString());
        if (propertyClass == null) {
            return null;
        }
        // Reads the same object again as the registered class, so its fields come from the same
        // JSON entries.
        return context.deserialize(jsonObject, propertyClass);
    }
}
