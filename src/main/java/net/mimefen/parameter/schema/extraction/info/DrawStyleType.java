package net.mimefen.parameter.schema.extraction.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Selects the draw style of an drawable shape.
 *          
 * 
 * <p>Java class for DrawStyleType complex type.</p>
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>
 * &lt;complexType name="DrawStyleType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="drawMode" type="{}DrawModeType" default="stroke" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DrawStyleType")
@JsonAutoDetect(
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@io.swagger.v3.oas.annotations.media.Schema(description = "Selects the draw style of an drawable shape.", name = "Metadata_DrawStyle")
public class DrawStyleType {

    /**
     * Kept null when not given, so the attribute and JSON key are omitted. The stroke default is
     * applied only when reading through getDrawMode.
     */
    @XmlAttribute(name = "drawMode")
    @JsonProperty(value = "drawMode", defaultValue = "stroke")
    @io.swagger.v3.oas.annotations.media.Schema(name = "drawMode", defaultValue = "stroke", description = "Selects the draw style of an drawable shape.\n\n*   fill = fill the shape\n*   stroke = draw the outlines of the shape\n*   fillAndStroke = draw the outlines and fill the shape")
    protected DrawModeType drawMode;

    /**
     * Gets the value of the drawMode property.
     * 
     * @return
     *     possible object is
     *     {@link DrawModeType }
     *     
     */
    public DrawModeType getDrawMode() {
        // Null reads as STROKE, matching the schema default. Use isSetDrawMode to tell an explicit
        // stroke from an absent one.
        if (drawMode == null) {
            return DrawModeType.STROKE;
        } else {
            return drawMode;
        }
    }

    /**
     * Sets the value of the drawMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link DrawModeType }
     *     
     */
    public void setDrawMode(DrawModeType value) {
        // Passing null clears the value, so it reads as STROKE again and is omitted from output.
        this.drawMode = value;
    }

    /**
     * Returns true if drawMode is set.
     * 
     * @return
     *     true if drawMode is set.
     */
    public boolean isSetDrawMode() {
        return (this.drawMode!= null);
    }

}
