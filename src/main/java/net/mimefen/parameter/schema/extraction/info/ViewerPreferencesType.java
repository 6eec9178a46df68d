/*
 * Holds seventeen viewer and print preferences of a document, each bound to an XML attribute and a
 * JSON property of the same name. Every field is nullable, and null means not given. Each getter
 * replaces null with the default named in the annotations, and the isSet methods tell an explicit
 * value from an absent one. Boolean and number setters take primitives, so those fields get unset
 * methods to return to null; the enum and string fields are cleared by passing null to their
 * setters.
 */
package net.mimefen.parameter.schema.extraction.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The viewer preferences of the document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ViewerPreferencesType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(name = "Metadata_ViewerPreferences", description = "The viewer preferences of the document.")
public class ViewerPreferencesType {

    /**
     * Boxed so that null can mean absent; JAXB writes no attribute for null, and NON_NULL keeps it
     * out of JSON.
     */
    @XmlAttribute(name = "hideToolbar")
    @JsonProperty(value = "hideToolbar", defaultValue = "false")
    @Schema(name = "hideToolbar", defaultValue = "false", description = "The reader's tool bars shall be hidden.")
    protected Boolean hideToolbar;
    /**
     * The defaultValue attributes do not fill the field: it stays null until bound or set, and the
     * getters apply the same defaults in code.
     */
    @XmlAttribute(name = "hideMenuBar")
    @JsonProperty(value = "hideMenuBar", defaultValue = "false")
    @Schema(name = "hideMenuBar", defaultValue = "false", description = "The reader's menu bar shall be hidden.")
    protected Boolean hideMenuBar;
    @XmlAttribute(name = "hideWindowUI")
    @JsonProperty(value = "hideWindowUI", defaultValue = "false")
    @Schema(name = "hideWindowUI", defaultValue = "false", description = "The user interface elements of the document window shall be hidden.")
    protected Boolean hideWindowUI;
    @XmlAttribute(name = "fitWindow")
    @JsonProperty(value = "fitWindow", defaultValue = "false")
    @Schema(name = "fitWindow", defaultValue = "false", description = "The document window shall be resized to fit the first page.")
    protected Boolean fitWindow;
    @XmlAttribute(name = "centerWindow")
    @JsonProperty(value = "centerWindow", defaultValue = "false")
    @Schema(name = "centerWindow", defaultValue = "false", description = "The document window shall be centered on the screen.")
    protected Boolean centerWindow;
    @XmlAttribute(name = "displayDocTitle")
    @JsonProperty(value = "displayDocTitle", defaultValue = "false")
    @Schema(name = "displayDocTitle", defaultValue = "false", description = "The window title shall show the document title instead of the file name.")
    protected Boolean displayDocTitle;
    /**
     * Each enum default named in these annotations is repeated as a constant in its getter, e.g.
     * "none" here and NonFullScreenPageModeType.NONE in getNonFullScreenPageMode; change both
     * together.
     */
    @XmlAttribute(name = "nonFullScreenPageMode")
    @JsonProperty(value = "nonFullScreenPageMode", defaultValue = "none")
    @Schema(name = "nonFullScreenPageMode", defaultValue = "none", description = "The page mode when leaving full screen mode.")
    protected NonFullScreenPageModeType nonFullScreenPageMode;
    @XmlAttribute(name = "textDirection")
    @JsonProperty(value = "textDirection", defaultValue = "leftToRight")
    @Schema(name = "textDirection", defaultValue = "leftToRight", description = "The reading direction of the text.")
    protected TextDirectionType textDirection;
    /**
     * The four page-box fields share one type and one default, "cropBox", so unset view and print
     * boxes all read as the crop box.
     */
    @XmlAttribute(name = "viewArea")
    @JsonProperty(value = "viewArea", defaultValue = "cropBox")
    @Schema(name = "viewArea", defaultValue = "cropBox", description = "The page box shown on screen.")
    protected BoxSelectionType viewArea;
    @XmlAttribute(name = "viewClip")
    @JsonProperty(value = "viewClip", defaultValue = "cropBox")
    @Schema(name = "viewClip", defaultValue = "cropBox", description = "The page box the screen display is clipped to.")
    protected BoxSelectionType viewClip;
    @XmlAttribute(name = "printArea")
    @JsonProperty(value = "printArea", defaultValue = "cropBox")
    @Schema(name = "printArea", defaultValue = "cropBox", description = "The page box printed.")
    protected BoxSelectionType printArea;
    @XmlAttribute(name = "printClip")
    @JsonProperty(value = "printClip", defaultValue = "cropBox")
    @Schema(name = "printClip", defaultValue = "cropBox", description = "The page box the print is clipped to.")
    protected BoxSelectionType printClip;
    @XmlAttribute(name = "printScaling")
    @JsonProperty(value = "printScaling", defaultValue = "readerDefault")
    @Schema(name = "printScaling", defaultValue = "readerDefault", description = "The page scaling of the print dialog.")
    protected PrintScaleType printScaling;
    @XmlAttribute(name = "duplex")
    @JsonProperty(value = "duplex", defaultValue = "none")
    @Schema(name = "duplex", defaultValue = "none", description = "The duplex mode of the print dialog.")
    protected DuplexType duplex;
    @XmlAttribute(name = "printTraySelection")
    @JsonProperty(value = "printTraySelection", defaultValue = "readerDefault")
    @Schema(name = "printTraySelection", defaultValue = "readerDefault", description = "How the paper tray is selected when printing.")
    protected PrintTraySelectionType printTraySelection;
    /**
     * Kept as free text; nothing here parses or checks the page-range syntax.
     */
    @XmlAttribute(name = "printPageRange")
    @JsonProperty(value = "printPageRange", defaultValue = "")
    @Schema(name = "printPageRange", defaultValue = "", description = "The page ranges preselected in the print dialog.")
    protected String printPageRange;
    /**
     * Any int can be stored, 0 and negatives included, since no range check is made; only null
     * falls back to 1.
     */
    @XmlAttribute(name = "numCopies")
    @JsonProperty(value = "numCopies", defaultValue = "1")
    @Schema(name = "numCopies", defaultValue = "1", description = "The number of copies preselected in the print dialog.")
    protected Integer numCopies;

    /**
     * The reader's tool bars shall be hidden.
     */
    public boolean isHideToolbar() {
        // Unboxing a null Boolean would throw NullPointerException, so null is mapped to false
        // before the value is unboxed.
        if (hideToolbar == null) {
            return false;
        } else {
            return hideToolbar;
        }
    }

    /**
     * The primitive argument is autoboxed, so after this call isSetHideToolbar is true even when
     * false was passed.
     */
    public void setHideToolbar(boolean value) {
        this.hideToolbar = value;
    }

    /**
     * Needed because isHideToolbar reads both an explicit false and an absent value as false.
     */
    public boolean isSetHideToolbar() {
        return (this.hideToolbar != null);
    }

    /**
     * The only way back to the absent state, since the setter cannot receive null.
     */
    public void unsetHideToolbar() {
        this.hideToolbar = null;
    }

    /**
     * The reader's menu bar shall be hidden.
     */
    public boolean isHideMenuBar() {
        // Same null-to-false mapping as isHideToolbar; an absent menu-bar flag and an explicit
        // false look alike here.
        if (hideMenuBar == null) {
            return false;
        } else {
            return hideMenuBar;
        }
    }

    /**
     * Setting false still counts as set, so the attribute is written out with value false.
     */
    public void setHideMenuBar(boolean value) {
        this.hideMenuBar = value;
    }

    public boolean isSetHideMenuBar() {
        return (this.hideMenuBar != null);
    }

    public void unsetHideMenuBar() {
        this.hideMenuBar = null;
    }

    /**
     * The user interface elements of the document window shall be hidden.
     */
    public boolean isHideWindowUI() {
        if (hideWindowUI == null) {
            return false;
        } else {
            return hideWindowUI;
        }
    }

    public void setHideWindowUI(boolean value) {
        this.hideWindowUI = value;
    }

    /**
     * Distinguishes hideWindowUI="false" given in the input from no attribute at all.
     */
    public boolean isSetHideWindowUI() {
        return (this.hideWindowUI != null);
    }

    public void unsetHideWindowUI() {
        this.hideWindowUI = null;
    }

    /**
     * The document window shall be resized to fit the first page.
     */
    public boolean isFitWindow() {
        if (fitWindow == null) {
            return false;
        } else {
            return fitWindow;
        }
    }

    public void setFitWindow(boolean value) {
        this.fitWindow = value;
    }

    public boolean isSetFitWindow() {
        return (this.fitWindow != null);
    }

    /**
     * Clearing makes the getter fall back to false and drops the attribute from output again.
     */
    public void unsetFitWindow() {
        this.fitWindow = null;
    }

    /**
     * The document window shall be centered on the screen.
     */
    public boolean isCenterWindow() {
        // Same null-to-false mapping; centring reads as off unless the value was given as true.
        if (centerWindow == null) {
            return false;
        } else {
            return centerWindow;
        }
    }

    public void setCenterWindow(boolean value) {
        this.centerWindow = value;
    }

    public boolean isSetCenterWindow() {
        return (this.centerWindow != null);
    }

    public void unsetCenterWindow() {
        this.centerWindow = null;
    }

    /**
     * The window title shall show the document title instead of the file name.
     */
    public boolean isDisplayDocTitle() {
        // Returns false when absent, so callers who want the title shown must set it explicitly.
        if (displayDocTitle == null) {
            return false;
        } else {
            return displayDocTitle;
        }
    }

    public void setDisplayDocTitle(boolean value) {
        this.displayDocTitle = value;
    }

    public boolean isSetDisplayDocTitle() {
        return (this.displayDocTitle != null);
    }

    /**
     * After this, isSetDisplayDocTitle returns false and isDisplayDocTitle falls back to false.
     */
    public void unsetDisplayDocTitle() {
        this.displayDocTitle = null;
    }

    /**
     * The page mode when leaving full screen mode.
     */
    public NonFullScreenPageModeType getNonFullScreenPageMode() {
        // An absent mode reads as NONE; check isSetNonFullScreenPageMode to see whether NONE was
        // actually given.
        if (nonFullScreenPageMode == null) {
            return NonFullScreenPageModeType.NONE;
        } else {
            return nonFullScreenPageMode;
        }
    }

    /**
     * Accepts null, which clears the field; this and the other enum and string fields have no
     * unset method.
     */
    public void setNonFullScreenPageMode(NonFullScreenPageModeType value) {
        this.nonFullScreenPageMode = value;
    }

    public boolean isSetNonFullScreenPageMode() {
        return (this.nonFullScreenPageMode != null);
    }

    /**
     * The reading direction of the text.
     */
    public TextDirectionType getTextDirection() {
        // Falls back to LEFT_TO_RIGHT, the constant behind the "leftToRight" default in the
        // annotations.
        if (textDirection == null) {
            return TextDirectionType.LEFT_TO_RIGHT;
        } else {
            return textDirection;
        }
    }

    public void setTextDirection(TextDirectionType value) {
        this.textDirection = value;
    }

    public boolean isSetTextDirection() {
        return (this.textDirection != null);
    }

    /**
     * The page box shown on screen.
     */
    public BoxSelectionType getViewArea() {
        // Null falls back to CROP_BOX, as in the three other page-box getters below.
        if (viewArea == null) {
            return BoxSelectionType.CROP_BOX;
        } else {
            return viewArea;
        }
    }

    /**
     * A null argument makes the view area read as CROP_BOX again and makes isSetViewArea false.
     */
    public void setViewArea(BoxSelectionType value) {
        this.viewArea = value;
    }

    public boolean isSetViewArea() {
        return (this.viewArea != null);
    }

    /**
     * The page box the screen display is clipped to.
     */
    public BoxSelectionType getViewClip() {
        if (viewClip == null) {
            return BoxSelectionType.CROP_BOX;
        } else {
            return viewClip;
        }
    }

    /**
     * Setting viewClip leaves viewArea untouched; each box field is independent.
     */
    public void setViewClip(BoxSelectionType value) {
        this.viewClip = value;
    }

    public boolean isSetViewClip() {
        return (this.viewClip != null);
    }

    /**
     * The page box printed.
     */
    public BoxSelectionType getPrintArea() {
        // Print area and print clip default independently; setting one does not change what the
        // other returns.
        if (printArea == null) {
            return BoxSelectionType.CROP_BOX;
        } else {
            return printArea;
        }
    }

    public void setPrintArea(BoxSelectionType value) {
        this.printArea = value;
    }

    public boolean isSetPrintArea() {
        return (this.printArea != null);
    }

    /**
     * The page box the print is clipped to.
     */
    public BoxSelectionType getPrintClip() {
        if (printClip == null) {
            return BoxSelectionType.CROP_BOX;
        } else {
            return printClip;
        }
    }

    public void setPrintClip(BoxSelectionType value) {
        this.printClip = value;
    }

    public boolean isSetPrintClip() {
        return (this.printClip != null);
    }

    /**
     * The page scaling of the print dialog.
     */
    public PrintScaleType getPrintScaling() {
        // Absent scaling reads as READER_DEFAULT, matching "readerDefault" in the annotations.
        if (printScaling == null) {
            return PrintScaleType.READER_DEFAULT;
        } else {
            return printScaling;
        }
    }

    public void setPrintScaling(PrintScaleType value) {
        this.printScaling = value;
    }

    public boolean isSetPrintScaling() {
        // True only after printScaling was bound or set to a non-null constant.
        return (this.printScaling != null);
    }

    /**
     * The duplex mode of the print dialog.
     */
    public DuplexType getDuplex() {
        // Falls back to DuplexType.NONE, the constant behind the "none" default.
        if (duplex == null) {
            return DuplexType.NONE;
        } else {
            return duplex;
        }
    }

    public void setDuplex(DuplexType value) {
        this.duplex = value;
    }

    public boolean isSetDuplex() {
        return (this.duplex != null);
    }

    /**
     * How the paper tray is selected when printing.
     */
    public PrintTraySelectionType getPrintTraySelection() {
        // Falls back to READER_DEFAULT, the same constant name PrintScaleType uses, but here of
        // the tray-selection type.
        if (printTraySelection == null) {
            return PrintTraySelectionType.READER_DEFAULT;
        } else {
            return printTraySelection;
        }
    }

    public void setPrintTraySelection(PrintTraySelectionType value) {
        this.printTraySelection = value;
    }

    public boolean isSetPrintTraySelection() {
        return (this.printTraySelection != null);
    }

    /**
     * The page ranges preselected in the print dialog.
     */
    public String getPrintPageRange() {
        // An absent range reads as "", as does a range explicitly set to ""; isSetPrintPageRange
        // tells the two apart.
        if (printPageRange == null) {
            return "";
        } else {
            return printPageRange;
        }
    }

    /**
     * Passing null clears the range; the string is stored as given, without trimming or
     * validation.
     */
    public void setPrintPageRange(String value) {
        this.printPageRange = value;
    }

    public boolean isSetPrintPageRange() {
        return (this.printPageRange != null);
    }

    /**
     * The number of copies preselected in the print dialog.
     */
    public int getNumCopies() {
        // Null is checked before unboxing. For example, a fresh object returns 1 with
        // isSetNumCopies false, and after setNumCopies(1) it still returns 1 but isSetNumCopies
        // turns true.
        if (numCopies == null) {
            return 1;
        } else {
            return numCopies;
        }
    }

    /**
     * The int is autoboxed, so this always marks the count as set.
     */
    public void setNumCopies(int value) {
        this.numCopies = value;
    }

    public boolean isSetNumCopies() {
        return (this.numCopies != null);
    }

    /**
     * Needed since setNumCopies cannot take null; afterwards the getter returns 1 again.
     */
    public void unsetNumCopies() {
        this.numCopies = null;
    }
}
