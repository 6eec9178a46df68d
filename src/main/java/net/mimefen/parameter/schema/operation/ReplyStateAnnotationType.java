/*
 * Extends BaseReplyType with one optional review state for a commenting annotation, bound as an
 * XML attribute and a JSON property. The field stays null until set; getReplyState then reports
 * ReplyState.NONE, the declared default, while isSetReplyState tells whether a state was actually
 * given.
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
 * Adds a review state to an annotation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReplyStateAnnotationType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ReplyStateAnnotation", description = "Adds a review state to an annotation.")
public class ReplyStateAnnotationType extends BaseReplyType {

    /**
     * Null means no state was supplied; it is kept apart from an explicit NONE.
     */
    @XmlAttribute(name = "replyState")
    @JsonProperty(value = "replyState", defaultValue = "none")
    @Schema(name = "replyState", defaultValue = "none", description = "Adds a mark for further processing suggestions/instructions to a commenting annotation.\n\n*   accepted = The user agrees with the change.\n*   rejected = The user disagrees with the change.\n*   cancelled = The change has been cancelled.\n*   completed = The change has been completed.\n*   none = The user did not set a state.")
    protected ReplyState replyState;

    /**
     * Adds a mark for further processing suggestions/instructions to a commenting annotation.
     */
    public ReplyState getReplyState() {
        // Null maps to NONE, so from the getter alone an explicit NONE and an absent state look
        // the same; isSetReplyState separates them.
        if (replyState == null) {
            return ReplyState.NONE;
        } else {
            return replyState;
        }
    }

    /**
     * Passing null returns the field to unset, and getReplyState reads NONE again.
     */
    public void setReplyState(ReplyState value) {
        this.replyState = value;
    }

    public boolean isSetReplyState() {
        return (this.replyState != null);
    }
}
