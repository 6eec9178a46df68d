/*
 * Defines the two accepted orders, normal and reverse, for pages that an operation moves, and
 * binds each to one lowercase wire string. JAXB reads the @XmlEnumValue names, Jackson reads the
 * @JsonProperty names and fromValue reads the constructor argument, so each constant must carry
 * the same string in every place.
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
 * Selects the order of the moved pages.
 */
@XmlType(name = "OrderType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_Order",
        enumAsRef = false,
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {
                                @ExtensionProperty(name = "enumName", value = "Operation_Order")
                        }
                )
        },
        description = "Selects the order of the moved pages.\n\n*   normal = The pages keep their order.\n*   reverse = The pages are inserted in reverse order.")
public enum OrderType {

    // Each constant repeats its wire string in three annotations and the constructor. Changing one
    // copy without the others makes JSON, XML and fromValue disagree.
    @XmlEnumValue("normal")
    @Schema(name = "normal")
    @JsonProperty("normal")
    NORMAL("normal"),
    @XmlEnumValue("reverse")
    @Schema(name = "reverse")
    @JsonProperty("reverse")
    REVERSE("reverse");
    private final String value;

    OrderType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Exact, case-sensitive match on the wire value; anything else throws.
    public static OrderType fromValue(String v) {
        for (OrderType c : OrderType.values()) {
            // Calling equals on the constant's value rather than on v means a null argument raises
            // no NullPointerException. Null simply matches nothing and falls through to the throw.
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The message is the rejected string, or "null". For example, fromValue("Reverse") ends
        // here because only "reverse" matches.
        throw new IllegalArgumentException(v);
    }

}
