package net.mimefen.starter.config.schema.application;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * Defines the settings of the portal page.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PortalType", propOrder = {"functions", "settings", "newsPanel", "userInterface", "authTimeout"})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Application_Portal", description = "Defines the settings of the portal page.")
public class PortalType {

    // In XML the child elements must appear in the propOrder order: functions, settings,
    // newsPanel, userInterface, authTimeout. propOrder names these fields, so renaming a field
    // without updating propOrder makes JAXB reject the class when the context is built.
    @XmlElement(name = "functions")
    @JsonProperty("functions")
    @Schema(name = "functions", description = "Functions offered by the portal.")
    protected PortalFunctionsType functions;

    // JAXB and Jackson both read this field, not getSettings. An absent element therefore stays
    // absent in output instead of being written out as defaults.
    @XmlElement(name = "settings")
    @JsonProperty("settings")
    @Schema(name = "settings", description = "Settings of the portal functions.")
    protected PortalSettingsType settings;

    @XmlElement(name = "newsPanel")
    @JsonProperty("newsPanel")
    @Schema(name = "newsPanel", description = "The news panel.")
    protected NewsPanelType newsPanel;

    @XmlElement(name = "userInterface")
    @JsonProperty("userInterface")
    @Schema(name = "userInterface", description = "The user interface.")
    protected PortalUserInterfaceType userInterface;

    @XmlElement(name = "authTimeout")
    @JsonProperty("authTimeout")
    @Schema(name = "authTimeout", description = "The session timeout of the portal.")
    protected PortalAuthTimeoutType authTimeout;

    /**
     * Null when the element is absent.
     */
    public PortalFunctionsType getFunctions() {
        // Unlike getSettings, this returns null. Callers must check isSetFunctions before chaining
        // a call on the result.
        return functions;
    }

    // Null clears the element, so isSetFunctions becomes false and the element is left out of XML
    // and JSON output.
    public void setFunctions(PortalFunctionsType value) {
        this.functions = value;
    }

    public boolean isSetFunctions() {
        return (this.functions != null);
    }

    /**
     * Returns the defaults when the element is absent (a new object that is not stored here);
     * isSetSettings tells the two apart.
     */
    public PortalSettingsType getSettings() {
        // Changes made to the returned default object are lost. Call setSettings to keep them.
        if (settings == null) {
            return new PortalSettingsType();
        } else {
            return settings;
        }
    }

    public void setSettings(PortalSettingsType value) {
        this.settings = value;
    }

    public boolean isSetSettings() {
        return (this.settings != null);
    }

    /**
     * Returns the defaults when the element is absent (a new object that is not stored here);
     * isSetNewsPanel tells the two apart.
     */
    public NewsPanelType getNewsPanel() {
        if (newsPanel == null) {
            return new NewsPanelType();
        } else {
            return newsPanel;
        }
    }

    public void setNewsPanel(NewsPanelType value) {
        this.newsPanel = value;
    }

    public boolean isSetNewsPanel() {
        return (this.newsPanel != null);
    }

    /**
     * Null when the element is absent.
     */
    public PortalUserInterfaceType getUserInterface() {
        return userInterface;
    }

    public void setUserInterface(PortalUserInterfaceType value) {
        this.userInterface = value;
    }

    public boolean isSetUserInterface() {
        return (this.userInterface != null);
    }

    /**
     * Returns the defaults when the element is absent (a new object that is not stored here);
     * isSetAuthTimeout tells the two apart.
     */
    public PortalAuthTimeoutType getAuthTimeout() {
        // When the element is absent, each call builds a fresh object, so two calls never return
        // the same instance.
        if (authTimeout == null) {
            return new PortalAuthTimeoutType();
        } else {
            return authTimeout;
        }
    }

    public void setAuthTimeout(PortalAuthTimeoutType value) {
        this.authTimeout = value;
    }

    public boolean isSetAuthTimeout() {
        return (this.authTimeout != null);
    }
}
