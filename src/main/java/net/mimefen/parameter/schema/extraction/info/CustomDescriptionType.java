package net.mimefen.parameter.schema.extraction.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL;

/**
 * One key/value pair. Both attributes are optional, and nothing here rejects an empty key or a key
 * repeated across a DescriptionType's custom list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomDescriptionType")
@JsonAutoDetect(
        getterVisibility=NONE,
        setterVisibility=NONE,
        isGetterVisibility=NONE
)
@JsonInclude(NON_NULL)
@Schema(description = "An element of this type defines some custom attribute to be listed in the document's metadata.", name = "Metadata_CustomDescription")
public class CustomDescriptionType {

    @XmlAttribute(name = "key")
    @JsonProperty(value = "key",defaultValue = "")
    @Schema(name = "key", defaultValue = "", description = "The name of the custom attribute.")
    protected String key;

    @XmlAttribute(name = "value")
    @JsonProperty(value = "value",defaultValue = "")
    @Schema(name = "value", defaultValue = "", description = "The value of the custom attribute.")
    protected String value;

    /**
     * Gets the value of the key property.
     *
     */
    public String getKey() {
        // An unset key reads as "". Check isSetKey before treating it as a real attribute name.
        if (key == null) {
            return "";
        } else {
            return key;
        }
    }

    /**
     * Sets the value of the key property.
     *
     */
    public void setKey(String value) {
        this.key = value;
    }

    /**
     * Gets whether key is set.
     *
     * @return is key property set?
     */
    public boolean isSetKey() {
        return (this.key != null);
    }

    /**
     * Gets the value of the value property.
     *
     */
    public String getValue() {
        // Same null-to-"" rule as getKey; isSetValue tells absent from empty.
        if (value == null) {
            return "";
        } else {
            return value;
        }
    }

    /**
     * Sets the value of the value property.
     *
     */
    public void setValue(String value) {
        // The parameter shadows the field, so the this qualifier is what makes the assignment
        // reach the field.
        this.value = value;
    }

    /**
     * Gets whether value is set.
     *
     * @return is value property set?
     */
    public boolean isSetValue() {
        return (this.value != null);
    }

}
