/*
 * Enumerates the certification levels that a signature can set, and each constant carries the
 * exact text used for it in XML and JSON. JAXB maps those texts through XmlEnumValue and Jackson
 * maps them through JsonProperty. In code, value and fromValue convert between a constant and its
 * text.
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
 * Certifies the document with the signature and selects the changes that remain allowed:
 */
@XmlType(name = "CertificationLevelType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_CertificationLevel",
        enumAsRef = false,
        extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "Operation_CertificationLevel")),
        description = "Certifies the document with the signature and selects the changes that remain allowed:\n\n*   none = The signature does not certify the document.\n*   noChanges = No changes are allowed.\n*   formFillingAndSignatures = Filling in forms and signing are allowed.\n*   formFillingAndSignaturesAndAnnotations = Filling in forms, signing and annotating are allowed.")
public enum CertificationLevelType {

    // The string passed to each constructor equals its annotation names, so value() and the
    // serialized form always agree; keep them in step when adding a level.
    @XmlEnumValue("none")
    @JsonProperty("none")
    @Schema(name = "none")
    NONE("none"),
    @XmlEnumValue("noChanges")
    @JsonProperty("noChanges")
    @Schema(name = "noChanges")
    NO_CHANGES("noChanges"),
    @XmlEnumValue("formFillingAndSignatures")
    @JsonProperty("formFillingAndSignatures")
    @Schema(name = "formFillingAndSignatures")
    FORM_FILLING_AND_SIGNATURES("formFillingAndSignatures"),
    @XmlEnumValue("formFillingAndSignaturesAndAnnotations")
    @JsonProperty("formFillingAndSignaturesAndAnnotations")
    @Schema(name = "formFillingAndSignaturesAndAnnotations")
    FORM_FILLING_AND_SIGNATURES_AND_ANNOTATIONS("formFillingAndSignaturesAndAnnotations");

    // The wire text of the constant, set once by the constructor.
    private final String value;

    CertificationLevelType(String v) {
        value = v;
    }

    // Returns the wire text, not the constant name: FORM_FILLING_AND_SIGNATURES gives
    // formFillingAndSignatures.
    public String value() {
        return value;
    }

    // Matching is exact and case-sensitive; unknown text throws IllegalArgumentException.
    public static CertificationLevelType fromValue(String v) {
        // Scans the four constants in declaration order; for example noChanges matches NO_CHANGES
        // on the second comparison.
        for (CertificationLevelType c : CertificationLevelType.values()) {
            // Because equals is called on the stored text, a null argument just fails every match
            // and reaches the exception instead of throwing NullPointerException here.
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The message is the rejected text itself, or null when null was passed.
        throw new IllegalArgumentException(v);
    }
}
