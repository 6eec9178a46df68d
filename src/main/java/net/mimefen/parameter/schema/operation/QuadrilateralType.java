/*
 * Holds a quadrilateral as a list of PointType corners kept in the point field. The list is
 * created lazily by getPoint, and callers add or change corners by changing that returned list,
 * since there is no setter; isSetPoint and unsetPoint test and clear it.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * A quadrilateral given by its four corner points: top left, top right, bottom right, bottom left.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QuadrilateralType", propOrder = {
        "point"
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_Quadrilateral", description = "A quadrilateral given by its four corner points: top left, top right, bottom right, bottom left.")
public class QuadrilateralType {

    @JsonProperty("point")
    @Schema(name = "point", description = "The four corner points in the order top left, top right, bottom right, bottom left.")
    protected List<PointType> point;

    /**
     * The four corner points in the order top left, top right, bottom right, bottom left.
     */
    public List<PointType> getPoint() {
        // Lazy creation means getPoint never returns null and hands out the stored list itself, so
        // additions made through it persist in this object.
        if (point == null) {
            point = new ArrayList<>();
        }
        return this.point;
    }

    // An allocated but empty list counts as unset, so calling getPoint alone does not make this
    // true.
    public boolean isSetPoint() {
        return ((this.point != null) && (!this.point.isEmpty()));
    }

    // After this the next getPoint creates a fresh empty list; references obtained earlier still
    // point to the old list.
    public void unsetPoint() {
        this.point = null;
    }
}
