/*
 * Describes a jump target that opens a page zoomed so a rectangle, formed by offsets from the
 * left, bottom, right and top margins, is shown as fully as possible. All four offsets share the
 * single unit held in metrics. Every value sits in a nullable field bound directly by JAXB and by
 * Jackson, so absent attributes stay null. Getters turn null into page 1, offsets 0 and
 * MetricsType.PX, and isSet methods reveal whether a value was supplied. NON_DEFAULT omits null
 * fields from JSON, and the type name wraps the object.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "FitRectangleDestinationType"
)
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@io.swagger.v3.oas.annotations.media.Schema(
        name = "Operation_FitRectangleDestination",
        description = "The fitRectangle element is used to specify a location within the document. It will jump to a page in the document and set a zoom factor that will ensure, as far as possible, that a rectangle produced by the offsets from the page margins is displayed.",
        extensions = @io.swagger.v3.oas.annotations.extensions.Extension(
                name = "x-mimefen-codegen",
                properties = @io.swagger.v3.oas.annotations.extensions.ExtensionProperty(
                        name = "extends",
                        value = "Operation_DestinationEvent"
                )
        )
)
@JsonRootName(value = "fitRectangle")
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.WRAPPER_OBJECT
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class FitRectangleDestinationType
        extends DestinationEventType
{

    // Null when absent; the schema minimum of 1 is not checked, since setPage takes any int.
    @XmlAttribute(name = "page")
    @JsonProperty(value = "page", defaultValue = "1")
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "page",
            defaultValue = "1",
            minimum = "1",
            description = "The document page to which the jump will be."
    )
    protected Integer page;
    // Left edge of the rectangle as a distance from the left margin in the metrics unit; null
    // reads as 0.
    @XmlAttribute(name = "leftOffset")
    @JsonProperty(value = "leftOffset", defaultValue = "0")
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "leftOffset",
            defaultValue = "0",
            description = "The area's offset from the left page margin."
    )
    protected Integer leftOffset;
    // Measured from the bottom margin, not from the top, in the metrics unit.
    @XmlAttribute(name = "bottomOffset")
    @JsonProperty(value = "bottomOffset", defaultValue = "0")
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "bottomOffset",
            defaultValue = "0",
            description = "The area's offset from the bottom page margin."
    )
    protected Integer bottomOffset;
    // Measured from the right page margin in the metrics unit; null reads as 0.
    @XmlAttribute(name = "rightOffset")
    @JsonProperty(value = "rightOffset", defaultValue = "0")
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "rightOffset",
            defaultValue = "0",
            description = "The area's offset from the right page margin."
    )
    protected Integer rightOffset;
    // Measured from the top margin; with every offset unset, the getters yield 0 on all four
    // sides.
    @XmlAttribute(name = "topOffset")
    @JsonProperty(value = "topOffset", defaultValue = "0")
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "topOffset",
            defaultValue = "0",
            description = "The area's offset from the top page margin."
    )
    protected Integer topOffset;
    // One unit for all four offsets; with metrics unset, leftOffset 10 and topOffset 20 are both
    // read in MetricsType.PX.
    @XmlAttribute(name = "metrics")
    @JsonProperty(value = "metrics", defaultValue = "px")
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "metrics",
            defaultValue = "px",
            description = "Used to specify the unit in which the maximum dimensions are specified.\n" +
                    "\n" +
                    "*   pt = Points(1/72 inch)\n" +
                    "*   pc = Picas(12 points)\n" +
                    "*   px = Pixels(1/96 inch)\n" +
                    "*   mm = Millimeters\n" +
                    "*   in = Inches"
    )
    protected MetricsType metrics;

    // Returns 1 for null, else the stored page.
    public int getPage() {
        if (page == null) {
            return  1;
        } else {
            return page;
        }
    }

    public void setPage(int value) {
        this.page = value;
    }

    public boolean isSetPage() {
        return (this.page!= null);
    }

    public void unsetPage() {
        this.page = null;
    }

    // Returns 0 for null; an explicit 0 reads the same, so use isSetLeftOffset to tell them apart.
    public int getLeftOffset() {
        if (leftOffset == null) {
            return  0;
        } else {
            return leftOffset;
        }
    }

    public void setLeftOffset(int value) {
        this.leftOffset = value;
    }

    public boolean isSetLeftOffset() {
        return (this.leftOffset!= null);
    }

    public void unsetLeftOffset() {
        this.leftOffset = null;
    }

    // Same null-to-0 rule as the other offsets; each offset is checked and cleared on its own.
    public int getBottomOffset() {
        if (bottomOffset == null) {
            return  0;
        } else {
            return bottomOffset;
        }
    }

    // Marks bottomOffset as set even for 0; unsetBottomOffset returns it to null.
    public void setBottomOffset(int value) {
        this.bottomOffset = value;
    }

    public boolean isSetBottomOffset() {
        return (this.bottomOffset!= null);
    }

    public void unsetBottomOffset() {
        this.bottomOffset = null;
    }

    // Returns 0 for null; the other offsets are not consulted.
    public int getRightOffset() {
        if (rightOffset == null) {
            return  0;
        } else {
            return rightOffset;
        }
    }

    public void setRightOffset(int value) {
        this.rightOffset = value;
    }

    public boolean isSetRightOffset() {
        return (this.rightOffset!= null);
    }

    public void unsetRightOffset() {
        this.rightOffset = null;
    }

    // Returns 0 for null, the default also declared in the JsonProperty and schema annotations.
    public int getTopOffset() {
        if (topOffset == null) {
            return  0;
        } else {
            return topOffset;
        }
    }

    public void setTopOffset(int value) {
        this.topOffset = value;
    }

    public boolean isSetTopOffset() {
        return (this.topOffset!= null);
    }

    public void unsetTopOffset() {
        this.topOffset = null;
    }

    // Returns MetricsType.PX for null, so offsets given without a unit are taken in that unit.
    public MetricsType getMetrics() {
        if (metrics == null) {
            return MetricsType.PX;
        } else {
            return metrics;
        }
    }

    // There is no unsetMetrics; setMetrics(null) restores the unset state, which isSetMetrics
    // reports as false.
    public void setMetrics(MetricsType value) {
        this.metrics = value;
    }

    public boolean isSetMetrics() {
        return (this.metrics != null);
    }

}
