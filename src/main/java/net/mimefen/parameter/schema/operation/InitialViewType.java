/*
 * Names the panel a viewer shows when the document is opened. It is a fixed set of constants, each
 * paired with its lowercase wire string. value() returns that string for output, and fromValue
 * maps a string back by scanning the constants in order. XML and JSON binding use the matching
 * annotations on each constant.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The panel shown when the document is opened.
 */
@XmlType(name = "InitialViewType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_InitialView",
        enumAsRef = false,
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {
                                @ExtensionProperty(name = "enumName", value = "Operation_InitialView")
                        }
                )
        },
        description = "The panel shown when the document is opened.\n\n*   none = No panel\n*   outlines = The bookmarks\n*   fullscreen = Full screen mode\n*   thumbnails = The page thumbnails\n*   attachments = The attachments\n*   layers = The layers (optional content)")
public enum InitialViewType {

    // Each constant repeats its wire string in four places: XmlEnumValue, Schema, JsonProperty and
    // the constructor argument. A new or renamed constant needs all four kept equal, or JAXB,
    // Jackson, the schema and fromValue would disagree.
    @XmlEnumValue("none")
    @Schema(name = "none")
    @JsonProperty("none")
    NONE("none"),
    @XmlEnumValue("outlines")
    @Schema(name = "outlines")
    @JsonProperty("outlines")
    OUTLINES("outlines"),
    @XmlEnumValue("fullscreen")
    @Schema(name = "fullscreen")
    @JsonProperty("fullscreen")
    FULLSCREEN("fullscreen"),
    @XmlEnumValue("thumbnails")
    @Schema(name = "thumbnails")
    @JsonProperty("thumbnails")
    THUMBNAILS("thumbnails"),
    @XmlEnumValue("attachments")
    @Schema(name = "attachments")
    @JsonProperty("attachments")
    ATTACHMENTS("attachments"),
    @XmlEnumValue("layers")
    @Schema(name = "layers")
    @JsonProperty("layers")
    LAYERS("layers");
    // Set once by the constructor and never changed afterwards.
    private final String value;

    InitialViewType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Exact, case-sensitive match on the wire value; anything else throws.
    public static InitialViewType fromValue(String v) {
        // Example: fromValue("fullscreen") returns FULLSCREEN, while "fullScreen" matches none of
        // the six constants and ends in the throw below.
        for (InitialViewType c : InitialViewType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The exception message is the rejected text, or null when v was null.
        throw new IllegalArgumentException(v);
    }

}
