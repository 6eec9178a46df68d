/*
 * Lists the four message kinds of an html detail entry, each tied to a lowercase literal that is
 * its XML and JSON form. value returns that literal and fromValue maps a literal back to its
 * constant, so each undoes the other for the four literals. The Swagger schema keeps the enum
 * inline rather than as a reference, and names it through a codegen extension property.
 */
package net.mimefen.parameter.schema.html;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(
        value = JsonInclude.Include.NON_DEFAULT
)
@JsonRootName(
        value = "htmlMessageType"
)
@XmlType(name = "HtmlMessageType")
@XmlEnum
@io.swagger.v3.oas.annotations.media.Schema(
        name = "HtmlMessageType",
        enumAsRef = false,
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {
                                @ExtensionProperty(
                                        name = "enumName",
                                        value = "HtmlMessageType"
                                )
                        }
                )
        }
)
public enum HtmlMessageType {

    // UNKNOWN is also what HtmlDetailType.getType returns when no type was given.
    @XmlEnumValue("unknown")
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "unknown"
    )
    @JsonProperty(
            value = "unknown"
    )
    UNKNOWN("unknown"),
    @XmlEnumValue("warning")
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "warning"
    )
    @JsonProperty(
            value = "warning"
    )
    WARNING("warning"),
    @XmlEnumValue("info")
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "info"
    )
    @JsonProperty(
            value = "info"
    )
    INFO("info"),
    @XmlEnumValue("error")
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "error"
    )
    @JsonProperty(
            value = "error"
    )
    ERROR("error");

    // The literal each constant was built with, equal to its XmlEnumValue and JsonProperty names.
    private final String value;

    HtmlMessageType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Compares literals exactly and case-sensitively, in declaration order. For example,
    // fromValue("info") returns INFO. "INFO", an unlisted word or null matches nothing and ends in
    // an IllegalArgumentException carrying the input as its message.
    public static HtmlMessageType fromValue(String v) {
        for (HtmlMessageType c: HtmlMessageType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
