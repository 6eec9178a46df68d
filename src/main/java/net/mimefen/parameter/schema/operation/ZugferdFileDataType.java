package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import net.mimefen.parameter.schema.FileDataType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * The ZUGFeRD / Factur-X invoice data (XML) to embed in the PDF/A-3 document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZugferdFileDataType", propOrder = {"value"})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_ZugferdFileData",
        description = "The ZUGFeRD / Factur-X invoice data (XML) to embed in the PDF/A-3 document.")
public class ZugferdFileDataType implements FileDataType<byte[]> {

    @XmlValue
    @JsonProperty("value")
    @Schema(name = "value", format = "byte", type = "string")
    protected byte[] value;

    @XmlAttribute(name = "version")
    @JsonProperty(value = "version", defaultValue = "v10Comfort")
    @Schema(name = "version", defaultValue = "v10Comfort",
            description = "The version and profile of the invoice data; the data is validated against the matching schema.")
    protected ZugferdVersionType version;

    @XmlAttribute(name = "source")
    @JsonProperty(value = "source", defaultValue = "value")
    @Schema(name = "source", defaultValue = "value",
            description = "Selects the data source for the hereby expressed resource. Possible values are:\n\n*   value = The element's value shall contain the BASE64 encoded data.\n*   uri = The data shall be located at the given uri.")
    protected FileDataSourceType source;

    @XmlAttribute(name = "uri")
    @JsonProperty(value = "uri", defaultValue = "")
    @Schema(name = "uri", defaultValue = "",
            description = "The uri the data shall be located at. (This shall only have effect, if the \"source\" is \"uri\".)")
    protected String uri;

    @Override
    public byte[] getValue() {
        return value;
    }

    @Override
    public void setValue(byte[] value) {
        this.value = value;
    }

    @Override
    public boolean isSetValue() {
        return (this.value != null);
    }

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

    public void setVersion(ZugferdVersionType value) {
        this.version = value;
    }

    public boolean isSetVersion() {
        return (this.version != null);
    }

    /**
     * Selects the data source for the hereby expressed resource. Possible values are:  *   value =
     * The element's value shall contain the BASE64 encoded data. *   uri = The data shall be
     * located at the given uri.
     */
    @Override
    public FileDataSourceType getSource() {
        if (source == null) {
            return FileDataSourceType.VALUE;
        } else {
            return source;
        }
    }

    @Override
    public void setSource(FileDataSourceType value) {
        this.source = value;
    }

    @Override
    public boolean isSetSource() {
        return (this.source != null);
    }

    /**
     * The uri the data shall be located at. (This shall only have effect, if the "source" is
     * "uri".)
     */
    @Override
    public String getUri() {
        if (uri == null) {
            return "";
        } else {
            return uri;
        }
    }

    @Override
    public void setUri(String value) {
        this.uri = value;
    }

    @Override
    public boolean isSetUri() {
        return (this.uri != null);
    }
}
