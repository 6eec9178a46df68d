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
 * A common base type for reply annotations.
 * 
 * <p>
 * Java class for BaseReplyType complex type.
 *
 */
// @formatter:off
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseReplyType")
@XmlSeeAlso({
        // Reply annotations have their own base and do not extend BaseAnnotationType. Creator,
        // name, subject and page are therefore declared again here with the same defaults, and a
        // change to one type's defaults is not seen by the other.
        ReplyToAnnotationType.class,
        ReplyStateAnnotationType.class,
        MarkedStateAnnotationType.class
})
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
@Schema(description = "A common base type for reply annotations.", name = "Operation_BaseReply")
// @formatter:on
public class BaseReplyType {

    // The id of the annotation that this is a reply to (optional, should be
    // set)
    @XmlAttribute(name = "replyTo")
    @JsonProperty(value = "replyTo", defaultValue = "")
    // @formatter:off
    @Schema(
            name = "replyTo",
            defaultValue = "",
            description = "Selects the object id of the annotation, that this annotation shall be a reply to. The object id shall be given as a String " +
                    "that may contain either:\n\n" +
                    "*   The numeric object ID itself\n" +
                    "*   The object ID followed by the generation number, separated by a space"
    )
    // @formatter:on
    protected String replyTo;

    // The author of the annotation (optional)
    @XmlAttribute(name = "creator")
    // @formatter:off
    @JsonProperty(
            value = "creator",
            defaultValue = ""
    )
    @Schema(name = "creator",
            defaultValue = "",
            description = "Used to specify the author of the annotation."
    )
    // @formatter:on
    protected String creator;

    // The name of the annotation (optional)
    @XmlAttribute(name = "name")
    // @formatter:off
    @JsonProperty(
            value = "name",
            defaultValue = ""
    )
    @Schema(name = "name",
            defaultValue = "",
            description = "Used to specify the name of the annotation."
    )
    // @formatter:on
    protected String name;

    // The subject of the annotation (optional)
    @XmlAttribute(name = "subject")
    // @formatter:off
    @JsonProperty(
            value = "subject",
            defaultValue = ""
    )
    @Schema(name = "subject",
            defaultValue = "",
            description = "Used to specify the subject of the annotation."
    )
    // @formatter:on
    protected String subject;

    // The page number for this annotation (optional, defaults to 1)
    @XmlAttribute(name = "page")
    // @formatter:off
    @JsonProperty(value = "page",
            defaultValue = "1"
    )
    @Schema(name = "page",
            defaultValue = "1",
            description = "Set the number of the page, the annotation shall be placed on.\n\n" +
                    "**Important:** A reply shall always be placed on the same page as it's target annotation. This is mostly providing a hint where to " +
                    "find the selected annotation.",
            minimum = "1")
    // @formatter:on
    protected Integer page;

    /**
     * Gets the value of the replyTo property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getReplyTo() {
        // replyTo holds the target's object id as text: either the number alone, as "12", or the
        // number and generation separated by a space, as "12 0". An empty string means no target
        // was given.
        if (replyTo == null) {
            return "";
        } else {
            return replyTo;
        }
    }

    /**
     * Sets the value of the replyTo property.
     * 
     * @param value
     *          allowed object is {@link String }
     * 
     */
    public void setReplyTo(String value) {
        // The format is not checked. Any string is stored, and null clears the attribute since
        // there is no unset method.
        this.replyTo = value;
    }

    /**
     * Checks if replyTo is set.
     * 
     * @return returns true if property is set
     * 
     */
    public boolean isSetReplyTo() {
        return (this.replyTo != null);
    }

    /**
     * Gets the value of the creator property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCreator() {
        if (creator == null) {
            return "";
        } else {
            return creator;
        }
    }

    /**
     * Sets the value of the creator property.
     * 
     * @param value
     *          allowed object is {@link String }
     * 
     */
    public void setCreator(String value) {
        this.creator = value;
    }

    /**
     * Checks if creator is set.
     * 
     * @return returns true if property is set
     * 
     */
    public boolean isSetCreator() {
        return (this.creator != null);
    }

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName() {
        if (name == null) {
            return "";
        } else {
            return name;
        }
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *          allowed object is {@link String }
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Checks if name is set.
     * 
     * @return returns true if property is set
     * 
     */
    public boolean isSetName() {
        return (this.name != null);
    }

    /**
     * Gets the value of the subject property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSubject() {
        if (subject == null) {
            return "";
        } else {
            return subject;
        }
    }

    /**
     * Sets the value of the subject property.
     * 
     * @param value
     *          allowed object is {@link String }
     * 
     */
    public void setSubject(String value) {
        this.subject = value;
    }

    /**
     * Checks if subject is set.
     * 
     * @return returns true if property is set
     * 
     */
    public boolean isSetSubject() {
        return (this.subject != null);
    }

    /**
     * Gets the value of the page property.
     * 
     */
    public int getPage() {
        // Pages start at 1. Per the schema, a reply sits on its target's page, so this value is a
        // hint for finding the target rather than a placement.
        if (page == null) {
            return 1;
        } else {
            return page;
        }
    }

    /**
     * Sets the value of the page property.
     * 
     */
    public void setPage(int value) {
        // This always marks the page as set, even when given 1. Call unsetPage to drop the
        // attribute again.
        this.page = value;
    }

    /**
     * Checks if page is set.
     * 
     * @return returns true if property is set
     * 
     */
    public boolean isSetPage() {
        return (this.page != null);
    }

    /**
     * Unsets the value of the page property.
     * 
     */
    public void unsetPage() {
        this.page = null;
    }
}
