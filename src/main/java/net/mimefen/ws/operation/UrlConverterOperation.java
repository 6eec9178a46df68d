/*
 * Request bean of the web page conversion. It carries the inherited shared parts plus one
 * urlconverter element, bound through the field. The REST handler casts a request for the URL
 * converter service to this class and takes the URL to load from this element. A missing element
 * stops the request with a no-value error naming url, and a malformed URL stops it with an
 * invalid-URL error.
 */
package net.mimefen.ws.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import net.mimefen.parameter.schema.operation.UrlConverterType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * The parameters of the conversion of a web page to PDF.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UrlConverterOperation", propOrder = {"urlConverter"})
@XmlRootElement(name = "operation")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "UrlConverterOperation", description = "The parameters of the conversion of a web page to PDF.")
public class UrlConverterOperation extends BaseOperation {

    // The XML and JSON name is all lower case, while propOrder uses the Java field name
    // urlConverter. Renaming the field means changing propOrder as well.
    @XmlElement(name = "urlconverter", required = true)
    @JsonProperty(value = "urlconverter", required = true)
    @Schema(name = "urlconverter", required = true)
    protected UrlConverterType urlConverter;

    public UrlConverterType getUrlConverter() {
        return urlConverter;
    }

    public void setUrlConverter(UrlConverterType value) {
        this.urlConverter = value;
    }

    // This is the null check the REST handler's URL lookup relies on before it reads the URL.
    public boolean isSetUrlConverter() {
        return (this.urlConverter != null);
    }
}
