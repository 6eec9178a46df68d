/*
 * Describes the scale operation as a BaseToolboxType subclass holding one optional scalePages
 * child. Its nested ScalePages carries the target dimensions plus attributes for page selection,
 * alignment, aspect ratio and page box scaling. In JSON the object is wrapped in an outer object
 * keyed by its type name, as set by the WRAPPER_OBJECT type info. Every ScalePages attribute is
 * stored nullable. Its getters substitute a default when the value is unset, and isSet methods
 * tell whether a value was actually given.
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
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The scale operation element can be used to scale the pages of the document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ScaleType", propOrder = {
        "scalePages"
})
@JsonRootName("scale")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ToolboxScale",
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {
                                @ExtensionProperty(
                                        name = "extends",
                                        value = "Operation_BaseToolbox"
                                )
                        }
                )
        },
        description = "The scale operation element can be used to scale the pages of the document.")
public class ScaleType extends BaseToolboxType {

    // The only child element. It stays null when omitted, and getScalePages then returns null, not
    // an empty ScalePages.
    @XmlElement(name = "scalePages")
    @JsonProperty("scalePages")
    @Schema(name = "scalePages", description = "Scales the selected pages to the given dimensions.")
    protected ScaleType.ScalePages scalePages;

    /**
     * Scales the selected pages to the given dimensions.
     */
    public ScaleType.ScalePages getScalePages() {
        return scalePages;
    }

    public void setScalePages(ScaleType.ScalePages value) {
        this.scalePages = value;
    }

    public boolean isSetScalePages() {
        return (this.scalePages != null);
    }

    /**
     * Scales the selected pages to the given dimensions.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "dimensions"
    })
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "Operation_ScalePagesScale", description = "Scales the selected pages to the given dimensions.")
    public static class ScalePages {

        // An element rather than an attribute, which is why it is the only name in propOrder. It
        // has no default, so getDimensions returns null when it is absent.
        @XmlElement(name = "dimensions")
        @JsonProperty("dimensions")
        @Schema(name = "dimensions", description = "The dimensions the pages are scaled to.")
        protected PaddedRectangleType dimensions;

        // There is no unsetPages method; setPages(null) is the only way back to the unset state,
        // where the getter reads "*".
        @XmlAttribute(name = "pages")
        @JsonProperty(value = "pages", defaultValue = "*")
        @Schema(name = "pages", defaultValue = "*", description = "Selects the pages to be scaled. The page number can be an individual page, a page range, or a list (separated with commas) (e.g., \"1,5-6,9\"). To specify \"all pages,\" use an asterisk (\"\\*\").")
        protected String pages;

        // Any string is stored. The values left, center and right come only from the description;
        // nothing here checks them.
        @XmlAttribute(name = "horizontalAlignment")
        @JsonProperty(value = "horizontalAlignment", defaultValue = "center")
        @Schema(name = "horizontalAlignment", defaultValue = "center", description = "The horizontal alignment of the page content: left, center or right.")
        protected String horizontalAlignment;

        // Like horizontalAlignment, this field is not checked against top, center or bottom.
        @XmlAttribute(name = "verticalAlignment")
        @JsonProperty(value = "verticalAlignment", defaultValue = "center")
        @Schema(name = "verticalAlignment", defaultValue = "center", description = "The vertical alignment of the page content: top, center or bottom.")
        protected String verticalAlignment;

        // A nullable Boolean, so an omitted attribute stays distinct from an explicit false and is
        // left out of serialized output.
        @XmlAttribute(name = "preserveAspectRatio")
        @JsonProperty(value = "preserveAspectRatio", defaultValue = "true")
        @Schema(name = "preserveAspectRatio", defaultValue = "true", description = "If \"true\", the aspect ratio of the pages is kept.")
        protected Boolean preserveAspectRatio;

        @XmlAttribute(name = "scaleBoxes")
        @JsonProperty(value = "scaleBoxes", defaultValue = "true")
        @Schema(name = "scaleBoxes", defaultValue = "true", description = "If \"true\", the page boxes are scaled as well.")
        protected Boolean scaleBoxes;

        /**
         * The dimensions the pages are scaled to.
         */
        public PaddedRectangleType getDimensions() {
            return dimensions;
        }

        public void setDimensions(PaddedRectangleType value) {
            this.dimensions = value;
        }

        public boolean isSetDimensions() {
            return (this.dimensions != null);
        }

        /**
         * Selects the pages to be scaled. The page number can be an individual page, a page range,
         * or a list (separated with commas) (e.g., "1,5-6,9"). To specify "all pages," use an
         * asterisk ("\*").
         * Unset reads as "*".
         */
        public String getPages() {
            // Never set returns "*"; setPages("1,5-6,9") returns "1,5-6,9" unchanged; a later
            // setPages(null) returns "*" again.
            if (pages == null) {
                return "*";
            } else {
                return pages;
            }
        }

        public void setPages(String value) {
            this.pages = value;
        }

        public boolean isSetPages() {
            return (this.pages != null);
        }

        /**
         * The horizontal alignment of the page content: left, center or right.
         * Unset reads as "center".
         */
        public String getHorizontalAlignment() {
            // An unset value and an explicit "center" read the same; only isSetHorizontalAlignment
            // tells them apart.
            if (horizontalAlignment == null) {
                return "center";
            } else {
                return horizontalAlignment;
            }
        }

        public void setHorizontalAlignment(String value) {
            this.horizontalAlignment = value;
        }

        public boolean isSetHorizontalAlignment() {
            return (this.horizontalAlignment != null);
        }

        /**
         * The vertical alignment of the page content: top, center or bottom.
         * Unset reads as "center".
         */
        public String getVerticalAlignment() {
            // Same pattern as the horizontal alignment: null reads as "center".
            if (verticalAlignment == null) {
                return "center";
            } else {
                return verticalAlignment;
            }
        }

        // Passing null clears the value, since this field has no unset method.
        public void setVerticalAlignment(String value) {
            this.verticalAlignment = value;
        }

        public boolean isSetVerticalAlignment() {
            return (this.verticalAlignment != null);
        }

        /**
         * If "true", the aspect ratio of the pages is kept.
         * Unset reads as true.
         */
        public boolean isPreserveAspectRatio() {
            // Never set returns true; setPreserveAspectRatio(false) returns false; after
            // unsetPreserveAspectRatio it returns true again.
            if (preserveAspectRatio == null) {
                return true;
            } else {
                return preserveAspectRatio;
            }
        }

        // The primitive parameter cannot carry null, so the unset method below is the only way to
        // clear the field.
        public void setPreserveAspectRatio(boolean value) {
            this.preserveAspectRatio = value;
        }

        public boolean isSetPreserveAspectRatio() {
            return (this.preserveAspectRatio != null);
        }

        public void unsetPreserveAspectRatio() {
            this.preserveAspectRatio = null;
        }

        /**
         * If "true", the page boxes are scaled as well.
         * Unset reads as true.
         */
        public boolean isScaleBoxes() {
            // Null reads as true, so page boxes are scaled unless false was given explicitly.
            if (scaleBoxes == null) {
                return true;
            } else {
                return scaleBoxes;
            }
        }

        // Like the other Boolean setters, this stores a non-null value; unsetScaleBoxes clears it.
        public void setScaleBoxes(boolean value) {
            this.scaleBoxes = value;
        }

        public boolean isSetScaleBoxes() {
            return (this.scaleBoxes != null);
        }

        public void unsetScaleBoxes() {
            this.scaleBoxes = null;
        }
    }
}
