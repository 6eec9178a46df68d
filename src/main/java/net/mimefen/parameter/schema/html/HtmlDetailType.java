/*
 * Describes one detail entry of an html analysis: the element's text content plus type, code, text
 * and url attributes. When the field is null, the getters for type, code and text substitute the
 * defaults declared for the schema and for JSON. getValue and getUrl return the stored value,
 * including null. The isSet methods report whether a field was actually given, which the
 * defaulting getters hide. Serialization reads the fields, so defaults applied by getters never
 * appear in output.
 */
package net.mimefen.parameter.schema.html;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(
        value = JsonInclude.Include.NON_DEFAULT
)
@JsonRootName(
        value = "htmlDetailType"
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HtmlDetailType", propOrder = {"value"})
@io.swagger.v3.oas.annotations.media.Schema(
        name = "HtmlDetailType"
)
public class HtmlDetailType {

    // Mapped with @XmlValue, so this string is the element's character content, and every other
    // field must stay an attribute.
    @XmlValue
    @JsonProperty(
            value = "value"
    )
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "value"
    )
    protected String value;
    // Stored as the enum constant. XML reads and writes it through the XmlEnumValue literals of
    // HtmlMessageType.
    @XmlAttribute(name = "type")
    @JsonProperty(
            value = "type",
            defaultValue = "unknown"
    )
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "type",
            defaultValue = "unknown"
    )
    protected HtmlMessageType type;
    @XmlAttribute(name = "code")
    @JsonProperty(
            value = "code",
            defaultValue = ""
    )
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "code",
            defaultValue = ""
    )
    protected String code;
    @XmlAttribute(name = "text")
    @JsonProperty(
            value = "text",
            defaultValue = ""
    )
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "text",
            defaultValue = ""
    )
    protected String text;
    // Typed as anyURI in the schema but held as a plain String, so setUrl accepts any text without
    // checking URI syntax.
    @XmlAttribute(name = "url")
    @XmlSchemaType(name = "anyURI")
    @JsonProperty(
            value = "url"
    )
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "url"
    )
    protected String url;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSetValue() {
        return (this.value!= null);
    }

    // A detail with no type attribute reads as UNKNOWN here, while isSetType still returns false.
    public HtmlMessageType getType() {
        if (type == null) {
            return HtmlMessageType.UNKNOWN;
        } else {
            return type;
        }
    }

    public void setType(HtmlMessageType value) {
        this.type = value;
    }

    public boolean isSetType() {
        return (this.type!= null);
    }

    // A missing code reads as "", and getText behaves the same way for text.
    public String getCode() {
        if (code == null) {
            return "";
        } else {
            return code;
        }
    }

    public void setCode(String value) {
        this.code = value;
    }

    public boolean isSetCode() {
        return (this.code!= null);
    }

    public String getText() {
        if (text == null) {
            return "";
        } else {
            return text;
        }
    }

    public void setText(String value) {
        this.text = value;
    }

    public boolean isSetText() {
        return (this.text!= null);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public boolean isSetUrl() {
        return (this.url!= null);
    }

}
