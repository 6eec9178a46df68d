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
 * The private key (as a PEM file) matching the certificate of a key pair.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PrivateKeyFileDataType", propOrder = {"value"})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_PrivateKeyFileData",
        description = "The private key (as a PEM file) matching the certificate of a key pair.")
public class PrivateKeyFileDataType implements FileDataType<String> {

    @XmlValue
    @JsonProperty("value")
    @Schema(name = "value")
    protected String value;

    @XmlAttribute(name = "password")
    @JsonProperty(value = "password", defaultValue = "")
    @Schema(name = "password", defaultValue = "",
            description = "The password of the private key, if it is encrypted.")
    protected String password;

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
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean isSetValue() {
        return (this.value != null);
    }

    /**
     * The password of the private key, if it is encrypted.
     */
    public String getPassword() {
        if (password == null) {
            return "";
        } else {
            return password;
        }
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public boolean isSetPassword() {
        return (this.password != null);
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
