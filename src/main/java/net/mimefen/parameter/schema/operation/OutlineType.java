/*
 * Models the outline (bookmark) operation as three optional parts, add, remove and clear, each
 * held in a nullable field that JAXB and Jackson bind directly. Add carries a list of ItemType
 * entries and Remove a list of ItemReferenceType entries. Clear has no content: only whether it is
 * present matters, and its presence asks for the whole outline to be removed. An absent part is
 * null, and the isSet methods report which parts a caller supplied. The propOrder fixes the XML
 * element order as add, remove, clear, so any new field must also be listed there.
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
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * The outline operation element can be used to add outline items (bookmarks), to remove them or to
 * clear the outline.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OutlineType", propOrder = {
        "add",
        "remove",
        "clear"
})
@JsonRootName("outline")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(
        name = "Operation_ToolboxOutline",
        description = "The outline operation element can be used to add outline items (bookmarks), to remove them or to clear the outline.",
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(name = "extends", value = "Operation_BaseToolbox")
        )
)
public class OutlineType extends BaseToolboxType {

    // This field is null unless an add part was given. Because getters and setters are hidden from
    // Jackson, this annotated field itself is what JSON reads and writes.
    @JsonProperty("add")
    @Schema(name = "add", description = "Adds outline items.")
    protected OutlineType.Add add;
    // This field is null when nothing is to be removed. isSetRemove tests only for null, so a
    // Remove with an empty item list still counts as set.
    @JsonProperty("remove")
    @Schema(name = "remove", description = "Removes outline items and their children.")
    protected OutlineType.Remove remove;
    // Clear has no fields, so only null versus non-null carries meaning. Any Clear instance, even
    // a freshly constructed one, asks for the whole outline to be removed.
    @JsonProperty("clear")
    @Schema(name = "clear", description = "If present, the whole outline is removed.")
    protected OutlineType.Clear clear;

    /**
     * Adds outline items.
     */
    public OutlineType.Add getAdd() {
        // Returns the field as is, possibly null. Unlike Add.getItem, it does not create a value
        // on demand.
        return add;
    }

    public void setAdd(OutlineType.Add value) {
        this.add = value;
    }

    // Because is-getter detection is disabled, Jackson does not expose this method as a boolean
    // property named setAdd.
    public boolean isSetAdd() {
        return (this.add != null);
    }

    /**
     * Removes outline items and their children.
     */
    public OutlineType.Remove getRemove() {
        return remove;
    }

    public void setRemove(OutlineType.Remove value) {
        this.remove = value;
    }

    public boolean isSetRemove() {
        return (this.remove != null);
    }

    /**
     * If present, the whole outline is removed.
     */
    public OutlineType.Clear getClear() {
        return clear;
    }

    // Setting null withdraws the clear request, while setting any instance makes isSetClear true.
    public void setClear(OutlineType.Clear value) {
        this.clear = value;
    }

    public boolean isSetClear() {
        return (this.clear != null);
    }

    /**
     * The items to add.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "item"
    })
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "Operation_AddOutline", description = "The items to add.")
    public static class Add {

        @JsonProperty("item")
        @Schema(name = "item", description = "An item to add.")
        protected List<ItemType> item;

        /**
         * An item to add.
         */
        public List<ItemType> getItem() {
            // The list is created and stored on first access, so it never returns null. Callers
            // add items through the returned list itself, since item has no setter.
            if (item == null) {
                item = new ArrayList<>();
            }
            return this.item;
        }

        // An empty list counts as unset. After a bare getItem() call, item is non-null, yet this
        // still returns false.
        public boolean isSetItem() {
            return ((this.item != null) && (!this.item.isEmpty()));
        }

        // Setting the list back to null means the next getItem() call starts a new empty list.
        public void unsetItem() {
            this.item = null;
        }
    }

    /**
     * The items to remove.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "item"
    })
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "Operation_RemoveOutline", description = "The items to remove.")
    public static class Remove {

        @JsonProperty("item")
        @Schema(name = "item", description = "An item to remove.")
        protected List<ItemReferenceType> item;

        /**
         * An item to remove.
         */
        public List<ItemReferenceType> getItem() {
            // Uses the same on-demand creation as Add.getItem, so it never returns null, and
            // changes to the returned list change this Remove.
            if (item == null) {
                item = new ArrayList<>();
            }
            return this.item;
        }

        public boolean isSetItem() {
            // Follows the same rule as Add: null and empty lists both count as unset.
            return ((this.item != null) && (!this.item.isEmpty()));
        }

        public void unsetItem() {
            this.item = null;
        }
    }

    /**
     * Marks that the outline shall be removed.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "Operation_ClearOutline", description = "Marks that the outline shall be removed.")
    public static class Clear {
    }
}
