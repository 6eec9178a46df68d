/*
 * Enumerates the five selectable page boxes, each constant carrying the exact string used for it
 * in XML, JSON and the OpenAPI schema. value() hands that string out and fromValue maps a string
 * back to its constant, so the two are inverses over the five wire names.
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
 * Selects a page box.
 */
@XmlType(name = "PageBoxType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_PageBox",
        enumAsRef = false,
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {
                                @ExtensionProperty(name = "enumName", value = "Operation_PageBox")
                        }
                )
        },
        description = "Selects a page box.\n\n*   media_box = The page's physical dimensions.\n*   crop_box = The visible (printable) page area.\n*   bleed_box = Untrimmed content position on the page (content dimensions plus trim box).\n*   trim_box = Trimmed content position on the page (final content dimensions).\n*   art_box = Position for special page content (images).")
public enum PageBoxType {

    @XmlEnumValue("media_box")
    @Schema(name = "media_box")
    @JsonProperty("media_box")
    MEDIA_BOX("media_box"),
    @XmlEnumValue("crop_box")
    @Schema(name = "crop_box")
    @JsonProperty("crop_box")
    CROP_BOX("crop_box"),
    @XmlEnumValue("bleed_box")
    @Schema(name = "bleed_box")
    @JsonProperty("bleed_box")
    BLEED_BOX("bleed_box"),
    @XmlEnumValue("trim_box")
    @Schema(name = "trim_box")
    @JsonProperty("trim_box")
    TRIM_BOX("trim_box"),
    @XmlEnumValue("art_box")
    @Schema(name = "art_box")
    @JsonProperty("art_box")
    ART_BOX("art_box");
    // Holds the same text as the XmlEnumValue and JsonProperty annotations on the constant; a
    // renamed wire value has to be changed in all three places for fromValue to keep agreeing with
    // XML and JSON.
    private final String value;

    PageBoxType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Exact, case-sensitive match on the wire value; anything else throws.
    public static PageBoxType fromValue(String v) {
        // Linear scan over values() in declaration order; values() returns a fresh array on each
        // call, which costs little for five constants.
        for (PageBoxType c : PageBoxType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The message is the rejected input itself. A null input reaches here too, because equals
        // is called on the constant's string and simply returns false.
        throw new IllegalArgumentException(v);
    }

}
