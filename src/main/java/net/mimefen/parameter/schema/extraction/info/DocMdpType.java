/*
 * Lists the modification-detection levels a signed document can carry, each tied to one string
 * used for XML (JAXB), JSON (Jackson) and the OpenAPI schema. The constructor keeps that string,
 * value() returns it, and fromValue turns a string back into its constant. Both directions go
 * through the single value field, so the annotated names and the constructor argument have to
 * match for a round trip to return the same constant.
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

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL;

@XmlType(name = "DocMdpType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = NONE,
        setterVisibility = NONE,
        isGetterVisibility = NONE
)
@JsonInclude(NON_NULL)
@Schema(description = "A document \"Modification Detection and Prevention\" may be set, that defines which modifications of the document are allowed and which modifications would render the signature invalid.\n" +
        "\n" +
        "*   none = The document is unprotected - modify it as you please.\n" +
        "*   noChangesAllowed = Any modifications of the document would render the signatures invalid.\n" +
        "*   formFillingSignatures = You may fill in forms and further sign the document.\n" +
        "*   formFillingSignaturesAndAnnotations = Form filling, signing and adding annotations are allowed.", name = "Metadata_DocMdp", enumAsRef = false, extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "Metadata_DocMdp")))
public enum DocMdpType {


    // NONE stands for an unprotected document; the constant name is the Java side only, and its
    // wire form is the lower-case "none".
    @XmlEnumValue("none")
    @Schema(name = "none")
    @JsonProperty("none")
    NONE("none"),

    @XmlEnumValue("noChangesAllowed")
    @Schema(name = "noChangesAllowed")
    @JsonProperty("noChangesAllowed")
    NO_CHANGES_ALLOWED("noChangesAllowed"),

    @XmlEnumValue("formFillingSignatures")
    @Schema(name = "formFillingSignatures")
    @JsonProperty("formFillingSignatures")
    FORM_FILLING_SIGNATURES("formFillingSignatures"),

    @XmlEnumValue("formFillingSignaturesAnnotations")
    @Schema(name = "formFillingSignaturesAnnotations")
    @JsonProperty("formFillingSignaturesAnnotations")
    FORM_FILLING_SIGNATURES_ANNOTATIONS("formFillingSignaturesAnnotations");

    private final String value;

    DocMdpType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Exact, case-sensitive comparison against each constant's string in declaration order;
    // "noChangesAllowed" yields NO_CHANGES_ALLOWED, whereas "NO_CHANGES_ALLOWED", a differently
    // spelled name or null falls through to the exception.
    public static DocMdpType fromValue(String v) {
        for (DocMdpType c: DocMdpType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Unknown input is reported with the rejected string as the message.
        throw new IllegalArgumentException(v);
    }

}
