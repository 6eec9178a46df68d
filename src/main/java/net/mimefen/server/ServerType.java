/*
 * Lists the web services a server instance can run, each with a display name and SLF4J-style start
 * and stop log templates. It also builds one ServerHolder per service and maps request strings
 * back to constants by display name.
 */
package net.mimefen.server;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.EnumMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Schema(
        name = "Webservice",
        description = "Defines the available web services",
        enumAsRef = true,
        defaultValue = "converter"
)
public enum ServerType implements Serializable {

    /**
     * Start templates take the job and the document name; stop templates take the job, the
     * duration in milliseconds and a third value placed right after "ms".
     */
    @JsonProperty("signature")
    SIGNATURE("Signature", "Job {} - start digital signing of document '{}'", "Job {} - digital signing document done: {} ms{}"),
    @JsonProperty("pdfa")
    PDFA("Pdfa", "Job {} - starting PDF/A conversion of '{}'", "Job {} - PDF/A conversion done: {} ms{}"),
    @JsonProperty("toolbox")
    TOOLBOX("Toolbox", "Job {} - starting PDF processing of '{}'", "Job {} - PDF processing done: {} ms{}"),
    @JsonProperty("converter")
    CONVERTER("Converter", "Job {} - starting conversion of '{}'", "Job {} - conversion done: {} ms{}"),
    @JsonProperty("urlconverter")
    URL_CONVERTER("URLConverter", "Job {} - starting URL conversion of '{}'", "Job {} - URL conversion done: {} ms{}"),
    @JsonProperty("ocr")
    OCR("OCR", "Job {} - starting OCR process of '{}'", "Job {} - OCR process done: {} ms{}"),
    @JsonProperty("barcode")
    BARCODE("Barcode", "Job {} - starting barcode processing of '{}'", "Job {} - barcode processing done: {} ms{}");

    private final String name;

    private final String startMessage;

    private final String stopMessage;

    ServerType(String name, String startMessage, String stopMessage) {
        this.name = name;
        this.startMessage = startMessage;
        this.stopMessage = stopMessage;
    }

    /**
     * Every constant gets its own holder, and the EnumMap iterates them in declaration order.
     */
    public static @NotNull EnumMap<ServerType, ServerHolder> buildApplicationServer() {
        EnumMap<ServerType, ServerHolder> map = new EnumMap<>(ServerType.class);

        for (ServerType serverType : ServerType.values()) {
            map.put(serverType, new ServerHolder(serverType));
        }

        return map;
    }

    /**
     * Matches the display name, not the constant name, ignoring case: "urlconverter" yields
     * URL_CONVERTER while "url_converter" yields null, as do null, empty and unknown input.
     */
    public static @Nullable ServerType fromString(@Nullable String value) {

        if (value == null || value.isEmpty()) {
            return null;
        }

        for (ServerType serverType : ServerType.values()) {
            if (serverType.name.equalsIgnoreCase(value)) {
                return serverType;
            }
        }

        return null;
    }

    public @NotNull String getName() {
        return name;
    }

    public @NotNull String getStartMessage() {
        return startMessage;
    }

    public @NotNull String getStopMessage() {
        return stopMessage;
    }

    /**
     * Lower-cased display name, which equals each constant's JSON name; URLConverter gives
     * urlconverter.
     */
    public String value() {
        return name.toLowerCase();
    }

}
