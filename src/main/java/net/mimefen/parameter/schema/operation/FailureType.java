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
 * The wire names ("error", "warning", "missingContent") differ from the constant names. XML, JSON
 * and the schema each declare them separately, and value() holds the same string.
 */
@XmlType(name = "FailureType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(
        name = "Operation_Failure",
        enumAsRef = false,
        description = "Determines at which error level the conversion should fail.\n\n*   error = Only if a conversion of the document did not lead to any meaningful result document, this is evaluated as failure, even if contents should be missing.\n*   warning = Documents for which warnings occur will also cause the conversion to fail.\n*   missingContent = Documents for which not all content could be converted correctly will also be considered as failures.",
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(name = "enumName", value = "Operation_Failure")
        )
)
public enum FailureType {

    /**
     * Only if a conversion of the document did not lead to any meaningful result document, this is
     * evaluated as failure, even if contents should be missing.
     */
    @XmlEnumValue("error")
    @Schema(name = "error")
    @JsonProperty("error")
    ERROR("error"),
    /**
     * Documents for which warnings occur will also cause the conversion to fail.
     */
    @XmlEnumValue("warning")
    @Schema(name = "warning")
    @JsonProperty("warning")
    WARNING("warning"),
    /**
     * Documents for which not all content could be converted correctly will also be considered as
     * failures.
     */
    @XmlEnumValue("missingContent")
    @Schema(name = "missingContent")
    @JsonProperty("missingContent")
    MISSING_CONTENT("missingContent");

    // fromValue matches against this field, so it must equal the names in the annotations above
    // each constant.
    private final String value;

    FailureType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // The match is exact and case-sensitive; anything else, null included, throws.
    public static FailureType fromValue(String v) {
        for (FailureType c : FailureType.values()) {
            // Calling equals on the constant's value, which is never null, keeps a null argument
            // from causing a NullPointerException.
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The message is the rejected input, or null when null was passed.
        throw new IllegalArgumentException(v);
    }

}
