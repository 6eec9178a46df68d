/*
 * Lists the three ways to handle an operation that could invalidate signatures or PDF/A
 * conformance: refuse it, run it as is, or run it and remove what it would invalidate. Each
 * constant carries its wire string, which value() returns and fromValue looks up.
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
 * Selects how an operation is handled that would risk invalidating the document (its signatures or
 * its PDF/A conformance):
 */
@XmlType(name = "InvalidationModeType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_InvalidationMode",
        enumAsRef = false,
        extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "Operation_InvalidationMode")),
        description = "Selects how an operation is handled that would risk invalidating the document (its signatures or its PDF/A conformance):\n\n*   refuse = The operation is refused.\n*   allow = The operation is executed, the document is left as it is otherwise.\n*   remove = The operation is executed; the signatures, or the PDF/A identification, that it would invalidate are removed.")
public enum InvalidationModeType {

    // The annotation strings and the constructor string must stay equal on each constant, because
    // JAXB and Jackson use the annotations while value() and fromValue use the field.
    @XmlEnumValue("refuse")
    @JsonProperty("refuse")
    @Schema(name = "refuse")
    REFUSE("refuse"),
    @XmlEnumValue("allow")
    @JsonProperty("allow")
    @Schema(name = "allow")
    ALLOW("allow"),
    @XmlEnumValue("remove")
    @JsonProperty("remove")
    @Schema(name = "remove")
    REMOVE("remove");

    private final String value;

    InvalidationModeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Matching is exact and case-sensitive; unknown text throws IllegalArgumentException.
    public static InvalidationModeType fromValue(String v) {
        // Example: fromValue("allow") checks REFUSE first and then returns ALLOW on the second
        // constant.
        for (InvalidationModeType c : InvalidationModeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // A null argument also ends here, since c.value.equals(null) is false for every constant.
        throw new IllegalArgumentException(v);
    }
}
