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
 * The move operation element can be used to move pages within the document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MoveType")
@JsonRootName("move")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ToolboxMove",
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
        description = "The move operation element can be used to move pages within the document.")
public class MoveType extends BaseToolboxType {

    // Jackson sees only the fields (getters and setters are hidden from it) and JAXB binds fields
    // too, so the defaults in the getters never reach the output; an unset field stays absent.
    @XmlAttribute(name = "pages")
    @JsonProperty(value = "pages", defaultValue = "")
    @Schema(name = "pages", defaultValue = "", description = "Selects the pages to be moved. The page number can be an individual page, a page range, or a list (separated with commas) (e.g., \"1,5-6,9\"). To specify \"all pages,\" use an asterisk (\"\\*\").")
    protected String pages;

    // Integer rather than int so that an absent attribute stays null and can be told apart from an
    // explicit 1.
    @XmlAttribute(name = "targetPosition")
    @JsonProperty(value = "targetPosition", defaultValue = "1")
    @Schema(name = "targetPosition", defaultValue = "1", description = "The number of the page the selected pages are moved before or after.")
    protected Integer targetPosition;

    @XmlAttribute(name = "mode")
    @JsonProperty(value = "mode", defaultValue = "afterPage")
    @Schema(name = "mode", defaultValue = "afterPage", description = "Selects whether the pages are moved before or after the target page.")
    protected MoveModeType mode;

    @XmlAttribute(name = "order")
    @JsonProperty(value = "order", defaultValue = "normal")
    @Schema(name = "order", defaultValue = "normal", description = "Selects the order of the moved pages.")
    protected OrderType order;

    /**
     * Selects the pages to be moved. The page number can be an individual page, a page range, or a
     * list (separated with commas) (e.g., "1,5-6,9"). To specify "all pages," use an asterisk
     * ("\*").
     * Unset reads as "".
     */
    public String getPages() {
        // Unset and an explicit empty string both read as ""; only isSetPages tells them apart.
        if (pages == null) {
            return "";
        } else {
            return pages;
        }
    }

    // Passing null is how the page selection is cleared; the text is stored without any parsing or
    // range check.
    public void setPages(String value) {
        this.pages = value;
    }

    public boolean isSetPages() {
        return (this.pages != null);
    }

    /**
     * The number of the page the selected pages are moved before or after.
     * Unset reads as 1.
     */
    public int getTargetPosition() {
        if (targetPosition == null) {
            return 1;
        } else {
            return targetPosition;
        }
    }

    // Takes int, so this can never store null; unsetTargetPosition is the only way back to unset.
    // Zero or negative page numbers are stored as given.
    public void setTargetPosition(int value) {
        this.targetPosition = value;
    }

    public boolean isSetTargetPosition() {
        return (this.targetPosition != null);
    }

    public void unsetTargetPosition() {
        this.targetPosition = null;
    }

    /**
     * Selects whether the pages are moved before or after the target page.
     * Unset reads as "afterPage".
     */
    public MoveModeType getMode() {
        // The fallback constant repeats the defaultValue literal on the field; nothing links the
        // two, so change both together.
        if (mode == null) {
            return MoveModeType.AFTER_PAGE;
        } else {
            return mode;
        }
    }

    // Passing null clears the mode, after which getMode reads AFTER_PAGE again.
    public void setMode(MoveModeType value) {
        this.mode = value;
    }

    public boolean isSetMode() {
        return (this.mode != null);
    }

    /**
     * Selects the order of the moved pages.
     * Unset reads as "normal".
     */
    public OrderType getOrder() {
        if (order == null) {
            return OrderType.NORMAL;
        } else {
            return order;
        }
    }

    public void setOrder(OrderType value) {
        this.order = value;
    }

    public boolean isSetOrder() {
        return (this.order != null);
    }
}
