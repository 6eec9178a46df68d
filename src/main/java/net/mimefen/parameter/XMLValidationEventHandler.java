/*
 * Gathers reading problems into one list of text lines: JAXB calls handleEvent for each XML
 * validation event, the JSON path passes in each Jackson parse exception, and getMessages joins
 * all entries in the order they arrived.
 */
package net.mimefen.parameter;

import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonProcessingException;

import jakarta.xml.bind.ValidationEvent;
import jakarta.xml.bind.ValidationEventHandler;
import jakarta.xml.bind.ValidationEventLocator;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Collects the problems found while reading a request, as XML through JAXB or as JSON through Jackson.
 */
public class XMLValidationEventHandler implements ValidationEventHandler {

    private final List<String> messages = new ArrayList<>();

    /**
     * Warnings are noted and reading goes on; errors stop it.
     */
    @Override
    public boolean handleEvent(ValidationEvent event) {
        ValidationEventLocator locator = event.getLocator();
        messages.add(locator == null ? event.getMessage()
                : String.format("Line %d, column %d: %s", locator.getLineNumber(), locator.getColumnNumber(), event.getMessage()));
        return event.getSeverity() == ValidationEvent.WARNING;
    }

    public void handleJsonEvent(@NotNull JsonProcessingException ex) {
        JsonLocation location = ex.getLocation();
        // getOriginalMessage is used because Jackson's getMessage already appends the location,
        // which would then appear twice.
        messages.add(location == null ? ex.getOriginalMessage()
                : String.format("Line %d, column %d: %s", location.getLineNr(), location.getColumnNr(), ex.getOriginalMessage()));
    }

    @NotNull
    public String getMessages() {
        // Gives an empty string when nothing was collected.
        return String.join("\n", messages);
    }
}
