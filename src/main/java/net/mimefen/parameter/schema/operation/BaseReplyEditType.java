/*
 * Holds the fields shared by edits of reply annotations: the object key that picks the annotation
 * and the page it is on. Both JAXB and Jackson bind the fields directly, and an absent page reads
 * as 1. XmlSeeAlso makes JAXB aware of ReplyToAnnotationEditType whenever this base type is bound.
 */
package net.mimefen.parameter.schema.operation;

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
 * A common base type for the edit operations on reply annotations.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseReplyEditType", propOrder = {
        "objectKey"
})
@XmlSeeAlso({
        // Registers the subclass with the JAXB context so its instances can be marshalled and
        // unmarshalled through this base type.
        ReplyToAnnotationEditType.class
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_BaseReplyEdit", description = "A common base type for the edit operations on reply annotations.")
public class BaseReplyEditType {

    // Has no XmlElement annotation, so under field access JAXB maps it as element objectKey by its
    // field name.
    @JsonProperty("objectKey")
    @Schema(name = "objectKey", description = "Selects the reply annotation by its object key.")
    protected ObjectKeyType objectKey;
    // Boxed so an absent attribute stays distinguishable from an explicit 1; setPage stores any
    // int as given, whatever the schema minimum.
    @XmlAttribute(name = "page")
    @JsonProperty(value = "page", defaultValue = "1")
    @Schema(name = "page", defaultValue = "1", minimum = "1", description = "The number of the page the reply annotation is placed on.")
    protected Integer page;

    /**
     * Selects the reply annotation by its object key.
     */
    public ObjectKeyType getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(ObjectKeyType value) {
        this.objectKey = value;
    }

    public boolean isSetObjectKey() {
        return (this.objectKey != null);
    }

    /**
     * The number of the page the reply annotation is placed on.
     */
    public int getPage() {
        // Null means the attribute was not given, so the first page is assumed.
        if (page == null) {
            return 1;
        } else {
            return page;
        }
    }

    // Takes a primitive, so null cannot be passed; unsetPage is the way back to the default.
    public void setPage(int value) {
        this.page = value;
    }

    public boolean isSetPage() {
        return (this.page != null);
    }

    // After this, getPage returns 1 again and isSetPage is false.
    public void unsetPage() {
        this.page = null;
    }
}
