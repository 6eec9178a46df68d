/*
 * Lists the five text languages the recognition accepts, each as a three-letter code: eng, deu,
 * fra, ita and spa. JAXB and Jackson map a constant to and from that code through XmlEnumValue and
 * JsonProperty, and the OpenAPI schema lists it by Schema name. value() and fromValue use the
 * constructor argument, and OcrType reads ENG when its language is unset.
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
 * The language of the text to recognize:
 */
@XmlType(name = "OcrLanguageType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_OcrLanguage",
        enumAsRef = false,
        extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "Operation_OcrLanguage")),
        description = "The language of the text to recognize:\n\n*   eng = English\n*   deu = German\n*   fra = French\n*   ita = Italian\n*   spa = Spanish")
public enum OcrLanguageType {

    // Codes are lowercase and are given for every constant in four places that must agree, so a
    // new language needs all four.
    @XmlEnumValue("eng")
    @JsonProperty("eng")
    @Schema(name = "eng")
    ENG("eng"),
    @XmlEnumValue("deu")
    @JsonProperty("deu")
    @Schema(name = "deu")
    DEU("deu"),
    @XmlEnumValue("fra")
    @JsonProperty("fra")
    @Schema(name = "fra")
    FRA("fra"),
    @XmlEnumValue("ita")
    @JsonProperty("ita")
    @Schema(name = "ita")
    ITA("ita"),
    @XmlEnumValue("spa")
    @JsonProperty("spa")
    @Schema(name = "spa")
    SPA("spa");

    private final String value;

    OcrLanguageType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Matching is exact and case-sensitive; unknown text throws IllegalArgumentException.
    public static OcrLanguageType fromValue(String v) {
        for (OcrLanguageType c : OcrLanguageType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Null, an uppercase ENG or any other code reaches this throw, which names the rejected
        // input.
        throw new IllegalArgumentException(v);
    }
}
