/*
 * Copies the portal news entries and their refresh interval out of the application configuration
 * for JSON output. The no-arg constructor and the setters let Jackson rebuild the bean from JSON.
 */
package net.mimefen.ws.rest.beans;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import net.mimefen.starter.config.schema.application.ApplicationType;
import net.mimefen.starter.config.schema.application.NewsPanelEntryType;

/**
 * Portal News.
 */
@Schema(name = "Portal_News",
        accessMode = Schema.AccessMode.READ_ONLY)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NewsPanelBean {

    @JsonProperty("entry")
    private List<NewsPanelEntryType> entry;

    /**
     * The schema default only documents the value; a bean built by the no-arg constructor from
     * JSON that lacks the field holds 0.
     */
    @Schema(defaultValue = "60")
    @JsonProperty("contentRefreshInterval")
    private int contentRefreshInterval;

    /**
     * Creates a new instance of portal news.
     */
    public NewsPanelBean() {
        //Needed for Jackson
    }

    /**
     * Creates a new instance of portal news.
     *
     * @param applicationType global application settings.
     */
    NewsPanelBean(final ApplicationType applicationType) {
        // No null checks are made, so the application config must contain a portal section with a
        // news panel.
        entry = applicationType.getPortal().getNewsPanel().getEntry();
        contentRefreshInterval = applicationType.getPortal().getNewsPanel().getContentRefreshInterval();
    }

    /**
     * Returns the held list itself, so changes made by the caller show up in this bean.
     */
    public List<NewsPanelEntryType> getEntry() {
        return entry;
    }

    public void setEntry(List<NewsPanelEntryType> entry) {
        this.entry = entry;
    }

    public int getContentRefreshInterval() {
        return contentRefreshInterval;
    }

    public void setContentRefreshInterval(int contentRefreshInterval) {
        this.contentRefreshInterval = contentRefreshInterval;
    }
}
