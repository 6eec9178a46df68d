/*
 * Carries the marked state for an annotation reply, with its other settings inherited from
 * BaseReplyType; when not given, the state reads as marked.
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
 * Marks or unmarks an annotation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MarkedStateAnnotationType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_MarkedStateAnnotation", description = "Marks or unmarks an annotation.")
public class MarkedStateAnnotationType extends BaseReplyType {

    /**
     * Boxed so that an absent attribute stays null. The default is true, unlike isOpen or the
     * merge flags, so omitting it marks rather than unmarks.
     */
    @XmlAttribute(name = "markedState")
    @JsonProperty(value = "markedState", defaultValue = "true")
    @Schema(name = "markedState", defaultValue = "true", description = "If set to true, the annotation is marked; otherwise it is unmarked.")
    protected Boolean markedState;

    /**
     * If set to true, the annotation is marked; otherwise it is unmarked.
     */
    public boolean isMarkedState() {
        // Null reads as true, so unsetMarkedState also switches the effective state back to
        // marked.
        if (markedState == null) {
            return true;
        } else {
            return markedState;
        }
    }

    /**
     * A primitive parameter can store false explicitly but cannot clear the value; use
     * unsetMarkedState for that.
     */
    public void setMarkedState(boolean value) {
        this.markedState = value;
    }

    public boolean isSetMarkedState() {
        return (this.markedState != null);
    }

    public void unsetMarkedState() {
        this.markedState = null;
    }
}
