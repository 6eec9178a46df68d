/*
 * Enumerates the tokens px and mm, binding each constant to the same lowercase string in XML, JSON
 * and the OpenAPI schema, which is inlined rather than referenced. value() returns the token and
 * fromValue maps it back.
 */
package net.mimefen.parameter.schema.extraction.text;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@Schema(
    name = "Metrics",
    enumAsRef = false, extensions = {
        @Extension( name = "x-mimefen-codegen", properties = {
            @ExtensionProperty( name = "enumName", value = "Metrics" )
        } )
    }
)
@XmlType( name = "MetricsType" )
@XmlEnum
@JsonAutoDetect( getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE )
@JsonRootName( "metrics" )
public enum MetricsType {

    @XmlEnumValue( "px" )
    @Schema(
        name = "px"
    )
    @JsonProperty( "px" )
    PX( "px" ),
    @XmlEnumValue( "mm" )
    @Schema(
        name = "mm"
    )
    @JsonProperty( "mm" )
    MM( "mm" );
    private final String value;

    // Enum constructors are implicitly private, so PX and MM are the only instances.
    MetricsType( String v ) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Compares each constant's token with equals, so the lookup is exact and case-sensitive. For
    // "MM" or null no constant matches, and the loop ends in IllegalArgumentException.
    public static MetricsType fromValue( String v ) {
        for( MetricsType c : MetricsType.values() ) {
            if( c.value.equals( v ) ) {
                return c;
            }
        }
        throw new IllegalArgumentException( v );
    }

}
