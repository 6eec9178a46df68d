/*
 * Holds a textual comment to attach to a selected annotation, adding it as one optional XML
 * attribute and JSON property to what BaseRelationType carries.
 */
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommentRelationType")
@JsonAutoDetect(
        getterVisibility=NONE,
        setterVisibility=NONE,
        isGetterVisibility=NONE
)
@JsonInclude(NON_NULL)
@Schema(description = "Adds a textual comment to the selected annotation.", name = "Metadata_CommentRelation")
public class CommentRelationType
        extends BaseRelationType
{

    /**
     * Null means absent: with NON_NULL and field-based mapping, an unset comment is left out of
     * JSON and XML output instead of being written as an empty string.
     */
    @XmlAttribute(name = "comment")
    @JsonProperty(value = "comment",defaultValue = "")
    @Schema(name = "comment", defaultValue = "", description = "The textual comment to add.")
    protected String comment;

    /**
     * Gets the value of the comment property.
     *
     */
    public String getComment() {
        // Callers get "" both when no comment was set and when an empty one was; only isSetComment
        // tells the two apart.
        if (comment == null) {
            return  "";
        } else {
            return comment;
        }
    }

    /**
     * Sets the value of the comment property.
     *
     */
    public void setComment(String value) {
        // Passing null clears the comment, so isSetComment turns false again.
        this.comment = value;
    }

    /**
     * Gets whether comment is set.
     *
     * @return is comment property set?
     */
    public boolean isSetComment() {
        return (this.comment!= null);
    }

}
