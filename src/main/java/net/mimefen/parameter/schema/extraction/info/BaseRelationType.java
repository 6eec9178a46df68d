/*
 * Carries the object id that links an annotation to another annotation, and is the common base of
 * the relation kinds listed in XmlSeeAlso. It uses the same pattern as the other schema types: a
 * getter that treats null as empty, and a matching isSet check.
 */
package net.mimefen.parameter.schema.extraction.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

/**
 * A relation of an annotation to another annotation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseRelationType")
@XmlSeeAlso({
        // XmlSeeAlso adds these subclasses to any JAXB context that knows the base type, so an
        // instance of a subclass can be written and read wherever a BaseRelationType is declared.
        GroupRelationType.class,
        MarkRelationType.class,
        ReplyStateRelationType.class,
        CommentRelationType.class
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(name = "Metadata_BaseRelation", description = "A relation of an annotation to another annotation.")
public class BaseRelationType {

    @XmlAttribute(name = "objectID")
    @JsonProperty(value = "objectID", defaultValue = "")
    @Schema(name = "objectID", defaultValue = "", description = "The object id of the related annotation.")
    protected String objectID;

    /**
     * The object id of the related annotation.
     */
    public String getObjectID() {
        // Returns "" when unset; isSetObjectID separates that case from a stored empty id.
        if (objectID == null) {
            return "";
        } else {
            return objectID;
        }
    }

    public void setObjectID(String value) {
        this.objectID = value;
    }

    public boolean isSetObjectID() {
        return (this.objectID != null);
    }
}
