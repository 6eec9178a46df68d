package net.mimefen.server.worker.toolbox.headerfooter.content.formats;

import jakarta.xml.bind.JAXBElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.mimefen.parameter.schema.adobe.HFDateType;
import net.mimefen.parameter.schema.operation.HeaderFooterDate;
import net.mimefen.server.worker.toolbox.headerfooter.HeaderFooterSettingsFactory;
import net.mimefen.server.worker.toolbox.headerfooter.content.HeaderFooterContentType;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Parser for the date format string
 */
public class DateFormat extends AbstractFormat<DateElement, HFDateType> {

    /**
     * Template: the letter repeated min to max times, then a lookahead forbidding that letter
     * anywhere later, so each of d, m and y appears as a single run; "ddd" fails, since after
     * either "dd" or "d" another d follows.
     */
    @NotNull
    private static final String DATE_ELEMENT = "%s{%d,%d}(?!.*[%s])";

    @NotNull
    private static final String DAY_TOKEN = String.format(
            DATE_ELEMENT, DateElementType.DAY, 1, 2, DateElementType.DAY);

    @NotNull
    private static final String MONTH_TOKEN = String.format(
            DATE_ELEMENT, DateElementType.MONTH, 1, 2, DateElementType.MONTH);

    /**
     * Years accept exactly two or exactly four letters; three letters fail both forms.
     */
    @NotNull
    private static final String YEAR_TOKEN = String.format(
            DATE_ELEMENT, DateElementType.YEAR, 2, 2, DateElementType.YEAR);

    @NotNull
    private static final String YEAR_FOUR_TOKEN = String.format(
            DATE_ELEMENT, DateElementType.YEAR, 4, 4, DateElementType.YEAR);

    /**
     * Initialized after the superclass constructor, hence after parse; only rendering reads it,
     * and it holds the current date and time unless the constructor sets a date.
     */
    @NotNull
    private final Calendar date = Calendar.getInstance();

    /**
     * Any single character, or none, may sit between two parts.
     */
    @NotNull
    private static final String SEPARATORS = "(.)?";

    @NotNull
    private static final String DATE_PART = String.format(
            "(%s|%s|%s|%s)", DAY_TOKEN, MONTH_TOKEN, YEAR_TOKEN, YEAR_FOUR_TOKEN);

    /**
     * The first and second separator texts as captured by parse, so a space stays a space here.
     */
    @Nullable
    private String firstDateSeparator;

    @Nullable
    private String secondDateSeparator;

    /**
     * Capture groups: part, separator, part, then an optional separator and third part;
     * "dd.mm.yyyy" yields "dd", ".", "mm", ".", "yyyy", while "ddmm" leaves the separator group
     * null.
     */
    @NotNull
    private static final Pattern DATE_FORMAT_PATTERN =
            Pattern.compile("^" + DATE_PART + SEPARATORS +
                    DATE_PART +
                    "(?:" + SEPARATORS + DATE_PART + ")?$");

    /**
     * @param formattingInstructions formatting string
     */
    public DateFormat(@NotNull final String formattingInstructions, @Nullable final HeaderFooterDate date) {
        super(formattingInstructions, HeaderFooterContentType.DATE);
        if (date != null) {
            // Calendar months are zero-based, so the one-based month is reduced by one.
            this.date.set(date.getYear(), date.getMonth() - 1, date.getDay());
        }
    }

    public DateFormat() {
        super(HeaderFooterContentType.DATE);
    }

    @Override
    @NotNull
    public Pattern getPattern() {
        return DATE_FORMAT_PATTERN;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NotNull
    public List<DateElement> parse() {
        final List<DateElement> elements = new ArrayList<>();
        final Matcher matcher = this.getMatcher();
        // The anchored pattern gives at most one match; a non-matching string yields no elements.
        while (matcher.find()) {
            for (int i = 1; i <= matcher.groupCount(); i++) {
                final String elementContent = matcher.group(i);
                if (elementContent != null) {
                    final DateElement dateElement = new DateElement(elementContent);
                    elements.add(dateElement);
                    // The null check on the first separator runs before it is assigned, so the
                    // first separator is not also copied into the second; the pattern allows at
                    // most two separators.
                    if (dateElement.isSeparator() && firstDateSeparator != null) {
                        this.secondDateSeparator = dateElement.getContent();
                    }
                    if (dateElement.isSeparator() && firstDateSeparator == null) {
                        this.firstDateSeparator = dateElement.getContent();
                    }
                }
            }
        }
        return elements;
    }

    @Nullable
    private String getFirstDateSeparator() {
        return firstDateSeparator;
    }

    @Nullable
    private String getSecondDateSeparator() {
        return secondDateSeparator;
    }

    @Override @NotNull
    public List<Serializable> getPieceInfoElements() {
        final HeaderFooterSettingsFactory settingsFactory = new HeaderFooterSettingsFactory();
        final List<Serializable> dateFormatElements = new ArrayList<>();
        HFDateType.Month month = null;
        String firstSeparator = null;
        HFDateType.Day day = null;
        HFDateType.Year year = null;

        // Each part is written with its run length as the format, so "mm" gives month format 2 and
        // "yyyy" year format 4.
        for (final DateElement element : this) {
            switch (element.getType()) {
                case MONTH:
                    month = settingsFactory.createHFDateTypeMonth();
                    month.setFormat(element.getLength());
                    dateFormatElements.add(settingsFactory.createHFDateTypeMonth(month));
                    break;
                case DAY:
                    day = settingsFactory.createHFDateTypeDay();
                    day.setFormat(element.getLength());
                    dateFormatElements.add(settingsFactory.createHFDateTypeDay(day));
                    break;
                case YEAR:
                    year = settingsFactory.createHFDateTypeYear();
                    year.setFormat(element.getLength());
                    dateFormatElements.add(settingsFactory.createHFDateTypeYear(year));
                    break;
                case MINUS:
                case POINT:
                case GENERIC_SEPARATOR:
                    // Separators are written by their type token; the first one seen is repeated
                    // for every later separator, so "dd.mm-yyyy" writes "." twice.
                    if (firstSeparator == null) {
                        firstSeparator = element.getType().getToken();
                        dateFormatElements.add(firstSeparator);
                        break;
                    }
                    dateFormatElements.add(firstSeparator);
                default:
                    break;
            }
        }
        // A part absent from the format, the missing third part or all three when nothing was
        // parsed, is appended with format 0 after the parsed elements.
        if (month == null) {
            month = settingsFactory.createHFDateTypeMonth();
            month.setFormat(0);
            dateFormatElements.add(settingsFactory.createHFDateTypeMonth(month));
        }

        if (day == null) {
            day = settingsFactory.createHFDateTypeDay();
            day.setFormat(0);
            dateFormatElements.add(settingsFactory.createHFDateTypeDay(day));
        }
        if (year == null) {
            year = settingsFactory.createHFDateTypeYear();
            year.setFormat(0);
            dateFormatElements.add(settingsFactory.createHFDateTypeYear(year));
        }
        return dateFormatElements;
    }

    @Override public @NotNull String getTranslatedContent(@NotNull final PDDocument document, final int pageNumber) {
        final StringBuilder translatedContent = new StringBuilder();
        boolean firstSeparator = true;
        for (final DateElement element : getFormatElements()) {
            // Separators are replayed from the texts parse stored: the first separator element
            // gets the first text and each later one the second; since parse stored them in
            // element order, the captured characters come back, and neither text is null once a
            // separator element exists.
            if (element.isSeparator() && firstSeparator) {
                translatedContent.append(getFirstDateSeparator());
                firstSeparator = false;
            } else if (element.isSeparator()) {
                translatedContent.append(getSecondDateSeparator());
            } else {
                // Parts are formatted from this.date, so "dd.mm.yyyy" gives two-digit day, point,
                // two-digit month, point, four-digit year.
                translatedContent.append(element.getFormattedElement(this.date));
            }
        }
        return translatedContent.toString();
    }

    @Override
    public @NotNull String translateToFormatString(@Nullable final HFDateType hfDateType) {
        final StringBuilder contentBuilder = new StringBuilder();

        // Null settings or settings without content give an empty string.
        if (hfDateType == null || !hfDateType.isSetContent()) {
            return contentBuilder.toString();
        }

        // Items are concatenated in order, the reverse of getPieceInfoElements: separator strings
        // pass through and each part becomes its letter repeated format times.
        for (final Serializable contentItem : hfDateType.getContent()) {
            contentBuilder.append(getValue(contentItem));
        }

        return contentBuilder.toString();
    }

    @NotNull
    private String getValue(@Nullable final Object contentItem) {
        final StringBuilder tokens = new StringBuilder();
        // Plain strings are separators and are returned unchanged.
        if (contentItem instanceof String) {
            return (String) contentItem;
        }
        if (contentItem instanceof HFDateType.Month) {
            final HFDateType.Month month = (HFDateType.Month) contentItem;
            if (month.isSetFormat()) {
                // A negative format clamps to zero letters, and format 0, as written for absent
                // parts, also yields nothing.
                tokens.append(DateElementType.MONTH.getToken().repeat(Math.max(0, month.getFormat())));
            }
        } else if (contentItem instanceof HFDateType.Day) {
            final HFDateType.Day day = (HFDateType.Day) contentItem;
            if (day.isSetFormat()) {
                tokens.append(DateElementType.DAY.getToken().repeat(Math.max(0, day.getFormat())));
            }
        } else if (contentItem instanceof HFDateType.Year) {
            final HFDateType.Year year = (HFDateType.Year) contentItem;
            if (year.isSetFormat()) {
                tokens.append(DateElementType.YEAR.getToken().repeat(Math.max(0, year.getFormat())));
            }
        } else if (contentItem instanceof JAXBElement) {
            // JAXB wrappers are unwrapped and handled again; any other type, or a part whose
            // format is unset, yields an empty string.
            return getValue(((JAXBElement<?>) contentItem).getValue());
        }
        return tokens.toString();
    }
}
