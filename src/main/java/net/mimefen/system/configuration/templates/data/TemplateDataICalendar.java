package net.mimefen.system.configuration.templates.data;

import biweekly.Biweekly;
import biweekly.ICalendar;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * The calendars of an iCalendar or vCalendar file (.ics, .vcs), for the template as "ics".
 */
public class TemplateDataICalendar extends TemplateDataVObject<ICalendar> {

    @NotNull
    @Override
    Collection<? extends ICalendar> getItems(@NotNull InputStreamReader reader) throws IOException {
        // all() keeps every calendar, not just the first, since one file can hold several.
        return Biweekly.parse(reader).all();
    }
}
