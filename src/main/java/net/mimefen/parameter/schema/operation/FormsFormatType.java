/*
 * Lists the four form-data formats accepted for import and export: FDF, XFDF, plain XML and XDP.
 * Each is tied to a lowercase token shared by XML, JSON and the fromValue lookup. FormsExportType
 * and FormsImportType both fall back to XML when no format is set.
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
 * The format of the form data.
 */
@XmlType(name = "FormsFormatType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_FormsFormat",
        enumAsRef = false,
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {
                                @ExtensionProperty(name = "enumName", value = "Operation_FormsFormat")
                        }
                )
        },
        description = "The format of the form data.\n\n*   fdf = Forms Data Format\n*   xfdf = XML Forms Data Format\n*   xml = Plain XML data\n*   xdp = XML Data Package (XFA)")
public enum FormsFormatType {

    // Each token occurs four times per constant: in three annotations and the constructor
    // argument. All four must match, or the formats will parse differently in XML, JSON and
    // fromValue.
    @XmlEnumValue("fdf")
    @Schema(name = "fdf")
    @JsonProperty("fdf")
    FDF("fdf"),
    @XmlEnumValue("xfdf")
    @Schema(name = "xfdf")
    @JsonProperty("xfdf")
    XFDF("xfdf"),
    @XmlEnumValue("xml")
    @Schema(name = "xml")
    @JsonProperty("xml")
    XML("xml"),
    @XmlEnumValue("xdp")
    @Schema(name = "xdp")
    @JsonProperty("xdp")
    XDP("xdp");
    // Immutable per constant and used only for value() and fromValue.
    private final String value;

    FormsFormatType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Exact, case-sensitive match on the wire value; anything else throws.
    public static FormsFormatType fromValue(String v) {
        // Scans the constants in declaration order. For example, "xfdf" passes "fdf" without
        // matching and returns XFDF, because equals compares whole strings.
        for (FormsFormatType c : FormsFormatType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // A null input gives an exception with a null message, since v becomes the message.
        throw new IllegalArgumentException(v);
    }

}
