package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlValue;

import net.mimefen.parameter.schema.FileDataType;

/**
 * Base64 encoded file data that may instead be fetched from a uri: the value, source and uri every
 * byte[] file data element of the operations shares. It is transient for JAXB, so each subclass
 * is its own XML type with these properties.
 */
@XmlTransient
@XmlAccessorType(XmlAccessType.FIELD)
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public abstract class BinaryFileDataType implements FileDataType<byte[]> {

    /**
     * The bytes form the element's text content and JAXB writes byte[] as Base64. source and uri
     * are attributes on the same element.
     */
    @XmlValue
    @JsonProperty("value")
    @Schema(name = "value", description = "The Base64 encoded file content.", format = "byte", type = "string")
    protected byte[] value;

    @XmlAttribute(name = "source")
    @JsonProperty(value = "source", defaultValue = "value")
    @Schema(name = "source", defaultValue = "value", description = "Selects the data source for the hereby expressed resource. Possible values are:\n\n*   value = The element's value shall contain the BASE64 encoded data.\n*   uri = The data shall be located at the given uri.")
    protected FileDataSourceType source;

    /**
     * Nullable so unset can be told from an explicitly given empty uri.
     */
    @XmlAttribute(name = "uri")
    @XmlSchemaType(name = "anyURI")
    @JsonProperty(value = "uri", defaultValue = "")
    @Schema(name = "uri", defaultValue = "", description = "The uri the data shall be located at. (This shall only have effect, if the \"source\" is \"uri\".)")
    protected String uri;

    /**
     * The Base64 encoded file content.
     */
    @Override
    public byte[] getValue() {
        // Returns the held array itself, so changes by the caller change this object.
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
     * Selects the data source for the hereby expressed resource. Possible values are:
     * <p>
     * *   value = The element's value shall contain the BASE64 encoded data.
     * *   uri = The data shall be located at the given uri.
     * Unset reads as "value".
     */
    @Override
    public FileDataSourceType getSource() {
        // Unset reads as VALUE, so this never returns null. isSetSource reports only an explicit
        // value.
        if (source == null) {
            return FileDataSourceType.VALUE;
        } else {
            return source;
        }
    }

    @Override
    public void setSource(FileDataSourceType value) {
        // Passing null returns the source to unset, which reads as VALUE.
        this.source = value;
    }

    @Override
    public boolean isSetSource() {
        return (this.source != null);
    }

    /**
     * The uri the data shall be located at. (This shall only have effect, if the "source" is
     * "uri".)
     * Unset reads as "".
     */
    @Override
    public String getUri() {
        // Never returns null, so callers can use the result without a null check.
        if (uri == null) {
            return "";
        } else {
            return uri;
        }
    }

    @Override
    public void setUri(String value) {
        // Passing null returns the uri to unset.
        this.uri = value;
    }

    @Override
    public boolean isSetUri() {
        return (this.uri != null);
    }
}
