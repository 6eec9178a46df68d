/*
 * Has no fields of its own and serves as the common supertype for three action kinds, naming them
 * for JAXB through @XmlSeeAlso and for Jackson through @JsonSubTypes.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The base type of the actions an outline item can run.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActionEventType")
@XmlSeeAlso({
        // Listing the subclasses here makes JAXB include them whenever it binds this type, so an
        // element declared as the base can hold any of the three.
        SoundActionType.class,
        ThreadActionType.class,
        TransitionActionType.class
})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
@JsonSubTypes({
        // WRAPPER_OBJECT writes each action as a one-key object keyed by these names, e.g. a sound
        // action appears as {"playSound": {...}}; renaming a key changes the JSON format.
        @JsonSubTypes.Type(value = SoundActionType.class, name = "playSound"),
        @JsonSubTypes.Type(value = ThreadActionType.class, name = "goToThread"),
        @JsonSubTypes.Type(value = TransitionActionType.class, name = "setTransition")
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ActionEvent", description = "The base type of the actions an outline item can run.")
public class ActionEventType {
}
