/*
 * Holds the news panel configuration: a repeatable list of news entry elements and one optional
 * refresh interval attribute. Both JAXB and Jackson bind the fields directly, and Jackson's getter
 * and setter detection is switched off, so the defaulting getters never shape serialized output. A
 * null field means "not given": the isSet methods report this, and the getters turn it into an
 * empty list or the default.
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

import java.util.ArrayList;
import java.util.List;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * Defines the news panel of the portal page.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NewsPanelType", propOrder = {"entry"})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Application_NewsPanel", description = "Defines the news panel of the portal page.")
public class NewsPanelType {

    // Left null when the input has no entry elements, instead of holding an empty list; getEntry
    // fills it in lazily.
    @XmlElement(name = "entry")
    @JsonProperty("entry")
    @Schema(name = "entry", description = "A news entry.")
    protected List<NewsPanelEntryType> entry;

    @XmlAttribute(name = "contentRefreshInterval")
    @JsonProperty(value = "contentRefreshInterval", defaultValue = "60")
    @Schema(name = "contentRefreshInterval", description = "Refresh interval of the news in seconds.", defaultValue = "60")
    protected Integer contentRefreshInterval;

    /**
     * The live list (created on first use), never null; changes go straight into this object.
     */
    public List<NewsPanelEntryType> getEntry() {
        // Because the list is created here, callers can add entries without a setter. For example,
        // getEntry().add(e) on a fresh object stores e in a new list.
        if (entry == null) {
            entry = new ArrayList<>();
        }
        return this.entry;
    }

    public boolean isSetEntry() {
        // An empty list counts as not set, so calling getEntry alone never makes this true.
        return ((this.entry != null) && (!this.entry.isEmpty()));
    }

    public void unsetEntry() {
        // A list taken earlier from getEntry keeps its contents but is no longer attached; the
        // next getEntry call builds a new empty list.
        this.entry = null;
    }

    /**
     * Returns 60 when the attribute is absent.
     */
    public int getContentRefreshInterval() {
        // The field is null when the attribute was never read, never set, or was unset.
        if (contentRefreshInterval == null) {
            return 60;
        } else {
            return contentRefreshInterval;
        }
    }

    public void setContentRefreshInterval(int value) {
        // Autoboxing stores an explicit value, so even setContentRefreshInterval(60) makes
        // isSetContentRefreshInterval true.
        this.contentRefreshInterval = value;
    }

    public boolean isSetContentRefreshInterval() {
        return (this.contentRefreshInterval != null);
    }

    public void unsetContentRefreshInterval() {
        this.contentRefreshInterval = null;
    }
}
