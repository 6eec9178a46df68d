/*
 * Models one custom document-information entry as a key, a value and a remove flag, all of them
 * XML attributes and JSON properties. Each field stays null until set. The getters fall back to ""
 * or false, and the isSet methods expose whether the field was actually given.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * A custom entry of the document information.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DescriptionCustomType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_DescriptionCustom", description = "A custom entry of the document information.")
public class DescriptionCustomType {

    @XmlAttribute(name = "key")
    @JsonProperty(value = "key", defaultValue = "")
    @Schema(name = "key", defaultValue = "", description = "The key of the custom entry.")
    protected String key;

    @XmlAttribute(name = "value")
    @JsonProperty(value = "value", defaultValue = "")
    @Schema(name = "value", defaultValue = "", description = "The value of the custom entry.")
    protected String value;

    /**
     * A boxed Boolean, so that an absent flag (null) differs from an explicit false. Only this
     * field has an unset method; the String fields are cleared by passing null to their setters.
     */
    @XmlAttribute(name = "remove")
    @JsonProperty(value = "remove", defaultValue = "false")
    @Schema(name = "remove", defaultValue = "false", description = "If \"true\", the custom entry is removed from the document.")
    protected Boolean remove;

    /**
     * The key of the custom entry.
     * Unset reads as "".
     */
    public String getKey() {
        if (key == null) {
            return "";
        } else {
            return key;
        }
    }

    public void setKey(String value) {
        this.key = value;
    }

    /**
     * getKey() returns "" both when unset and after setKey(""), so this check is the only way to
     * tell those two states apart.
     */
    public boolean isSetKey() {
        return (this.key != null);
    }

    /**
     * The value of the custom entry.
     * Unset reads as "".
     */
    public String getValue() {
        if (value == null) {
            return "";
        } else {
            return value;
        }
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSetValue() {
        return (this.value != null);
    }

    /**
     * If "true", the custom entry is removed from the document.
     * Unset reads as false.
     */
    public boolean isRemove() {
        if (remove == null) {
            return false;
        } else {
            return remove;
        }
    }

    /**
     * The primitive argument is boxed, so after any call isSetRemove() is true, even for
     * setRemove(false). Use unsetRemove to get back to the unset state.
     */
    public void setRemove(boolean value) {
        this.remove = value;
    }

    public boolean isSetRemove() {
        return (this.remove != null);
    }

    public void unsetRemove() {
        this.remove = null;
    }
}
