/*
 * Carries one certificate for document en- or decryption as a FileDataType of String, supplied
 * either inline as the element's text content or by reference through a uri. The source attribute
 * chooses between the two. The value maps to the XML element text and a JSON "value" property,
 * while source and uri are attributes. All three fields are bound directly and left out of output
 * when null. The getters default source to VALUE and uri to an empty string, but value has no
 * default and returns null when absent.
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

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateFileDataType", propOrder = {
        "value"
})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_CertificateFileData",
        description = "Allows the transfer of a certificate (as a PEM file), for the en-/decryption of an asymmetrically encrypted document. The certificate identifies the rights recipient who is to be given access to the document. The transfer of multiple certificates or other structures is not intended at this point; exactly one certificate is expected for the decryption of the document. The rights recipient must already be assigned to the document when the document is encrypted. The certificate and private key must therefore be selected in such a way that they map a rights recipient who was entered in this document when it was encrypted."
)
public class CertificateFileDataType implements FileDataType<String> {

    // @XmlValue makes this field the element's character content, which is why propOrder names
    // only value; per the schema, it holds BASE64 data when source is value.
    @XmlValue
    @Schema(name = "value")
    @JsonProperty("value")
    protected String value;

    @XmlAttribute(name = "source")
    @Schema(name = "source",
            description = "Selects the data source for the hereby expressed resource. Possible values are:\n\n" +
                    "*   value = The element's value shall contain the BASE64 encoded data.\n" +
                    "*   uri = The data shall be located at the given uri.",
            defaultValue = "value")
    @JsonProperty(value = "source", defaultValue = "value")
    protected FileDataSourceType source;

    // Declared as anyURI in the XML schema but kept as a plain String; nothing here parses or
    // checks its syntax.
    @XmlAttribute(name = "uri")
    @Schema(name = "uri",
            description = "The uri the data shall be located at. (This shall only have effect," +
                    " if the \"source\" is \"uri\".)",
            defaultValue = "")
    @JsonProperty(value = "uri", defaultValue = "")
    @XmlSchemaType(name = "anyURI")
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
        return (value != null);
    }

    // Null falls back to FileDataSourceType.VALUE, so an element carrying only text content
    // reports inline data.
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
        return (source != null);
    }

    // Returns "" rather than null when absent, so a missing uri and an explicit empty one look the
    // same unless isSetUri is checked.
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
        return (uri != null);
    }
}
