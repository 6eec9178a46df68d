package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlValue;

import net.mimefen.parameter.schema.FileDataType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * Text data (such as PEM or JSON data) given in the element's value, or fetched from a uri: the
 * value, source and uri every text file data element of the operations shares. It is transient for
 * JAXB, so each subclass is its own XML type with these properties.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlTransient
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
public abstract class TextFileDataType implements FileDataType<String> {

    @XmlValue
    @JsonProperty("value")
    @Schema(name = "value")
    protected String value;

    /**
     * Unlike value, source and uri fall back to defaults in their getters. A null field here reads
     * as VALUE.
     */
    @XmlAttribute(name = "source")
    @JsonProperty(value = "source", defaultValue = "value")
    @Schema(name = "source", defaultValue = "value",
            description = "Selects the data source for the hereby expressed resource. Possible values are:\n\n*   value = The element's value shall contain the data.\n*   uri = The data shall be located at the given uri.")
    protected FileDataSourceType source;

    @XmlAttribute(name = "uri")
    @JsonProperty(value = "uri", defaultValue = "")
    @Schema(name = "uri", defaultValue = "",
            description = "The uri the data shall be located at. (This shall only have effect, if the \"source\" is \"uri\".)")
    protected String uri;

    @Override
    public String getValue() {
        // This can return null: there is no fallback, unlike getSource and getUri. Check
        // isSetValue first.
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
     * Selects the data source for the hereby expressed resource. Possible values are:  *   value =
     * The element's value shall contain the BASE64 encoded data. *   uri = The data shall be
     * located at the given uri.
     */
    @Override
    public FileDataSourceType getSource() {
        // This fallback must match the "value" defaultValue in the annotations. The two are
        // separate copies.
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
        // An unset uri and an explicit "" both read back as "". isSetUri tells the two apart.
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
