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
 * Selects the page

 *   scaling mode for printouts of the document. (This setting is only a dialog default and can be changed by the user at any time).*   readerDefault = Use the scaling functions provided by the display program.*   noPrintScaling = Do no page scaling and print the pages in original size.
 *
 */
@XmlType(name = "PrintScaleType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_PrintScale",
        enumAsRef = false,
        extensions = {
        @Extension(
                 name = "x-mimefen-codegen",
                 properties = {
                     @ExtensionProperty(name = "enumName", value = "Operation_PrintScale")
            }
         )
 },
        description = "Selects the page\n\n*   scaling mode for printouts of the document. (This setting is only a dialog default and can be changed by the user at any time).\n*   readerDefault = Use the scaling functions provided by the display program.\n*   noPrintScaling = Do no page scaling and print the pages in original size."
)
public enum PrintScaleType {

    // The wire form is the camel-case string passed to each constant, such as "noPrintScaling",
    // not the constant name NO_PRINT_SCALING.
    @XmlEnumValue(value = "readerDefault")
    @Schema(name = "readerDefault")
    @JsonProperty("readerDefault")
    READER_DEFAULT("readerDefault"),
    @XmlEnumValue(value = "noPrintScaling")
    @Schema(name = "noPrintScaling")
    @JsonProperty("noPrintScaling")
    NO_PRINT_SCALING("noPrintScaling");
    // This is the exact string used in XML and JSON.
    private final String value;

    PrintScaleType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Matching is exact and case-sensitive: fromValue("readerDefault") returns READER_DEFAULT,
    // while "READER_DEFAULT" or null throws. Use this rather than valueOf for wire strings.
    public static PrintScaleType fromValue(String v) {
        for (PrintScaleType c: PrintScaleType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The exception message is the rejected input.
        throw new IllegalArgumentException(v);
    }

}
