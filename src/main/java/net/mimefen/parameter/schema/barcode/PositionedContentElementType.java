package net.mimefen.parameter.schema.barcode;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Positioned Content Element
 * <p>
 * The Positioned Content Element represents an abstract element that has textual information
 * and an area that it occupies in a document.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PositionedContentElementType", propOrder = {
    "rectangle",
    "plain"
})
@XmlSeeAlso({
    // Listed so that a JAXB context built from this class also knows BarcodeType as a subtype.
    BarcodeType.class
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonRootName("positionedContentElement")
@Schema(name = "PositionedContentElement")
public class PositionedContentElementType {

    /**
     * Rectangle
     * <p>
     * The Rectangle describing the area the content element occupies.
     * 
     */
    @XmlElement(required = true)
    @JsonProperty("rectangle")
    @Schema(name = "rectangle")
    protected List<RectangleType> rectangle;
    // The "" default is only schema metadata here. The Java field itself starts null, so getPlain
    // returns null until it is set or read in.
    @XmlElement(defaultValue = "")
    @JsonProperty(value = "plain", defaultValue = "")
    @Schema(name = "plain", defaultValue = "")
    protected String plain;

    /**
     * Gets the value of the rectangle property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the rectangle property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRectangle().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RectangleType }
     * 
     * 
     */
    public List<RectangleType> getRectangle() {
        // Calling the getter alone creates an empty list, yet isSetRectangle stays false until an
        // item is added.
        if (rectangle == null) {
            rectangle = new ArrayList<RectangleType>();
        }
        return this.rectangle;
    }

    /**
     * Returns true if rectangle is set.
     * 
     */
    public boolean isSetRectangle() {
        // A null list and an empty list both count as unset.
        return ((this.rectangle!= null)&&(!this.rectangle.isEmpty()));
    }

    // The next getRectangle call creates a fresh list. Lists fetched earlier keep their items but
    // are no longer attached.
    public void unsetRectangle() {
        this.rectangle = null;
    }

    /**
     * Gets the value of the plain property.
     * 
     */
    public String getPlain() {
        return plain;
    }

    /**
     * Sets the value of the plain property.
     * 
     */
    public void setPlain(String value) {
        this.plain = value;
    }

    /**
     * Returns true if plain is set.
     * 
     */
    public boolean isSetPlain() {
        // An empty string counts as set. Only null is unset.
        return (this.plain!= null);
    }

}
