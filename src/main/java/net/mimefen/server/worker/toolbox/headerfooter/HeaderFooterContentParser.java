package net.mimefen.server.worker.toolbox.headerfooter;

import jakarta.xml.bind.JAXBElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.mimefen.parameter.schema.adobe.HFBatesNumberType;
import net.mimefen.parameter.schema.adobe.HFDateType;
import net.mimefen.parameter.schema.adobe.HFPageType;
import net.mimefen.parameter.schema.operation.HeaderFooterDate;
import net.mimefen.server.worker.toolbox.headerfooter.content.HeaderFooterContent;
import net.mimefen.server.worker.toolbox.headerfooter.content.TextContent;
import net.mimefen.server.worker.toolbox.headerfooter.content.formats.BatesNumberFormat;
import net.mimefen.server.worker.toolbox.headerfooter.content.formats.DateFormat;
import net.mimefen.server.worker.toolbox.headerfooter.content.formats.PageFormat;
import net.mimefen.server.worker.toolbox.headerfooter.content.formats.PageNumberOffset;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Parser for raw header/footer content strings. Parses a raw content string into a list of
 * {@link HeaderFooterContent HeaderFooterContents}.
 */
public class HeaderFooterContentParser {


    /**
     * Lazily captures any free text before a tagged element; being reluctant, it stops at the
     * first "<<" that starts a valid element instead of swallowing later tags.
     */
    @NotNull
    private static final String LEADING_TEXT_CONTENT = "(.*?)";


    /**
     * Capture group for the inside of a tag: any run of characters except angle brackets, so a tag
     * can never span into a neighbouring tag.
     */
    @NotNull
    private static final String COMPLEX_CONTENT = "([^<>]*)";


    /**
     * Matches exactly two '<', the element body, then exactly two '>'; the outer group is
     * non-capturing, so the body stays group 2 of the tokenizer.
     */
    @NotNull
    private static final String COMPLEX_CONTENT_ELEMENT = "(?:<{2}([^<>]*)>{2})";


    /**
     * Greedy fallback that takes everything after the last tag in one match; at least one
     * character is required, so an empty tail gives no match.
     */
    @NotNull
    private static final String TRAILING_TEXT_CONTENT = "(.+)";


    /**
     * Each find() yields either leading text plus one tag (groups 1 and 2), or only the trailing
     * rest (group 3), never both. For "Page <<1>> of <<n>>" the matches are ("Page ", "1"), (" of
     * ", "n"). For "a<b" no tag matches, so the whole string lands in group 3.
     */
    @NotNull
    private static final Pattern TOKENIZER_PATTERN = Pattern.compile(
            LEADING_TEXT_CONTENT + COMPLEX_CONTENT_ELEMENT + '|' + TRAILING_TEXT_CONTENT);


    /**
     * Used to re-wrap an element body in its "<<" ">>" delimiters, both for unrecognised tags and
     * when rebuilding the raw string from piece info.
     */
    @NotNull
    private static final String COMPLEX_CONTENT_TAG = "<<%s>>";


    /**
     * Parses a given content string to list of {@link HeaderFooterContent HeaderFooterContents}.
     *
     * @param content            the content string to parse.
     * @param date               the date to use for date elements in complex content.
     * @param pageNumberOffset   the page number offset to use for page elements in complex
     *                           content.
     * @return list of parsed header/footer content elements.
     */
    public @NotNull List<HeaderFooterContent> parse(@Nullable final String content,
                                                    @Nullable final HeaderFooterDate date,
                                                    @Nullable final PageNumberOffset pageNumberOffset) {
        // Returned as is for null content, so callers always get a mutable, possibly empty list
        // rather than null.
        final List<HeaderFooterContent> tokens = new ArrayList<>();

        if (content == null) {
            return tokens;
        }

        final Matcher matcher = TOKENIZER_PATTERN.matcher(content);

        // Text runs and elements are appended in match order, so the list keeps the left-to-right
        // order of the raw string.
        while (matcher.find()) {
            final String leadingText = matcher.group(1);
            final String complexContent = matcher.group(2);
            final String trailingText = matcher.group(3);

            //process leading free text element
            if (leadingText != null && !leadingText.isEmpty()) {
                tokens.add(new TextContent(leadingText));
            }

            //process recognised complex element
            if (complexContent != null) {
                HeaderFooterContent element;

                // Order matters: a body that more than one format would accept goes to date first,
                // then page, then Bates number.
                if ((element = parseDateFormat(complexContent, date)) != null) {
                    tokens.add(element);
                } else if ((element = parsePageFormat(complexContent, pageNumberOffset)) != null) {
                    tokens.add(element);
                } else if ((element = parseBatesNumberFormat(complexContent)) != null) {
                    tokens.add(element);
                } else if (!complexContent.isEmpty()) {
                    // A tag no format accepts is kept as literal text with its delimiters, so it
                    // still prints. An empty tag "<<>>" is dropped.
                    tokens.add(new TextContent(String.format(COMPLEX_CONTENT_TAG, complexContent)));
                }
            }

            //process trailing free text element
            if (trailingText != null && !trailingText.isEmpty()) {
                tokens.add(new TextContent(trailingText));
            }
        }

        return tokens;
    }


    /**
     * Parses given list of piece info content items to a {@link String} representation.
     *
     * @param contents list of piece info content items to parse.
     * @return parsed value of header footer content items.
     */
    public @NotNull String parseToStringValue(@NotNull final List<Serializable> contents) {
        // Items that convert to null (unknown types) are skipped, so the result holds only
        // recognised parts, concatenated in list order.
        final StringBuilder contentBuilder = new StringBuilder();
        for (final Serializable item : contents) {
            final String value = parseToStringValue(item);
            if (value != null) {
                contentBuilder.append(value);
            }
        }

        return contentBuilder.toString();
    }


    /**
     * Parses given piece info content item to a {@link String} representation.
     *
     * @param contentItem piece info content item to parse.
     * @return parsed value of header footer content item.
     */
    private @Nullable String parseToStringValue(@Nullable final Object contentItem) {
        // Inverse of parse: plain strings pass through, format types are rendered back to
        // "<<...>>" tags that parse can read again.
        if (contentItem instanceof String) {
            return (String)contentItem;
        } else if (contentItem instanceof HFPageType) {
            return String.format(
                    COMPLEX_CONTENT_TAG,
                    new PageFormat().translateToFormatString((HFPageType)contentItem).trim()
            );
        } else if (contentItem instanceof HFBatesNumberType) {
            return String.format(
                    COMPLEX_CONTENT_TAG,
                    new BatesNumberFormat().translateToFormatString((HFBatesNumberType) contentItem).trim()
            );
        } else if (contentItem instanceof HFDateType) {
            return String.format(
                    COMPLEX_CONTENT_TAG,
                    new DateFormat().translateToFormatString((HFDateType)contentItem).trim()
            );
        } else if (contentItem instanceof JAXBElement) {
            // Unwraps the JAXB wrapper and converts its value by the same rules; a value of an
            // unrecognised type yields null.
            return parseToStringValue(((JAXBElement<?>) contentItem).getValue());
        }

        return null;
    }


    /**
     * Attempts to parse given complex content string as {@link PageFormat}.
     *
     * @param content the complex content string to parse.
     * @param pageNumberOffset - an {@link PageNumberOffset} based on the selected page interval or
     *   {@code null} if it is not relevant.
     * @return resulting {@link PageFormat} or {@code null} if parsing
     *         as {@link PageFormat} failed.
     */
    private @Nullable PageFormat parsePageFormat(@Nullable final String content, @Nullable final PageNumberOffset pageNumberOffset) {
        // The element is always built; whether the body was a page format is decided by isValid().
        final PageFormat pageFormatElement = new PageFormat(content, pageNumberOffset);
        return pageFormatElement.isValid() ? pageFormatElement : null;
    }


    /**
     * Attempts to parse given complex content string as {@link DateFormat}.
     *
     * @param content the complex content string to parse.
     * @param date    the date to format as complex content element.
     * @return extended format operation for formating a date as part of content of header/footer element or
     *         {@code null} if parsing as {@link DateFormat} failed.
     */
    private @Nullable DateFormat parseDateFormat(@NotNull final String content,
                                                 @Nullable final HeaderFooterDate date) {
        final DateFormat dateFormatElement = new DateFormat(content, date);
        return dateFormatElement.isValid() ? dateFormatElement : null;
    }


    /**
     * Attempts to parse given complex content string as {@link BatesNumberFormat}.
     *
     * @param content the complex content string to parse.
     * @return extended format operation for formating a Bates number as part of content of header/footer element or
     *         {@code null} if parsing as {@link BatesNumberFormat} failed.
     */
    private @Nullable BatesNumberFormat parseBatesNumberFormat(@NotNull final String content) {
        final BatesNumberFormat batesNumberFormatElement = new BatesNumberFormat(content);
        return batesNumberFormatElement.isValid() ? batesNumberFormatElement : null;
    }
}
