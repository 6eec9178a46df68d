/*
 * Describes a text markup annotation as a set of marked areas plus the kind of markup drawn over
 * them. The nested Position holds two independent, lazily created lists, one of rectangles and one
 * of quadrilaterals. The nested MarkupType enum maps each markup kind to its wire string. Position
 * has no default, while markupType falls back to highlight when unset; common annotation settings
 * come from BaseAnnotationType.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * An annotation that marks up text on a page (highlight, underline, squiggly or strike out).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MarkupAnnotationType", propOrder = {
        "position"
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_MarkupAnnotation", description = "An annotation that marks up text on a page (highlight, underline, squiggly or strike out).")
public class MarkupAnnotationType extends BaseAnnotationType {

    // Stays null until set. Unlike the lists inside Position, getPosition never creates an
    // instance, so callers must set one before adding areas.
    @JsonProperty("position")
    @Schema(name = "position", description = "Used to define the path elements in which the annotation shall be positioned.")
    protected MarkupAnnotationType.Position position;
    // Kept as a nullable XML attribute; the getter maps null to HIGHLIGHT.
    @XmlAttribute(name = "markupType")
    @JsonProperty(value = "markupType", defaultValue = "highlight")
    @Schema(name = "markupType", defaultValue = "highlight", description = "The kind of text markup.\n\n*   highlight = Highlights the text.\n*   underline = Underlines the text.\n*   squiggly = Underlines the text with a squiggly line.\n*   strikeOut = Strikes the text out.")
    protected MarkupAnnotationType.MarkupType markupType;

    /**
     * Used to define the path elements in which the annotation shall be positioned.
     */
    public MarkupAnnotationType.Position getPosition() {
        return position;
    }

    public void setPosition(MarkupAnnotationType.Position value) {
        this.position = value;
    }

    public boolean isSetPosition() {
        return (this.position != null);
    }

    /**
     * The kind of text markup.
     */
    public MarkupAnnotationType.MarkupType getMarkupType() {
        // Example: an annotation read without a markupType attribute reports HIGHLIGHT here, while
        // isSetMarkupType returns false.
        if (markupType == null) {
            return MarkupAnnotationType.MarkupType.HIGHLIGHT;
        } else {
            return markupType;
        }
    }

    // Passing null returns to the unset state; there is no separate unset method.
    public void setMarkupType(MarkupAnnotationType.MarkupType value) {
        this.markupType = value;
    }

    public boolean isSetMarkupType() {
        return (this.markupType != null);
    }

    /**
     * The areas of the marked up text.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "pathElement",
            "quadrilateral"
    })
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "Operation_PositionMarkupAnnotation", description = "The areas of the marked up text.")
    public static class Position {

        // Rectangles and quadrilaterals go in separate lists, and both may be filled at once. In
        // XML, propOrder writes all pathElement entries before all quadrilateral entries, so any
        // interleaving between the two kinds is not kept.
        @JsonProperty("pathElement")
        @Schema(name = "pathElement", description = "A rectangular area of the marked up text.")
        protected List<RectangleType> pathElement;
        @JsonProperty("quadrilateral")
        @Schema(name = "quadrilateral", description = "A quadrilateral area of the marked up text.")
        protected List<QuadrilateralType> quadrilateral;

        /**
         * A rectangular area of the marked up text.
         */
        public List<RectangleType> getPathElement() {
            // Creates and stores an empty list on first read, so the returned list is the live
            // store and entries are added through it.
            if (pathElement == null) {
                pathElement = new ArrayList<>();
            }
            return this.pathElement;
        }

        public boolean isSetPathElement() {
            // An empty list counts as unset, so a Position whose lists were only read reports
            // neither list as set.
            return ((this.pathElement != null) && (!this.pathElement.isEmpty()));
        }

        // Detaches any list returned earlier; the next getPathElement call starts a fresh empty
        // one.
        public void unsetPathElement() {
            this.pathElement = null;
        }

        /**
         * A quadrilateral area of the marked up text.
         */
        public List<QuadrilateralType> getQuadrilateral() {
            if (quadrilateral == null) {
                quadrilateral = new ArrayList<>();
            }
            return this.quadrilateral;
        }

        public boolean isSetQuadrilateral() {
            return ((this.quadrilateral != null) && (!this.quadrilateral.isEmpty()));
        }

        public void unsetQuadrilateral() {
            this.quadrilateral = null;
        }
    }

    // The XML type name, MarkupAnnotationMarkupType, and the codegen enum name differ from the
    // Java name, so renaming the Java enum leaves the published names unchanged.
    @XmlType(name = "MarkupAnnotationMarkupType")
    @XmlEnum
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(
            name = "Operation_MarkupAnnotationMarkupType",
            enumAsRef = false,
            description = "The kind of text markup.\n\n*   highlight = Highlights the text.\n*   underline = Underlines the text.\n*   squiggly = Underlines the text with a squiggly line.\n*   strikeOut = Strikes the text out.",
            extensions = @Extension(
                    name = "x-mimefen-codegen",
                    properties = @ExtensionProperty(name = "enumName", value = "Operation_MarkupAnnotationMarkupType")
            )
    )
    public enum MarkupType {

        // Wire strings are camel case, e.g. STRIKE_OUT travels as "strikeOut". The annotations and
        // the constructor argument must stay equal, because the binders use the former and
        // fromValue the latter.
        @XmlEnumValue("highlight")
        @Schema(name = "highlight")
        @JsonProperty("highlight")
        HIGHLIGHT("highlight"),
        @XmlEnumValue("underline")
        @Schema(name = "underline")
        @JsonProperty("underline")
        UNDERLINE("underline"),
        @XmlEnumValue("squiggly")
        @Schema(name = "squiggly")
        @JsonProperty("squiggly")
        SQUIGGLY("squiggly"),
        @XmlEnumValue("strikeOut")
        @Schema(name = "strikeOut")
        @JsonProperty("strikeOut")
        STRIKE_OUT("strikeOut");

        private final String value;

        MarkupType(String v) {
            value = v;
        }

        public String value() {
            return value;
        }

        // The match is exact and case-sensitive; anything else, null included, throws.
        public static MarkupType fromValue(String v) {
            // For example "strikeOut" matches STRIKE_OUT on the fourth pass, whereas "strikeout"
            // or "STRIKE_OUT" match nothing and throw.
            for (MarkupType c : MarkupType.values()) {
                if (c.value.equals(v)) {
                    return c;
                }
            }
            throw new IllegalArgumentException(v);
        }

    }
}
