/*
 * Extends BaseReplyType with the text of a new reply, stored as an optional attribute. getComment
 * substitutes an empty string when nothing is stored, and isSetComment reports whether text was
 * supplied at all.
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
 * Adds a textual reply to an annotation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReplyToAnnotationType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ReplyToAnnotation", description = "Adds a textual reply to an annotation.")
public class ReplyToAnnotationType extends BaseReplyType {

    @XmlAttribute(name = "comment")
    @JsonProperty(value = "comment", defaultValue = "")
    @Schema(name = "comment", defaultValue = "", description = "The text of the reply.")
    protected String comment;

    /**
     * The text of the reply.
     */
    public String getComment() {
        // An unset comment and an explicitly empty one both return "" here; use isSetComment to
        // tell them apart.
        if (comment == null) {
            return "";
        } else {
            return comment;
        }
    }

    /**
     * Null clears the value back to unset.
     */
    public void setComment(String value) {
        this.comment = value;
    }

    /**
     * True even for an empty string, as long as something was stored.
     */
    public boolean isSetComment() {
        return (this.comment != null);
    }
}
