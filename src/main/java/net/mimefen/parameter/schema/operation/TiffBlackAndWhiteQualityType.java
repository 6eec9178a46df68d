/*
 * Defines the three black-and-white quality levels for tif exports and pairs each constant with a
 * lowercase token, which serves as its XML enum value, its JSON name and its stored value. value()
 * returns that token and fromValue turns a token back into the constant, so both directions use
 * one spelling per level.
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

@XmlType(name = "TiffBlackAndWhiteQualityType")
@XmlEnum
@JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(description = "For \"tif\" exports, this parameter is used to define the quality of black-and-white images if" +
        " \"group3\" or \"group4\" is used as a compression method. The higher the quality, the more time that will be" +
        " required in order to render the image:\n\n" +
        "*   low = Direct conversion (best reserved for \"text only\" content)\n" +
        "*   middle = A diffusion filter will be applied to the image before conversion\n" +
        "*   high = Greyscale conversion and a diffusion filter will be applied to the image before conversion",
        name = "Operation_TiffBlackAndWhiteQuality", enumAsRef = false, extensions =
@Extension(name = "x-mimefen-codegen", properties = {
        @ExtensionProperty(name = "enumName", value = "Operation_TiffBlackAndWhiteQuality")
}))
public enum TiffBlackAndWhiteQualityType {

    // The constants are listed from low to high, and values() yields them in that order, which
    // sets the scan order in fromValue.
    @XmlEnumValue("low")
    @Schema(name = "low")
    @JsonProperty("low")
    LOW("low"),
    @XmlEnumValue("middle")
    @Schema(name = "middle")
    @JsonProperty("middle")
    MIDDLE("middle"),
    @XmlEnumValue("high")
    @Schema(name = "high")
    @JsonProperty("high")
    HIGH("high");
    // Set once by the constructor, this token is the only state each constant carries.
    private final String value;

    TiffBlackAndWhiteQualityType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Case-sensitive linear match over the three tokens: "middle" returns MIDDLE on the second
    // pass, while "Middle" or "medium" match nothing.
    public static TiffBlackAndWhiteQualityType fromValue(String v) {
        for (TiffBlackAndWhiteQualityType c : TiffBlackAndWhiteQualityType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Any unmatched input ends here, null included, because equals(null) is false; the
        // rejected token becomes the message.
        throw new IllegalArgumentException(v);
    }

}
