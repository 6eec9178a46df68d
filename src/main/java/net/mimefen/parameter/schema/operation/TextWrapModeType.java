/*
 * Defines the four word-wrap modes and gives each constant one lowercase token, which serves as
 * its XML enum value, its JSON name and its stored value, so the written form and value() agree.
 * fromValue maps a token back to its constant. TextHighlightType keeps this type in wordBreak and
 * returns AUTO when that field is null.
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

@XmlType(name = "TextWrapModeType")
@XmlEnum
@JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(description = "Can be used to configure the word wrap behaviour during highlighting Possible values:\n\n" +
        "*   auto = Automatic word wrap if necessary.\n" +
        "*   none = Suppress the addition of extra line breaks.\n" +
        "*   word = Line breaks allowed only after words.\n" +
        "*   all = Line breaks allowed unconditionally.", name = "Operation_TextWrapMode", enumAsRef = false, extensions =
@Extension(name = "x-mimefen-codegen", properties = {
        @ExtensionProperty(name = "enumName", value = "Operation_TextWrapMode")
}))
public enum TextWrapModeType {

    // Each token here must match the constructor argument, or XML and JSON would accept a name
    // that fromValue rejects.
    @XmlEnumValue("auto")
    @Schema(name = "auto")
    @JsonProperty("auto")
    AUTO("auto"),
    @XmlEnumValue("none")
    @Schema(name = "none")
    @JsonProperty("none")
    NONE("none"),
    @XmlEnumValue("word")
    @Schema(name = "word")
    @JsonProperty("word")
    WORD("word"),
    @XmlEnumValue("all")
    @Schema(name = "all")
    @JsonProperty("all")
    ALL("all");
    private final String value;

    TextWrapModeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Scans values() in declaration order with a case-sensitive equals, so "word" gives WORD while
    // "Word" matches nothing.
    public static TextWrapModeType fromValue(String v) {
        for (TextWrapModeType c : TextWrapModeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reached for any unmatched token, null included, because equals(null) is false; the
        // rejected token becomes the message.
        throw new IllegalArgumentException(v);
    }

}
