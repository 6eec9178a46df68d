/*
 * Selects annotations on one page, either by an object key or by a rectangle they intersect. Both
 * selectors are optional. Nothing here requires exactly one of them, so none, one or both may be
 * set. The page number is stored nullable and reads as 1 when unset.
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

/**
 * Selects annotations on a page, either by object key or by the area they intersect.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SelectionAnnotationType", propOrder = {
        "objectKey",
        "position"
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_SelectionAnnotation", description = "Selects annotations on a page, either by object key or by the area they intersect.")
public class SelectionAnnotationType {

    // This field has no XmlElement annotation. Field access still maps it as an element named
    // objectKey, which is the name propOrder refers to.
    @JsonProperty("objectKey")
    @Schema(name = "objectKey", description = "Selects the annotation with the given object key.")
    protected ObjectKeyType objectKey;
    // Mapped as an element by field access, in the same way as objectKey.
    @JsonProperty("position")
    @Schema(name = "position", description = "Selects the annotations intersecting the given rectangle.")
    protected RectangleType position;
    // The minimum of 1 appears only in the schema. setPage accepts any int, including 0 or
    // negative numbers.
    @XmlAttribute(name = "page")
    @JsonProperty(value = "page", defaultValue = "1")
    @Schema(name = "page", defaultValue = "1", minimum = "1", description = "The number of the page the annotations are selected on.")
    protected Integer page;

    /**
     * Selects the annotation with the given object key.
     */
    public ObjectKeyType getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(ObjectKeyType value) {
        this.objectKey = value;
    }

    public boolean isSetObjectKey() {
        return (this.objectKey != null);
    }

    /**
     * Selects the annotations intersecting the given rectangle.
     */
    public RectangleType getPosition() {
        return position;
    }

    public void setPosition(RectangleType value) {
        this.position = value;
    }

    public boolean isSetPosition() {
        return (this.position != null);
    }

    /**
     * The number of the page the annotations are selected on.
     */
    public int getPage() {
        // Unset reads as 1, the first page; isSetPage tells whether 1 was given explicitly.
        if (page == null) {
            return 1;
        } else {
            return page;
        }
    }

    public void setPage(int value) {
        this.page = value;
    }

    public boolean isSetPage() {
        return (this.page != null);
    }

    // Returns the page to the unset state, after which getPage reads 1 again.
    public void unsetPage() {
        this.page = null;
    }
}
