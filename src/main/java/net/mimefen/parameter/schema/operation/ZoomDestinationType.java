/*
 * Describes a zoom destination: the page to jump to, the left and top offsets on that page, the
 * zoom factor in percent and the unit of the offsets. Every value is held in a nullable boxed
 * field, so an absent attribute stays distinguishable from an explicit one. Each getter
 * substitutes the declared default for null, and the isSet methods expose the difference. The
 * numeric fields have unset methods that restore null, while metrics is reset by passing null to
 * its setter.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The zoom element is used to specify a location within the document. It will jump to a position
 * on a page in the document and set the given zoom factor.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZoomDestinationType")
@JsonRootName("zoom")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(
        name = "Operation_ZoomDestination",
        description = "The zoom element is used to specify a location within the document. It will jump to a position on a page in the document and set the given zoom factor.",
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(name = "extends", value = "Operation_DestinationEvent")
        )
)
public class ZoomDestinationType extends DestinationEventType {

    // The schema's minimum of 1 is declared metadata only; setPage stores any int as given,
    // including 0 or negative numbers.
    @XmlAttribute(name = "page")
    @JsonProperty(value = "page", defaultValue = "1")
    @Schema(name = "page", defaultValue = "1", minimum = "1", description = "The document page to which the jump will be.")
    protected Integer page;
    @XmlAttribute(name = "leftOffset")
    @JsonProperty(value = "leftOffset", defaultValue = "0")
    @Schema(name = "leftOffset", defaultValue = "0", description = "The area's offset from the left page margin.")
    protected Integer leftOffset;
    @XmlAttribute(name = "topOffset")
    @JsonProperty(value = "topOffset", defaultValue = "0")
    @Schema(name = "topOffset", defaultValue = "0", description = "The area's offset from the top page margin.")
    protected Integer topOffset;
    // Float rather than Integer, so a fractional factor such as 62.5 is kept as given; setZoom
    // stores any float, whatever the schema minimum of 0.
    @XmlAttribute(name = "zoom")
    @JsonProperty(value = "zoom", defaultValue = "100")
    @Schema(name = "zoom", defaultValue = "100", minimum = "0", description = "The zoom factor in percent.")
    protected Float zoom;
    // Applies to leftOffset and topOffset. When no unit is given they are read as pixels, since
    // getMetrics falls back to MetricsType.PX.
    @XmlAttribute(name = "metrics")
    @JsonProperty(value = "metrics", defaultValue = "px")
    @Schema(name = "metrics", defaultValue = "px", description = "Unit for the position and dimension arguments:\n\n*   pt = Points (1/72 inch)\n*   pc = Picas (12 points)\n*   px = Pixels (1/96 inch)\n*   mm = Millimeters\n*   in = Inches")
    protected MetricsType metrics;

    /**
     * The document page to which the jump will be.
     */
    public int getPage() {
        // A null page means the attribute was absent, so page 1 is returned, matching the declared
        // defaultValue "1". An explicit setPage(1) reads the same but makes isSetPage true.
        if (page == null) {
            return 1;
        } else {
            return page;
        }
    }

    // Takes a primitive int, so it can never store null; unsetPage is the only way back to the
    // unset state.
    public void setPage(int value) {
        this.page = value;
    }

    public boolean isSetPage() {
        return (this.page != null);
    }

    public void unsetPage() {
        this.page = null;
    }

    /**
     * The area's offset from the left page margin.
     */
    public int getLeftOffset() {
        if (leftOffset == null) {
            return 0;
        } else {
            return leftOffset;
        }
    }

    public void setLeftOffset(int value) {
        this.leftOffset = value;
    }

    public boolean isSetLeftOffset() {
        return (this.leftOffset != null);
    }

    public void unsetLeftOffset() {
        this.leftOffset = null;
    }

    /**
     * The area's offset from the top page margin.
     */
    public int getTopOffset() {
        if (topOffset == null) {
            return 0;
        } else {
            return topOffset;
        }
    }

    public void setTopOffset(int value) {
        this.topOffset = value;
    }

    public boolean isSetTopOffset() {
        return (this.topOffset != null);
    }

    public void unsetTopOffset() {
        this.topOffset = null;
    }

    /**
     * The zoom factor in percent.
     */
    public float getZoom() {
        // For an absent factor this returns 100 percent. The unboxing of zoom below is reached
        // only after this null check, so it cannot throw NullPointerException.
        if (zoom == null) {
            return 100F;
        } else {
            return zoom;
        }
    }

    public void setZoom(float value) {
        this.zoom = value;
    }

    public boolean isSetZoom() {
        return (this.zoom != null);
    }

    public void unsetZoom() {
        this.zoom = null;
    }

    /**
     * Unit for the position and dimension arguments:
     */
    public MetricsType getMetrics() {
        // Falls back to PX, the constant for the declared default "px". There is no unsetMetrics,
        // so setMetrics(null) restores the unset state.
        if (metrics == null) {
            return MetricsType.PX;
        } else {
            return metrics;
        }
    }

    public void setMetrics(MetricsType value) {
        this.metrics = value;
    }

    public boolean isSetMetrics() {
        return (this.metrics != null);
    }
}
