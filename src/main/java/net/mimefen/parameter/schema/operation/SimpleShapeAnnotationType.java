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
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SimpleShapeAnnotationType", propOrder = {"position", "border"})
@XmlSeeAlso({CircleAnnotationType.class, SquareAnnotationType.class})
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_SimpleShapeAnnotation", description = "A common base type for simple shape (currently circle and square) annotations.")
public class SimpleShapeAnnotationType
    extends BaseAnnotationType {

    // Position and border are child elements written in propOrder order. InteriorColor and
    // drawMode are attributes, so they stay outside propOrder.
    @JsonProperty("position")
    @Schema(name = "position", description = "Used to select the bounds within which the shape shall be positioned.")
    protected SimpleShapeAnnotationType.Position position;
    @JsonProperty("border")
    @Schema(name = "border", description = "Used to define a border for the drawn shape. This shall only then have effect, if the outline of the shape is stroked.")
    protected BorderType border;
    // CollapsedStringAdapter trims and collapses whitespace in XML, so " #FF0000 " becomes
    // "#FF0000". The #RRGGBB pattern is not checked here; any string is stored as given.
    @XmlAttribute(name = "interiorColor")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @JsonProperty(value = "interiorColor", defaultValue = "#000000")
    @Schema(name = "interiorColor", description = "Used to set the font color. The hereby defined color needs to be specified as a hexadecimal RGB value with a number sign before it.", defaultValue = "#000000", pattern = "#[0-9a-fA-F]{6}")
    protected String interiorColor;
    @XmlAttribute(name = "drawMode")
    @JsonProperty(value = "drawMode", defaultValue = "fillAndStroke")
    @Schema(name = "drawMode", description = "Sets the draw mode for a geometrical shape.\n" +
            "\n" +
            "*   fill = The shape shall be filled with a given interior color.\n" +
            "*   stroke = The outline of the shape shall be stroked with a given color.\n" +
            "*   fillAndStroke = The shall shall be filled with a given interior color and it's outline shall be stroked with a given color.", defaultValue = "fillAndStroke")
    protected DrawModeType drawMode;

    /**
     * Gets the value of the position property.
     *
     * @return possible object is
     * {@link SimpleShapeAnnotationType.Position }
     */
    public SimpleShapeAnnotationType.Position getPosition() {
        // Position has no default, so this returns null when it was never set.
        return position;
    }

    /**
     * Sets the value of the position property.
     *
     * @param value allowed object is
     *              {@link SimpleShapeAnnotationType.Position }
     */
    public void setPosition(SimpleShapeAnnotationType.Position value) {
        this.position = value;
    }

    public boolean isSetPosition() {
        return (this.position != null);
    }

    /**
     * Gets the value of the border property.
     *
     * @return possible object is
     * {@link BorderType }
     */
    public BorderType getBorder() {
        return border;
    }

    /**
     * Sets the value of the border property.
     *
     * @param value allowed object is
     *              {@link BorderType }
     */
    public void setBorder(BorderType value) {
        this.border = value;
    }

    public boolean isSetBorder() {
        return (this.border != null);
    }

    /**
     * Gets the value of the interiorColor property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getInteriorColor() {
        // The default "#000000" is only supplied on read. The field stays null, so
        // isSetInteriorColor stays false. There is no unset method; setInteriorColor(null) brings
        // the default back.
        if (interiorColor == null) {
            return "#000000";
        } else {
            return interiorColor;
        }
    }

    /**
     * Sets the value of the interiorColor property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setInteriorColor(String value) {
        this.interiorColor = value;
    }

    public boolean isSetInteriorColor() {
        return (this.interiorColor != null);
    }

    /**
     * Gets the value of the drawMode property.
     *
     * @return possible object is
     * {@link DrawModeType }
     */
    public DrawModeType getDrawMode() {
        // Null reads as FILL_AND_STROKE, matching the declared default. setDrawMode(null) restores
        // it.
        if (drawMode == null) {
            return DrawModeType.FILL_AND_STROKE;
        } else {
            return drawMode;
        }
    }

    /**
     * Sets the value of the drawMode property.
     *
     * @param value allowed object is
     *              {@link DrawModeType }
     */
    public void setDrawMode(DrawModeType value) {
        this.drawMode = value;
    }

    public boolean isSetDrawMode() {
        return (this.drawMode != null);
    }


    /**
     * <p>Java class for anonymous complex type.
     * <p>
     * <p>Holds the rectangle within which the shape is positioned.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"rectangle"})
    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "Operation_PositionSimpleShapeAnnotation")
    public static class Position {

        // May be null; isSetRectangle tells an empty position from a filled one.
        @JsonProperty("rectangle")
        @Schema(name = "rectangle", description = "Select an unrotated rectangular position.")
        protected RectangleType rectangle;

        /**
         * Gets the value of the rectangle property.
         *
         * @return possible object is
         * {@link RectangleType }
         */
        public RectangleType getRectangle() {
            return rectangle;
        }

        /**
         * Sets the value of the rectangle property.
         *
         * @param value allowed object is
         *              {@link RectangleType }
         */
        public void setRectangle(RectangleType value) {
            this.rectangle = value;
        }

        public boolean isSetRectangle() {
            return (this.rectangle != null);
        }

    }

}
