/*
 * Defines the four duplex settings a print dialog can suggest, each tied to one wire string that
 * the XML, JSON and OpenAPI annotations all use. value() turns a constant into its string, and
 * fromValue turns a string back into its constant.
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

@XmlType(name = "DuplexType")
@XmlEnum()
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Schema(name = "Metadata_Duplex",
description = "The duplex settings initially suggested when opening the Reader's print dialog.\n\n*   none = " +
"The Reader shall use it's default suggestion.\n" +
"*   simplex = The Reader shall suggest simplex printing.\n" +
"*   duplexFlipShortEdge = The Reader shall suggest duplex printing, flipping pages over the shorter edge.\n" +
"*   duplexFlipLongEdge = The Reader shall suggest duplex printing, flipping pages over the longer edge."
, enumAsRef = false,
extensions = @Extension(name = "x-mimefen-codegen", properties = {
@ExtensionProperty(name = "enumName", value = "Metadata_Duplex")
}))
public enum DuplexType {

    // Each constant's annotation names must equal its constructor argument, because fromValue
    // compares only the stored value and ignores the annotations.
    @XmlEnumValue("none")
    @Schema(name = "none")
    @JsonProperty("none")
    NONE("none"),
    @XmlEnumValue("simplex")
    @Schema(name = "simplex")
    @JsonProperty("simplex")
    SIMPLEX("simplex"),
    @XmlEnumValue("duplexFlipShortEdge")
    @Schema(name = "duplexFlipShortEdge")
    @JsonProperty("duplexFlipShortEdge")
    DUPLEX_FLIP_SHORT_EDGE("duplexFlipShortEdge"),
    @XmlEnumValue("duplexFlipLongEdge")
    @Schema(name = "duplexFlipLongEdge")
    @JsonProperty("duplexFlipLongEdge")
    DUPLEX_FLIP_LONG_EDGE("duplexFlipLongEdge");
    // Wire string of the constant, e.g. "duplexFlipLongEdge" for DUPLEX_FLIP_LONG_EDGE.
    private final String value;

    DuplexType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Scans the constants in declaration order and returns the first whose value equals v. The
    // match is case-sensitive, so "Simplex" finds no constant while "simplex" returns SIMPLEX.
    public static DuplexType fromValue(String v) {
        for (DuplexType c : DuplexType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reached for unknown, differently cased or null input, because equals(null) is false; the
        // rejected string is the exception message.
        throw new IllegalArgumentException(v);
    }

}
