/*
 * Maps the four print-dialog duplex choices to their wire text, used identically in XML, JSON and
 * the OpenAPI schema. value() returns that text and fromValue() looks a constant up by it, so both
 * directions go through the same strings stored in the constants.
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
 * The duplex settings initially suggested when opening the Reader's print dialog.
 */
@XmlType(name = "DuplexType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_Duplex",
        enumAsRef = false,
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {
                                @ExtensionProperty(name = "enumName", value = "Operation_Duplex")
                        }
                )
        },
        description = "The duplex settings initially suggested when opening the Reader's print dialog.\n\n*   none = The Reader's default\n*   simplex = Print single-sided\n*   duplexFlipShortEdge = Duplex and flip on the short edge\n*   duplexFlipLongEdge = Duplex and flip on the long edge")
public enum DuplexType {

    // NONE is the text "none" and a real choice, the viewer's own default per the schema
    // description, so it is distinct from a null reference.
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
    // The wire text compared by fromValue. It must match the XmlEnumValue and JsonProperty strings
    // of its constant, or parsing by text and by annotation would disagree.
    private final String value;

    DuplexType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Exact, case-sensitive match on the wire value; anything else throws.
    public static DuplexType fromValue(String v) {
        // Scans the four constants in declaration order and returns the first exact match; for
        // example, "simplex" returns SIMPLEX while "Simplex" throws.
        for (DuplexType c : DuplexType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
