/*
 * Holds the reply state carried by a relation, bound as the XML attribute and JSON property
 * "state". It reports NONE whenever no state has been stored.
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReplyStateRelationType")
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(name = "Metadata_ReplyStateRelation", description = "Changes the reply state of the selected annotation.")
public class ReplyStateRelationType extends BaseRelationType {

    /**
     * Stays null until set, and with NON_NULL inclusion an unset state is left out of JSON.
     * Jackson reads and writes this field directly because getter and setter detection is switched
     * off.
     */
    @XmlAttribute(name = "state")
    @JsonProperty(value = "state", defaultValue = "none")
    @Schema(name = "state", defaultValue = "none", description = "The set reply state of the commented annotation.\n"
            + "\n"
            + "*   accepted = The user agrees with the change.\n"
            + "*   rejected = The user disagrees with the change.\n"
            + "*   cancelled = The change has been cancelled.\n"
            + "*   completed = The change has been completed.\n"
            + "*   none = The user did not set a state.")
    protected ReplyStateType state;

    /**
     * Substitutes NONE for null, so an absent attribute and an explicit "none" both read as NONE;
     * use isSetState to tell them apart.
     */
    public ReplyStateType getState() {
        if (state == null) {
            return ReplyStateType.NONE;
        }
        return state;
    }

    /**
     * Passing null returns the field to the unset state.
     */
    public void setState(ReplyStateType value) {
        this.state = value;
    }

    public boolean isSetState() {
        return (this.state != null);
    }

}
