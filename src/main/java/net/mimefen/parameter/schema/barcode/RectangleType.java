package net.mimefen.parameter.schema.barcode;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Rectangle
 * <p>
 * The rectangle describes an area on a PDF page.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RectangleType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonRootName("rectangle")
@Schema(name = "Rectangle")
public class RectangleType {

    /**
     * Coordinates
     * <p>
     * The coordinates are either given relatively to the content of the input document or
     * absolutely to the PDF page dimensions.
     * 
     */
    @XmlAttribute(name = "coordinates", required = true)
    @JsonProperty(value = "coordinates", required = true)
    @Schema(name = "coordinates", required = true)
    protected CoordinatesType coordinates;

    /**
     * Rectangle x
     * <p>
     * The X value of the rectangle coordinates.
     * 
     */
    @XmlAttribute(name = "x")
    @JsonProperty(value = "x", defaultValue = "0")
    @Schema(name = "x", minimum = "0", defaultValue = "0")
    protected Float x;

    /**
     * Rectangle y
     * <p>
     * The Y value of the rectangle coordinates.
     * 
     */
    @XmlAttribute(name = "y")
    @JsonProperty(value = "y", defaultValue = "0")
    @Schema(name = "y", minimum = "0", defaultValue = "0")
    protected Float y;

    /**
     * Rectangle width
     * <p>
     * The width of the rectangle.
     * 
     */
    @XmlAttribute(name = "width")
    @JsonProperty(value = "width", defaultValue = "0")
    @Schema(name = "width", minimum = "0", defaultValue = "0")
    protected Float width;

    /**
     * Rectangle height
     * <p>
     * The height of the rectangle.
     * 
     */
    @XmlAttribute(name = "height")
    @JsonProperty(value = "height", defaultValue = "0")
    @Schema(name = "height", minimum = "0", defaultValue = "0")
    protected Float height;

    /**
     * Coordinates
     * <p>
     * The coordinates are either given relatively to the content of the input document or
     * absolutely to the PDF page dimensions.
     * 
     */
    public CoordinatesType getCoordinates() {
        // May return null, because no default is applied despite required=true.
        return coordinates;
    }

    /**
     * Coordinates
     * <p>
     * The coordinates are either given relatively to the content of the input document or
     * absolutely to the PDF page dimensions.
     * 
     */
    public void setCoordinates(CoordinatesType value) {
        this.coordinates = value;
    }

    /**
     * Returns true if coordinates is set.
     * 
     */
    public boolean isSetCoordinates() {
        // False only while coordinates is null.
        return (this.coordinates!= null);
    }

    /**
     * Rectangle x
     * <p>
     * The X value of the rectangle coordinates.
     * 
     */
    public float getX() {
        // An unset x reads as 0.0, the schema default. Only isSetX tells an explicit 0 from an
        // absent value.
        if (x == null) {
            return  0.0F;
        } else {
            return x;
        }
    }

    /**
     * Rectangle x
     * <p>
     * The X value of the rectangle coordinates.
     * 
     */
    public void setX(float value) {
        // The primitive parameter means this setter can never clear the value; use unsetX for
        // that. No range check is made, so negatives are stored despite the schema minimum of 0.
        this.x = value;
    }

    /**
     * Returns true if x is set.
     * 
     */
    public boolean isSetX() {
        return (this.x!= null);
    }

    /**
     * Returns x to absent: getX then reads 0.0 and isSetX is false.
     */
    public void unsetX() {
        this.x = null;
    }

    /**
     * Rectangle y
     * <p>
     * The Y value of the rectangle coordinates.
     * 
     */
    public float getY() {
        // Same rule as getX: an absent y reads as 0.0.
        if (y == null) {
            return  0.0F;
        } else {
            return y;
        }
    }

    /**
     * Rectangle y
     * <p>
     * The Y value of the rectangle coordinates.
     * 
     */
    public void setY(float value) {
        // No check is made against the schema minimum of 0.
        this.y = value;
    }

    /**
     * Returns true if y is set.
     * 
     */
    public boolean isSetY() {
        return (this.y!= null);
    }

    public void unsetY() {
        this.y = null;
    }

    /**
     * Rectangle width
     * <p>
     * The width of the rectangle.
     * 
     */
    public float getWidth() {
        // An absent width reads as 0.0, giving a zero-area rectangle.
        if (width == null) {
            return  0.0F;
        } else {
            return width;
        }
    }

    /**
     * Rectangle width
     * <p>
     * The width of the rectangle.
     * 
     */
    public void setWidth(float value) {
        // Negative values and NaN are stored unchanged. The schema minimum is not enforced.
        this.width = value;
    }

    /**
     * Returns true if width is set.
     * 
     */
    public boolean isSetWidth() {
        return (this.width!= null);
    }

    public void unsetWidth() {
        this.width = null;
    }

    /**
     * Rectangle height
     * <p>
     * The height of the rectangle.
     * 
     */
    public float getHeight() {
        // An absent height reads as 0.0, the same rule as width.
        if (height == null) {
            return  0.0F;
        } else {
            return height;
        }
    }

    /**
     * Rectangle height
     * <p>
     * The height of the rectangle.
     * 
     */
    public void setHeight(float value) {
        // No check is made against the schema minimum of 0.
        this.height = value;
    }

    /**
     * Returns true if height is set.
     * 
     */
    public boolean isSetHeight() {
        return (this.height!= null);
    }

    public void unsetHeight() {
        this.height = null;
    }

}
