/*
 * Holds one annotation's extracted properties as a plain data object that JAXB and Jackson both
 * bind through its fields: XML uses field access, and JSON has getter, setter and is-getter
 * detection turned off. Nested parts such as appearance, border or popup become child elements in
 * the propOrder sequence, while scalar facts become XML attributes. Each scalar is stored boxed so
 * that null means "absent". The getters substitute the default the annotations declare, the isSet
 * methods report whether a value was actually stored, and NON_NULL keeps absent values out of
 * JSON. Positions are a lazily created live list rather than a settable property.
 */
package net.mimefen.parameter.schema.extraction.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * An annotation of the document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnnotationType", propOrder = {
        "positions",
        "appearance",
        "border",
        "line",
        "drawStyle",
        "markup",
        "popup",
        "field"
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(name = "Metadata_Annotation", description = "An annotation of the document.")
public class AnnotationType {

    // The runtime class of each entry picks its XML element: an AnnotationRectangleType is written
    // as "rectangle" and an AnnotationPointType as "point", and reading maps those names back to
    // the same classes; only these two classes are given element names here.
    @XmlElements({
            @XmlElement(name = "rectangle", type = AnnotationRectangleType.class),
            @XmlElement(name = "point", type = AnnotationPointType.class)
    })
    @JsonProperty("positions")
    @Schema(name = "positions", description = "The rectangles and points that describe the position of the annotation.")
    protected List<PositionsType> positions;
    // Like the other child fields without an XmlElement annotation, this one is bound under FIELD
    // access as an element named after the field; a null value leaves it out of both XML and JSON.
    @JsonProperty("appearance")
    @Schema(name = "appearance", description = "Present if the annotation has an appearance.")
    protected AppearanceType appearance;
    @JsonProperty("border")
    @Schema(name = "border", description = "The border of the annotation.")
    protected BorderStyle border;
    @JsonProperty("line")
    @Schema(name = "line", description = "The line of a line annotation.")
    protected LineType line;
    @JsonProperty("drawStyle")
    @Schema(name = "drawStyle", description = "The draw style of the annotation.")
    protected DrawStyleType drawStyle;
    @JsonProperty("markup")
    @Schema(name = "markup", description = "The markup information of a markup annotation.")
    protected MarkupType markup;
    @JsonProperty("popup")
    @Schema(name = "popup", description = "The popup of the annotation.")
    protected PopupType popup;
    @JsonProperty("field")
    @Schema(name = "field", description = "The form field of a widget annotation.")
    protected FieldAnnotationType field;
    // Attributes are not listed in propOrder, which orders only the child elements; an attribute
    // whose field is null is omitted on output.
    @XmlAttribute(name = "objectKey")
    @JsonProperty(value = "objectKey", defaultValue = "")
    @Schema(name = "objectKey", defaultValue = "", description = "The object key of the annotation.")
    protected String objectKey;
    @XmlAttribute(name = "subType")
    @JsonProperty(value = "subType", defaultValue = "")
    @Schema(name = "subType", defaultValue = "", description = "The annotation subtype.")
    protected String subType;
    // Stored as Integer rather than int so an absent page can be told apart from page 1; getPage
    // hides that difference from callers who only want a number.
    @XmlAttribute(name = "page")
    @JsonProperty(value = "page", defaultValue = "1")
    @Schema(name = "page", defaultValue = "1", description = "The number of the page the annotation is placed on.")
    protected Integer page;
    @XmlAttribute(name = "name")
    @JsonProperty(value = "name", defaultValue = "")
    @Schema(name = "name", defaultValue = "", description = "The name of the annotation.")
    protected String name;
    @XmlAttribute(name = "contents")
    @JsonProperty(value = "contents", defaultValue = "")
    @Schema(name = "contents", defaultValue = "", description = "The text content of the annotation.")
    protected String contents;
    @XmlAttribute(name = "color")
    @JsonProperty(value = "color", defaultValue = "")
    @Schema(name = "color", defaultValue = "", description = "The color of the annotation as hexadecimal RGB value.")
    protected String color;
    @XmlAttribute(name = "iconName")
    @JsonProperty(value = "iconName", defaultValue = "")
    @Schema(name = "iconName", defaultValue = "", description = "The name of the icon of the annotation.")
    protected String iconName;
    @XmlAttribute(name = "rotation")
    @JsonProperty(value = "rotation", defaultValue = "0")
    @Schema(name = "rotation", defaultValue = "0", description = "The rotation of the annotation in degrees.")
    protected Integer rotation;
    // This flag, together with invisible, locked and printable, reads as false when unset, while
    // the four flags after them read as true.
    @XmlAttribute(name = "hidden")
    @JsonProperty(value = "hidden", defaultValue = "false")
    @Schema(name = "hidden", defaultValue = "false", description = "The annotation is neither shown nor printed.")
    protected Boolean hidden;
    @XmlAttribute(name = "invisible")
    @JsonProperty(value = "invisible", defaultValue = "false")
    @Schema(name = "invisible", defaultValue = "false", description = "The annotation is not shown if no handler for it is available.")
    protected Boolean invisible;
    @XmlAttribute(name = "locked")
    @JsonProperty(value = "locked", defaultValue = "false")
    @Schema(name = "locked", defaultValue = "false", description = "The annotation can't be moved or deleted.")
    protected Boolean locked;
    @XmlAttribute(name = "printable")
    @JsonProperty(value = "printable", defaultValue = "false")
    @Schema(name = "printable", defaultValue = "false", description = "The annotation is printed.")
    protected Boolean printable;
    @XmlAttribute(name = "rotatable")
    @JsonProperty(value = "rotatable", defaultValue = "true")
    @Schema(name = "rotatable", defaultValue = "true", description = "The annotation rotates with the page.")
    protected Boolean rotatable;
    @XmlAttribute(name = "viewable")
    @JsonProperty(value = "viewable", defaultValue = "true")
    @Schema(name = "viewable", defaultValue = "true", description = "The annotation is shown on screen.")
    protected Boolean viewable;
    @XmlAttribute(name = "writable")
    @JsonProperty(value = "writable", defaultValue = "true")
    @Schema(name = "writable", defaultValue = "true", description = "The annotation can be changed.")
    protected Boolean writable;
    @XmlAttribute(name = "zoomable")
    @JsonProperty(value = "zoomable", defaultValue = "true")
    @Schema(name = "zoomable", defaultValue = "true", description = "The annotation zooms with the page.")
    protected Boolean zoomable;

    /**
     * The rectangles and points that describe the position of the annotation.
     */
    public List<PositionsType> getPositions() {
        // Because of the lazy creation, getPositions never returns null, and it returns the stored
        // list itself; callers add positions by changing that list, since there is no setter.
        if (positions == null) {
            positions = new ArrayList<>();
        }
        return this.positions;
    }

    public boolean isSetPositions() {
        // An empty list counts as unset, so this is false both after unsetPositions and after
        // getPositions created a list that nobody filled.
        return ((this.positions != null) && (!this.positions.isEmpty()));
    }

    public void unsetPositions() {
        // The next getPositions call then starts a new empty list; a list obtained before this
        // call is no longer attached to the annotation.
        this.positions = null;
    }

    /**
     * Present if the annotation has an appearance.
     */
    public AppearanceType getAppearance() {
        return appearance;
    }

    // Passing null clears the child, which is why the object-valued properties have no unset
    // method.
    public void setAppearance(AppearanceType value) {
        this.appearance = value;
    }

    public boolean isSetAppearance() {
        // AppearanceType declares no fields, so whether an instance is present is the whole of the
        // information it carries.
        return (this.appearance != null);
    }

    /**
     * The border of the annotation.
     */
    public BorderStyle getBorder() {
        return border;
    }

    public void setBorder(BorderStyle value) {
        this.border = value;
    }

    public boolean isSetBorder() {
        return (this.border != null);
    }

    /**
     * The line of a line annotation.
     */
    public LineType getLine() {
        return line;
    }

    public void setLine(LineType value) {
        this.line = value;
    }

    public boolean isSetLine() {
        return (this.line != null);
    }

    /**
     * The draw style of the annotation.
     */
    public DrawStyleType getDrawStyle() {
        return drawStyle;
    }

    public void setDrawStyle(DrawStyleType value) {
        this.drawStyle = value;
    }

    public boolean isSetDrawStyle() {
        return (this.drawStyle != null);
    }

    /**
     * The markup information of a markup annotation.
     */
    public MarkupType getMarkup() {
        return markup;
    }

    public void setMarkup(MarkupType value) {
        this.markup = value;
    }

    public boolean isSetMarkup() {
        return (this.markup != null);
    }

    /**
     * The popup of the annotation.
     */
    public PopupType getPopup() {
        return popup;
    }

    public void setPopup(PopupType value) {
        this.popup = value;
    }

    public boolean isSetPopup() {
        return (this.popup != null);
    }

    /**
     * The form field of a widget annotation.
     */
    public FieldAnnotationType getField() {
        return field;
    }

    public void setField(FieldAnnotationType value) {
        this.field = value;
    }

    public boolean isSetField() {
        return (this.field != null);
    }

    /**
     * The object key of the annotation.
     */
    public String getObjectKey() {
        // Returns "" for an unset key, so callers that must tell a missing key from a stored empty
        // string have to use isSetObjectKey.
        if (objectKey == null) {
            return "";
        } else {
            return objectKey;
        }
    }

    // A null argument returns the property to unset; an empty string is stored and counts as set.
    public void setObjectKey(String value) {
        this.objectKey = value;
    }

    public boolean isSetObjectKey() {
        return (this.objectKey != null);
    }

    /**
     * The annotation subtype.
     */
    public String getSubType() {
        if (subType == null) {
            return "";
        } else {
            return subType;
        }
    }

    public void setSubType(String value) {
        this.subType = value;
    }

    public boolean isSetSubType() {
        return (this.subType != null);
    }

    /**
     * The number of the page the annotation is placed on.
     */
    public int getPage() {
        // The null check comes before unboxing, so an unset page cannot throw a
        // NullPointerException. For a new annotation, getPage() is 1 and isSetPage() is false;
        // after setPage(1), getPage() is still 1 but isSetPage() is true and the attribute is
        // written.
        if (page == null) {
            return 1;
        } else {
            return page;
        }
    }

    // The primitive parameter means this setter cannot clear the field; unsetPage does that.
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
     * The name of the annotation.
     */
    public String getName() {
        if (name == null) {
            return "";
        } else {
            return name;
        }
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name != null);
    }

    /**
     * The text content of the annotation.
     */
    public String getContents() {
        if (contents == null) {
            return "";
        } else {
            return contents;
        }
    }

    public void setContents(String value) {
        this.contents = value;
    }

    public boolean isSetContents() {
        return (this.contents != null);
    }

    /**
     * The color of the annotation as hexadecimal RGB value.
     */
    public String getColor() {
        // The stored string is returned as it is, with no parsing or reformatting of the
        // hexadecimal value.
        if (color == null) {
            return "";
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
     * The name of the icon of the annotation.
     */
    public String getIconName() {
        if (iconName == null) {
            return "";
        } else {
            return iconName;
        }
    }

    public void setIconName(String value) {
        this.iconName = value;
    }

    public boolean isSetIconName() {
        return (this.iconName != null);
    }

    /**
     * The rotation of the annotation in degrees.
     */
    public int getRotation() {
        // Returns 0 when unset; a stored value is not normalised, so values such as 450 or -90
        // come back unchanged.
        if (rotation == null) {
            return 0;
        } else {
            return rotation;
        }
    }

    public void setRotation(int value) {
        this.rotation = value;
    }

    public boolean isSetRotation() {
        return (this.rotation != null);
    }

    public void unsetRotation() {
        this.rotation = null;
    }

    /**
     * The annotation is neither shown nor printed.
     */
    public boolean isHidden() {
        // Follows the same null-means-default rule as the other getters, with false as the
        // fallback.
        if (hidden == null) {
            return false;
        } else {
            return hidden;
        }
    }

    // Setting false still marks the flag as set: isSetHidden becomes true and hidden="false" is
    // written, whereas an unset flag is left out.
    public void setHidden(boolean value) {
        this.hidden = value;
    }

    public boolean isSetHidden() {
        return (this.hidden != null);
    }

    public void unsetHidden() {
        this.hidden = null;
    }

    /**
     * The annotation is not shown if no handler for it is available.
     */
    public boolean isInvisible() {
        if (invisible == null) {
            return false;
        } else {
            return invisible;
        }
    }

    public void setInvisible(boolean value) {
        this.invisible = value;
    }

    public boolean isSetInvisible() {
        return (this.invisible != null);
    }

    public void unsetInvisible() {
        this.invisible = null;
    }

    /**
     * The annotation can't be moved or deleted.
     */
    public boolean isLocked() {
        if (locked == null) {
            return false;
        } else {
            return locked;
        }
    }

    public void setLocked(boolean value) {
        this.locked = value;
    }

    public boolean isSetLocked() {
        return (this.locked != null);
    }

    public void unsetLocked() {
        this.locked = null;
    }

    /**
     * The annotation is printed.
     */
    public boolean isPrintable() {
        if (printable == null) {
            return false;
        } else {
            return printable;
        }
    }

    public void setPrintable(boolean value) {
        this.printable = value;
    }

    public boolean isSetPrintable() {
        return (this.printable != null);
    }

    public void unsetPrintable() {
        this.printable = null;
    }

    /**
     * The annotation rotates with the page.
     */
    public boolean isRotatable() {
        // Unlike the earlier flags, this one, like viewable, writable and zoomable, falls back to
        // true, so an absent attribute means the behaviour applies.
        if (rotatable == null) {
            return true;
        } else {
            return rotatable;
        }
    }

    public void setRotatable(boolean value) {
        this.rotatable = value;
    }

    public boolean isSetRotatable() {
        return (this.rotatable != null);
    }

    public void unsetRotatable() {
        this.rotatable = null;
    }

    /**
     * The annotation is shown on screen.
     */
    public boolean isViewable() {
        // Falls back to true when unset, like isRotatable.
        if (viewable == null) {
            return true;
        } else {
            return viewable;
        }
    }

    public void setViewable(boolean value) {
        this.viewable = value;
    }

    public boolean isSetViewable() {
        return (this.viewable != null);
    }

    public void unsetViewable() {
        this.viewable = null;
    }

    /**
     * The annotation can be changed.
     */
    public boolean isWritable() {
        // Falls back to true when unset; only an explicit setWritable(false) makes this return
        // false.
        if (writable == null) {
            return true;
        } else {
            return writable;
        }
    }

    public void setWritable(boolean value) {
        this.writable = value;
    }

    public boolean isSetWritable() {
        return (this.writable != null);
    }

    public void unsetWritable() {
        this.writable = null;
    }

    /**
     * The annotation zooms with the page.
     */
    public boolean isZoomable() {
        // Falls back to true when unset, the last of the four flags with a true default.
        if (zoomable == null) {
            return true;
        } else {
            return zoomable;
        }
    }

    public void setZoomable(boolean value) {
        this.zoomable = value;
    }

    public boolean isSetZoomable() {
        return (this.zoomable != null);
    }

    // After this call isZoomable() returns true again and the attribute is left out of XML and
    // JSON output.
    public void unsetZoomable() {
        this.zoomable = null;
    }
}
