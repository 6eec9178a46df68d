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
 * Select the printing mode, that shall be used.
 *
 * <p>*   default = The drawing operations are applied to the printout as defined in the PDF document.*   image = Creates an image of a fixed resolution for every page of the document, to guarantee a uniform printing result.*   raster = Every page of the document is rastered before printing. This is a compatibility mode for older printers.
 *
 */
@XmlType(name = "PrintModeType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_PrintMode",
        enumAsRef = false,
        extensions = {
        @Extension(
                 name = "x-mimefen-codegen",
                 properties = {
                     @ExtensionProperty(name = "enumName", value = "Operation_PrintMode")
            }
         )
 },
        description = "Select the printing mode, that shall be used.\n\n*   default = The drawing operations are applied to the printout as defined in the PDF document.\n*   image = Creates an image of a fixed resolution for every page of the document, to guarantee a uniform printing result.\n*   raster = Every page of the document is rastered before printing. This is a compatibility mode for older printers."
)
public enum PrintModeType {

    // The wire form is the lowercase string passed to each constant, not the constant's name.
    // Declaration order (raster before image) fixes ordinal() and the order of values().
    @XmlEnumValue(value = "default")
    @Schema(name = "default")
    @JsonProperty("default")
    DEFAULT("default"),
    @XmlEnumValue(value = "raster")
    @Schema(name = "raster")
    @JsonProperty("raster")
    RASTER("raster"),
    @XmlEnumValue(value = "image")
    @Schema(name = "image")
    @JsonProperty("image")
    IMAGE("image");
    // This is the exact string used in XML and JSON.
    private final String value;

    PrintModeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Matching is exact and case-sensitive: fromValue("raster") returns RASTER, while "Raster" or
    // null throws. Use this rather than valueOf, which expects the constant name.
    public static PrintModeType fromValue(String v) {
        for (PrintModeType c: PrintModeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The exception message is the rejected input.
        throw new IllegalArgumentException(v);
    }

}
