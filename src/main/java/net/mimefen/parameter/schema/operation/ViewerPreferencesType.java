/*
 * Holds viewer and print-dialog hints for a document, each one an XML attribute and a JSON
 * property read straight from its field. The six Boolean flags read as false when unset, and each
 * has an unset method. printPageRange reads as the empty string when unset. The enum, page-box and
 * copy-count fields have no default and come back null. For the defaulted fields the getters alone
 * cannot show whether a value was given, so the isSet methods separate an explicit value from an
 * absent one.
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
 * The viewer preferences of the document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ViewerPreferencesType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ViewerPreferences", description = "The viewer preferences of the document.")
public class ViewerPreferencesType {

    /**
     * A Boolean wrapper, so an absent attribute can be told apart from an explicit false; the same
     * holds for the five flags that follow.
     */
    @XmlAttribute(name = "hideToolbar")
    @JsonProperty(value = "hideToolbar", defaultValue = "false")
    @Schema(name = "hideToolbar", defaultValue = "false", description = "If \"true\", the Reader hides its tool bars.")
    protected Boolean hideToolbar;

    @XmlAttribute(name = "hideMenuBar")
    @JsonProperty(value = "hideMenuBar", defaultValue = "false")
    @Schema(name = "hideMenuBar", defaultValue = "false", description = "If \"true\", the Reader hides its menu bar.")
    protected Boolean hideMenuBar;

    @XmlAttribute(name = "hideWindowUI")
    @JsonProperty(value = "hideWindowUI", defaultValue = "false")
    @Schema(name = "hideWindowUI", defaultValue = "false", description = "If \"true\", the Reader hides its user interface elements in the document window.")
    protected Boolean hideWindowUI;

    @XmlAttribute(name = "fitWindow")
    @JsonProperty(value = "fitWindow", defaultValue = "false")
    @Schema(name = "fitWindow", defaultValue = "false", description = "If \"true\", the Reader resizes its window to fit the first page.")
    protected Boolean fitWindow;

    @XmlAttribute(name = "centerWindow")
    @JsonProperty(value = "centerWindow", defaultValue = "false")
    @Schema(name = "centerWindow", defaultValue = "false", description = "If \"true\", the Reader centers its window on the screen.")
    protected Boolean centerWindow;

    @XmlAttribute(name = "displayDocTitle")
    @JsonProperty(value = "displayDocTitle", defaultValue = "false")
    @Schema(name = "displayDocTitle", defaultValue = "false", description = "If \"true\", the Reader shows the document title instead of the file name.")
    protected Boolean displayDocTitle;

    /**
     * There is no defaultValue in the annotations and no fallback in the getter, so an unset mode
     * stays null.
     */
    @XmlAttribute(name = "nonFullScreenPageMode")
    @JsonProperty("nonFullScreenPageMode")
    @Schema(name = "nonFullScreenPageMode", description = "The panel shown when leaving full screen mode.")
    protected NonFullScreenPageModeType nonFullScreenPageMode;

    @XmlAttribute(name = "textDirection")
    @JsonProperty("textDirection")
    @Schema(name = "textDirection", description = "The reading direction of the document.")
    protected TextDirectionType textDirection;

    /**
     * viewArea, viewClip, printArea and printClip share PageBoxType but are independent; setting
     * one leaves the other three unset.
     */
    @XmlAttribute(name = "viewArea")
    @JsonProperty("viewArea")
    @Schema(name = "viewArea", description = "The page box shown on screen.")
    protected PageBoxType viewArea;

    @XmlAttribute(name = "viewClip")
    @JsonProperty("viewClip")
    @Schema(name = "viewClip", description = "The page box the content is clipped to on screen.")
    protected PageBoxType viewClip;

    @XmlAttribute(name = "printArea")
    @JsonProperty("printArea")
    @Schema(name = "printArea", description = "The page box printed.")
    protected PageBoxType printArea;

    @XmlAttribute(name = "printClip")
    @JsonProperty("printClip")
    @Schema(name = "printClip", description = "The page box the content is clipped to when printing.")
    protected PageBoxType printClip;

    /**
     * Like the other enum-typed fields after it, this is returned as stored, null included.
     */
    @XmlAttribute(name = "printScaling")
    @JsonProperty("printScaling")
    @Schema(name = "printScaling", description = "The page scaling initially selected in the print dialog.")
    protected PrintScaleType printScaling;

    @XmlAttribute(name = "duplex")
    @JsonProperty("duplex")
    @Schema(name = "duplex", description = "The duplex mode initially selected in the print dialog.")
    protected DuplexType duplex;

    @XmlAttribute(name = "printTraySelection")
    @JsonProperty("printTraySelection")
    @Schema(name = "printTraySelection", description = "The paper tray selection initially selected in the print dialog.")
    protected PrintTraySelectionType printTraySelection;

    /**
     * The empty-string default matches getPrintPageRange's fallback. A list such as "1,5-6,9" is
     * kept as plain text and not parsed here.
     */
    @XmlAttribute(name = "printPageRange")
    @JsonProperty(value = "printPageRange", defaultValue = "")
    @Schema(name = "printPageRange", defaultValue = "", description = "The pages initially selected in the print dialog. The page number can be an individual page, a page range, or a list (separated with commas) (e.g., \"1,5-6,9\"). To specify \"all pages,\" use an asterisk (\"\\*\").")
    protected String printPageRange;

    /**
     * An Integer rather than an int, with a setter that also takes Integer, so null can be stored
     * directly and no unset method is needed.
     */
    @XmlAttribute(name = "numCopies")
    @JsonProperty("numCopies")
    @Schema(name = "numCopies", description = "The number of copies initially selected in the print dialog.")
    protected Integer numCopies;

    /**
     * If "true", the Reader hides its tool bars.
     * Unset reads as false.
     */
    public boolean isHideToolbar() {
        // Only the non-null branch unboxes, so a fresh instance returns false without an
        // exception.
        if (hideToolbar == null) {
            return false;
        } else {
            return hideToolbar;
        }
    }

    /**
     * Boxed on assignment. After setHideToolbar(false) the getter still reads false, but
     * isSetHideToolbar() becomes true.
     */
    public void setHideToolbar(boolean value) {
        this.hideToolbar = value;
    }

    public boolean isSetHideToolbar() {
        return (this.hideToolbar != null);
    }

    /**
     * Returns the field to null, which the getter reads as false again.
     */
    public void unsetHideToolbar() {
        this.hideToolbar = null;
    }

    /**
     * If "true", the Reader hides its menu bar.
     * Unset reads as false.
     */
    public boolean isHideMenuBar() {
        // The same fallback as the other flags: null reads as false, and a stored value is
        // returned unboxed.
        if (hideMenuBar == null) {
            return false;
        } else {
            return hideMenuBar;
        }
    }

    /**
     * A boolean parameter cannot clear the field; unsetHideMenuBar does that.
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
     * If "true", the Reader hides its user interface elements in the document window.
     * Unset reads as false.
     */
    public boolean isHideWindowUI() {
        // This getter and isSetHideWindowUI() together give three states: false/false when unset,
        // false/true after setHideWindowUI(false), and true/true after setHideWindowUI(true).
        if (hideWindowUI == null) {
            return false;
        } else {
            return hideWindowUI;
        }
    }

    public void setHideWindowUI(boolean value) {
        this.hideWindowUI = value;
    }

    public boolean isSetHideWindowUI() {
        return (this.hideWindowUI != null);
    }

    public void unsetHideWindowUI() {
        this.hideWindowUI = null;
    }

    /**
     * If "true", the Reader resizes its window to fit the first page.
     * Unset reads as false.
     */
    public boolean isFitWindow() {
        // The fallback false mirrors the annotation's defaultValue "false", and the two literals
        // must stay in step.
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
     * After this call isSetFitWindow() is false again, and the field is left null for the
     * serializers, which read fields directly.
     */
    public void unsetFitWindow() {
        this.fitWindow = null;
    }

    /**
     * If "true", the Reader centers its window on the screen.
     * Unset reads as false.
     */
    public boolean isCenterWindow() {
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

    /**
     * Undoes any earlier setCenterWindow call, whatever value it stored.
     */
    public void unsetCenterWindow() {
        this.centerWindow = null;
    }

    /**
     * If "true", the Reader shows the document title instead of the file name.
     * Unset reads as false.
     */
    public boolean isDisplayDocTitle() {
        // A stored Boolean.FALSE and an unset field both return false here; only
        // isSetDisplayDocTitle() tells them apart.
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

    public void unsetDisplayDocTitle() {
        this.displayDocTitle = null;
    }

    /**
     * The panel shown when leaving full screen mode.
     */
    public NonFullScreenPageModeType getNonFullScreenPageMode() {
        // Returned as stored; null means no mode was given, since this getter has no fallback.
        return nonFullScreenPageMode;
    }

    public void setNonFullScreenPageMode(NonFullScreenPageModeType value) {
        this.nonFullScreenPageMode = value;
    }

    public boolean isSetNonFullScreenPageMode() {
        return (this.nonFullScreenPageMode != null);
    }

    /**
     * The reading direction of the document.
     */
    public TextDirectionType getTextDirection() {
        return textDirection;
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
    public PageBoxType getViewArea() {
        return viewArea;
    }

    /**
     * Leaves viewClip, printArea and printClip untouched, even though they share the same type.
     */
    public void setViewArea(PageBoxType value) {
        this.viewArea = value;
    }

    public boolean isSetViewArea() {
        return (this.viewArea != null);
    }

    /**
     * The page box the content is clipped to on screen.
     */
    public PageBoxType getViewClip() {
        return viewClip;
    }

    public void setViewClip(PageBoxType value) {
        this.viewClip = value;
    }

    public boolean isSetViewClip() {
        return (this.viewClip != null);
    }

    /**
     * The page box printed.
     */
    public PageBoxType getPrintArea() {
        return printArea;
    }

    public void setPrintArea(PageBoxType value) {
        this.printArea = value;
    }

    public boolean isSetPrintArea() {
        return (this.printArea != null);
    }

    /**
     * The page box the content is clipped to when printing.
     */
    public PageBoxType getPrintClip() {
        return printClip;
    }

    public void setPrintClip(PageBoxType value) {
        this.printClip = value;
    }

    public boolean isSetPrintClip() {
        return (this.printClip != null);
    }

    /**
     * The page scaling initially selected in the print dialog.
     */
    public PrintScaleType getPrintScaling() {
        return printScaling;
    }

    public void setPrintScaling(PrintScaleType value) {
        this.printScaling = value;
    }

    public boolean isSetPrintScaling() {
        return (this.printScaling != null);
    }

    /**
     * The duplex mode initially selected in the print dialog.
     */
    public DuplexType getDuplex() {
        // Null when unset; a caller that needs a value must supply its own.
        return duplex;
    }

    public void setDuplex(DuplexType value) {
        this.duplex = value;
    }

    public boolean isSetDuplex() {
        return (this.duplex != null);
    }

    /**
     * The paper tray selection initially selected in the print dialog.
     */
    public PrintTraySelectionType getPrintTraySelection() {
        return printTraySelection;
    }

    public void setPrintTraySelection(PrintTraySelectionType value) {
        this.printTraySelection = value;
    }

    public boolean isSetPrintTraySelection() {
        return (this.printTraySelection != null);
    }

    /**
     * The pages initially selected in the print dialog. The page number can be an individual page,
     * a page range, or a list (separated with commas) (e.g., "1,5-6,9"). To specify "all pages,"
     * use an asterisk ("\*").
     * Unset reads as "".
     */
    public String getPrintPageRange() {
        // An unset range and an explicit empty string both return "" here; only
        // isSetPrintPageRange() distinguishes them.
        if (printPageRange == null) {
            return "";
        } else {
            return printPageRange;
        }
    }

    /**
     * Accepts null, which clears the field since there is no unset method. The text is not checked
     * against the page-list format.
     */
    public void setPrintPageRange(String value) {
        this.printPageRange = value;
    }

    public boolean isSetPrintPageRange() {
        return (this.printPageRange != null);
    }

    /**
     * The number of copies initially selected in the print dialog.
     */
    public Integer getNumCopies() {
        // May return null, unlike the defaulted getters above; unboxing the result into an int
        // without checking isSetNumCopies() throws a NullPointerException.
        return numCopies;
    }

    /**
     * Any Integer is stored as given, including null, zero or a negative count.
     */
    public void setNumCopies(Integer value) {
        this.numCopies = value;
    }

    public boolean isSetNumCopies() {
        return (this.numCopies != null);
    }
}
