package net.mimefen.parameter.schema.barcode;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Coordinates Type
 * <p>
 * The coordinates are either given relatively to the content of the input document or
 * absolutely to the PDF page dimensions.
 * 
 */
@XmlType(name = "CoordinatesType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonRootName("coordinates")
@Schema(
        name = "Coordinates",
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(name = "enumName", value = "Coordinates")),
        enumAsRef = false)
public enum CoordinatesType {

    /**
     * Absolute
     * <p>
     * Absolute coordinates relative to the PDF page dimensions.
     * 
     */
    @XmlEnumValue("pdf")
    @Schema(name = "pdf")
    @JsonProperty(value = "pdf")
    PDF("pdf"),

    /**
     * Relative
     * <p>
     * Relative coordinates relative to the content of the document.
     * 
     */
    @XmlEnumValue("user")
    @Schema(name = "user")
    @JsonProperty(value = "user")
    USER("user");
    // The wire name shared by XML and JSON, matching the annotations on each constant.
    private final String value;

    CoordinatesType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Reverse of value(): maps "pdf" or "user" to its constant. The match is exact and
    // case-sensitive, so "PDF" or " pdf" is rejected.
    public static CoordinatesType fromValue(String v) {
        for (CoordinatesType c: CoordinatesType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Every other string ends here, null included, since equals(null) is false. The exception
        // message is the rejected input.
        throw new IllegalArgumentException(v);
    }

}
