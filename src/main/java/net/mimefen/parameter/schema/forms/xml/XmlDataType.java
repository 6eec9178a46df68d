/*
 * Carries form data as arbitrary XML elements: JAXB gathers the child elements into the any list
 * as DOM elements, and the same list is exposed to JSON as "any".
 */
package net.mimefen.parameter.schema.forms.xml;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * The form data as XML elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XmlDataType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "XmlDataType", description = "The form data as XML elements.")
public class XmlDataType {

    /**
     * Null until getAny or unmarshalling creates it.
     */
    @XmlAnyElement
    @JsonProperty("any")
    @Schema(name = "any")
    protected List<Element> any;

    /**
     * The live list is returned and created on first access, so entries are added through it.
     */
    public List<Element> getAny() {
        // Reading through this getter alone leaves an empty list behind, which isSetAny still
        // reports as unset.
        if (any == null) {
            any = new ArrayList<>();
        }
        return this.any;
    }

    /**
     * An empty list counts as unset, the same as null.
     */
    public boolean isSetAny() {
        return ((this.any != null) && (!this.any.isEmpty()));
    }

    /**
     * Detaches the list; a reference taken earlier from getAny no longer affects this object.
     */
    public void unsetAny() {
        this.any = null;
    }
}
