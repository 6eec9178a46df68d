/*
 * Maps the print-tray suggestion between its XML/JSON string form and a Java constant. Each of the
 * two constants stores its exact wire string, and JAXB and Jackson bind through the matching
 * annotations. value() and fromValue() convert for code that handles the raw string directly.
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
 * The print tray selection initially suggested when opening the Reader's print
 * dialog.
 * 
 * * readerDefault = The Reader shall use it's default suggestion. * byPDFSize =
 * The Reader shall select a print tray, that matches the PDF's page dimensions.
 * 
 */
@XmlType(name = "PrintTraySelectionType")
@XmlEnum
@JsonAutoDetect(
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(name = "Metadata_PrintTraySelection", description = "The print tray selection initially suggested when opening the Reader's print dialog.\n"
        + "\n"
        + "*   readerDefault = The Reader shall use it's default suggestion.\n"
        + "*   byPDFSize = The Reader shall select a print tray, that matches the PDF's page dimensions.", extensions = {
   @Extension(name = "x-mimefen-codegen", properties = {@ExtensionProperty(
           name = "enumName", value = "Metadata_PrintTraySelection")})},
        enumAsRef = false)
public enum PrintTraySelectionType {

    // Keep each constructor argument equal to the constant's @XmlEnumValue and @JsonProperty
    // names; renaming one without the others makes fromValue disagree with what the binders read
    // and write.
    @XmlEnumValue("readerDefault")
    @Schema(name = "readerDefault") @JsonProperty("readerDefault")
    READER_DEFAULT("readerDefault"),
    @XmlEnumValue("byPDFSize")
    @Schema(name = "byPDFSize")  @JsonProperty("byPDFSize")
    BY_PDF_SIZE("byPDFSize");
    private final String value;

    PrintTraySelectionType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Compares v to each stored string with equals, so matching is exact and case-sensitive:
    // "byPDFSize" gives BY_PDF_SIZE, but "bypdfsize" does not. A null or unknown input falls
    // through the loop and throws IllegalArgumentException with that input as the message.
    public static PrintTraySelectionType fromValue(String v) {
        for (PrintTraySelectionType c: PrintTraySelectionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
