package net.mimefen.parameter.schema.transcribe;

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

/**
 * <p>Java class for TranscribeDetailType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TranscribeDetailType", propOrder = {
        "value"
})
@JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@JsonRootName("transcribeDetailType")
@Schema(name = "TranscribeDetailType")
public class TranscribeDetailType {

    // @XmlValue maps this field to the text content of the detail element, while the other fields
    // map to its attributes.
    @XmlValue
    @JsonProperty("value")
    @Schema(name = "value")
    protected String value;
    // The code is a full 64-bit value. The schema bounds match Long.MIN_VALUE and Long.MAX_VALUE,
    // so every long value is accepted.
    @XmlAttribute(name = "code", required = true)
    @JsonProperty(value = "code", required = true)
    @Schema(name = "code", required = true, minimum = "-9223372036854775808", maximum = "9223372036854775807")
    protected long code;
    // Page is optional and boxed, so null means the detail is not tied to any page.
    @XmlAttribute(name = "page")
    @JsonProperty("page")
    @Schema(name = "page")
    protected Integer page;
    // Required in the schema, but the field itself stays null until it is set or unmarshalled.
    @XmlAttribute(name = "type", required = true)
    @JsonProperty(value = "type", required = true)
    @Schema(name = "type", required = true)
    protected TranscribeMessageType type;

    /**
     * Gets the value of the value property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns {@code true} if the {@code value} property has been set and {@code false otherwise}.
     */
    public boolean isSetValue() {
        return (this.value != null);
    }

    /**
     * Gets the value of the code property.
     */
    public long getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     */
    public void setCode(long value) {
        this.code = value;
    }

    /**
     * Returns {@code true} if the {@code code} property has been set and {@code false otherwise}.
     */
    public boolean isSetCode() {
        // Always true because a primitive long has no unset state, so code zero counts as present.
        return true;
    }

    /**
     * Gets the value of the page property.
     */
    public int getPage() {
        // Unboxing throws a NullPointerException when page is null. Call isSetPage first.
        return page;
    }

    /**
     * Sets the value of the page property.
     */
    public void setPage(int value) {
        this.page = value;
    }

    /**
     * Returns {@code true} if the {@code page} property has been set and {@code false otherwise}.
     */
    public boolean isSetPage() {
        return (this.page != null);
    }

    /**
     * Unsets the {@code page} property.
     *
     */
    public void unsetPage() {
        this.page = null;
    }

    /**
     * Gets the value of the type property.
     *
     */
    public TranscribeMessageType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     *
     */
    public void setType(TranscribeMessageType value) {
        this.type = value;
    }

    /**
     * Returns {@code true} if the {@code type} property has been set and {@code false otherwise}.
     */
    public boolean isSetType() {
        return (this.type != null);
    }

}
