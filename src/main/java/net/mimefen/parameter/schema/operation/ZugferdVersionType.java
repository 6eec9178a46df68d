/*
 * Lists the eighteen accepted version and profile combinations of embedded invoice data and maps
 * each to its camel-case wire string for JAXB, Jackson and the OpenAPI schema. value() returns the
 * wire string, and fromValue turns one back into a constant by a linear scan in declaration order.
 * ZugferdFileDataType uses V_10_COMFORT as the version when none is given.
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
 * The version and profile of the ZUGFeRD / Factur-X invoice data (XML) to embed.
 */
@XmlType(name = "ZugferdVersionType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ZugferdVersion",
        enumAsRef = false,
        extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "Operation_ZugferdVersion")),
        description = "The version and profile of the ZUGFeRD / Factur-X invoice data (XML) to embed.")
public enum ZugferdVersionType {

    // Constant names split the wire text with underscores, so the two differ: V_20_BASIC_WL is
    // written as "v20BasicWL" and V_21_X_RECHNUNG as "v21XRechnung". Enum.valueOf accepts only the
    // constant name, so wire text must go through fromValue. Each constant repeats its wire text
    // in three annotations and the constructor argument, and all four must stay equal.
    @XmlEnumValue("v10Comfort")
    @JsonProperty("v10Comfort")
    @Schema(name = "v10Comfort")
    V_10_COMFORT("v10Comfort"),
    @XmlEnumValue("v20Minimum")
    @JsonProperty("v20Minimum")
    @Schema(name = "v20Minimum")
    V_20_MINIMUM("v20Minimum"),
    @XmlEnumValue("v20BasicWL")
    @JsonProperty("v20BasicWL")
    @Schema(name = "v20BasicWL")
    V_20_BASIC_WL("v20BasicWL"),
    @XmlEnumValue("v20Basic")
    @JsonProperty("v20Basic")
    @Schema(name = "v20Basic")
    V_20_BASIC("v20Basic"),
    @XmlEnumValue("v20EN16931")
    @JsonProperty("v20EN16931")
    @Schema(name = "v20EN16931")
    V_20_EN_16931("v20EN16931"),
    @XmlEnumValue("v20Extended")
    @JsonProperty("v20Extended")
    @Schema(name = "v20Extended")
    V_20_EXTENDED("v20Extended"),
    @XmlEnumValue("v21Minimum")
    @JsonProperty("v21Minimum")
    @Schema(name = "v21Minimum")
    V_21_MINIMUM("v21Minimum"),
    @XmlEnumValue("v21BasicWL")
    @JsonProperty("v21BasicWL")
    @Schema(name = "v21BasicWL")
    V_21_BASIC_WL("v21BasicWL"),
    @XmlEnumValue("v21Basic")
    @JsonProperty("v21Basic")
    @Schema(name = "v21Basic")
    V_21_BASIC("v21Basic"),
    @XmlEnumValue("v21EN16931")
    @JsonProperty("v21EN16931")
    @Schema(name = "v21EN16931")
    V_21_EN_16931("v21EN16931"),
    @XmlEnumValue("v21Extended")
    @JsonProperty("v21Extended")
    @Schema(name = "v21Extended")
    V_21_EXTENDED("v21Extended"),
    @XmlEnumValue("v21XRechnung")
    @JsonProperty("v21XRechnung")
    @Schema(name = "v21XRechnung")
    V_21_X_RECHNUNG("v21XRechnung"),
    @XmlEnumValue("v22Minimum")
    @JsonProperty("v22Minimum")
    @Schema(name = "v22Minimum")
    V_22_MINIMUM("v22Minimum"),
    @XmlEnumValue("v22BasicWL")
    @JsonProperty("v22BasicWL")
    @Schema(name = "v22BasicWL")
    V_22_BASIC_WL("v22BasicWL"),
    @XmlEnumValue("v22Basic")
    @JsonProperty("v22Basic")
    @Schema(name = "v22Basic")
    V_22_BASIC("v22Basic"),
    @XmlEnumValue("v22EN16931")
    @JsonProperty("v22EN16931")
    @Schema(name = "v22EN16931")
    V_22_EN_16931("v22EN16931"),
    @XmlEnumValue("v22Extended")
    @JsonProperty("v22Extended")
    @Schema(name = "v22Extended")
    V_22_EXTENDED("v22Extended"),
    @XmlEnumValue("v22XRechnung")
    @JsonProperty("v22XRechnung")
    @Schema(name = "v22XRechnung")
    V_22_X_RECHNUNG("v22XRechnung");

    // The wire string: value() returns it and fromValue compares against it, while the annotations
    // play no part in either.
    private final String value;

    ZugferdVersionType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Matching is exact and case-sensitive; unknown text throws IllegalArgumentException.
    public static ZugferdVersionType fromValue(String v) {
        // The scan takes at most eighteen comparisons. "v22XRechnung" matches the last constant,
        // while "V22XRechnung" and "v22xrechnung" match none.
        for (ZugferdVersionType c : ZugferdVersionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // A null argument matches no constant, since equals is called on the stored value, so it
        // ends here with a null exception message.
        throw new IllegalArgumentException(v);
    }
}
