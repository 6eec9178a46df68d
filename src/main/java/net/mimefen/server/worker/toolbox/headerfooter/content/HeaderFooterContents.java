package net.mimefen.server.worker.toolbox.headerfooter.content;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.mimefen.parameter.schema.adobe.HFDateType;
import net.mimefen.parameter.schema.adobe.HFMixedContentType;
import net.mimefen.parameter.schema.adobe.HFPageType;
import net.mimefen.parameter.schema.operation.HeaderFooterDate;
import net.mimefen.parameter.schema.operation.HeaderFooterPositionsType;
import net.mimefen.pdf.adobe.PdfFont;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.headerfooter.HeaderFooterContentParser;
import net.mimefen.server.worker.toolbox.headerfooter.HeaderFooterPosition;
import net.mimefen.server.worker.toolbox.headerfooter.HeaderFooterSettingsFactory;
import net.mimefen.server.worker.toolbox.headerfooter.content.formats.BatesNumberFormat;
import net.mimefen.server.worker.toolbox.headerfooter.content.formats.DateFormat;
import net.mimefen.server.worker.toolbox.headerfooter.content.formats.PageFormat;
import net.mimefen.server.worker.toolbox.headerfooter.content.formats.PageNumberOffset;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Information about a header or footer: <br> HeaderFooterContents is responsible for building up, controlling and
 * providing the content and formatting of a header or footer based on the parameter offered. Individual elements with
 * all information are in HeaderFooterContent <br> See also :{@link HeaderFooterContent}
 */
public class HeaderFooterContents {

    /**
     * Constant for default date format
     */
    private static final @NotNull DateFormat DEFAULT_DATE_FORMAT = new DateFormat("d/m", null);

    /**
     * Constant for default page format
     */
    private static final @NotNull PageFormat DEFAULT_PAGE_FORMAT =
            new PageFormat("1", new PageNumberOffset());

    /**
     * Lists of available header and footer contents
     */
    private final @NotNull Map<HeaderFooterPosition, List<HeaderFooterContent>> contents = new HashMap<>();

    /**
     * DateFormat of the request
     */
    private @Nullable DateFormat dateFormat;

    /**
     * PageFormat of the request
     */
    private @Nullable PageFormat pageFormat;

    /**
     * Whether the contents contain a Bates number format
     */
    private boolean batesNumberFormat = false;

    /**
     * Constructor for header and footer positions type
     */
    public HeaderFooterContents(final @NotNull HeaderFooterPositionsType headerTypes,
                                final @NotNull HeaderFooterPositionsType footerTypes, final @Nullable HeaderFooterDate date,
                                @Nullable PageNumberOffset pageNumberOffset) {
        HeaderFooterContentParser parser = new HeaderFooterContentParser();
        // Each of the six positions is always put, even when its parsed list is empty, so
        // containsHeaderFooterPosition is true for all six after construction.
        put(HeaderFooterPosition.LEFT_HEAD, parser.parse(headerTypes.getLeft(), date, pageNumberOffset));
        put(HeaderFooterPosition.CENTER_HEAD, parser.parse(headerTypes.getCenter(), date, pageNumberOffset));
        put(HeaderFooterPosition.RIGHT_HEAD, parser.parse(headerTypes.getRight(), date, pageNumberOffset));
        put(HeaderFooterPosition.LEFT_FOOT, parser.parse(footerTypes.getLeft(), date, pageNumberOffset));
        put(HeaderFooterPosition.CENTER_FOOT, parser.parse(footerTypes.getCenter(), date, pageNumberOffset));
        put(HeaderFooterPosition.RIGHT_FOOT, parser.parse(footerTypes.getRight(), date, pageNumberOffset));
    }

    /**
     * Adds a HeaderFooterContent list to contents which contains all needed header and footer contents at a specific
     * position
     *
     * @param position current header or footer position
     * @param content  HeaderFooterContent list which includes all necessary header and footer contents for one position
     */
    private void put(final @NotNull HeaderFooterPosition position,
                     final @NotNull List<HeaderFooterContent> content) {
        // The date and page format kept for the request are chosen across all positions in the
        // order the constructor calls put, head positions before foot positions.
        for (HeaderFooterContent hfc : content) {
            // The first DateFormat seen is taken, then replaced only by one with strictly fewer
            // but at least one format elements; an empty one never replaces an earlier one. With
            // lists of 3, 0 and 2 elements, the one with 2 is kept.
            if (hfc instanceof DateFormat && (dateFormat == null ||
                    (dateFormat.getFormatElements().size() > ((DateFormat) hfc).getFormatElements().size() &&
                            !((DateFormat) hfc).getFormatElements().isEmpty()))) {
                dateFormat = (DateFormat) hfc;
            }
            // Same choice as for the date format: the first PageFormat wins unless a later one has
            // strictly fewer, non-zero format elements.
            if (hfc instanceof PageFormat && (pageFormat == null ||
                    (pageFormat.getFormatElements().size() > ((PageFormat) hfc).getFormatElements().size() &&
                            !((PageFormat) hfc).getFormatElements().isEmpty()))) {
                pageFormat = (PageFormat) hfc;
            }
            // Set once any position holds a Bates number, and never reset.
            if (hfc instanceof BatesNumberFormat) {
                batesNumberFormat = true;
            }
        }
        // A later put for the same position would replace the earlier list, but the format fields
        // chosen from it would stay.
        contents.put(position, content);
    }

    /**
     * Gets information about a specific header or footer position
     *
     * @param position position of the header and footer
     * @return HeaderFooterContent list which contains the necessary contents and formats for this position
     */
    public @NotNull List<HeaderFooterContent> getContent(final @NotNull HeaderFooterPosition position) {
        // An unknown position yields an empty list, so callers can iterate without a null check.
        return contents.getOrDefault(position, Collections.emptyList());
    }

    /**
     * Gets the PieceInfoContent for a specific header or footer position
     *
     * @param position The current header/footer position
     * @return The PdfUa content for a specific header or footer position
     */
    public @NotNull HFMixedContentType getPieceInfoContent(final @NotNull HeaderFooterPosition position,
                                                           @NotNull PageNumberOffset pageNumberOffset) {

        // Builds the mixed content in the same order as the parsed elements, wrapping dates and
        // page numbers in their own typed nodes.
        HeaderFooterSettingsFactory hfsf = new HeaderFooterSettingsFactory();
        HFMixedContentType hfContent = hfsf.createHFMixedContentType();
        for (HeaderFooterContent headerFooterContent : getContent(position)) {
            if (headerFooterContent instanceof DateFormat) {
                HFDateType hfDateType = hfsf.createHFDateType();
                hfDateType.getContent().addAll(headerFooterContent.getPieceInfoElements());
                hfContent.getContent()
                        .add(hfsf.createHFMixedContentTypeDate(hfDateType));
                continue;
            }
            if (headerFooterContent instanceof PageFormat) {
                HFPageType hfPageType = hfsf.createHFPageType();
                // The offset written here comes from the argument, not from the offset the
                // PageFormat was parsed with.
                hfPageType.setOffset(pageNumberOffset.getPieceInfoOffset());
                hfPageType.getContent().addAll(headerFooterContent.getPieceInfoElements());
                hfContent.getContent()
                        .add(hfsf.createHFMixedContentTypePage(hfPageType));
                continue;
            }
            if (headerFooterContent instanceof BatesNumberFormat) {
                // Bates elements are added directly, without a wrapping node like dates and page
                // numbers get.
                for (Serializable content : headerFooterContent.getPieceInfoElements()) {
                    hfContent.getContent().add(content);
                }
                continue;
            }
            // Any other content, such as text, is added as its plain string.
            hfContent.getContent().add(headerFooterContent.getContent());
        }
        return hfContent;
    }

    /**
     * Gets the DateFormat of the request
     *
     * @return The DateFormat of the request
     */
    public @NotNull DateFormat getDateFormat() {
        // Falls back to a shared default when no position held a date format.
        return dateFormat != null ? dateFormat : DEFAULT_DATE_FORMAT;
    }

    /**
     * Gets the PageFormat of the request
     *
     * @return The PageFormat of the request
     */
    public @NotNull PageFormat getPageFormat() {
        // Falls back to a shared default when no position held a page format.
        return pageFormat != null ? pageFormat : DEFAULT_PAGE_FORMAT;
    }

    /**
     * @param position The header or footer position
     * @param font     The PDFBox font to use
     * @param doc      The current PDF
     * @param pageIdx  The page number
     * @param margins  Left-Right-Top-Bottom
     * @param page     The current page
     * @return The translated content from header footer content list and some key information
     */
    public @NotNull TranslatedContent getTranslatedContent(final @NotNull HeaderFooterPosition position,
                                                           final @NotNull PdfFont font, final @NotNull PDDocument doc,
                                                           final int pageIdx, final float[] margins,
                                                           final @NotNull PDPage page) throws ResultException {
        // The pieces of one position are joined with no separator, in parsed order, for the given
        // page.
        StringBuilder value = new StringBuilder();
        for (HeaderFooterContent headerFooterContent : getContent(position)) {
            value.append(headerFooterContent.getTranslatedContent(doc, pageIdx));
        }
        return new TranslatedContent(value.toString(), font, position, margins, page);
    }

    /**
     * Gets a map of the contents
     *
     * @return A map of the contents
     */
    public @NotNull Map<HeaderFooterPosition, List<HeaderFooterContent>> getContents() {
        return this.contents;
    }

    /**
     * Checks if the map contents contains a position
     *
     * @param position A position to check
     * @return True if this position is included
     */
    public boolean containsHeaderFooterPosition(final @NotNull HeaderFooterPosition position) {
        return getContents().containsKey(position);
    }

    public boolean containsBatesNumberFormat() {
        return this.batesNumberFormat;
    }
}
