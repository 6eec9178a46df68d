/*
 * Enumerates the six panels a reader can show when a document opens, each constant carrying the
 * one lower-case string it is written as. XML, JSON and the published schema each take that string
 * from their own annotation, while value() and fromValue convert between constant and string for
 * code working outside those frameworks.
 */
package net.mimefen.parameter.schema.extraction.info;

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
 * Getter and setter detection is switched off, so the annotations on each constant alone decide
 * the JSON names.
 */
@XmlType(name = "InitialViewType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(
        name = "Metadata_InitialView",
        enumAsRef = false,
        description = "The panel the reader shows when the document is opened.\n\n*   none = Neither outline nor thumbnails are visible.\n*   outlines = The document outline is visible.\n*   thumbnails = The page thumbnails are visible.\n*   fullscreen = Full screen mode, with neither menu bar, window controls nor any other window visible.\n*   layers = The optional content group panel (layers) is visible.\n*   attachments = The attachments panel is visible.",
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(name = "enumName", value = "Metadata_InitialView")
        )
)
public enum InitialViewType {

    // Each string appears four times per constant, in three annotations and the constructor call;
    // changing one copy alone makes XML, JSON and fromValue disagree.
    @XmlEnumValue("none")
    @Schema(name = "none")
    @JsonProperty("none")
    NONE("none"),
    @XmlEnumValue("outlines")
    @Schema(name = "outlines")
    @JsonProperty("outlines")
    OUTLINES("outlines"),
    @XmlEnumValue("thumbnails")
    @Schema(name = "thumbnails")
    @JsonProperty("thumbnails")
    THUMBNAILS("thumbnails"),
    @XmlEnumValue("fullscreen")
    @Schema(name = "fullscreen")
    @JsonProperty("fullscreen")
    FULLSCREEN("fullscreen"),
    @XmlEnumValue("layers")
    @Schema(name = "layers")
    @JsonProperty("layers")
    LAYERS("layers"),
    @XmlEnumValue("attachments")
    @Schema(name = "attachments")
    @JsonProperty("attachments")
    ATTACHMENTS("attachments");

    private final String value;

    InitialViewType(String v) {
        value = v;
    }

    // Gives the wire string, e.g. FULLSCREEN returns "fullscreen".
    public String value() {
        return value;
    }

    // The match is exact and case-sensitive; anything else, null included, throws.
    public static InitialViewType fromValue(String v) {
        // The first constant whose string equals v wins; the strings are distinct, so at most one
        // can match.
        for (InitialViewType c : InitialViewType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The message is the rejected input itself, e.g. "Outlines" fails on case and is reported
        // as given.
        throw new IllegalArgumentException(v);
    }

}
