/*
 * Holds one message of an analysis: its text plus a code, count, object, page and message type. In
 * XML the text is the element's content and the other values are attributes, so the element has no
 * children. Jackson uses the annotated fields and omits any equal to a new instance's value, so
 * zero numbers and a null text or type do not appear in JSON.
 */
package net.mimefen.parameter.schema.pdfa;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PdfaDetailType", propOrder = {
    "value"
})
@JsonAutoDetect(
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@JsonRootName(value = "pdfaDetailType")
@Schema(name = "PdfaDetailType")
public class PdfaDetailType {

    // Element text rather than a child element; isSetValue checks only for null.
    @XmlValue
    @JsonProperty(value = "value")
    @Schema(name = "value")
    protected String value;
    // The only long field; the schema bounds it by the full signed 64-bit range, Long.MIN_VALUE to
    // Long.MAX_VALUE.
    @XmlAttribute(name = "code", required = true)
    @JsonProperty(value = "code", required = true)
    @Schema(name = "code", required = true, minimum = "-9223372036854775808", maximum = "9223372036854775807")
    protected long code;
    @XmlAttribute(name = "count", required = true)
    @JsonProperty(value = "count", required = true)
    @Schema(name = "count", required = true)
    protected int count;
    @XmlAttribute(name = "object", required = true)
    @JsonProperty(value = "object", required = true)
    @Schema(name = "object", required = true)
    protected int object;
    @XmlAttribute(name = "page", required = true)
    @JsonProperty(value = "page", required = true)
    @Schema(name = "page", required = true)
    protected int page;
    // Serialized by the enum's lowercase names, such as info or error, not by its constant names.
    @XmlAttribute(name = "type", required = true)
    @JsonProperty(value = "type", required = true)
    @Schema(name = "type", required = true)
    protected PdfaMessageType type;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    // Null check only, so an empty string counts as set.
    public boolean isSetValue() {
        return (this.value!= null);
    }

    public long getCode() {
        return code;
    }

    public void setCode(long value) {
        this.code = value;
    }

    // Primitive attributes are always reported set, even at zero; isSetCount, isSetObject and
    // isSetPage do the same.
    public boolean isSetCode() {
        return true;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public boolean isSetCount() {
        return true;
    }

    public int getObject() {
        return object;
    }

    public void setObject(int value) {
        this.object = value;
    }

    public boolean isSetObject() {
        return true;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int value) {
        this.page = value;
    }

    public boolean isSetPage() {
        return true;
    }

    public PdfaMessageType getType() {
        return type;
    }

    public void setType(PdfaMessageType value) {
        this.type = value;
    }

    // Unlike the numeric attributes, the type can be unset, since an enum field defaults to null.
    public boolean isSetType() {
        return (this.type!= null);
    }

}
