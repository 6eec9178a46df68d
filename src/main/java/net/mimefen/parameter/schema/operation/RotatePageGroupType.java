/*
 * Names the two page parities, odd and even, that a rotate operation can be limited to, and binds
 * each to its wire string. RotateType holds one as its optional pageGroup. value() and fromValue
 * convert between constant and string using the string kept by the constructor.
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
 * Rotates only the odd or the even pages.
 */
@XmlType(name = "RotatePageGroupType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_RotatePageGroup",
        enumAsRef = false,
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {
                                @ExtensionProperty(name = "enumName", value = "Operation_RotatePageGroup")
                        }
                )
        },
        description = "Rotates only the odd or the even pages.\n\n*   odd = Odd pages only\n*   even = Even pages only")
public enum RotatePageGroupType {

    // Each constructor argument repeats the XmlEnumValue and JsonProperty name, so value() and
    // fromValue produce the same text the binders use.
    @XmlEnumValue("odd")
    @Schema(name = "odd")
    @JsonProperty("odd")
    ODD("odd"),
    @XmlEnumValue("even")
    @Schema(name = "even")
    @JsonProperty("even")
    EVEN("even");
    private final String value;

    RotatePageGroupType(String v) {
        value = v;
    }

    // Returns the wire form, for example EVEN.value() is "even".
    public String value() {
        return value;
    }

    // Exact, case-sensitive match on the wire value; anything else throws.
    public static RotatePageGroupType fromValue(String v) {
        // With two constants the scan makes at most two comparisons; fromValue("odd") returns ODD
        // on the first.
        for (RotatePageGroupType c : RotatePageGroupType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The exception message is the input text; a null input also lands here, because equals on
        // the stored string is false for null.
        throw new IllegalArgumentException(v);
    }

}
