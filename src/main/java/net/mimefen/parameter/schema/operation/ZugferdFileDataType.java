/*
 * Adds one attribute to the binary file data of an embedded invoice: the version and profile the
 * data follows. A null version means the attribute was absent; getVersion then returns
 * V_10_COMFORT and isSetVersion stays false.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * The ZUGFeRD / Factur-X invoice data (XML) to embed in the PDF/A-3 document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZugferdFileDataType")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_ZugferdFileData",
        description = "The ZUGFeRD / Factur-X invoice data (XML) to embed in the PDF/A-3 document.")
public class ZugferdFileDataType extends BinaryFileDataType {

    /**
     * The defaultValue "v10Comfort" is the wire value of ZugferdVersionType.V_10_COMFORT, the same
     * constant getVersion returns for null. Changing one default without the other makes the
     * declared default and the actual one differ.
     */
    @XmlAttribute(name = "version")
    @JsonProperty(value = "version", defaultValue = "v10Comfort")
    @Schema(name = "version", defaultValue = "v10Comfort",
            description = "The version and profile of the invoice data; the data is validated against the matching schema.")
    protected ZugferdVersionType version;

    /**
     * The version and profile of the invoice data; the data is validated against the matching
     * schema.
     */
    public ZugferdVersionType getVersion() {
        if (version == null) {
            return ZugferdVersionType.V_10_COMFORT;
        } else {
            return version;
        }
    }

    /**
     * Passing null restores the unset state, as there is no separate unset method.
     */
    public void setVersion(ZugferdVersionType value) {
        this.version = value;
    }

    public boolean isSetVersion() {
        return (this.version != null);
    }
}
