/*
 * Holds the left, centered and right texts of one header or footer line, as optional XML
 * attributes and JSON properties. Each getter returns the stored text unchanged, placeholders
 * included, or the empty string when nothing was set, so callers always receive a non-null string.
 * The isSet methods tell an empty text that was given apart from one that was never supplied.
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
 * The texts of a header or footer. They may contain the elements <<dd.mm.yyyy>> (date), <<1/n>>
 * (page numbers) and <<#6#1>> (Bates numbers).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HeaderFooterPositionsType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_HeaderFooterPositions", description = "The texts of a header or footer. They may contain the elements <<dd.mm.yyyy>> (date), <<1/n>> (page numbers) and <<#6#1>> (Bates numbers).")
public class HeaderFooterPositionsType {

    /**
     * Null means not supplied; there is no unset method, so setLeft(null) is how to clear it, and
     * the same holds for center and right.
     */
    @XmlAttribute(name = "left")
    @JsonProperty(value = "left", defaultValue = "")
    @Schema(name = "left", defaultValue = "", description = "The left aligned text.")
    protected String left;

    @XmlAttribute(name = "center")
    @JsonProperty(value = "center", defaultValue = "")
    @Schema(name = "center", defaultValue = "", description = "The centered text.")
    protected String center;

    @XmlAttribute(name = "right")
    @JsonProperty(value = "right", defaultValue = "")
    @Schema(name = "right", defaultValue = "", description = "The right aligned text.")
    protected String right;

    /**
     * The left aligned text.
     * Unset reads as "".
     */
    public String getLeft() {
        // Example: with left unset and center set to "Page <<1/n>>", getLeft() gives "" and
        // getCenter() gives the text exactly as set, placeholder and all.
        if (left == null) {
            return "";
        } else {
            return left;
        }
    }

    public void setLeft(String value) {
        this.left = value;
    }

    public boolean isSetLeft() {
        return (this.left != null);
    }

    /**
     * The centered text.
     * Unset reads as "".
     */
    public String getCenter() {
        if (center == null) {
            return "";
        } else {
            return center;
        }
    }

    public void setCenter(String value) {
        this.center = value;
    }

    public boolean isSetCenter() {
        return (this.center != null);
    }

    /**
     * The right aligned text.
     * Unset reads as "".
     */
    public String getRight() {
        if (right == null) {
            return "";
        } else {
            return right;
        }
    }

    public void setRight(String value) {
        this.right = value;
    }

    public boolean isSetRight() {
        return (this.right != null);
    }
}
