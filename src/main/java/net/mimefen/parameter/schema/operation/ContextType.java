/*
 * Lists the three places where attachments are searched, each constant carrying the exact text
 * used for it in XML, JSON and the OpenAPI schema. value() gives that text and fromValue maps text
 * back to a constant, so the two are inverses for every constant. The Schema extension names the
 * generated enum Operation_Context, and enumAsRef = false keeps the enum inline in the schema
 * where it is used.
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

@XmlType(name = "ContextType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(
        name = "Operation_Context",
        enumAsRef = false,
        description = "Selects where attachments are looked for.\n\n*   all = Files attached to the document and to its pages.\n*   document = Only files attached to the document itself.\n*   page = Only files attached to pages (file attachment annotations).",
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(name = "enumName", value = "Operation_Context")
        )
)
public enum ContextType {

    /**
     * Files attached to the document and to its pages.
     */
    @XmlEnumValue("all")
    @Schema(name = "all")
    @JsonProperty("all")
    ALL("all"),
    /**
     * Only files attached to the document itself.
     */
    @XmlEnumValue("document")
    @Schema(name = "document")
    @JsonProperty("document")
    DOCUMENT("document"),
    /**
     * Only files attached to pages (file attachment annotations).
     */
    @XmlEnumValue("page")
    @Schema(name = "page")
    @JsonProperty("page")
    PAGE("page");

    // The text form, identical to the XmlEnumValue and JsonProperty names; fromValue depends on
    // these staying equal.
    private final String value;

    // Runs once per constant when the enum is loaded and stores the text given in the declaration.
    ContextType(String v) {
        value = v;
    }

    // Example: PAGE.value() returns "page", and fromValue("page") returns PAGE again.
    public String value() {
        return value;
    }

    // The match is exact and case-sensitive; anything else, null included, throws.
    public static ContextType fromValue(String v) {
        for (ContextType c : ContextType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The rejected text becomes the exception message, so a caller sees which value was
        // unknown; for null the message is null.
        throw new IllegalArgumentException(v);
    }

}
