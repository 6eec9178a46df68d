/*
 * Maps the twelve transition animation styles between XML/JSON strings and Java constants. Each
 * constant stores the same string as its annotations. value() yields that string, and fromValue
 * parses one back, throwing on anything it does not know. TransitionType holds one in its style
 * field and reads it through getStyle, which returns NONE when no style was set. NONE therefore
 * stands for both an explicit "none" and a missing attribute.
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
 * enumAsRef = false inlines the twelve values where the type is used. The OpenAPI name
 * Metadata_TransitionStyle differs from the Java and XML name.
 */
@XmlType(name = "TransitionStyleType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(
        name = "Metadata_TransitionStyle",
        description = "The style of transition animation.\n" +
                      "\n" +
                      "*   blinds = Crossfades\n" +
                      "*   box = Crossfades in a rectangular pattern\n" +
                      "*   cover = Covers\n" +
                      "*   dissolve = Dissolves\n" +
                      "*   fade = Fades\n" +
                      "*   fly = Page flies in\n" +
                      "*   glitter = Page dissolves and is replaced\n" +
                      "*   push = Page is pushed out\n" +
                      "*   split = Splits page\n" +
                      "*   uncover = Uncovers page\n" +
                      "*   wipe = Wipes page\n" +
                      "*   none = No special effect",
        enumAsRef = false,
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(
                        name = "enumName",
                        value = "Metadata_TransitionStyle"
                )
        )
)
public enum TransitionStyleType {


    // Declaration order is also the order values() yields and fromValue searches. The constructor
    // argument duplicates the annotation strings and must stay equal to them.
    @XmlEnumValue("blinds")
    @Schema(name = "blinds")
    
    @JsonProperty("blinds")
    BLINDS("blinds"),


    @XmlEnumValue("box")
    @Schema(name = "box")
    
    @JsonProperty("box")
    BOX("box"),


    @XmlEnumValue("cover")
    @Schema(name = "cover")
    
    @JsonProperty("cover")
    COVER("cover"),


    @XmlEnumValue("dissolve")
    @Schema(name = "dissolve")
    
    @JsonProperty("dissolve")
    DISSOLVE("dissolve"),


    @XmlEnumValue("fade")
    @Schema(name = "fade")
    
    @JsonProperty("fade")
    FADE("fade"),


    @XmlEnumValue("fly")
    @Schema(name = "fly")
    
    @JsonProperty("fly")
    FLY("fly"),


    @XmlEnumValue("glitter")
    @Schema(name = "glitter")
    
    @JsonProperty("glitter")
    GLITTER("glitter"),


    @XmlEnumValue("push")
    @Schema(name = "push")
    
    @JsonProperty("push")
    PUSH("push"),


    @XmlEnumValue("split")
    @Schema(name = "split")
    
    @JsonProperty("split")
    SPLIT("split"),


    @XmlEnumValue("uncover")
    @Schema(name = "uncover")
    
    @JsonProperty("uncover")
    UNCOVER("uncover"),


    @XmlEnumValue("wipe")
    @Schema(name = "wipe")
    
    @JsonProperty("wipe")
    WIPE("wipe"),


    @XmlEnumValue("none")
    @Schema(name = "none")
    
    @JsonProperty("none")
    NONE("none");
    // Final and set once by the constructor; all twelve strings differ, so each string maps to
    // exactly one constant.
    private final String value;

    // Enum constructors are implicitly private, so only the constant declarations above call this.
    TransitionStyleType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // This is a linear, case-sensitive scan: "wipe" returns WIPE on the eleventh comparison, while
    // "Wipe", "NONE" or null reach the throw.
    public static TransitionStyleType fromValue(String v) {
        for (TransitionStyleType c: TransitionStyleType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // There is no fallback here; the NONE default applies only in TransitionType's getter when
        // its field is null.
        throw new IllegalArgumentException(v);
    }

}
