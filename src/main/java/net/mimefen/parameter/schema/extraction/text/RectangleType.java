package net.mimefen.parameter.schema.extraction.text;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "RectangleType" )
@JsonAutoDetect( getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE )
@JsonRootName( "rectangle" )
@Schema(
    name = "Rectangle"
)
public class RectangleType {

    /**
     * When this is null the attribute is left out of the XML, so the coordinate system is not
     * stated.
     */
    @XmlAttribute( name = "coordinates" )
    @JsonProperty( "coordinates" )
    @Schema(
        name = "coordinates"
    )
    protected CoordinatesType coordinates;
    /**
     * x, y, width and height are primitive floats that start at 0, so an unset rectangle is
     * written as 0,0 with size 0×0 rather than being left out.
     */
    @XmlAttribute( name = "x", required = true )
    @JsonProperty( value = "x", required = true )
    @Schema(
        name = "x",
        required = true
    )
    protected float x;
    @XmlAttribute( name = "y", required = true )
    @JsonProperty( value = "y", required = true )
    @Schema(
        name = "y",
        required = true
    )
    protected float y;
    /**
     * Nothing here checks the sign of width or height, so negative values are kept and written as
     * given.
     */
    @XmlAttribute( name = "width", required = true )
    @JsonProperty( value = "width", required = true )
    @Schema(
        name = "width",
        required = true
    )
    protected float width;
    @XmlAttribute( name = "height", required = true )
    @JsonProperty( value = "height", required = true )
    @Schema(
        name = "height",
        required = true
    )
    protected float height;

    /**
     * Gets the value of the coordinates property.
     * 
     * @return
     *     possible object is
     *     {@link CoordinatesType }
     *     
     */
    public CoordinatesType getCoordinates() {
        return coordinates;
    }

    /**
     * Sets the value of the coordinates property.
     * 
     * @param value
     *     allowed object is
     *     {@link CoordinatesType }
     *     
     */
    public void setCoordinates(CoordinatesType value) {
        this.coordinates = value;
    }

    /**
     * Returns <code>true</code> if the coordinates property is set.
     * 
     */
    public boolean isSetCoordinates () {
        // Coordinates is the only rectangle property that can report unset; the four numbers
        // always report set.
        return ( this.coordinates != null );
    }

    /**
     * Gets the value of the x property.
     * 
     */
    public float getX() {
        return x;
    }

    /**
     * Sets the value of the x property.
     * 
     */
    public void setX(float value) {
        this.x = value;
    }

    /**
     * Returns true, when the x property is set.
     *
     *  @return Returns true, when the value is set, otherwise default value is true
     */
    public boolean isSetX() {
        // A primitive float always holds a value, so this returns true even if x was never
        // assigned.
        return true;
    }

    /**
     * Gets the value of the y property.
     * 
     */
    public float getY() {
        return y;
    }

    /**
     * Sets the value of the y property.
     * 
     */
    public void setY(float value) {
        this.y = value;
    }

    /**
     * Returns true, when the y property is set.
     *
     *  @return Returns true, when the value is set, otherwise default value is true
     */
    public boolean isSetY() {
        return true;
    }

    /**
     * Gets the value of the width property.
     * 
     */
    public float getWidth() {
        return width;
    }

    /**
     * Sets the value of the width property.
     * 
     */
    public void setWidth(float value) {
        this.width = value;
    }

    /**
     * Returns true, when the width property is set.
     *
     *  @return Returns true, when the value is set, otherwise default value is true
     */
    public boolean isSetWidth() {
        return true;
    }

    /**
     * Gets the value of the height property.
     * 
     */
    public float getHeight() {
        return height;
    }

    /**
     * Sets the value of the height property.
     * 
     */
    public void setHeight(float value) {
        this.height = value;
    }

    /**
     * Returns true, when the height property is set.
     *
     *  @return Returns true, when the value is set, otherwise default value is true
     */
    public boolean isSetHeight() {
        return true;
    }

}
