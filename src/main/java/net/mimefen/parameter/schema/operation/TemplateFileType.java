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
 * The template is passed as Base64-encoded content in the "file" element. This
 * template is HTML-based and can contain variables. For more information
 * regarding the use of the templates, please refer to the chapter
 * "Server-Conversion - Templates".
 *
 * <p>Java class for TemplateFileType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained
 * within this class.
 *
 * <pre>{@code
 * <complexType name="TemplateFileType">
 *   <simpleContent>
 *     <extension base="<http://www.w3.org/2001/XMLSchema>base64Binary">
 *     </extension>
 *   </simpleContent>
 * </complexType>
 * }</pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TemplateFileType", propOrder = {
    "value"
})
@JsonAutoDetect(
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(description = "The template is passed as Base64-encoded content in the \"file\" element. This template is HTML-based and can contain variables. For more information regarding the use of the templates, please refer to the chapter \"Server-Conversion - Templates\".", name = "Operation_TemplateFile")
public class TemplateFileType
    implements FileDataType<byte[]> {

    // The bytes are the element's text content (@XmlValue), so no separate child element exists.
    // The byte[] is written as base64Binary in XML and as a Base64 string in JSON.
    @XmlValue
    @JsonProperty(value = "value")
    @Schema(name = "value", format = "byte", type = "string")
    protected byte[] value;
    @XmlAttribute(name = "name")
    @JsonProperty(value = "name", defaultValue = "")
    @Schema(name = "name", defaultValue = "", description = "The name of the template file.")
    protected String name;
    // A null field means "not given", and the schema default "value" then applies. The getter
    // reports VALUE, while isSetSource still returns false.
    @XmlAttribute(name = "source")
    @JsonProperty(value = "source", defaultValue = "value")
    @Schema(name = "source", defaultValue = "value", description = "Selects the data source for the hereby expressed resource. Possible values are:\n\n*   value = The element's value shall contain the BASE64 encoded data.\n*   uri = The data shall be located at the given uri.")
    protected FileDataSourceType source;
    @XmlAttribute(name = "uri")
    @XmlSchemaType(name = "anyURI")
    @JsonProperty(value = "uri", defaultValue = "")
    @Schema(name = "uri", defaultValue = "", description = "The uri the data shall be located at. (This shall only have effect, if the \"source\" is \"uri\".)")
    protected String uri;

    /**
     * Used to specify the actual  {@link byte[]}.
     *
     */
    @Override
    public byte[] getValue() {
        // Returns the stored array itself, not a copy, so changes to it also change this object.
        return value;
    }

    /**
     * Used to define the actual  {@link byte[]}.
     *
     */
    @Override
    public void setValue(final byte[] value) {
        this.value = value;
    }

    // An empty array still counts as set; only null counts as unset.
    @Override
    public boolean isSetValue() {
        return (this.value != null);
    }

    /**
     * Gets the value of the name property.
     *
     * @return possible object is {@link String }
     */
    public String getName() {
        // An unset name reads as "", the schema default. Use isSetName to tell it apart from a
        // name that was explicitly set to "".
        if (name == null) {
            return "";
        } else {
            return name;
        }
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is {@link String }
     */
    public void setName(final String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name != null);
    }

    /**
     * Gets the value of the source property.
     *
     * @return possible object is {@link FileDataSourceType }
     */
    @Override
    public FileDataSourceType getSource() {
        // Falls back to VALUE to match defaultValue "value" without writing to the field. A null
        // field is left out of the JSON output.
        if (source == null) {
            return FileDataSourceType.VALUE;
        } else {
            return source;
        }
    }

    /**
     * Sets the value of the source property.
     *
     * @param value allowed object is {@link FileDataSourceType }
     */
    @Override
    public void setSource(final FileDataSourceType value) {
        this.source = value;
    }

    @Override
    public boolean isSetSource() {
        return (this.source != null);
    }

    /**
     * Gets the value of the uri property.
     *
     * @return possible object is {@link String }
     */
    @Override
    public String getUri() {
        // An unset uri reads as "". Per the schema, uri only matters when getSource() is URI.
        if (uri == null) {
            return "";
        } else {
            return uri;
        }
    }

    /**
     * Sets the value of the uri property.
     *
     * @param value allowed object is {@link String }
     */
    @Override
    public void setUri(final String value) {
        this.uri = value;
    }

    @Override
    public boolean isSetUri() {
        return (this.uri != null);
    }

}
