/*
 * Names the four places where merged documents can be inserted and ties each to its wire string
 * for XML and JSON. The string is kept in value, returned by value() and searched by fromValue to
 * turn a string back into a constant. The two page-relative modes refer to a page given by a
 * separate setting.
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
 * Selects where the documents are inserted.
 */
@XmlType(name = "MergeModeType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_MergeMode",
        enumAsRef = false,
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {
                                @ExtensionProperty(name = "enumName", value = "Operation_MergeMode")
                        }
                )
        },
        description = "Selects where the documents are inserted.\n\n*   atTheEnd = At the end of the document.\n*   atTheBeginning = At the beginning of the document.\n*   afterPage = After the page selected by \"page\".\n*   beforePage = Before the page selected by \"page\".")
public enum MergeModeType {

    // Each constructor string must equal the XmlEnumValue and JsonProperty above it, since the
    // binders use the annotations and fromValue uses the stored string.
    @XmlEnumValue("atTheEnd")
    @Schema(name = "atTheEnd")
    @JsonProperty("atTheEnd")
    AT_THE_END("atTheEnd"),
    @XmlEnumValue("atTheBeginning")
    @Schema(name = "atTheBeginning")
    @JsonProperty("atTheBeginning")
    AT_THE_BEGINNING("atTheBeginning"),
    @XmlEnumValue("afterPage")
    @Schema(name = "afterPage")
    @JsonProperty("afterPage")
    AFTER_PAGE("afterPage"),
    @XmlEnumValue("beforePage")
    @Schema(name = "beforePage")
    @JsonProperty("beforePage")
    BEFORE_PAGE("beforePage");
    private final String value;

    MergeModeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Exact, case-sensitive match on the wire value; anything else throws.
    public static MergeModeType fromValue(String v) {
        // Scans the four constants in order; "beforePage" matches on the last pass, while
        // "BeforePage" matches none.
        for (MergeModeType c : MergeModeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // A null argument also ends here, because no stored value equals null; the exception
        // message is then null.
        throw new IllegalArgumentException(v);
    }

}
