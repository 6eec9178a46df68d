/*
 * Describes a jump target that opens a page zoomed to the full width of its content area,
 * positioned by an offset from the top margin in a chosen unit. Page, top offset and unit sit in
 * nullable fields that JAXB and Jackson bind directly, so absent attributes survive a round trip
 * as null. When a field is null, its getter substitutes the schema default: page 1, offset 0 or
 * MetricsType.PX. The isSet methods tell the absent and given cases apart.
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
        name = "FitBoundingBoxWidthDestinationType"
)
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@io.swagger.v3.oas.annotations.media.Schema(
        name = "Operation_FitBoundingBoxWidthDestination",
        description = "The fitBoundingBoxWidth element is used to specify a location within the document. It will jump to a page in the document and set a zoom factor that will ensure that the entire content area width is displayed.",
        extensions = @io.swagger.v3.oas.annotations.extensions.Extension(
                name = "x-mimefen-codegen",
                properties = @io.swagger.v3.oas.annotations.extensions.ExtensionProperty(
                        name = "extends",
                        value = "Operation_DestinationEvent"
                )
        )
)
@JsonRootName(value = "fitBoundingBoxWidth")
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.WRAPPER_OBJECT
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class FitBoundingBoxWidthDestinationType
        extends DestinationEventType
{

    // Null means absent, and getPage then answers 1; setPage does not check the schema's minimum
    // of 1.
    @XmlAttribute(name = "page")
    @JsonProperty(value = "page", defaultValue = "1")
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "page",
            defaultValue = "1",
            minimum = "1",
            description = "The document page to which the jump will be."
    )
    protected Integer page;
    // Interpreted in the unit held by metrics; null reads as 0 through getTopOffset.
    @XmlAttribute(name = "topOffset")
    @JsonProperty(value = "topOffset", defaultValue = "0")
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "topOffset",
            defaultValue = "0",
            description = "The area's offset from the top page margin."
    )
    protected Integer topOffset;
    // Unit for the offset; null reads as MetricsType.PX.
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

    // Returns 1 when no page was given, else the stored value unboxed.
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

    // Returns 0 for null, so an absent offset and an explicit 0 look the same here; isSetTopOffset
    // separates them.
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

    // Falls back to MetricsType.PX for null, so a topOffset of 10 with no metrics is read as 10 in
    // that unit.
    public MetricsType getMetrics() {
        if (metrics == null) {
            return MetricsType.PX;
        } else {
            return metrics;
        }
    }

    // Has no unset counterpart; passing null puts the field back to the absent state.
    public void setMetrics(MetricsType value) {
        this.metrics = value;
    }

    public boolean isSetMetrics() {
        return (this.metrics != null);
    }

}
