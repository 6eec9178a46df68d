package net.mimefen.parameter.schema.extraction.text;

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
 * Word content adds a list of bounding rectangles to page and plain; in the XML, propOrder places
 * the rectangles after the inherited plain element.
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "WordContentType", propOrder = {
    "rectangle"
} )
@XmlSeeAlso( {
    WordType.class
} )
@JsonAutoDetect( getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE )
@JsonRootName( "wordContent" )
@Schema(
    name = "WordContent"
)
public class WordContentType extends ContentType {

    // Although marked required, the list may still be null or empty in memory; nothing here
    // enforces at least one rectangle.
    @XmlElement( required = true )
    @Schema(
        name = "rectangle"
    )
    @JsonProperty( "rectangle" )
    protected List<RectangleType> rectangle;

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
     */
    public List<RectangleType> getRectangle() {
        // The list is created lazily, so this getter never returns null; adding through the
        // returned list changes this object directly.
        if( rectangle == null ) {
            rectangle = new ArrayList<RectangleType>();
        }
        return this.rectangle;
    }

    /**
     * Returns <code>true</code> if the rectangle property is set.
     * <p>Default value is {@link ArrayList}&lt;{@link RectangleType}&gt;</p>
     *
     * @return Returns true if the property is set, otherwise default value is false
     */
    public boolean isSetRectangle () {
        // An empty list counts as unset, so a word without rectangles reports false here.
        return ( ( this.rectangle != null ) && !this.rectangle.isEmpty() );
    }

    /**
     * Unsets the value of the rectangle property.
     *
     */
    public void unsetRectangle() {
        this.rectangle = null;
    }

}
