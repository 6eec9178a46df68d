/*
 * Maps the two placements of moved pages relative to the target page, beforePage and afterPage, to
 * their wire text. JAXB, Jackson and the OpenAPI schema take that text from the annotations, while
 * value() and fromValue use the constructor argument. MoveType falls back to AFTER_PAGE when its
 * mode is unset.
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
 * Selects whether the pages are moved before or after the target page.
 */
@XmlType(name = "MoveModeType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_MoveMode",
        enumAsRef = false,
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {
                                @ExtensionProperty(name = "enumName", value = "Operation_MoveMode")
                        }
                )
        },
        description = "Selects whether the pages are moved before or after the target page.\n\n*   beforePage = Before the target page\n*   afterPage = After the target page")
public enum MoveModeType {

    // The annotation values and the constructor argument must stay identical. The camel-case text,
    // e.g. afterPage, is what appears in XML attributes and JSON, not the constant name
    // AFTER_PAGE.
    @XmlEnumValue("beforePage")
    @Schema(name = "beforePage")
    @JsonProperty("beforePage")
    BEFORE_PAGE("beforePage"),
    @XmlEnumValue("afterPage")
    @Schema(name = "afterPage")
    @JsonProperty("afterPage")
    AFTER_PAGE("afterPage");
    private final String value;

    MoveModeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Exact, case-sensitive match on the wire value; anything else throws.
    public static MoveModeType fromValue(String v) {
        for (MoveModeType c : MoveModeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Null, or a differently cased input such as AfterPage, reaches this throw with the input
        // as the message.
        throw new IllegalArgumentException(v);
    }

}
