/*
 * Lists the two print tray choices a request can carry and maps each constant to the one text used
 * on the wire. XML binding reads @XmlEnumValue, JSON binding reads @JsonProperty, and fromValue
 * compares against the stored value, so the three strings on each constant must stay identical or
 * one path will reject input that another accepts.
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
 * The print tray selection initially suggested when opening the Reader's print dialog.
 */
@XmlType(name = "PrintTraySelectionType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_PrintTraySelection",
        enumAsRef = false,
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {
                                @ExtensionProperty(name = "enumName", value = "Operation_PrintTraySelection")
                        }
                )
        },
        description = "The print tray selection initially suggested when opening the Reader's print dialog.\n\n*   readerDefault = The Reader's default\n*   byPDFSize = Choose the paper tray by the PDF page size")
public enum PrintTraySelectionType {

    @XmlEnumValue("readerDefault")
    @Schema(name = "readerDefault")
    @JsonProperty("readerDefault")
    READER_DEFAULT("readerDefault"),
    @XmlEnumValue("byPDFSize")
    @Schema(name = "byPDFSize")
    @JsonProperty("byPDFSize")
    BY_PDF_SIZE("byPDFSize");
    // Wire text for this constant, fixed at construction; both value() and fromValue read it.
    private final String value;

    PrintTraySelectionType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Exact, case-sensitive match on the wire value; anything else throws.
    public static PrintTraySelectionType fromValue(String v) {
        for (PrintTraySelectionType c : PrintTraySelectionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Also reached for null, since equals(null) is false for each constant; the exception then
        // carries no message, otherwise its message is the rejected text.
        throw new IllegalArgumentException(v);
    }

}
