/*
 * Describes a line annotation by its start point, end point and the border used to stroke it, on
 * top of the common settings from BaseAnnotationType. All three are plain nullable references with
 * no default: the getters return null when unset, and the isSet methods report presence.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * An annotation that draws a line on a page.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LineAnnotationType", propOrder = {
        "start",
        "end",
        "border"
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_LineAnnotation", description = "An annotation that draws a line on a page.")
public class LineAnnotationType extends BaseAnnotationType {

    // Bound in XML as child elements named after the fields and written in the propOrder sequence
    // start, end, border.
    @JsonProperty("start")
    @Schema(name = "start", description = "The start point of the line.")
    protected PointType start;
    @JsonProperty("end")
    @Schema(name = "end", description = "The end point of the line.")
    protected PointType end;
    @JsonProperty("border")
    @Schema(name = "border", description = "Used to define the line's stroke.")
    protected BorderType border;

    /**
     * The start point of the line.
     */
    public PointType getStart() {
        // Returns null when unset; nothing here checks that both points are present.
        return start;
    }

    public void setStart(PointType value) {
        this.start = value;
    }

    public boolean isSetStart() {
        return (this.start != null);
    }

    /**
     * The end point of the line.
     */
    public PointType getEnd() {
        return end;
    }

    public void setEnd(PointType value) {
        this.end = value;
    }

    public boolean isSetEnd() {
        return (this.end != null);
    }

    /**
     * Used to define the line's stroke.
     */
    public BorderType getBorder() {
        return border;
    }

    public void setBorder(BorderType value) {
        this.border = value;
    }

    public boolean isSetBorder() {
        return (this.border != null);
    }
}
