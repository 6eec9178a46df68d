/*
 * Describes a rotate operation as a BaseToolboxType with five optional attributes: the angle, a
 * page selection string, an orientation filter, a parity filter and a mode for detecting
 * orientation. Every field is nullable; three have defaults their getters supply when unset (90
 * degrees, "*" for all pages, DIMENSIONS), while the two filters have none and return null. In
 * JSON, Jackson writes the object inside a wrapper object keyed by its type id, JsonRootName names
 * the root "rotate", and fields are read directly since getter and setter detection is off.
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
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The rotate operation element can be used to rotate pages of the document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RotateType")
@JsonRootName("rotate")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ToolboxRotate",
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
        description = "The rotate operation element can be used to rotate pages of the document.")
public class RotateType extends BaseToolboxType {

    // Null means unset; getDegrees then reports 90, the declared default, and unsetDegrees
    // restores this state.
    @XmlAttribute(name = "degrees")
    @JsonProperty(value = "degrees", defaultValue = "90")
    @Schema(name = "degrees", defaultValue = "90", description = "The rotation angle in degrees (clockwise, a multiple of 90).")
    protected Integer degrees;

    // Kept as raw text; this class neither parses nor validates the selection.
    @XmlAttribute(name = "pages")
    @JsonProperty(value = "pages", defaultValue = "*")
    @Schema(name = "pages", defaultValue = "*", description = "Selects the pages to be rotated. The page number can be an individual page, a page range, or a list (separated with commas) (e.g., \"1,5-6,9\"). To specify \"all pages,\" use an asterisk (\"\\*\").")
    protected String pages;

    // No default: null means no orientation filter was given.
    @XmlAttribute(name = "pageOrientation")
    @JsonProperty("pageOrientation")
    @Schema(name = "pageOrientation", description = "Rotates only pages of this orientation.")
    protected RotatePageOrientationType pageOrientation;

    @XmlAttribute(name = "pageGroup")
    @JsonProperty("pageGroup")
    @Schema(name = "pageGroup", description = "Rotates only the odd or the even pages.")
    protected RotatePageGroupType pageGroup;

    // Null until set; the getter reports DIMENSIONS then.
    @XmlAttribute(name = "orientationDetectMode")
    @JsonProperty(value = "orientationDetectMode", defaultValue = "dimensions")
    @Schema(name = "orientationDetectMode", defaultValue = "dimensions", description = "Selects how the orientation of a page is determined.")
    protected OrientationDetectionType orientationDetectMode;

    /**
     * The rotation angle in degrees (clockwise, a multiple of 90).
     * Unset reads as 90.
     */
    public int getDegrees() {
        // A stored value is returned as given, without rounding or range checks, so
        // setDegrees(-90) reads back as -90.
        if (degrees == null) {
            return 90;
        } else {
            return degrees;
        }
    }

    // Boxing the int makes isSetDegrees true afterwards, even for setDegrees(90).
    public void setDegrees(int value) {
        this.degrees = value;
    }

    public boolean isSetDegrees() {
        return (this.degrees != null);
    }

    // Needed because the int setter cannot accept null; the object-typed fields are cleared by
    // passing null to their setters instead.
    public void unsetDegrees() {
        this.degrees = null;
    }

    /**
     * Selects the pages to be rotated. The page number can be an individual page, a page range, or
     * a list (separated with commas) (e.g., "1,5-6,9"). To specify "all pages," use an asterisk
     * ("\*").
     * Unset reads as "*".
     */
    public String getPages() {
        // The string is returned unparsed, so a selection such as "1,5-6,9" comes back exactly as
        // stored.
        if (pages == null) {
            return "*";
        } else {
            return pages;
        }
    }

    // Accepts any text; null returns the field to unset, so getPages reads "*" again.
    public void setPages(String value) {
        this.pages = value;
    }

    public boolean isSetPages() {
        return (this.pages != null);
    }

    /**
     * Rotates only pages of this orientation.
     */
    public RotatePageOrientationType getPageOrientation() {
        // Unlike degrees and pages there is no fallback: unset returns null, so callers must check
        // for null before use.
        return pageOrientation;
    }

    public void setPageOrientation(RotatePageOrientationType value) {
        this.pageOrientation = value;
    }

    public boolean isSetPageOrientation() {
        return (this.pageOrientation != null);
    }

    /**
     * Rotates only the odd or the even pages.
     */
    public RotatePageGroupType getPageGroup() {
        // Also has no fallback and returns null when no parity was given.
        return pageGroup;
    }

    public void setPageGroup(RotatePageGroupType value) {
        this.pageGroup = value;
    }

    public boolean isSetPageGroup() {
        return (this.pageGroup != null);
    }

    /**
     * Selects how the orientation of a page is determined.
     * Unset reads as "dimensions".
     */
    public OrientationDetectionType getOrientationDetectMode() {
        // Unset maps to DIMENSIONS; isSetOrientationDetectMode separates this from an explicit
        // DIMENSIONS.
        if (orientationDetectMode == null) {
            return OrientationDetectionType.DIMENSIONS;
        } else {
            return orientationDetectMode;
        }
    }

    // Null clears the field back to unset.
    public void setOrientationDetectMode(OrientationDetectionType value) {
        this.orientationDetectMode = value;
    }

    public boolean isSetOrientationDetectMode() {
        return (this.orientationDetectMode != null);
    }
}
