/*
 * Reads a Bates number format string of the form #digits#start, optionally followed by #prefix and
 * #suffix, into elements and four settings, all set once while the constructor parses. Those
 * settings drive both the page number text and the settings object built for the piece info.
 * translateToFormatString works the other way, turning a settings object back into the string form
 * that parse reads.
 */
package net.mimefen.server.worker.toolbox.headerfooter.content.formats;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.mimefen.parameter.schema.adobe.HFBatesNumberType;
import net.mimefen.server.worker.toolbox.headerfooter.HeaderFooterSettingsFactory;
import net.mimefen.server.worker.toolbox.headerfooter.content.HeaderFooterContentType;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BatesNumberFormat extends AbstractFormat<BatesNumberElement, HFBatesNumberType> {
    @NotNull
    private static final String BATES_NUMBER_SETTINGS = "(?:#([0-9]+))";

    /**
     * Can match an empty text, so an empty prefix still forms a group.
     */
    @NotNull
    private static final String BATES_NUMBER_CONTENT = "(?:#([^#]*))?";

    /**
     * Written between settings when building a format string, matching the "#" the pattern
     * expects.
     */
    @NotNull
    private static final String MARKER = "#";

    /**
     * Four capture groups in order: digit count, start value, then the optional prefix and suffix;
     * for "#6#100#A-#-Z" they are "6", "100", "A-" and "-Z". The anchors allow only a whole-string
     * match.
     */
    @NotNull
    private static final Pattern BATES_NUMBER_FORMAT_PATTERN = Pattern.compile(
            String.format("^(?:%s%s%s%s)$",
                          BATES_NUMBER_SETTINGS,
                          BATES_NUMBER_SETTINGS,
                          BATES_NUMBER_CONTENT,
                          BATES_NUMBER_CONTENT));

    /**
     * Settings filled only by parse; null means the format string did not supply that setting.
     */
    @Nullable
    private Integer start;

    @Nullable
    private Integer nDigits;

    @Nullable
    private String prefix;

    @Nullable
    private String suffix;

    /**
     * @param formattingInstructions formatting string
     */
    public BatesNumberFormat(@NotNull final String formattingInstructions) {
        super(formattingInstructions, HeaderFooterContentType.TEXT);
    }

    public BatesNumberFormat() {
        super(HeaderFooterContentType.TEXT);
    }

    @NotNull
    @Override
    protected List<BatesNumberElement> parse() {
        final List<BatesNumberElement> elements = new ArrayList<>();
        final Matcher matcher = this.getMatcher();
        // The anchored pattern yields at most one match; on a string that does not match, no
        // elements are added and all four settings stay null.
        while (matcher.find()) {
            // Counts content positions seen so far; each nonempty CONTENT group bumps it and the
            // new value picks the setting: 1 digits, 2 start, 3 prefix, 4 suffix.
            int separator = 0;
            for (int index = 1; index <= matcher.groupCount(); index++) {
                final String elementContent = matcher.group(index);
                // An optional group that took no part, such as prefix and suffix in "#6#1", is
                // skipped without moving the counter.
                if (elementContent == null) {
                    continue;
                }
                // For "#6#1##X" group three is empty, so the counter reaches 3 here and "X" then
                // becomes the suffix rather than the prefix.
                if (elementContent.isEmpty()) {
                    // an empty prefix still occupies its position
                    separator++;
                    continue;
                }
                final BatesNumberElement numberElement = new BatesNumberElement(elementContent);
                elements.add(numberElement);
                if (numberElement.getType().equals(BatesNumberElementType.CONTENT)) {
                    switch (++separator) {
                        case 1:
                            // Groups one and two hold only digits, but a run beyond int range
                            // makes parseInt throw NumberFormatException, which leaves the
                            // constructor.
                            this.nDigits = Integer.parseInt(elementContent);
                            break;
                        case 2:
                            this.start = Integer.parseInt(elementContent);
                            break;
                        case 3:
                            this.prefix = elementContent;
                            break;
                        case 4:
                            this.suffix = elementContent;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return elements;
    }

    @NotNull
    @Override
    protected Pattern getPattern() {
        return BATES_NUMBER_FORMAT_PATTERN;
    }

    @NotNull
    @Override
    public List<Serializable> getPieceInfoElements() {
        final HeaderFooterSettingsFactory headerFooterSettingsFactory = new HeaderFooterSettingsFactory();
        final List<Serializable> pageFormatElements = new ArrayList<>();

        final HFBatesNumberType batesNumber = headerFooterSettingsFactory.createHFBatesNumberType();
        // Only settings found by parse are copied; the rest stay as the factory created them.
        if (this.start != null) {
            batesNumber.setStart(this.start);
        }
        if (this.nDigits != null) {
            batesNumber.setNdigits(this.nDigits);
        }
        if (this.prefix != null) {
            batesNumber.setPrefix(this.prefix);
        }
        if (this.suffix != null) {
            batesNumber.setSuffix(this.suffix);
        }
        batesNumber.setPageindex(0);
        // The returned list always holds exactly this one wrapped entry.
        pageFormatElements.add(headerFooterSettingsFactory.createHFMixedContentTypeBates(batesNumber));
        return pageFormatElements;
    }

    @Override
    public @NotNull String getTranslatedContent(@NotNull final PDDocument document, final int pageNumber) {
        final StringBuilder translatedContent = new StringBuilder();
        if (this.prefix != null) {
            translatedContent.append(this.prefix);
        }
        // Defaults when parse found no setting: start 1 and six digits.
        final int start = this.start != null? this.start : 1;
        final int digits = this.nDigits != null ? this.nDigits : 6;
        // Page one shows the start value; start 100 on page 3 gives 102, padded to six digits as
        // "000102". A number already longer than the digit count gets no padding.
        final int number = start + pageNumber - 1;
        final int leadingZeros = digits - String.valueOf(number).length();
        translatedContent.append("0".repeat(Math.max(0, leadingZeros)));
        translatedContent.append(number);

        if (this.suffix != null) {
            translatedContent.append(this.suffix);
        }
        return translatedContent.toString();
    }

    @Override
    public @NotNull String translateToFormatString(@Nullable final HFBatesNumberType hfBatesNumberType) {
        final StringBuilder contentBuilder = new StringBuilder();

        // Digits and start are both required; without either the result is empty, which the
        // pattern here does not match.
        if (hfBatesNumberType == null || !hfBatesNumberType.isSetNdigits() || !hfBatesNumberType.isSetStart()) {
            return contentBuilder.toString();
        }

        contentBuilder.append(MARKER);
        contentBuilder.append(hfBatesNumberType.getNdigits());
        contentBuilder.append(MARKER);
        contentBuilder.append(hfBatesNumberType.getStart());

        if (hfBatesNumberType.isSetPrefix()) {
            contentBuilder.append(MARKER);
            contentBuilder.append(hfBatesNumberType.getPrefix());
        }

        if (hfBatesNumberType.isSetSuffix()) {
            // With a suffix but no prefix, an extra marker leaves an empty prefix slot: digits 6,
            // start 1, suffix X gives "#6#1##X", which parse reads back as a suffix.
            if (!hfBatesNumberType.isSetPrefix()) {
                contentBuilder.append(MARKER);
            }
            contentBuilder.append(MARKER);
            contentBuilder.append(hfBatesNumberType.getSuffix());
        }

        return contentBuilder.toString();
    }
}
