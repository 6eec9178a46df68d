/*
 * Draws header and footer text onto PDF pages as form XObjects and builds the settings record that
 * describes them. For each page, doBeforeDrawingOnPage asks the options for that page's translated
 * contents and widens the shared margins to cover their bounding boxes. provideAdobeXObjects then
 * turns each non-empty content from that cached list into one XObject, and drawXObject appends
 * each XObject to the page inside a marked Pagination artifact. The margins, the content counter
 * and the optional content membership dictionary persist across pages, so
 * provideAdobePieceInfoType reports values accumulated over every page processed so far.
 */
package net.mimefen.server.worker.toolbox.headerfooter;

import java.awt.Color;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.mimefen.parameter.schema.adobe.HFDateType;
import net.mimefen.parameter.schema.adobe.HFElementType;
import net.mimefen.parameter.schema.adobe.HFFontType;
import net.mimefen.parameter.schema.adobe.HFMarginType;
import net.mimefen.parameter.schema.adobe.HFPageType;
import net.mimefen.parameter.schema.adobe.HeaderFooterSettings;
import net.mimefen.parameter.schema.adobe.PageRangeType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.adobe.AbstractAdobeObjectCreator;
import net.mimefen.pdf.cos.ExtendedCOSName;
import net.mimefen.pdf.optionalcontent.PDOptionalContentMembershipDictionary;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.headerfooter.content.TranslatedContent;
import net.mimefen.system.PageInterval;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.documentinterchange.markedcontent.PDPropertyList;
import org.apache.pdfbox.pdmodel.graphics.blend.BlendMode;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.pdmodel.graphics.state.RenderingMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Operation for drawing headers/footers. Creates {@link PDHeaderFooterXObject PDHeaderFooterXObjects}
 * for given pages and draws them to the pages.
 */
public class HeaderFooterDrawOperation extends
        AbstractAdobeObjectCreator<HeaderFooterSettings, HeaderFooterOptions, PDHeaderFooterXObject> {


    /**
     * Divisor that maps 0–255 AWT colour components to the 0–1 range of the settings colour, e.g.
     * a red of 128 becomes 128 / 255 ≈ 0.502.
     */
    private static final float RGB_RANGE = 255.0f;


    /**
     * Current graphics state used for operation.
     */
    @NotNull
    private final PDExtendedGraphicsState extendedGraphicsState = new PDExtendedGraphicsState();


    /**
     * Contents for the page currently being processed, replaced on each doBeforeDrawingOnPage
     * call; null until the first call, in which case provideAdobeXObjects returns an empty list.
     */
    @Nullable
    private List<TranslatedContent> translatedContents;

    /**
     * Cached optional content membership dictionary.
     */
    @Nullable
    private PDOptionalContentMembershipDictionary ocmd;

    /**
     * Margins (left, right, top, bottom) occupied by the header/footer contents.
     */
    private final float margins[] = { 0, 0, 0, 0 };

    /**
     * Number of the header/footer if Bates Number is not set
     */
    private int contentNumber = 1;


    /**
     * Constructor.
     *
     * @param document document to create XObjects and draw them on.
     * @param options  options for usage.
     */
    public HeaderFooterDrawOperation(@NotNull final PDFDocument document,
                                     @NotNull final HeaderFooterOptions options) {
        super(document, HeaderFooterSettings.class, options, false);

        //default graphics state
        extendedGraphicsState.setAlphaSourceFlag(false);
        // These values reach the page through setGraphicsStateParameters in drawXObject, so
        // header/footer text is drawn opaque with normal blending whatever the page's own content
        // had set.
        extendedGraphicsState.setBlendMode(BlendMode.NORMAL);
        extendedGraphicsState.setNonStrokingAlphaConstant(1.0f);
        extendedGraphicsState.setStrokingOverprintControl(false);
        extendedGraphicsState.setOverprintMode(1.0f);
        extendedGraphicsState.setAutomaticStrokeAdjustment(false);
        // A soft mask of None cancels any soft mask inherited from earlier page content.
        extendedGraphicsState.getCOSObject().setItem(COSName.SMASK, COSName.NONE);
        extendedGraphicsState.setStrokingAlphaConstant(1.0f);
        extendedGraphicsState.setNonStrokingOverprintControl(false);
    }


    /**
     * Updates margins from the bounding boxes of this page's contents. A side's stored margin is
     * replaced whenever the absolute raw distance exceeds it, and it is stored as crop box offset
     * plus rounded distance. For example, with a 612-wide media box equal to the crop box and a
     * right-footer box ending at x = 562, the right margin becomes 0 + 50 = 50 if it was smaller.
     */
    @Override
    protected void doBeforeDrawingOnPage() throws ResultException {
        final PDPage currentPage = getCurrentPage();
        if (currentPage == null) {
            return;
        }

        // US locale forces a '.' decimal separator and no grouping, so Float.parseFloat can read
        // the formatted text back; this round trip limits margins to at most four fraction digits.
        NumberFormat formatDecimal = NumberFormat.getNumberInstance(Locale.US);
        formatDecimal.setMaximumFractionDigits(4);
        formatDecimal.setGroupingUsed(false);

        //generate content list for the current page
        translatedContents = getOptions().determineTranslatedContents(
                getDocument(),
                getCurrentPageNumber(),
                currentPage
        );

        for (TranslatedContent translatedContent : translatedContents) {
            PDRectangle bbox = translatedContent.getBoundingBox();

            // Contents without a bounding box add nothing to the margins.
            if (bbox == null) {
                continue;
            }

            PDRectangle pageMediaBox = this.getCurrentPage().getMediaBox();
            PDRectangle pageCropBox = this.getCurrentPage().getCropBox();

            // Difference Mediabox to Cropbox (4 float values)
            float[] cropBoxMargins = {
                    pageMediaBox.getLowerLeftX() - pageCropBox.getLowerLeftX(),
                    -(pageMediaBox.getUpperRightX() - pageCropBox.getUpperRightX()),
                    -(pageMediaBox.getUpperRightY() - pageCropBox.getUpperRightY()),
                    pageMediaBox.getLowerLeftY() - pageCropBox.getLowerLeftY()
            };

            // Each position touches only its own sides; positions not listed in the switch leave
            // margins unchanged.
            switch (translatedContent.getHeaderFooterPosition()) {
                case RIGHT_FOOT:
                    // Right margin is the gap between the box's right edge and the media box's
                    // right edge. The crop box offset for that side is negative when the crop box
                    // is inset, e.g. 602 vs 612 gives −10.
                    float bottomRight = pageMediaBox.getWidth() - bbox.getUpperRightX();
                    if (Math.abs(bottomRight) > margins[1]) {
                        margins[1] = cropBoxMargins[1] + Float.parseFloat(formatDecimal.format(bottomRight));
                    }
                    // Bottom margin is the box's top edge less the font leading, not the box's
                    // lower edge.
                    bottomRight = bbox.getLowerLeftY() + bbox.getHeight() - translatedContent.getFont().getLeading();
                    if (Math.abs(bottomRight) > margins[3]) {
                        margins[3] = cropBoxMargins[3] + Float.parseFloat(formatDecimal.format(bottomRight));
                    }
                    break;
                case CENTER_FOOT:
                    float bottomCenter = bbox.getLowerLeftY() + bbox.getHeight() - translatedContent.getFont().getLeading();
                    if (Math.abs(bottomCenter) > margins[3]) {
                        margins[3] = cropBoxMargins[3] + Float.parseFloat(formatDecimal.format(bottomCenter));
                    }
                    break;
                case LEFT_FOOT:
                    float bottomLeft = bbox.getLowerLeftX();
                    if (Math.abs(bottomLeft) > margins[0]) {
                        margins[0] = cropBoxMargins[0] + Float.parseFloat(formatDecimal.format(bottomLeft));
                    }
                    bottomLeft = bbox.getLowerLeftY() + bbox.getHeight() - translatedContent.getFont().getLeading();
                    if (Math.abs(bottomLeft) > margins[3]) {
                        margins[3] = cropBoxMargins[3] + Float.parseFloat(formatDecimal.format(bottomLeft));
                    }
                    break;
                case RIGHT_HEAD:
                    float topRight = pageMediaBox.getWidth() - bbox.getUpperRightX();
                    if (Math.abs(topRight) > margins[1]) {
                        margins[1] = cropBoxMargins[1] + Float.parseFloat(formatDecimal.format(topRight));
                    }
                    // Top margin is the distance from the media box top down to the box's lower
                    // edge, so it covers the whole header box.
                    topRight = pageMediaBox.getHeight() - bbox.getLowerLeftY();
                    if (Math.abs(topRight) > margins[2]) {
                        margins[2] = cropBoxMargins[2] + Float.parseFloat(formatDecimal.format(topRight));
                    }
                    break;
                case CENTER_HEAD:
                    float topCenter = pageMediaBox.getHeight() - bbox.getLowerLeftY();
                    if (Math.abs(topCenter) > margins[2]) {
                        margins[2] = cropBoxMargins[2] + Float.parseFloat(formatDecimal.format(topCenter));
                    }
                    break;
                case LEFT_HEAD:
                    float topLeft = bbox.getLowerLeftX();
                    if (Math.abs(topLeft) > margins[0]) {
                        margins[0] = cropBoxMargins[0] + Float.parseFloat(formatDecimal.format(topLeft));
                    }
                    topLeft = pageMediaBox.getHeight() - bbox.getLowerLeftY();
                    if (Math.abs(topLeft) > margins[2]) {
                        margins[2] = cropBoxMargins[2] + Float.parseFloat(formatDecimal.format(topLeft));
                    }
                    break;
            }
        }
    }


    /**
     * Draws one XObject onto the current page, tagged with a property list that carries either the
     * Bates text or the running content number.
     */
    @Override
    protected void drawXObject(@NotNull final PDHeaderFooterXObject object) throws ResultException {
        final PDPage currentPage = getCurrentPage();
        if (currentPage == null) {
            return;
        }

        // Appends to the page's existing content and compresses the new stream; the last flag
        // wraps the existing content in save/restore so its graphics state does not carry over.
        try (PDPageContentStream contentStream = new PDPageContentStream(
                getDocument().getDocument(),
                currentPage,
                PDPageContentStream.AppendMode.APPEND,
                true,
                true
        )) {
            // Returning here happens inside the try, so the stream still closes but contentNumber
            // is not incremented.
            if (object.getContent().isEmpty()) {
                return;
            }

            final COSDictionary propertiesDictionary = new COSDictionary();
            // With Bates numbering the drawn text itself is recorded; otherwise a counter starting
            // at 1 is recorded, which rises once per drawn XObject across all pages of the
            // operation.
            if (getOptions().isBatesNumber()) {
                propertiesDictionary.setString(COSName.CONTENTS, object.getContent());
            } else {
                propertiesDictionary.setInt(COSName.CONTENTS, this.contentNumber);
            }
            propertiesDictionary.setItem(COSName.SUBTYPE, getOptions().getSubType());
            propertiesDictionary.setItem(COSName.TYPE, ExtendedCOSName.PAGINATION);
            PDPropertyList propertyList = PDPropertyList.create(propertiesDictionary);

            // An Artifact marked-content sequence marks the header/footer as page decoration
            // rather than document content. Its Type is Pagination and its Subtype comes from the
            // options.
            contentStream.beginMarkedContent(COSName.ARTIFACT, propertyList);

            // Saving here and restoring after drawForm keeps the reset defaults below from leaking
            // into anything appended later.
            contentStream.saveGraphicsState();

            //default graphics state
            contentStream.setNonStrokingColor(0.0f);
            contentStream.setStrokingColor(0.0f);
            contentStream.setLineCapStyle(0); //other graphic states in content stream may alter
            contentStream.setLineDashPattern(new float[0], 0.0f);
            contentStream.setLineJoinStyle(0); //other graphic states in content stream may alter
            contentStream.setLineWidth(1.0f);
            contentStream.setMiterLimit(10.0f);
            contentStream.setCharacterSpacing(0.0f); //other graphic states in content stream may alter
            contentStream.setWordSpacing(0.0f); //other graphic states in content stream may alter
            contentStream.setHorizontalScaling(100.0f);
            contentStream.setLeading(0.0f);
            contentStream.setRenderingMode(RenderingMode.FILL);
            contentStream.setTextRise(0.0f);
            // Applies the ExtGState prepared in the constructor after the individual text and line
            // parameters have been reset.
            contentStream.setGraphicsStateParameters(extendedGraphicsState);

            contentStream.drawForm(object);

            contentStream.restoreGraphicsState();

            contentStream.endMarkedContent();
        } catch (IOException ex) {
            // Any stream write failure is reported as an XObject creation failure. The counter
            // increment below is then skipped.
            throw new ResultException(Result.build(
                    net.mimefen.result.Error.TOOLBOX_OPTIONS_XOBJECT_CREATION_FAILURE,
                    ex
            ));
        }
        // Counter advances only after the XObject was fully written.
        this.contentNumber++;
    }


    /**
     * Builds one XObject per non-empty content of the current page, passing the page rotation so
     * the form can be oriented to match it.
     */
    @Override
    protected @NotNull List<PDHeaderFooterXObject> provideAdobeXObjects() throws ResultException {
        final PDPage currentPage = getCurrentPage();

        final List<PDHeaderFooterXObject> headerFooterXObjects = new ArrayList<>();
        try {
            if (translatedContents != null && currentPage != null) {
                for (TranslatedContent translatedContent : translatedContents) {

                    // Empty contents are skipped here just as drawXObject skips them, so no
                    // XObject is created for a blank position.
                    if (translatedContent.getContent().isEmpty()) {
                        continue;
                    }

                    final PDHeaderFooterXObject headerFooterXObject =
                            new PDHeaderFooterXObject(getDocument(), translatedContent, getOptions().getFontSize(),
                                    getOptions().getFontColor(), getOptions().isFontUnderlined(), currentPage.getRotation());
                    // The content stream is initialised before the object is returned for drawing.
                    headerFooterXObject.initContentStream(getDocument().getDocument());
                    headerFooterXObjects.add(headerFooterXObject);
                }
            }

            return headerFooterXObjects;
        } catch (final IOException ex) {
            // IOException is mapped to the font-loading error and IllegalArgumentException to the
            // font-encoding error, both wrapped in ResultException.
            throw new ResultException(Result.build(
                    net.mimefen.result.Error.TOOLBOX_OPTIONS_LOADING_FONT_FAILED,
                    ex
            ));
        } catch (final IllegalArgumentException ex) {
            throw new ResultException(Result.build(
                    net.mimefen.result.Error.TOOLBOX_OPTIONS_FONT_ENCODING_FAILED,
                    ex
            ));
        }
    }


    /**
     * Builds the settings record from the options plus the margins gathered so far, starting from
     * a factory-made record whose nested elements are already present.
     */
    @Override
    protected @NotNull HeaderFooterSettings provideAdobePieceInfoType() {

        // Set everything as already initialised for fully programmatic creation
        // of the adobe piece info type.
        final HeaderFooterSettings headerFooterSettings =
                new HeaderFooterSettingsFactory().createHeaderFooterSettings();

        // Set margin size
        final HFMarginType marginType = headerFooterSettings.getMargin();
        // Order in margins is left, right, top, bottom, matching the indices used in
        // doBeforeDrawingOnPage.
        marginType.setLeft(margins[0]);
        marginType.setRight(margins[1]);
        marginType.setTop(margins[2]);
        marginType.setBottom(margins[3]);

        // Set required default values for single headers in XML
        final HFFontType fontType = headerFooterSettings.getFont();
        fontType.setName(getOptions().getFontName());
        fontType.setType(getOptions().getFontType());
        fontType.setSize(getOptions().getFontSize());

        //only add the underline property, if underline was selected
        if(getOptions().isFontUnderlined()) {
            // Setting underline only when true leaves the factory value untouched otherwise.
            fontType.setUnderline(getOptions().isFontUnderlined());
        }

        final Color color = getOptions().getFontColor();
        final net.mimefen.parameter.schema.adobe.Color hfColor = headerFooterSettings.getColor();
        hfColor.setR(color.getRed() / RGB_RANGE);
        hfColor.setG(color.getGreen() / RGB_RANGE);
        hfColor.setB(color.getBlue() / RGB_RANGE);

        //set info on affected pages
        final PageInterval interval = getOptions().getPageInterval();

        final PageRangeType pageRangeType = headerFooterSettings.getPageRange();
        pageRangeType.setStart(interval.getStartIndexFromRange());
        pageRangeType.setEnd(interval.getEndIndexFromRange());
        // The schema stores even and odd selection as 1 or 0 rather than booleans.
        pageRangeType.setEven(interval.isEven() ? 1 : 0);
        pageRangeType.setOdd(interval.isOdd() ? 1 : 0);

        // set additional page complex content page format
        final HFPageType pageType = headerFooterSettings.getPage();
        // Offset is 0 when every page is selected; otherwise it is the first page of the selected
        // range.
        pageType.setOffset(interval.isAllPagesSelected() ? 0 : interval.getStartPageFromRange());
        // Page and date format pieces are added to whatever list the factory created, not
        // replacing it.
        pageType.getContent().addAll(getOptions().getContents().getPageFormat().getPieceInfoElements());

        //set additional page complex content date format
        final HFDateType dateType = headerFooterSettings.getDate();
        dateType.getContent().addAll(getOptions().getContents().getDateFormat().getPieceInfoElements());

        // add content to header footer elements
        final HFElementType header = headerFooterSettings.getHeader();
        // Each of the six positions is filled from the same contents, using the options' page
        // number offset.
        header.setLeft(getOptions().getContents().getPieceInfoContent(HeaderFooterPosition.LEFT_HEAD, getOptions().getPageNumberOffset()));
        header.setCenter(getOptions().getContents().getPieceInfoContent(HeaderFooterPosition.CENTER_HEAD, getOptions().getPageNumberOffset()));
        header.setRight(getOptions().getContents().getPieceInfoContent(HeaderFooterPosition.RIGHT_HEAD, getOptions().getPageNumberOffset()));
        final HFElementType footer = headerFooterSettings.getFooter();
        footer.setLeft(getOptions().getContents().getPieceInfoContent(HeaderFooterPosition.LEFT_FOOT, getOptions().getPageNumberOffset()));
        footer.setCenter(getOptions().getContents().getPieceInfoContent(HeaderFooterPosition.CENTER_FOOT, getOptions().getPageNumberOffset()));
        footer.setRight(getOptions().getContents().getPieceInfoContent(HeaderFooterPosition.RIGHT_FOOT, getOptions().getPageNumberOffset()));

        return headerFooterSettings;
    }


    /**
     * Creates the membership dictionary once and returns the same instance on every later call, so
     * all XObjects of this operation share it.
     */
    @Override
    protected @Nullable PDOptionalContentMembershipDictionary createOcmd() {
        if (this.ocmd == null) {
            this.ocmd = super.createOcmd();
        }
        return this.ocmd;
    }
}
