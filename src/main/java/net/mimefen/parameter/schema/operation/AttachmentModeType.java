/*
 * Lists the four ways mail attachments can be handled, each constant carrying the exact text used
 * for it in XML, JSON and the API schema. The Java constant names differ from those texts
 * (CONVERT_MERGE_EMBED versus convertMergeEmbed), so conversion goes through value() and fromValue
 * rather than name() and valueOf.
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
 * Selects how the attachments of a mail are handled:
 */
@XmlType(name = "AttachmentModeType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_AttachmentMode",
        enumAsRef = false,
        extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "Operation_AttachmentMode")),
        description = "Selects how the attachments of a mail are handled:\n\n*   convert = The attachments are converted to PDF and embedded in the document.\n*   convertEmbed = The attachments are converted to PDF and embedded, the originals are embedded too.\n*   convertMerge = The attachments are converted to PDF and appended to the document.\n*   convertMergeEmbed = The attachments are converted to PDF and appended to the document, the originals are embedded.")
public enum AttachmentModeType {

    // Each wire name appears four times: in XmlEnumValue, JsonProperty, Schema and the constructor
    // argument. Renaming one without the others makes XML, JSON and value() disagree.
    @XmlEnumValue("convert")
    @JsonProperty("convert")
    @Schema(name = "convert")
    CONVERT("convert"),
    @XmlEnumValue("convertEmbed")
    @JsonProperty("convertEmbed")
    @Schema(name = "convertEmbed")
    CONVERT_EMBED("convertEmbed"),
    @XmlEnumValue("convertMerge")
    @JsonProperty("convertMerge")
    @Schema(name = "convertMerge")
    CONVERT_MERGE("convertMerge"),
    @XmlEnumValue("convertMergeEmbed")
    @JsonProperty("convertMergeEmbed")
    @Schema(name = "convertMergeEmbed")
    CONVERT_MERGE_EMBED("convertMergeEmbed");

    // The wire text for the constant, fixed at construction; fromValue compares against it.
    private final String value;

    AttachmentModeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Matching is exact and case-sensitive; unknown text throws IllegalArgumentException.
    public static AttachmentModeType fromValue(String v) {
        // A linear scan over the constants in declaration order. Example: "convertMerge" fails to
        // match at CONVERT and CONVERT_EMBED, then matches CONVERT_MERGE. A null argument matches
        // nothing, because equals is called on the stored text, so it ends in the exception with a
        // null message.
        for (AttachmentModeType c : AttachmentModeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
