/*
 * Jackson bean for a JSON Web Key set, holding its entries under the "keys" property; entries are
 * added one at a time and looked up by key id.
 */
package net.mimefen.ws.rest.oauth.jwk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"SpellCheckingInspection", "unused"})
@Schema(name = "JWK_WebKeySet", accessMode = Schema.AccessMode.READ_ONLY)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class JsonWebKeyEntrySet {

    @JsonProperty("keys")
    private List<JsonWebKeyEntry> jsonWebKeyEntries = new ArrayList<>();

    public void add(@NotNull JsonWebKeyEntry jsonWebKeyEntry) {
        jsonWebKeyEntries.add(jsonWebKeyEntry);
    }

    @Nullable
    public JsonWebKeyEntry find(@NotNull final String kid) {
        for (JsonWebKeyEntry jsonWebKeyEntry : jsonWebKeyEntries) {
            if (jsonWebKeyEntry.kid.equals(kid)) return jsonWebKeyEntry;
        }
        return null;
    }

    @Override
    @NotNull
    public String toString() {
        // Writes one line per entry with kid, x5t, kty and use; an empty set yields just "Keys:".
        StringBuilder stringBuilder = new StringBuilder("Keys:");
        for (JsonWebKeyEntry jsonWebKeyEntry : jsonWebKeyEntries) {
            stringBuilder.append("\n").append("   kid=").append(jsonWebKeyEntry.kid)
                    .append("; x5t=").append(jsonWebKeyEntry.x5t)
                    .append("; kty=").append(jsonWebKeyEntry.kty)
                    .append("; use=").append(jsonWebKeyEntry.use);
        }
        return stringBuilder.toString();
    }

    @NotNull
    public List<JsonWebKeyEntry> getJsonWebKeyEntries() {
        return jsonWebKeyEntries;
    }
}
