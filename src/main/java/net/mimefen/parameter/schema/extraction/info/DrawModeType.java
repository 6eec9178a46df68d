/*
 * Defines the three draw styles a shape can use and the exact string each one has in XML, JSON and
 * the API schema. Each constant stores that string, value() returns it, and fromValue turns a
 * string back into a constant.
 */
package net.mimefen.parameter.schema.extraction.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Selects the draw style of an drawable shape.
 *          
 * 
 * <p>Java class for DrawModeType.</p>
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * <pre>
 * &lt;simpleType name="DrawModeType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="fill"/>
 *     &lt;enumeration value="stroke"/>
 *     &lt;enumeration value="fillAndStroke"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "DrawModeType")
@XmlEnum
@JsonAutoDetect(
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@io.swagger.v3.oas.annotations.media.Schema(description = "Selects the draw style of an drawable shape.\n\n*   fill = fill the shape\n*   stroke = draw the outlines of the shape\n*   fillAndStroke = draw the outlines and fill the shape", name = "Metadata_DrawMode", enumAsRef = false, extensions = {
    @Extension(name = "x-mimefen-codegen", properties = {
        @ExtensionProperty(name = "enumName", value = "Metadata_DrawMode")
    })
})
public enum DrawModeType {

    // Each constant's annotation names match the string passed to its constructor, so XML, JSON,
    // the schema and value() all use the same spelling.
    @XmlEnumValue("fill")
    @io.swagger.v3.oas.annotations.media.Schema(name = "fill")
    @JsonProperty("fill")
    FILL("fill"),
    @XmlEnumValue("stroke")
    @io.swagger.v3.oas.annotations.media.Schema(name = "stroke")
    @JsonProperty("stroke")
    STROKE("stroke"),
    @XmlEnumValue("fillAndStroke")
    @io.swagger.v3.oas.annotations.media.Schema(name = "fillAndStroke")
    @JsonProperty("fillAndStroke")
    FILL_AND_STROKE("fillAndStroke");
    // The string form of the constant, matched exactly by fromValue.
    private final String value;

    DrawModeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Checks values() in declaration order with case-sensitive equals. For example,
    // "fillAndStroke" matches FILL_AND_STROKE on the third check, while "FILL" or "Stroke" match
    // nothing.
    public static DrawModeType fromValue(String v) {
        for (DrawModeType c: DrawModeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reached for any string that matches no constant, and also for null, because equals(null)
        // is false. The message is the rejected input.
        throw new IllegalArgumentException(v);
    }

}
