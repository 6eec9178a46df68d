/*
 * Maps the rubber stamp icon names between Java constants and the text used on the wire in XML,
 * JSON and the OpenAPI schema. Each constant keeps its wire string in value. The same string is
 * repeated in its XmlEnumValue, JsonProperty and Schema annotations, so all three formats use one
 * spelling. value() turns a constant into its string, and fromValue() turns a string back into a
 * constant by scanning the constants in declaration order.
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
 * With enumAsRef set to false, each property that uses this enum gets the allowed names inline,
 * instead of a reference to a separate schema component. Getter and setter detection is off, so
 * Jackson names the constants by their JsonProperty values.
 */
@XmlType(name = "RubberStampIconType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(
        name = "Operation_RubberStampIcon",
        enumAsRef = false,
        description = "The named icon of a rubber stamp annotation.\n\n*   approved = Approved\n*   asIs = As is\n*   confidential = Confidential\n*   departmental = Departmental\n*   draft = Draft\n*   experimental = Experimental\n*   expired = Expired\n*   final = Final\n*   forComment = For comment\n*   forPublicRelease = For public release\n*   notApproved = Not approved\n*   notForPublicRelease = Not for public release\n*   sold = Sold\n*   topSecret = Top secret\n*   unnamed = No named icon; the appearance has to be given as normalAppearance.",
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(name = "enumName", value = "Operation_RubberStampIcon")
        )
)
public enum RubberStampIconType {

    /**
     * Approved
     */
    @XmlEnumValue("approved")
    @Schema(name = "approved")
    @JsonProperty("approved")
    APPROVED("approved"),
    /**
     * As is
     */
    @XmlEnumValue("asIs")
    @Schema(name = "asIs")
    @JsonProperty("asIs")
    AS_IS("asIs"),
    /**
     * Confidential
     */
    @XmlEnumValue("confidential")
    @Schema(name = "confidential")
    @JsonProperty("confidential")
    CONFIDENTIAL("confidential"),
    /**
     * Departmental
     */
    @XmlEnumValue("departmental")
    @Schema(name = "departmental")
    @JsonProperty("departmental")
    DEPARTMENTAL("departmental"),
    /**
     * Draft
     */
    @XmlEnumValue("draft")
    @Schema(name = "draft")
    @JsonProperty("draft")
    DRAFT("draft"),
    /**
     * Experimental
     */
    @XmlEnumValue("experimental")
    @Schema(name = "experimental")
    @JsonProperty("experimental")
    EXPERIMENTAL("experimental"),
    /**
     * Expired
     */
    @XmlEnumValue("expired")
    @Schema(name = "expired")
    @JsonProperty("expired")
    EXPIRED("expired"),
    /**
     * Final
     */
    @XmlEnumValue("final")
    @Schema(name = "final")
    @JsonProperty("final")
    FINAL("final"),
    /**
     * For comment
     */
    @XmlEnumValue("forComment")
    @Schema(name = "forComment")
    @JsonProperty("forComment")
    FOR_COMMENT("forComment"),
    /**
     * For public release
     */
    @XmlEnumValue("forPublicRelease")
    @Schema(name = "forPublicRelease")
    @JsonProperty("forPublicRelease")
    FOR_PUBLIC_RELEASE("forPublicRelease"),
    /**
     * Not approved
     */
    @XmlEnumValue("notApproved")
    @Schema(name = "notApproved")
    @JsonProperty("notApproved")
    NOT_APPROVED("notApproved"),
    /**
     * Not for public release
     */
    @XmlEnumValue("notForPublicRelease")
    @Schema(name = "notForPublicRelease")
    @JsonProperty("notForPublicRelease")
    NOT_FOR_PUBLIC_RELEASE("notForPublicRelease"),
    /**
     * Sold
     */
    @XmlEnumValue("sold")
    @Schema(name = "sold")
    @JsonProperty("sold")
    SOLD("sold"),
    /**
     * Top secret
     */
    @XmlEnumValue("topSecret")
    @Schema(name = "topSecret")
    @JsonProperty("topSecret")
    TOP_SECRET("topSecret"),
    /**
     * No named icon; the appearance has to be given as normalAppearance.
     */
    @XmlEnumValue("unnamed")
    @Schema(name = "unnamed")
    @JsonProperty("unnamed")
    UNNAMED("unnamed");

    // Holds the wire string. fromValue compares against it, so it has to match the constant's
    // XmlEnumValue and JsonProperty names character for character.
    private final String value;

    // Runs once for each of the 15 constants when the enum class is initialized. The field is
    // final, so the string never changes afterwards.
    RubberStampIconType(String v) {
        value = v;
    }

    // Returns the wire spelling rather than the constant name. For example, FOR_COMMENT.value()
    // gives "forComment", not "FOR_COMMENT".
    public String value() {
        return value;
    }

    // The match is exact and case-sensitive; anything else, null included, throws.
    public static RubberStampIconType fromValue(String v) {
        // values() returns the constants in declaration order. The wire strings are all distinct,
        // so at most one constant can match.
        for (RubberStampIconType c : RubberStampIconType.values()) {
            // equals is called on the constant's own string, which is never null. A null argument
            // therefore compares false and reaches the throw below. "topSecret" returns
            // TOP_SECRET, while "TopSecret" or "TOP_SECRET" match nothing.
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The exception message is the rejected input itself, so it is null when null was passed.
        throw new IllegalArgumentException(v);
    }

}
