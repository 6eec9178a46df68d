/*
 * Maps the two text directions between the strings used in XML and JSON and Java constants.
 * value() gives a constant's string and fromValue turns a string back into a constant. Each
 * constant stores the same string as its XmlEnumValue and JsonProperty annotations, so all three
 * stay in agreement.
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
 * The OpenAPI name Metadata_TextDirection differs from the Java and XML name, and enumAsRef =
 * false inlines the values wherever the type is used.
 */
@XmlType(name = "TextDirectionType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(
        name = "Metadata_TextDirection",
        description = "Selects the predominant document's text writing/reading direction.\n" +
                      "\n" +
                      "*   leftToRight or\n" +
                      "*   rightToLeft",
        enumAsRef = false,
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(
                        name = "enumName",
                        value = "Metadata_TextDirection"
                )
        )
)
public enum TextDirectionType {


    @XmlEnumValue("leftToRight")
    @Schema(name = "leftToRight")
    
    @JsonProperty("leftToRight")
    LEFT_TO_RIGHT("leftToRight"),


    @XmlEnumValue("rightToLeft")
    @Schema(name = "rightToLeft")
    
    @JsonProperty("rightToLeft")
    RIGHT_TO_LEFT("rightToLeft");
    private final String value;

    TextDirectionType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // The scan follows declaration order and compares case-sensitively, so "LeftToRight" throws. A
    // null argument matches nothing, because every stored value is non-null, so it also throws.
    public static TextDirectionType fromValue(String v) {
        for (TextDirectionType c: TextDirectionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
