/*
 * Holds one file's content for a portfolio entry, bound to XML and JSON through its fields only,
 * since getter and setter detection is switched off for Jackson. The bytes form the element's text
 * value, while source and uri are attributes. For source and uri the getters substitute the
 * declared defaults (VALUE and "") when the field is null, and the matching isSet methods report
 * whether a value was actually supplied. The value field has no default, so getValue returns null
 * when nothing was set.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import net.mimefen.parameter.schema.FileDataType;

/**
 * Contains the file to be attached in "Base64 encoded" format.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PortfolioFileDataType", propOrder = {
        "value"
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_PortfolioFileData",
        description = "Contains the file to be attached in \"Base64 encoded\" format.")
public class PortfolioFileDataType implements FileDataType<byte[]> {

    // Kept as raw bytes; the schema declares it a string of format byte, so both XML and JSON
    // carry it as base64 text.
    @XmlValue
    @JsonProperty("value")
    @Schema(name = "value", format = "byte", type = "string")
    protected byte[] value;
    // Left null when the attribute is absent, so isSetSource can tell an explicit VALUE apart from
    // an omitted one.
    @XmlAttribute(name = "source")
    @JsonProperty(value = "source", defaultValue = "value")
    @Schema(name = "source", defaultValue = "value",
            description = "Selects the data source for the hereby expressed resource. Possible values are:\n\n*   value = The element's value shall contain the BASE64 encoded data.\n*   uri = The data shall be located at the given uri.")
    protected FileDataSourceType source;
    @XmlAttribute(name = "uri")
    @XmlSchemaType(name = "anyURI")
    @JsonProperty(value = "uri", defaultValue = "")
    @Schema(name = "uri", defaultValue = "", description = "The uri the data shall be located at. (This shall only have effect, if the \"source\" is \"uri\".)")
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
        // An empty array counts as set; only null means unset.
        return (this.value!= null);
    }

    /**
     * Selects the data source for the hereby expressed resource. Possible values are:
     * <p>*   value = The element's value shall contain the BASE64 encoded data.*   uri = The data shall be located at the given uri.</p>
     */
    @Override
    public FileDataSourceType getSource() {
        // Null means no source was given, and VALUE is returned to match the declared default, so
        // callers never receive null here.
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
        return (this.source!= null);
    }

    /**
     * The uri the data shall be located at. (This shall only have effect, if the "source" is "uri".)
     */
    @Override
    public String getUri() {
        // Returns "" rather than null when unset; use isSetUri to tell an explicit empty uri from
        // a missing one.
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
        return (this.uri!= null);
    }

}
