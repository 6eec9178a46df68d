/*
 * Extends BaseReplyEditType with four optional string attributes giving new values for a reply's
 * text, author, name and subject. Each follows one pattern: null means not given, the getter then
 * returns an empty string, and the matching isSet method separates an omitted value from one set
 * to an empty string. Jackson and JAXB read the fields directly, so the empty-string defaults are
 * not used during binding.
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
 * Changes a textual reply.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReplyToAnnotationEditType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ReplyToAnnotationEdit", description = "Changes a textual reply.")
public class ReplyToAnnotationEditType extends BaseReplyEditType {

    /**
     * A null field and an empty string both read as "" through getComment; only isSetComment
     * separates an omitted attribute from one given as empty.
     */
    @XmlAttribute(name = "comment")
    @JsonProperty(value = "comment", defaultValue = "")
    @Schema(name = "comment", defaultValue = "", description = "The new text of the reply.")
    protected String comment;
    /**
     * Same null-means-unset rule as comment.
     */
    @XmlAttribute(name = "creator")
    @JsonProperty(value = "creator", defaultValue = "")
    @Schema(name = "creator", defaultValue = "", description = "The new author of the reply.")
    protected String creator;
    @XmlAttribute(name = "name")
    @JsonProperty(value = "name", defaultValue = "")
    @Schema(name = "name", defaultValue = "", description = "The new name of the reply.")
    protected String name;
    @XmlAttribute(name = "subject")
    @JsonProperty(value = "subject", defaultValue = "")
    @Schema(name = "subject", defaultValue = "", description = "The new subject of the reply.")
    protected String subject;

    /**
     * The new text of the reply.
     */
    public String getComment() {
        // Substitutes "" rather than returning null, so callers can use the result without a null
        // check.
        if (comment == null) {
            return "";
        } else {
            return comment;
        }
    }

    /**
     * Storing null returns the field to unset.
     */
    public void setComment(String value) {
        this.comment = value;
    }

    /**
     * True after setComment(""), false after setComment(null).
     */
    public boolean isSetComment() {
        return (this.comment != null);
    }

    /**
     * The new author of the reply.
     */
    public String getCreator() {
        // An absent creator and an empty one both read as "" here.
        if (creator == null) {
            return "";
        } else {
            return creator;
        }
    }

    public void setCreator(String value) {
        this.creator = value;
    }

    /**
     * The only way to tell an explicitly empty creator from one never given.
     */
    public boolean isSetCreator() {
        return (this.creator != null);
    }

    /**
     * The new name of the reply.
     */
    public String getName() {
        if (name == null) {
            return "";
        } else {
            return name;
        }
    }

    /**
     * Storing null returns the field to its unset state.
     */
    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name != null);
    }

    /**
     * The new subject of the reply.
     */
    public String getSubject() {
        if (subject == null) {
            return "";
        } else {
            return subject;
        }
    }

    public void setSubject(String value) {
        this.subject = value;
    }

    /**
     * Same rule as the other three checks: an explicitly set empty subject counts as set.
     */
    public boolean isSetSubject() {
        return (this.subject != null);
    }
}
