package net.mimefen.parameter.schema.adobe;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for HFMarginType complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="HFMarginType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="left" type="{http://www.w3.org/2001/XMLSchema}float" default="0" />
 *       &lt;attribute name="right" type="{http://www.w3.org/2001/XMLSchema}float" default="0" />
 *       &lt;attribute name="top" type="{http://www.w3.org/2001/XMLSchema}float" default="0" />
 *       &lt;attribute name="bottom" type="{http://www.w3.org/2001/XMLSchema}float" default="0" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HFMarginType")
@JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "HFMarginType")
public class HFMarginType {

    /**
     * All four edges are boxed: null means absent, and each getter then returns 0.0F. The setters
     * store any float as given, negatives and NaN included.
     */
    @XmlAttribute(name = "left")
    @JsonProperty(value = "left", defaultValue = "0")
    @Schema(name = "left", defaultValue = "0")
    protected Float left;
    @XmlAttribute(name = "right")
    @JsonProperty(value = "right", defaultValue = "0")
    @Schema(name = "right", defaultValue = "0")
    protected Float right;
    @XmlAttribute(name = "top")
    @JsonProperty(value = "top", defaultValue = "0")
    @Schema(name = "top", defaultValue = "0")
    protected Float top;
    @XmlAttribute(name = "bottom")
    @JsonProperty(value = "bottom", defaultValue = "0")
    @Schema(name = "bottom", defaultValue = "0")
    protected Float bottom;

    /**
     * Gets the value of the left property.
     */
    public float getLeft() {
        // Absent reads as 0.0F, so an unset edge and an explicit 0 look alike here. isSetLeft
        // separates them.
        if (left == null) {
            return 0.0F;
        } else {
            return left;
        }
    }

    /**
     * Sets the value of the left property.
     */
    public void setLeft(float value) {
        // Storing 0 still counts as set.
        this.left = value;
    }

    /**
     * Returns {@code true} if attribute 'left' is not {@code null}.
     */
    public boolean isSetLeft() {
        return (this.left != null);
    }

    /**
     * Unsets the attribute left.
     */
    public void unsetLeft() {
        // Returns the edge to absent, so it no longer counts as given.
        this.left = null;
    }

    /**
     * Gets the value of the right property.
     */
    public float getRight() {
        // Same fallback as getLeft: absent reads as 0.0F.
        if (right == null) {
            return 0.0F;
        } else {
            return right;
        }
    }

    /**
     * Sets the value of the right property.
     */
    public void setRight(float value) {
        this.right = value;
    }

    /**
     * Returns {@code true} if attribute 'right' is not {@code null}.
     */
    public boolean isSetRight() {
        return (this.right != null);
    }

    /**
     * Unsets the attribute right.
     */
    public void unsetRight() {
        this.right = null;
    }

    /**
     * Gets the value of the top property.
     */
    public float getTop() {
        // Absent reads as 0.0F. Check isSetTop to know whether a value was given.
        if (top == null) {
            return 0.0F;
        } else {
            return top;
        }
    }

    /**
     * Sets the value of the top property.
     */
    public void setTop(float value) {
        this.top = value;
    }

    /**
     * Returns {@code true} if attribute 'top' is not {@code null}.
     */
    public boolean isSetTop() {
        return (this.top != null);
    }

    /**
     * Unsets the attribute top.
     */
    public void unsetTop() {
        this.top = null;
    }

    /**
     * Gets the value of the bottom property.
     */
    public float getBottom() {
        // Absent reads as 0.0F, like the other three edges.
        if (bottom == null) {
            return 0.0F;
        } else {
            return bottom;
        }
    }

    /**
     * Sets the value of the bottom property.
     */
    public void setBottom(float value) {
        this.bottom = value;
    }

    /**
     * Returns {@code true} if attribute 'bottom' is not {@code null}.
     */
    public boolean isSetBottom() {
        return (this.bottom != null);
    }

    /**
     * Unsets the attribute bottom.
     */
    public void unsetBottom() {
        // Clears the edge, and getBottom falls back to 0.0F.
        this.bottom = null;
    }

}
