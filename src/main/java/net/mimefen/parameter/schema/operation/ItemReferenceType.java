/*
 * Points at one outline item through a slash-separated path, stored as a single optional attribute
 * that JAXB and Jackson bind directly.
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
 * Selects an outline item by its path.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ItemReferenceType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ItemReference", description = "Selects an outline item by its path.")
public class ItemReferenceType {

    /**
     * Example: "Part 1/Chapter 2" names two segments, but the value is kept as one string and not
     * split here. Null means not supplied, and setPath(null) returns to that state.
     */
    @XmlAttribute(name = "path")
    @JsonProperty(value = "path", defaultValue = "")
    @Schema(name = "path", defaultValue = "", description = "The path of the item; path segments are separated by \"/\".")
    protected String path;

    /**
     * The path of the item; path segments are separated by "/".
     */
    public String getPath() {
        // Unset reads as the empty string, so callers always get a non-null path; isSetPath
        // separates an empty path that was given from one that never was.
        if (path == null) {
            return "";
        } else {
            return path;
        }
    }

    public void setPath(String value) {
        this.path = value;
    }

    public boolean isSetPath() {
        return (this.path != null);
    }
}
