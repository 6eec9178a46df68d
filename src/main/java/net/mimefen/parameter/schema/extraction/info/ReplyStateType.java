/*
 * Enumerates the five reply states an annotation can carry and maps each between its lowercase
 * wire string and a Java constant. JAXB and Jackson bind through the per-constant annotations,
 * while value() and fromValue() convert explicitly for code working with raw strings. NONE is also
 * the fallback that ReplyStateRelationType.getState returns when no state is stored.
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

/**
 * The set reply state of a commented annotation.
 * 
 * * accepted = The user agrees with the change. * rejected = The user disagrees
 * with the change. * cancelled = The change has been cancelled. * completed =
 * The change has been completed. * none = The user did not set a state.
 * 
 */
@XmlType(name = "ReplyStateType")
@XmlEnum
@JsonAutoDetect(
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(name = "Metadata_ReplyState", description = "The set reply state of a commented annotation.\n"
        + "\n"
        + "*   accepted = The user agrees with the change.\n"
        + "*   rejected = The user disagrees with the change.\n"
        + "*   cancelled = The change has been cancelled.\n"
        + "*   completed = The change has been completed.\n"
        + "*   none = The user did not set a state.", extensions = {
   @Extension(name = "x-mimefen-codegen", properties = {@ExtensionProperty(
           name = "enumName", value = "Metadata_ReplyState")})},
        enumAsRef = false)
public enum ReplyStateType {

    // Each constructor argument must match the constant's @XmlEnumValue and @JsonProperty names,
    // since fromValue looks up this stored string while the binders rely on the annotations.
    @XmlEnumValue("accepted")
    @Schema(name = "accepted")   @JsonProperty("accepted")
    ACCEPTED("accepted"),
    @XmlEnumValue("rejected")
    @Schema(name = "rejected")   @JsonProperty("rejected")
    REJECTED("rejected"),
    @XmlEnumValue("cancelled")
    @Schema(name = "cancelled")  @JsonProperty("cancelled")
    CANCELLED("cancelled"),
    @XmlEnumValue("completed")
    @Schema(name = "completed")  @JsonProperty("completed")
    COMPLETED("completed"),
    @XmlEnumValue("none")
    @Schema(name = "none") @JsonProperty("none")
    NONE("none");
    private final String value;

    ReplyStateType(String v) {
        value = v;
    }

    // Returns the wire string; for example CANCELLED gives "cancelled".
    public String value() {
        return value;
    }

    // Scans all five constants with an exact, case-sensitive equals: "completed" returns
    // COMPLETED, while "Completed" or null throws IllegalArgumentException carrying that input. A
    // null input does not raise NullPointerException, because equals is called on the stored value
    // rather than on v.
    public static ReplyStateType fromValue(String v) {
        for (ReplyStateType c: ReplyStateType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
