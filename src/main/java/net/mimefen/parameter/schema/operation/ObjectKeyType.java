/*
 * Holds one optional string attribute, id, that picks a PDF object by its object number, either
 * alone or followed by a space and the generation number. An absent attribute stays null in the
 * field, so isSetId can tell missing from given, while getId reads missing as the empty string.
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
 * Selects a PDF object by its object key.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ObjectKeyType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ObjectKey", description = "Selects a PDF object by its object key.")
public class ObjectKeyType {

    /**
     * Field access is set on the class, so JAXB binds this field directly. Jackson also reaches it
     * through JsonProperty, since getter and setter detection is off.
     */
    @XmlAttribute(name = "id")
    @JsonProperty(value = "id", defaultValue = "")
    @Schema(name = "id", defaultValue = "", description = "The object id of the selected object. It shall be given as a String that may contain either:\n\n*   The numeric object ID itself\n*   The object ID followed by the generation number, separated by a space")
    protected String id;

    /**
     * The object id of the selected object. It shall be given as a String that may contain either:
     */
    public String getId() {
        if (id == null) {
            return "";
        } else {
            return id;
        }
    }

    public void setId(String value) {
        this.id = value;
    }

    public boolean isSetId() {
        return (this.id != null);
    }
}
