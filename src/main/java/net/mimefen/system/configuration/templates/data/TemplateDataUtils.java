package net.mimefen.system.configuration.templates.data;

import biweekly.util.ICalDate;

import freemarker.core.Environment;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helper functions for templates, which see them as "utils".
 */
public class TemplateDataUtils implements TemplateData {

    /**
     * Formats a date in the locale of the running template (medium date, short time). Calendar dates without a
     * time of day (all-day events) are written without time.
     *
     * @param date the date
     * @return the formatted date, or an empty string for null
     */
    @NotNull
    public String formatDate(@Nullable Date date) {
        if (date == null) {
            return "";
        }
        // FreeMarker keeps the current environment per thread, so the template locale is only
        // found when this is called from the rendering thread.
        final Environment environment = Environment.getCurrentEnvironment();
        // Outside a template run there is no environment, and the JVM default locale is used.
        final Locale locale = environment != null ? environment.getLocale() : Locale.getDefault();
        // ICalDate extends Date. Plain Dates always get a time; ICalDates get one only when they
        // carry a time of day.
        final boolean hasTime = !(date instanceof ICalDate) || ((ICalDate) date).hasTime();
        final DateFormat dateFormat = hasTime
                ? DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, locale)
                : DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
        return dateFormat.format(date);
    }
}
