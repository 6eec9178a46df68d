/*
 * Maps the print-scaling suggestion between its XML/JSON string form and a Java constant. Each
 * constant stores its exact wire string, which the JAXB, Jackson and OpenAPI annotations repeat,
 * and value() and fromValue() convert in either direction. Only two spellings are accepted.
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
 * The print scaling initially suggested when opening the Reader's print
 * dialog.
 * 
 * * readerDefault = The Reader shall use it's default suggestion. * noPrintScaling =
 * The Reader shall suggest to not scale the document during printing.
 * 
 */
@XmlType(name = "PrintScaleType")
@XmlEnum
@JsonAutoDetect(
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(name = "Metadata_PrintScale", description = "The print scaling initially suggested when opening the Reader's print dialog.\n"
        + "\n"
        + "*   readerDefault = The Reader shall use it's default suggestion.\n"
        + "*   byPDFSize = The Reader shall suggest to not scale the document during printing.", extensions = {
   @Extension(name = "x-mimefen-codegen", properties = {@ExtensionProperty(
           name = "enumName", value = "Metadata_PrintScale")})},
        enumAsRef = false)
public enum PrintScaleType {

    // The string passed to each constructor must stay identical to that constant's @XmlEnumValue
    // and @JsonProperty names, because fromValue matches against this stored string while the
    // binders rely on the annotations.
    @XmlEnumValue("readerDefault")
    @Schema(name = "readerDefault")  @JsonProperty("readerDefault")
    READER_DEFAULT("readerDefault"),
    @XmlEnumValue("noPrintScaling")
    @Schema(name = "noPrintScaling")   @JsonProperty("noPrintScaling")
    NO_PRINT_SCALING("noPrintScaling");
    private final String value;

    PrintScaleType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Linear, case-sensitive search over both constants. For example "noPrintScaling" yields
    // NO_PRINT_SCALING, while "NoPrintScaling" or null matches nothing and ends in an
    // IllegalArgumentException whose message is the rejected input.
    public static PrintScaleType fromValue(String v) {
        for (PrintScaleType c: PrintScaleType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
