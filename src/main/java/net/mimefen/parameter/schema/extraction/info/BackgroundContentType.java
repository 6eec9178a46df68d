package net.mimefen.parameter.schema.extraction.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * An element of this type defines a background for a page of the document.
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BackgroundContentType", propOrder = {
        "pieceInfo",
        "bounds"
})
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(
        description = "An element of this type defines a background for a page of the document.",
        name = "Metadata_BackgroundContent"
)
@SuppressWarnings("all")
public class BackgroundContentType {

    // pieceInfo has no @XmlElement, so JAXB field access derives the element name "pieceInfo" from
    // the field name. Renaming the field changes the XML. propOrder writes it before bounds.
    @JsonProperty(value = "pieceInfo")
    @Schema(
            name = "pieceInfo",
            description = "Properties listed in the Adobe piece info."
    )
    protected BackgroundContentType.PieceInfo pieceInfo;
    // required = true only marks the element as mandatory in the XML schema. setBounds still
    // accepts null, and getBounds returns null with no default, so callers should check
    // isSetBounds.
    @XmlElement(required = true)
    @JsonProperty(value = "bounds")
    @Schema(
            name = "bounds",
            description = "The bounding box of the background."
    )
    protected RectangleType bounds;
    @XmlAttribute(
            name = "objectKey"
    )
    @JsonProperty(value = "objectKey", defaultValue = "")
    @Schema(
            name = "objectKey",
            defaultValue = "",
            description = "The object ID of the background. **Info:** A PDF object ID consists of two numbers, where the first number selects the object's number and the second the \"generation\" of the object. The object ID shall always be unique within the context of the document and can be used to select a specific object."
    )
    protected String objectKey;
    @XmlAttribute(name = "page")
    @JsonProperty(value = "page", defaultValue = "0")
    @Schema(
            name = "page",
            defaultValue = "0",
            description = "The page the background shall be set for.",
            minimum = "0"
    )
    protected Integer page;
    // An unset onprint or onscreen means visible, because both getters return true for null. A
    // background is hidden only when a value is explicitly false.
    @XmlAttribute(name = "onprint")
    @JsonProperty(value = "onprint", defaultValue = "true")
    @Schema(
            name = "onprint",
            defaultValue = "true",
            description = "Whether the background shall be visible in printouts of the document."
    )
    protected Boolean onprint;
    @XmlAttribute(name = "onscreen")
    @JsonProperty(value = "onscreen", defaultValue = "true")
    @Schema(
            name = "onscreen",
            defaultValue = "true",
            description = "Whether the background shall be visible in Readers."
    )
    protected Boolean onscreen;
    // When isImage is unset or false the background is unicolor, and the PieceInfo color describes
    // it.
    @XmlAttribute(name = "isImage")
    @JsonProperty(value = "isImage", defaultValue = "false")
    @Schema(
            name = "isImage",
            defaultValue = "false",
            description = "When set to true, the background is using an image resource. (Otherwise it is unicolor)"
    )
    protected Boolean isImage;

    /**
     * Gets the value of the pieceInfo property.
     *
     * @return possible object is
     * {@link PieceInfo }
     */
    public PieceInfo getPieceInfo() {
        return pieceInfo;
    }

    /**
     * Sets the value of the pieceInfo property.
     *
     * @param value allowed object is
     *                 {@link PieceInfo }
     */
    public void setPieceInfo(PieceInfo value) {
        this.pieceInfo = value;
    }

    /**
     * Returns true if the pieceInfo property is set
     * @return true if set
     */
    public boolean isSetPieceInfo() {
        return this.pieceInfo != null;
    }

    /**
     * Gets the value of the bounds property.
     *
     * @return possible object is
     * {@link RectangleType }
     */
    public RectangleType getBounds() {
        return bounds;
    }

    /**
     * Sets the value of the bounds property.
     *
     * @param value allowed object is
     *                 {@link RectangleType }
     */
    public void setBounds(RectangleType value) {
        this.bounds = value;
    }

    /**
     * Returns true if the bounds property is set
     * @return true if set
     */
    public boolean isSetBounds() {
        return this.bounds != null;
    }

    /**
     * Gets the value of the objectKey property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getObjectKey() {
        if (objectKey == null) {
            return "";
        } else {
            return objectKey;
        }
    }

    /**
     * Sets the value of the objectKey property.
     *
     * @param value allowed object is
     *                 {@link String }
     */
    public void setObjectKey(String value) {
        this.objectKey = value;
    }

    /**
     * Returns true if the objectKey property is set
     * @return true if set
     */
    public boolean isSetObjectKey() {
        return this.objectKey != null;
    }

    /**
     * Gets the value of the page property.
     *
     */
    public int getPage() {
        // This returns 0 both when page is unset and when it was set to 0. Use isSetPage to tell
        // them apart.
        if (page == null) {
            return 0;
        } else {
            return page;
        }
    }

    /**
     * Sets the value of the page property.
     *
     */
    public void setPage(int value) {
        this.page = value;
    }

    /**
     * Returns true if the page property is set
     * @return true if set
     */
    public boolean isSetPage() {
        return this.page != null;
    }

    /**
     * Unsets the page property
     */
    public void unsetPage() {
        this.page = null;
    }

    /**
     * Gets the value of the onprint property.
     *
     */
    public boolean isOnprint() {
        // This returns true for an unset value and for an explicit true alike. Only isSetOnprint
        // shows which one applies.
        if (onprint == null) {
            return true;
        } else {
            return onprint;
        }
    }

    /**
     * Sets the value of the onprint property.
     *
     */
    public void setOnprint(boolean value) {
        this.onprint = value;
    }

    /**
     * Returns true if the onprint property is set
     * @return true if set
     */
    public boolean isSetOnprint() {
        return this.onprint != null;
    }

    /**
     * Unsets the onprint property
     */
    public void unsetOnprint() {
        this.onprint = null;
    }

    /**
     * Gets the value of the onscreen property.
     *
     */
    public boolean isOnscreen() {
        if (onscreen == null) {
            return true;
        } else {
            return onscreen;
        }
    }

    /**
     * Sets the value of the onscreen property.
     *
     */
    public void setOnscreen(boolean value) {
        this.onscreen = value;
    }

    /**
     * Returns true if the onscreen property is set
     * @return true if set
     */
    public boolean isSetOnscreen() {
        return this.onscreen != null;
    }

    /**
     * Unsets the onscreen property
     */
    public void unsetOnscreen() {
        this.onscreen = null;
    }

    /**
     * Gets the value of the isImage property.
     *
     */
    public boolean isIsImage() {
        if (isImage == null) {
            return false;
        } else {
            return isImage;
        }
    }

    /**
     * Sets the value of the isImage property.
     *
     */
    public void setIsImage(boolean value) {
        this.isImage = value;
    }

    /**
     * Returns true if the isImage property is set
     * @return true if set
     */
    public boolean isSetIsImage() {
        return this.isImage != null;
    }

    /**
     * Unsets the isImage property
     */
    public void unsetIsImage() {
        this.isImage = null;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Schema(
            name = "Metadata_PieceInfoBackgroundContent"
    )
    @SuppressWarnings("all")
    public static class PieceInfo {

        /**
         * Every PieceInfo getter returns the same literal as its schema defaultValue when the
         * field is null. Keep each pair in step, or the documented defaults will no longer match
         * what callers read.
         */
        @XmlAttribute(name = "absoluteScaling")
        @JsonProperty(value = "absoluteScaling", defaultValue = "true")
        @Schema(
                name = "absoluteScaling",
                defaultValue = "true",
                description = "When set to true the page shall be scaled relative to it's own original dimensions, when set to false, it shall be scaled relative to the page dimensions."
        )
        protected Boolean absoluteScaling;
        /**
         * When unset the getter returns 1.0F, which means unscaled. The schema minimum of 0 is not
         * enforced by setScale.
         */
        @XmlAttribute(name = "scale")
        @JsonProperty(value = "scale", defaultValue = "1")
        @Schema(
                name = "scale",
                defaultValue = "1",
                description = "The scaling of the background.",
                minimum = "0"
        )
        protected Float scale;
        /**
         * The schema range is 0 to 360 inclusive, but setRotation stores any float unchecked.
         */
        @XmlAttribute(name = "rotation")
        @JsonProperty(value = "rotation", defaultValue = "0")
        @Schema(
                name = "rotation",
                defaultValue = "0",
                description = "The rotation of the background.",
                minimum = "0",
                maximum = "360"
        )
        protected Float rotation;
        /**
         * The range is a fraction, despite the word "percentage" in the description.
         * Half-transparent is 0.5, not 50. Values outside 0 to 1 are stored unchecked.
         */
        @XmlAttribute(name = "opacity")
        @JsonProperty(value = "opacity", defaultValue = "1.0")
        @Schema(
                name = "opacity",
                defaultValue = "1.0",
                description = "The opacity of the background, as a percentage in the range 0.0 (fully transparent) to 1.0 (fully opaque).",
                minimum = "0",
                maximum = "1"
        )
        protected Float opacity;
        /**
         * When reading XML, CollapsedStringAdapter trims leading and trailing whitespace and
         * collapses inner runs, so " #FFFFFF " still matches the pattern. JSON input gets no such
         * adapter. The pattern needs exactly six hex digits, so "#FFF" does not match, and
         * setColor does not check it.
         */
        @XmlAttribute(name = "color")
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @JsonProperty(value = "color", defaultValue = "#FFFFFF")
        @Schema(
                name = "color",
                defaultValue = "#FFFFFF",
                description = "The color of a unicolor background.",
                pattern = "#[0-9a-fA-F]{6}"
        )
        protected String color;
        /**
         * The schema's "custom" value switches off the preset positions. The getter returns
         * TOP_LEFT when alignment is unset, matching the declared default "top_left".
         */
        @XmlAttribute(name = "alignment")
        @JsonProperty(value = "alignment", defaultValue = "top_left")
        @Schema(
                name = "alignment",
                defaultValue = "top_left",
                description = "Uses one of multiple preset positions in order to position the background on the page.\n" +
                        "\n" +
                        "*   custom = Disable the use of a preset position.\n" +
                        "*   top\\_left = Positions the background in the top left corner.\n" +
                        "*   top\\_center = Positions the background in the centre on the top margin.\n" +
                        "*   top\\_right = Positions the background in the top right corner.\n" +
                        "*   center\\_left = Positions the background at the centre of the page, to the left.\n" +
                        "*   center\\_center = Positions the background at the centre of the page.\n" +
                        "*   center\\_right = Positions the background at the centre of the page, to the right.\n" +
                        "*   bottom\\_left = Positions the background in the bottom left corner.\n" +
                        "*   bottom\\_center = Positions the background in the centre on the bottom margin.\n" +
                        "*   bottom\\_right = Positions the background in the bottom right corner."
        )
        protected Alignment alignment;
        /**
         * Both offsets are measured from the base position chosen by alignment, and both default
         * to 0.0 when unset.
         */
        @XmlAttribute(name = "horizOffset")
        @JsonProperty(value = "horizOffset", defaultValue = "0.0")
        @Schema(
                name = "horizOffset",
                defaultValue = "0.0",
                description = "The horizontal offset in relation to the backgrounds bas position."
        )
        protected Float horizOffset;
        @XmlAttribute(name = "vertOffset")
        @JsonProperty(value = "vertOffset", defaultValue = "0.0")
        @Schema(
                name = "vertOffset",
                defaultValue = "0.0",
                description = "The vertical offset in relation to the backgrounds bas position."
        )
        protected Float vertOffset;
        /**
         * The unit is free text with no validation. An unset unit reads as "", which names no
         * unit.
         */
        @XmlAttribute(name = "unit")
        @JsonProperty(value = "unit", defaultValue = "")
        @Schema(
                name = "unit",
                defaultValue = "",
                description = "The Adobe unit used to display offsets in readers. (millimeters, pica, point etc)."
        )
        protected String unit;

        /**
         * Gets the value of the absoluteScaling property.
         * 
         */
        public boolean isAbsoluteScaling() {
            if (absoluteScaling == null) {
                return true;
            } else {
                return absoluteScaling;
            }
        }

        /**
         * Sets the value of the absoluteScaling property.
         * 
         */
        public void setAbsoluteScaling(boolean value) {
            this.absoluteScaling = value;
        }

        /**
         * Returns true if the absoluteScaling property is set
         * @return true if set
         */
        public boolean isSetAbsoluteScaling() {
            return this.absoluteScaling != null;
        }

        /**
         * Unsets the absoluteScaling property
         */
        public void unsetAbsoluteScaling() {
            this.absoluteScaling = null;
        }

        /**
         * Gets the value of the scale property.
         * 
         */
        public float getScale() {
            if (scale == null) {
                return  1.0F;
            } else {
                return scale;
            }
        }

        /**
         * Sets the value of the scale property.
         * 
         */
        public void setScale(float value) {
            this.scale = value;
        }

        /**
         * Returns true if the scale property is set
         * @return true if set
         */
        public boolean isSetScale() {
            return this.scale != null;
        }

        /**
         * Unsets the scale property
         */
        public void unsetScale() {
            this.scale = null;
        }

        /**
         * Gets the value of the rotation property.
         * 
         */
        public float getRotation() {
            if (rotation == null) {
                return  0.0F;
            } else {
                return rotation;
            }
        }

        /**
         * Sets the value of the rotation property.
         * 
         */
        public void setRotation(float value) {
            this.rotation = value;
        }

        /**
         * Returns true if the rotation property is set
         * @return true if set
         */
        public boolean isSetRotation() {
            return this.rotation != null;
        }

        /**
         * Unsets the rotation property
         */
        public void unsetRotation() {
            this.rotation = null;
        }

        /**
         * Gets the value of the opacity property.
         * 
         */
        public float getOpacity() {
            if (opacity == null) {
                return  1.0F;
            } else {
                return opacity;
            }
        }

        /**
         * Sets the value of the opacity property.
         * 
         */
        public void setOpacity(float value) {
            this.opacity = value;
        }

        /**
         * Returns true if the opacity property is set
         * @return true if set
         */
        public boolean isSetOpacity() {
            return this.opacity != null;
        }

        /**
         * Unsets the opacity property
         */
        public void unsetOpacity() {
            this.opacity = null;
        }

        /**
         * Gets the value of the color property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getColor() {
            // This returns "#FFFFFF" when unset, even when isImage is true and the color plays no
            // part.
            if (color == null) {
                return "#FFFFFF";
            } else {
                return color;
            }
        }

        /**
         * Sets the value of the color property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setColor(String value) {
            this.color = value;
        }

        /**
         * Returns true if the color property is set
         * @return true if set
         */
        public boolean isSetColor() {
            return this.color != null;
        }

        /**
         * Gets the value of the alignment property.
         * 
         * @return
         *     possible object is
         *     {@link Alignment }
         *     
         */
        public Alignment getAlignment() {
            if (alignment == null) {
                return Alignment.TOP_LEFT;
            } else {
                return alignment;
            }
        }

        /**
         * Sets the value of the alignment property.
         * 
         * @param value
         *     allowed object is
         *     {@link Alignment }
         *     
         */
        public void setAlignment(Alignment value) {
            this.alignment = value;
        }

        /**
         * Returns true if the alignment property is set
         * @return true if set
         */
        public boolean isSetAlignment() {
            return this.alignment != null;
        }

        /**
         * Gets the value of the horizOffset property.
         * 
         */
        public float getHorizOffset() {
            if (horizOffset == null) {
                return  0.0F;
            } else {
                return horizOffset;
            }
        }

        /**
         * Sets the value of the horizOffset property.
         * 
         */
        public void setHorizOffset(float value) {
            this.horizOffset = value;
        }

        /**
         * Returns true if the horizOffset property is set
         * @return true if set
         */
        public boolean isSetHorizOffset() {
            return this.horizOffset != null;
        }

        /**
         * Unsets the horizOffset property
         */
        public void unsetHorizOffset() {
            this.horizOffset = null;
        }

        /**
         * Gets the value of the vertOffset property.
         * 
         */
        public float getVertOffset() {
            if (vertOffset == null) {
                return  0.0F;
            } else {
                return vertOffset;
            }
        }

        /**
         * Sets the value of the vertOffset property.
         * 
         */
        public void setVertOffset(float value) {
            this.vertOffset = value;
        }

        /**
         * Returns true if the vertOffset property is set
         * @return true if set
         */
        public boolean isSetVertOffset() {
            return this.vertOffset != null;
        }

        /**
         * Unsets the vertOffset property
         */
        public void unsetVertOffset() {
            this.vertOffset = null;
        }

        /**
         * Gets the value of the unit property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getUnit() {
            // The empty string here covers both an unset unit and an explicitly empty one.
            // isSetUnit tells them apart.
            if (unit == null) {
                return "";
            } else {
                return unit;
            }
        }

        /**
         * Sets the value of the unit property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setUnit(String value) {
            this.unit = value;
        }

        /**
         * Returns true if the unit property is set
         * @return true if set
         */
        public boolean isSetUnit() {
            return this.unit != null;
        }

    }

}
