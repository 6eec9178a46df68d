/*
 * Describes one file attachment annotation: a point element and page number for its position, its
 * size, icon and color, its opacity and popup text, and whether it is locked. Numeric and boolean
 * settings are stored boxed so that null can mean not given. Their getters return primitives with
 * the declared default substituted, and separate unset methods exist because the primitive setters
 * can't pass null. String and enum settings are cleared by passing null to their setters. The
 * ranges and color pattern in the schema annotations are documentation only and are not checked by
 * these methods.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Adds a file attachment annotation that shows the attached file on a page.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FileAnnotationType", propOrder = {
        "point"
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_FileAnnotation", description = "Adds a file attachment annotation that shows the attached file on a page.")
public class FileAnnotationType {

    // This is the only child element; every other setting is an XML attribute. It has no default,
    // so getPoint returns null until it is set.
    @JsonProperty("point")
    @Schema(name = "point", description = "The position of the annotation.")
    protected PointType point;
    // Boxed so that null means unset, in which case getPage returns 1.
    @XmlAttribute(name = "page")
    @JsonProperty(value = "page", defaultValue = "1")
    @Schema(name = "page", defaultValue = "1", minimum = "1", description = "The number of the page the annotation is placed on.")
    protected Integer page;
    // Zero, the default, selects the icon's own width rather than an empty box; height follows the
    // same rule.
    @XmlAttribute(name = "width")
    @JsonProperty(value = "width", defaultValue = "0")
    @Schema(name = "width", defaultValue = "0", minimum = "0", description = "The width of the annotation. 0 selects the width of the icon.")
    protected Float width;
    @XmlAttribute(name = "height")
    @JsonProperty(value = "height", defaultValue = "0")
    @Schema(name = "height", defaultValue = "0", minimum = "0", description = "The height of the annotation. 0 selects the height of the icon.")
    protected Float height;
    @XmlAttribute(name = "icon")
    @JsonProperty(value = "icon", defaultValue = "paperclip")
    @Schema(name = "icon", defaultValue = "paperclip", description = "The icon of the annotation.")
    protected IconsType icon;
    // When XML is read, CollapsedStringAdapter trims leading and trailing whitespace and collapses
    // inner runs, so an attribute of " #FF0000 " is stored as "#FF0000".
    @XmlAttribute(name = "color")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @JsonProperty(value = "color", defaultValue = "#4800FF")
    @Schema(name = "color", defaultValue = "#4800FF", pattern = "#[0-9a-fA-F]{6}", description = "The color of the icon as hexadecimal RGB value with a number sign before it.")
    protected String color;
    // A percentage from 0 to 100 per the schema, and null reads as 100.
    @XmlAttribute(name = "opacity")
    @JsonProperty(value = "opacity", defaultValue = "100")
    @Schema(name = "opacity", defaultValue = "100", minimum = "0", maximum = "100", description = "This percentage value is used to set the annotation's transparency.")
    protected Integer opacity;
    // The same text also serves as the attached file's description, and null reads as an empty
    // string.
    @XmlAttribute(name = "popupText")
    @JsonProperty(value = "popupText", defaultValue = "")
    @Schema(name = "popupText", defaultValue = "", description = "The text shown in the popup of the annotation; it is also used as the file description.")
    protected String popupText;
    @XmlAttribute(name = "lockedPosition")
    @JsonProperty(value = "lockedPosition", defaultValue = "false")
    @Schema(name = "lockedPosition", defaultValue = "false", description = "If set to true, the annotation is locked so that it can't be moved.")
    protected Boolean lockedPosition;

    /**
     * The position of the annotation.
     */
    public PointType getPoint() {
        return point;
    }

    public void setPoint(PointType value) {
        this.point = value;
    }

    public boolean isSetPoint() {
        return (this.point != null);
    }

    /**
     * The number of the page the annotation is placed on.
     */
    public int getPage() {
        // Unboxing a null Integer would throw, which is why the check comes before the stored
        // value is returned.
        if (page == null) {
            return 1;
        } else {
            return page;
        }
    }

    // Autoboxes the argument, so after any call isSetPage is true; call unsetPage to return to the
    // default.
    public void setPage(int value) {
        this.page = value;
    }

    public boolean isSetPage() {
        return (this.page != null);
    }

    // Example: setPage(3) makes getPage return 3, and unsetPage then makes it return 1 with
    // isSetPage false.
    public void unsetPage() {
        this.page = null;
    }

    /**
     * The width of the annotation. 0 selects the width of the icon.
     */
    public float getWidth() {
        if (width == null) {
            return 0F;
        } else {
            return width;
        }
    }

    public void setWidth(float value) {
        this.width = value;
    }

    public boolean isSetWidth() {
        return (this.width != null);
    }

    public void unsetWidth() {
        this.width = null;
    }

    /**
     * The height of the annotation. 0 selects the height of the icon.
     */
    public float getHeight() {
        if (height == null) {
            return 0F;
        } else {
            return height;
        }
    }

    public void setHeight(float value) {
        this.height = value;
    }

    public boolean isSetHeight() {
        return (this.height != null);
    }

    public void unsetHeight() {
        this.height = null;
    }

    /**
     * The icon of the annotation.
     */
    public IconsType getIcon() {
        if (icon == null) {
            return IconsType.PAPERCLIP;
        } else {
            return icon;
        }
    }

    // Passing null restores the PAPERCLIP icon, since enum settings have no separate unset method.
    public void setIcon(IconsType value) {
        this.icon = value;
    }

    public boolean isSetIcon() {
        return (this.icon != null);
    }

    /**
     * The color of the icon as hexadecimal RGB value with a number sign before it.
     */
    public String getColor() {
        if (color == null) {
            return "#4800FF";
        } else {
            return color;
        }
    }

    public void setColor(String value) {
        this.color = value;
    }

    public boolean isSetColor() {
        return (this.color != null);
    }

    /**
     * This percentage value is used to set the annotation's transparency.
     */
    public int getOpacity() {
        // Example: with opacity null this returns 100, and after setOpacity(40) it returns 40 with
        // isSetOpacity true.
        if (opacity == null) {
            return 100;
        } else {
            return opacity;
        }
    }

    public void setOpacity(int value) {
        this.opacity = value;
    }

    public boolean isSetOpacity() {
        return (this.opacity != null);
    }

    public void unsetOpacity() {
        this.opacity = null;
    }

    /**
     * The text shown in the popup of the annotation; it is also used as the file description.
     */
    public String getPopupText() {
        if (popupText == null) {
            return "";
        } else {
            return popupText;
        }
    }

    public void setPopupText(String value) {
        this.popupText = value;
    }

    public boolean isSetPopupText() {
        return (this.popupText != null);
    }

    /**
     * If set to true, the annotation is locked so that it can't be moved.
     */
    public boolean isLockedPosition() {
        // Null and an explicit false both read as false; only isSetLockedPosition tells them
        // apart.
        if (lockedPosition == null) {
            return false;
        } else {
            return lockedPosition;
        }
    }

    public void setLockedPosition(boolean value) {
        this.lockedPosition = value;
    }

    public boolean isSetLockedPosition() {
        return (this.lockedPosition != null);
    }

    // Returns the flag to the unset state, so JSON output under NON_DEFAULT leaves it out again.
    public void unsetLockedPosition() {
        this.lockedPosition = null;
    }
}
