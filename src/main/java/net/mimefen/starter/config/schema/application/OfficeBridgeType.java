/*
 * Describes the Office bridge: four optional child elements, one OfficeBridgeAppType per
 * application, and six boolean attributes. Child elements are plain nullable references with no
 * default object, so their getters return null when the element is absent. The boolean attributes
 * are nullable wrappers whose getters supply defaults: false for enabled and
 * showMessagesOnDebugView, true for the four use switches. JAXB and Jackson both bind the fields
 * directly, so these defaults exist only in the getters, and isSet and unset show whether a value
 * was actually given.
 */
package net.mimefen.starter.config.schema.application;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * Defines the Office bridge (Windows only).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OfficeBridgeType", propOrder = {"word", "excel", "powerPoint", "visio"})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Application_OfficeBridge", description = "Defines the Office bridge (Windows only).")
public class OfficeBridgeType {

    // Following propOrder, JAXB writes the child elements in the order word, excel, powerPoint,
    // visio.
    @XmlElement(name = "word")
    @JsonProperty("word")
    @Schema(name = "word", description = "Settings for Word.")
    protected OfficeBridgeAppType word;

    @XmlElement(name = "excel")
    @JsonProperty("excel")
    @Schema(name = "excel", description = "Settings for Excel.")
    protected OfficeBridgeAppType excel;

    @XmlElement(name = "powerPoint")
    @JsonProperty("powerPoint")
    @Schema(name = "powerPoint", description = "Settings for PowerPoint.")
    protected OfficeBridgeAppType powerPoint;

    @XmlElement(name = "visio")
    @JsonProperty("visio")
    @Schema(name = "visio", description = "Settings for Visio.")
    protected OfficeBridgeAppType visio;

    // Reads as false through isEnabled when the attribute is absent.
    @XmlAttribute(name = "enabled")
    @JsonProperty(value = "enabled", defaultValue = "false")
    @Schema(name = "enabled", description = "true = The Office bridge is used.", defaultValue = "false")
    protected Boolean enabled;

    // The four use attributes default to true. For example, an input with only enabled="true"
    // reads true from isUseWord, isUseExcel, isUsePowerPoint and isUseVisio.
    @XmlAttribute(name = "useWord")
    @JsonProperty(value = "useWord", defaultValue = "true")
    @Schema(name = "useWord", description = "true = Word documents are converted by Word.", defaultValue = "true")
    protected Boolean useWord;

    @XmlAttribute(name = "useExcel")
    @JsonProperty(value = "useExcel", defaultValue = "true")
    @Schema(name = "useExcel", description = "true = Excel documents are converted by Excel.", defaultValue = "true")
    protected Boolean useExcel;

    @XmlAttribute(name = "usePowerPoint")
    @JsonProperty(value = "usePowerPoint", defaultValue = "true")
    @Schema(name = "usePowerPoint", description = "true = PowerPoint documents are converted by PowerPoint.", defaultValue = "true")
    protected Boolean usePowerPoint;

    @XmlAttribute(name = "useVisio")
    @JsonProperty(value = "useVisio", defaultValue = "true")
    @Schema(name = "useVisio", description = "true = Visio documents are converted by Visio.", defaultValue = "true")
    protected Boolean useVisio;

    @XmlAttribute(name = "showMessagesOnDebugView")
    @JsonProperty(value = "showMessagesOnDebugView", defaultValue = "false")
    @Schema(name = "showMessagesOnDebugView", description = "true = The bridge writes its messages to the debug view.", defaultValue = "false")
    protected Boolean showMessagesOnDebugView;

    /**
     * Null when the element is absent.
     */
    public OfficeBridgeAppType getWord() {
        // No object is created on access, unlike the lazily built list in NewsPanelType. Callers
        // must check for null or call isSetWord first.
        return word;
    }

    public void setWord(OfficeBridgeAppType value) {
        // Passing null clears the element and makes isSetWord false.
        this.word = value;
    }

    public boolean isSetWord() {
        return (this.word != null);
    }

    /**
     * Null when the element is absent.
     */
    public OfficeBridgeAppType getExcel() {
        // Same null-on-absence rule as getWord; the same holds for getPowerPoint and getVisio.
        return excel;
    }

    public void setExcel(OfficeBridgeAppType value) {
        this.excel = value;
    }

    public boolean isSetExcel() {
        return (this.excel != null);
    }

    /**
     * Null when the element is absent.
     */
    public OfficeBridgeAppType getPowerPoint() {
        return powerPoint;
    }

    public void setPowerPoint(OfficeBridgeAppType value) {
        this.powerPoint = value;
    }

    public boolean isSetPowerPoint() {
        return (this.powerPoint != null);
    }

    /**
     * Null when the element is absent.
     */
    public OfficeBridgeAppType getVisio() {
        return visio;
    }

    public void setVisio(OfficeBridgeAppType value) {
        this.visio = value;
    }

    public boolean isSetVisio() {
        return (this.visio != null);
    }

    /**
     * Returns false when the attribute is absent.
     */
    public boolean isEnabled() {
        // A null field and an explicit false both give false; only an explicit true turns the
        // bridge on here.
        if (enabled == null) {
            return false;
        } else {
            return enabled;
        }
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public boolean isSetEnabled() {
        return (this.enabled != null);
    }

    public void unsetEnabled() {
        this.enabled = null;
    }

    /**
     * Returns true when the attribute is absent.
     */
    public boolean isUseWord() {
        // A null field and an explicit true both give true; only useWord="false" makes this return
        // false.
        if (useWord == null) {
            return true;
        } else {
            return useWord;
        }
    }

    public void setUseWord(boolean value) {
        this.useWord = value;
    }

    public boolean isSetUseWord() {
        return (this.useWord != null);
    }

    public void unsetUseWord() {
        // After unsetting, isUseWord returns true again, not false.
        this.useWord = null;
    }

    /**
     * Returns true when the attribute is absent.
     */
    public boolean isUseExcel() {
        if (useExcel == null) {
            return true;
        } else {
            return useExcel;
        }
    }

    public void setUseExcel(boolean value) {
        this.useExcel = value;
    }

    public boolean isSetUseExcel() {
        return (this.useExcel != null);
    }

    public void unsetUseExcel() {
        this.useExcel = null;
    }

    /**
     * Returns true when the attribute is absent.
     */
    public boolean isUsePowerPoint() {
        // Same null-to-true rule as isUseWord.
        if (usePowerPoint == null) {
            return true;
        } else {
            return usePowerPoint;
        }
    }

    public void setUsePowerPoint(boolean value) {
        this.usePowerPoint = value;
    }

    public boolean isSetUsePowerPoint() {
        return (this.usePowerPoint != null);
    }

    public void unsetUsePowerPoint() {
        this.usePowerPoint = null;
    }

    /**
     * Returns true when the attribute is absent.
     */
    public boolean isUseVisio() {
        if (useVisio == null) {
            return true;
        } else {
            return useVisio;
        }
    }

    public void setUseVisio(boolean value) {
        this.useVisio = value;
    }

    public boolean isSetUseVisio() {
        return (this.useVisio != null);
    }

    public void unsetUseVisio() {
        this.useVisio = null;
    }

    /**
     * Returns false when the attribute is absent.
     */
    public boolean isShowMessagesOnDebugView() {
        // Defaults to false like enabled, the opposite of the four use switches.
        if (showMessagesOnDebugView == null) {
            return false;
        } else {
            return showMessagesOnDebugView;
        }
    }

    public void setShowMessagesOnDebugView(boolean value) {
        this.showMessagesOnDebugView = value;
    }

    public boolean isSetShowMessagesOnDebugView() {
        return (this.showMessagesOnDebugView != null);
    }

    public void unsetShowMessagesOnDebugView() {
        // Back at null, the getter returns false.
        this.showMessagesOnDebugView = null;
    }
}
