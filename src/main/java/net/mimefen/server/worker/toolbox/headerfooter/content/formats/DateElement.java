/*
 * One token of a date format string, either a run of d, m or y letters or one separator character,
 * rendered against a Calendar through SimpleDateFormat.
 */
package net.mimefen.server.worker.toolbox.headerfooter.content.formats;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DateElement implements FormatElement<DateElementType> {
    @Nullable
    private final String content;

    @NotNull
    private final DateElementType type;

    public DateElement(@Nullable final String content) {
        this.content = content;
        this.type = DateElementType.findType(content);
    }

    @Override
    public @Nullable String getContent() {
        return content;
    }

    @Override
    public @NotNull DateElementType getType() {
        return type;
    }

    @Override
    public boolean isSeparator() {
        return type.isSeparator();
    }

    public int getLength() {
        return content == null? 0 : content.length();
    }

    @NotNull
    public String getFormattedElement(final Calendar date) {
        if (isSeparator()) {
            // Separators render as their type's token, not the captured text.
            return type.getToken();
        }

        // The type's pattern letter is repeated once per captured character, so "mm" becomes
        // pattern "MM", a two-digit month, and "yyyy" a four-digit year.
        final SimpleDateFormat dateFormat = new SimpleDateFormat(
                type.getFormatToken().repeat(Math.max(0, getLength())));
        return dateFormat.format(date.getTime());
    }

}
