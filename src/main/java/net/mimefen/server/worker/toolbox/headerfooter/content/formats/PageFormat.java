package net.mimefen.server.worker.toolbox.headerfooter.content.formats;

import jakarta.xml.bind.JAXBElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.mimefen.parameter.schema.adobe.HFPageType;
import net.mimefen.server.worker.toolbox.headerfooter.HeaderFooterSettingsFactory;
import net.mimefen.server.worker.toolbox.headerfooter.content.HeaderFooterContentType;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Encapsulates all information about a page format from param 'formattingInstructions',
 * which is parsed by a regular expression.
 */
public class PageFormat extends AbstractFormat<PageElement, HFPageType> {

    /**
     * Token representing the page index
     */
    @NotNull
    private static final String PAGE_INDEX = "\\bi\\b";
    /**
     * String used for page token recognition
     */
    @NotNull
    private static final String PAGE_TOKEN = "(.*(?=" + PAGE_INDEX + "))?";
    /**
     * String used for separator recognition
     */
    @NotNull
    private static final String SEPARATORS = "(.*(?=" + PageElementType.N_CONTEXT.getToken() + "))?";
    /**
     * Matcher string used for recognizing the N context format
     */
    @NotNull
    private static final String CONTEXT_N = SEPARATORS + "(" + PageElementType.N_CONTEXT.getToken() + ")?";
    /**
     * A page format instruction needs to comply with this REGEX pattern
     */
    @NotNull
    private static final Pattern PAGE_FORMAT_PATTERN = Pattern.compile(
            "^(?:" + PAGE_TOKEN + "(" + PAGE_INDEX + ")" + CONTEXT_N + ")$");

    /**
     * The applied page number offset for the underlying format instruction
     * re-calculates the page number to be displayed.
     */
    @Nullable
    private PageNumberOffset pageNumberOffset;
    /**
     * Defines the formatting prefix content
     */
    @Nullable
    private String pagePrefixContent;
    /**
     * Defines the formatting separator token
     */
    @Nullable
    private String pageSeparator;
    /**
     * Defines the formatting separator content
     */
    @Nullable
    private String pageSeparatorContent;
    /**
     * if set to true, a formatting prefix token must be printed.
     * A prefix token refers to all tokens which appear before the index token
     */
    private boolean pagePrefix;
    /**
     * if set to true, a formatting "Number of pages" token must be printed.
     * This refers to the N context token.
     */
    private boolean nContextSet;

    /**
     * Both constructors are needed; the no-argument one leaves pageNumberOffset null, so
     * getTranslatedContent then always yields an empty string.
     */
    public PageFormat(@Nullable String formattingInstructions,
                      @Nullable PageNumberOffset pageNumberOffset) {
        super(formattingInstructions, HeaderFooterContentType.PAGE);
        this.pageNumberOffset = pageNumberOffset;
    }

    /**
     * <p>Constructor for PageFormat.</p>
     */
    public PageFormat() {
        super(HeaderFooterContentType.PAGE);
    }

    /**
     * Gets the static instance pattern used to parse the format instructions.
     *
     * @return The {@link java.util.regex.Pattern} used to parse the format instructions.
     */
    @Override
    @NotNull
    public Pattern getPattern() {
        return PAGE_FORMAT_PATTERN;
    }

    /**
     * A parser to analyse the format instructions and determine the elements of which they are composed.
     */
    @NotNull
    @Override
    public List<PageElement> parse() {
        // Each call resets all flags and contents first, so parsing the same instance twice does
        // not carry state from an earlier instruction string.
        final List<PageElement> elements = new ArrayList<>();
        final Matcher matcher = getMatcher();
        pagePrefix = false;
        nContextSet = false;
        pagePrefixContent = "";
        pageSeparator = "";
        pageSeparatorContent = "";

        // The pattern is anchored with ^ and $, so find() matches at most once; the loop collects
        // the groups of that single whole-string match.
        while (matcher.find()) {
            // Groups are visited in pattern order (prefix, index, separator, N token), so elements
            // keep the order in which they appear in the instruction.
            for (int index = 1; index <= matcher.groupCount(); index++) {
                final String elementContent = matcher.group(index);

                // Optional groups that did not take part in the match return null or an empty
                // string and produce no element.
                if (elementContent != null && !elementContent.isEmpty()) {
                    // The second argument is true only for the first element added, which lets
                    // PageElement treat leading text differently from text after the index.
                    final PageElement pageElement = new PageElement(elementContent, elements.isEmpty());
                    elements.add(pageElement);

                    // When several elements count as separators, the last one wins, because each
                    // overwrites pageSeparator and pageSeparatorContent.
                    if (pageElement.isSeparator()) {
                        pageSeparatorContent = pageElement.getContent();
                        pageSeparator = pageElement.getType().getToken();
                    }
                    switch (pageElement.getType()) {
                        case PAGE_PREFIX:
                            pagePrefixContent = elementContent;
                            pagePrefix = true;
                            break;
                        case N_CONTEXT:
                            nContextSet = true;
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        return elements;
    }



    /**
     * Gets the pagePrefixContent for this instance.
     *
     * @return The pagePrefixContent.
     */
    @Nullable
    private String getPagePrefixContent() {
        return pagePrefixContent;
    }

    /**
     * Gets the pagePrefix for this instance.
     *
     * @return The pagePrefix.
     */
    private boolean isPagePrefixSet() {
        return pagePrefix;
    }

    /**
     * Gets the pageSeparatorContent for this instance.
     *
     * @return The pageSeparatorContent.
     */
    @Nullable
    private String getPageSeparatorContent() {
        return pageSeparatorContent;
    }

    /**
     * Checks whether a pageSeparator is set for this instance.
     *
     * @return true, if the pageSeparator is not null.
     */
    private boolean isSeparatorTokenSet() {
        // parse() sets pageSeparator to "" rather than null, so after parsing this returns true
        // even when no separator was found; nContextSet is what decides whether the total is
        // printed.
        return pageSeparator != null;
    }

    /**
     * Gets the nContextSet for this instance.
     *
     * @return The nContextSet.
     */
    private boolean isNContextSet() {
        return nContextSet;
    }



    /**
     * Translates all available page elements to PieceInfo entries.
     * If a page prefix is set, a slash separator is replaced by a
     * {@link PageElementType#GENERIC_PAGE_SEPARATOR} token.
     *
     * @return The instances format instructions.
     */
    @Override
    @NotNull
    public List<Serializable> getPieceInfoElements() {
        final HeaderFooterSettingsFactory headerFooterSettingsFactory = new HeaderFooterSettingsFactory();

        final List<Serializable> pageFormatElements = new ArrayList<>();
        for (PageElement element : this) {
            switch (element.getType()) {
                case PAGE_PREFIX:
                    pageFormatElements.add(element.getType().getToken());
                    break;
                case N_CONTEXT:
                    final HFPageType.PageTotalNum pageTotalNum =
                            headerFooterSettingsFactory.createHFPageTypePageTotalNum();
                    pageTotalNum.setFormat(element.getType().getToken());
                    pageFormatElements.add(
                            headerFooterSettingsFactory.createHFPageTypePageTotalNum(pageTotalNum));
                    break;
                case PAGE_INDEX:
                    final HFPageType.PageIndex pageIndex = headerFooterSettingsFactory.createHFPageTypePageIndex();
                    pageIndex.setFormat(element.getType().getToken());
                    pageFormatElements.add(
                            headerFooterSettingsFactory.createHFPageTypePageIndex(pageIndex));
                    break;
                default:
                    // A slash is swapped for the generic separator token only when a prefix
                    // exists; without a prefix the element's own token is kept.
                    if (isPagePrefixSet() && PageElementType.SLASH_SEPARATOR.containsToken(element.getContent())) {
                        pageFormatElements.add(PageElementType.GENERIC_PAGE_SEPARATOR.getToken());
                    } else {
                        pageFormatElements.add(element.getType().getToken());
                    }
            }
        }
        return pageFormatElements;
    }

    /**
     * Builds the instances translated format string from the individual page elements.
     *
     * @param document   current document
     * @param pageNumber current pageNumber
     * @return The instances format instructions.
     */
    @Override
    @NotNull
    public String getTranslatedContent(@NotNull PDDocument document, int pageNumber) {
        final StringBuilder translatedContent = new StringBuilder();
        // With no offset there is no page number to compute, so the result is an empty string
        // rather than a partial format.
        if (pageNumberOffset == null) {
            return translatedContent.toString();
        }
        final String pagePrefixContent = getPagePrefixContent();
        if (isPagePrefixSet() && pagePrefixContent != null) {
            // The prefix is trimmed and then exactly one space is added, so "Page  " followed by
            // page 3 gives "Page 3".
            translatedContent.append(pagePrefixContent.trim());
            translatedContent.append(" ");
        }
        // Example: offset 4 and pageNumber 1 give the displayed number 5.
        translatedContent.append(pageNumberOffset.getDisplayedPageNumber(pageNumber));
        // The total is printed only when the N context token was parsed; with separator "of", page
        // 2 of 10 and offset 0 this gives "2 of 10".
        if (isNContextSet() && isSeparatorTokenSet()) {
            translatedContent.append(" ");
            translatedContent.append(getPageSeparatorContent().trim());
            translatedContent.append(" ");
            translatedContent.append(pageNumberOffset.getAdaptedNumberOfPages(document.getNumberOfPages()));
        }
        return translatedContent.toString();
    }

    @Override
    public @NotNull String translateToFormatString(@Nullable final HFPageType hfPageType) {
        final StringBuilder contentBuilder = new StringBuilder();
        // A null value or one with no content gives an empty string.
        if (hfPageType != null && hfPageType.isSetContent()) {
            boolean first = true;
            for (Serializable content : hfPageType.getContent()) {
                // Parts are joined by single spaces with none before the first or after the last.
                if (!first) {
                    contentBuilder.append(" ");
                }
                contentBuilder.append(getValue(content));
                first = false;
            }

            return contentBuilder.toString();
        }
        return contentBuilder.toString();
    }

    /**
     * JAXBElement wrappers are unwrapped recursively; any unknown or null content gives "" so
     * joining never fails.
     */
    private @NotNull String getValue(@Nullable final Object content) {
        if (content instanceof String) {
            return (String) content;
        }
        if (content instanceof HFPageType.PageIndex) {
            return ((HFPageType.PageIndex) content).getFormat();
        }
        if (content instanceof HFPageType.PageTotalNum) {
            return ((HFPageType.PageTotalNum) content).getFormat();
        }
        if (content instanceof JAXBElement<?>) {
            return getValue(((JAXBElement<?>) content).getValue());
        }
        return "";
    }
}
