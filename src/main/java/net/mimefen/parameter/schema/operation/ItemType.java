/*
 * Holds one outline item for both XML, where JAXB binds the fields, and JSON, where Jackson also
 * sees only fields because getter, setter and is-getter detection are switched off. Each scalar is
 * kept as a nullable reference, so null means "not given". The getters then return the default,
 * and the matching isSet method tells whether a value was actually supplied. The destination is a
 * single choice among several element names, and the actions form a mixed list whose element names
 * decide each entry's class. Nothing here validates the values; they are only carried along.
 */
package net.mimefen.parameter.schema.operation;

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
 * An outline item (bookmark).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ItemType", propOrder = {
        "destination",
        "actions"
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_Item", description = "An outline item (bookmark).")
public class ItemType {

    // In XML the element name picks the concrete class when reading, e.g. a zoom child becomes a
    // ZoomDestinationType, and when writing the object's class picks the element name back.
    @XmlElements({
            @XmlElement(name = "fitBoundingBox", type = FitBoundingBoxDestinationType.class),
            @XmlElement(name = "fitBoundingBoxWidth", type = FitBoundingBoxWidthDestinationType.class),
            @XmlElement(name = "fitHeight", type = FitHeightDestinationType.class),
            @XmlElement(name = "fitPage", type = FitPageDestinationType.class),
            @XmlElement(name = "fitRectangle", type = FitRectangleDestinationType.class),
            @XmlElement(name = "fitWidth", type = FitWidthDestinationType.class),
            @XmlElement(name = "zoom", type = ZoomDestinationType.class)
    })
    @JsonProperty("destination")
    @Schema(name = "destination", description = "The destination the item jumps to.")
    protected DestinationEventType destination;
    // Entries may mix the three listed kinds in any order, and each keeps its own element name.
    // For example, playSound, goToThread, playSound read as three list entries in that order.
    @XmlElements({
            @XmlElement(name = "playSound", type = SoundActionType.class),
            @XmlElement(name = "goToThread", type = ThreadActionType.class),
            @XmlElement(name = "setTransition", type = TransitionActionType.class)
    })
    @JsonProperty("actions")
    @Schema(name = "actions", description = "The actions run when the item is activated.")
    protected List<ActionEventType> actions;
    // Null stands for an unset path; getPath turns it into "", so an absent path and an empty one
    // look the same except through isSetPath.
    @XmlAttribute(name = "path")
    @JsonProperty(value = "path", defaultValue = "")
    @Schema(name = "path", defaultValue = "", description = "The path of the item the new item is placed at (see \"pathPosition\"); path segments are separated by \"/\".")
    protected String path;
    @XmlAttribute(name = "itemName")
    @JsonProperty(value = "itemName", defaultValue = "")
    @Schema(name = "itemName", defaultValue = "", description = "The title of the item.")
    protected String itemName;
    // Together with path this decides placement: with inplace the item becomes the last child of
    // the item at path, with before or after it becomes its sibling.
    @XmlAttribute(name = "pathPosition")
    @JsonProperty(value = "pathPosition", defaultValue = "inplace")
    @Schema(name = "pathPosition", defaultValue = "inplace", description = "Where the new outline item is placed relative to the item named by \"path\".\n\n*   inplace = The item is added as the last child of the item at \"path\".\n*   before = The item is added as sibling directly before the item at \"path\".\n*   after = The item is added as sibling directly after the item at \"path\".")
    protected AddPositionType pathPosition;
    // Boxed so absence can be told apart; a null field is not written by JAXB, nor by Jackson
    // under NON_DEFAULT inclusion.
    @XmlAttribute(name = "isOpen")
    @JsonProperty(value = "isOpen", defaultValue = "false")
    @Schema(name = "isOpen", defaultValue = "false", description = "If set to true, the children of the item are shown when the document is opened.")
    protected Boolean isOpen;

    /**
     * The destination the item jumps to.
     */
    public DestinationEventType getDestination() {
        return destination;
    }

    public void setDestination(DestinationEventType value) {
        this.destination = value;
    }

    public boolean isSetDestination() {
        return (this.destination != null);
    }

    /**
     * The actions run when the item is activated.
     */
    public List<ActionEventType> getActions() {
        // The list is created on first read and stored, so callers add entries through the
        // returned list; there is no setter for it.
        if (actions == null) {
            actions = new ArrayList<>();
        }
        return this.actions;
    }

    public boolean isSetActions() {
        // An empty list counts as unset, so merely calling getActions, which creates an empty
        // list, still leaves this false.
        return ((this.actions != null) && (!this.actions.isEmpty()));
    }

    // Drops the list; a list obtained earlier from getActions is no longer attached to this item.
    public void unsetActions() {
        this.actions = null;
    }

    /**
     * The path of the item the new item is placed at (see "pathPosition"); path segments are
     * separated by "/".
     */
    public String getPath() {
        if (path == null) {
            return "";
        } else {
            return path;
        }
    }

    // Passing null returns the path to the unset state; there is no separate unset method for it.
    public void setPath(String value) {
        this.path = value;
    }

    public boolean isSetPath() {
        return (this.path != null);
    }

    /**
     * The title of the item.
     */
    public String getItemName() {
        if (itemName == null) {
            return "";
        } else {
            return itemName;
        }
    }

    public void setItemName(String value) {
        this.itemName = value;
    }

    public boolean isSetItemName() {
        return (this.itemName != null);
    }

    /**
     * Where the new outline item is placed relative to the item named by "path".
     */
    public AddPositionType getPathPosition() {
        // An absent position reads as INPLACE, the same as the schema default.
        if (pathPosition == null) {
            return AddPositionType.INPLACE;
        } else {
            return pathPosition;
        }
    }

    public void setPathPosition(AddPositionType value) {
        this.pathPosition = value;
    }

    public boolean isSetPathPosition() {
        return (this.pathPosition != null);
    }

    /**
     * If set to true, the children of the item are shown when the document is opened.
     */
    public boolean isIsOpen() {
        if (isOpen == null) {
            return false;
        } else {
            return isOpen;
        }
    }

    // Takes a primitive, so it can only store true or false; going back to unset needs
    // unsetIsOpen.
    public void setIsOpen(boolean value) {
        this.isOpen = value;
    }

    public boolean isSetIsOpen() {
        return (this.isOpen != null);
    }

    public void unsetIsOpen() {
        this.isOpen = null;
    }
}
