/*
 * Lists the three accepted formats for the data to be merged, each tied to the lowercase token
 * used in XML and JSON. The value() method returns that token, and fromValue maps a token back to
 * its constant. JAXB and Jackson read the per-constant annotations instead, so the tokens must
 * stay identical in all three places.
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
 * The format of the data to be merged.
 */
@XmlType(name = "FileDataFormatType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_FileDataFormat",
        enumAsRef = false,
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {
                                @ExtensionProperty(name = "enumName", value = "Operation_FileDataFormat")
                        }
                )
        },
        description = "The format of the data to be merged.\n\n*   pdf = A single PDF document.\n*   zip = A ZIP archive containing PDF documents.\n*   id = A list of document ids separated by \";\" (REST only).")
public enum FileDataFormatType {

    // Each wire token appears in the constructor argument and in three annotations. Renaming one
    // without the others makes XML, JSON and fromValue disagree.
    @XmlEnumValue("pdf")
    @Schema(name = "pdf")
    @JsonProperty("pdf")
    PDF("pdf"),
    @XmlEnumValue("zip")
    @Schema(name = "zip")
    @JsonProperty("zip")
    ZIP("zip"),
    @XmlEnumValue("id")
    @Schema(name = "id")
    @JsonProperty("id")
    ID("id");
    // Set once in the constructor. It is the lookup key that fromValue compares against.
    private final String value;

    FileDataFormatType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Exact, case-sensitive match on the wire value; anything else throws.
    public static FileDataFormatType fromValue(String v) {
        // A linear scan over the three constants in declaration order. The tokens are distinct, so
        // at most one can match.
        for (FileDataFormatType c : FileDataFormatType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The rejected input becomes the exception message. A null input therefore yields a
        // message of null.
        throw new IllegalArgumentException(v);
    }

}
