/*
 * Applies document-wide finishing options to an opened PDF, driven by one options set read from
 * the toolbox parameters. processOperation first writes the page mode, page layout and an open
 * action to the catalog, then sets the catalog language. It then runs the optional sub-steps in a
 * fixed order: page transitions, page boxes, background, header/footer and viewer preferences.
 * Each private helper wraps one dedicated operation class and turns a thrown ResultException into
 * a returned Result. The first failing step ends processing, so changes made by earlier steps stay
 * on the document, and the document is only flagged for update when every step got through.
 */
package net.mimefen.server.worker.toolbox;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.mimefen.parameter.schema.operation.MagnificationType;
import net.mimefen.parameter.schema.operation.OptionsType;
import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.PDFViewerPreferences;
import net.mimefen.pdf.adobe.AdobeObjectPurger;
import net.mimefen.pdf.adobe.AdobeXObjectType;
import net.mimefen.pdf.types.PDFPageLayout;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.background.BackgroundOptions;
import net.mimefen.server.worker.toolbox.background.ColorBackgroundDrawOperation;
import net.mimefen.server.worker.toolbox.background.ImageBackgroundDrawOperation;
import net.mimefen.server.worker.toolbox.boxresize.BoxesRemoveOperation;
import net.mimefen.server.worker.toolbox.boxresize.BoxesResizeOperation;
import net.mimefen.server.worker.toolbox.headerfooter.HeaderFooterDrawOperation;
import net.mimefen.server.worker.toolbox.headerfooter.HeaderFooterOptions;
import net.mimefen.server.worker.toolbox.options.PdfInitialView;
import net.mimefen.server.worker.toolbox.transition.TransitionAddOperation;
import net.mimefen.server.worker.toolbox.transition.TransitionRemoveOperation;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringTokenizer;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PageLayout;
import org.apache.pdfbox.pdmodel.PageMode;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitHeightDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitWidthDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.jetbrains.annotations.NotNull;

/**
 * This class will set specific options when finishing a document
 */
@SuppressWarnings("Duplicates")
class DocOptionsOperation extends AbstractOperation {

    DocOptionsOperation(@NotNull OperationData operationData) {
        super(operationData);
    }

    /**
     * The intention is fixed and does not depend on which options are set, since most branches
     * below change page content or the catalog.
     */
    @Override
    @NotNull
    public Settings.Intention determineIntention() {
        return Settings.Intention.EDITING_CONTENT;
    }

    /**
     * Only the start call logs; the matching end call (start false) writes nothing.
     */
    @Override
    public void consoleMessage(boolean start, int id) {
        if (start) {
            LOGGER.info("Job {} - changing options in PDF document", id);
        }
    }

    @Override
    @NotNull
    public Result processOperation(@NotNull PDFDocument pdfDocument) {
        // All later steps read from this one options object, and the catalog is fetched once
        // because the first three settings and the language all write to it.
        OptionsType parameters = getParameterSet().getToolbox().getOptions();
        PDDocumentCatalog catalog = pdfDocument.getDocument().getDocumentCatalog();

        // apply initial view (bookmarks, attachments, etc.)
        catalog.setPageMode(determineInitialView(parameters));
        // apply page layout (continuous, two pages, two pages right)
        catalog.setPageLayout(determinePageLayout(parameters));

        // determine magnification
        catalog.setOpenAction(determineMagnification(pdfDocument, parameters));

        // set document language
        Result res = applyDocumentLanguage(catalog, parameters);
        // Unlike the later steps, this one stops only on an error result. By this point page mode,
        // layout and open action have already been written to the catalog.
        if (res.isError()) {
            return res;
        }

        // add page transitions if required
        if (parameters.isSetPageTransitions() && !parameters.getPageTransitions().getAdd().isEmpty() && !(res = addPageTransitions(pdfDocument, parameters.getPageTransitions().getAdd())).isSuccess()) {
            // The helper is called inside the condition and its result is assigned to res, so it
            // only runs when transitions are set and the add list is non-empty. Any result that is
            // not a success is returned at once, and the remaining steps are skipped.
            return res;
        }

        // remove page transitions if required
        if (parameters.isSetPageTransitions() && !parameters.getPageTransitions().getRemove().isEmpty() && !(res = removePageTransitions(pdfDocument, parameters.getPageTransitions().getRemove())).isSuccess()) {
            // Removal runs after addition, so when both lists are given, both operations are
            // applied in that order.
            return res;
        }

        // resize page boxes if required
        if (parameters.isSetBoxes() && !parameters.getBoxes().getResize().isEmpty() && !(res = resizePageBoxes(pdfDocument, parameters.getBoxes().getResize())).isSuccess()) {
            // Box resizing comes before box removal; an empty resize list skips the helper
            // entirely rather than running it with no work.
            return res;
        }

        // remove page boxes if required
        if (parameters.isSetBoxes() && !parameters.getBoxes().getRemove().isEmpty() && !(res = removePageBoxes(pdfDocument, parameters.getBoxes().getRemove())).isSuccess()) {
            // The same assign-and-test pattern as the transition steps: res now holds the removal
            // result only if the helper actually ran.
            return res;
        }

        // add document background if required
        if (parameters.isSetBackground() && parameters.getBackground().isSetAdd() && !(res = addDocumentBackground(pdfDocument, parameters.getBackground().getAdd())).isSuccess()) {
            // Background add and remove are switched by isSetAdd / isSetRemove rather than by list
            // contents, so both may run when both are present.
            return res;
        }

        // remove document background if required
        if (parameters.isSetBackground() && parameters.getBackground().isSetRemove() && !(res = removeDocumentBackground(pdfDocument)).isSuccess()) {
            // Removal takes no parameters beyond the document; it only needs the remove element to
            // be present.
            return res;
        }

        // add header/footer if required
        if (parameters.isSetHeaderFooter() && parameters.getHeaderFooter().isSetAdd() && !(res = addHeaderFooter(pdfDocument, parameters.getHeaderFooter().getAdd())).isSuccess()) {
            // Header/footer steps follow the same add-then-remove order as the background.
            return res;
        }

        // remove header/footer if required
        if (parameters.isSetHeaderFooter() && parameters.getHeaderFooter().isSetRemove() && !(res = removeHeaderFooter(pdfDocument)).isSuccess()) {
            // A failed purge returns here before viewer preferences are touched and before the
            // document is flagged for update.
            return res;
        }

        // modify viewer preferences if required
        if (parameters.isSetViewerPreferences()) {
            // When the document has no viewer preferences yet, a new instance is created and
            // attached to the document first, so the overwrite below always has a target that is
            // kept on the document.
            PDFViewerPreferences viewerPreferences = pdfDocument.getViewerPreferences();
            if (viewerPreferences == null) {
                viewerPreferences = new PDFViewerPreferences(pdfDocument);
                pdfDocument.setViewerPreferences(viewerPreferences);
            }

            // The parameter values are written onto whatever preferences already exist.
            viewerPreferences.overwriteWithParams(parameters.getViewerPreferences());
        }

        // all done
        setUpdatePdfDocument(true);

        // res is either the non-error language result, when no later step ran, or the success
        // result of the last helper that ran, because every unsuccessful helper result has
        // returned earlier.
        return res;
    }

    /**
     * Apply document language
     *
     * @param catalog       Document catalog
     * @param parameters Options parameters
     * @return Result, may be an error
     */
    private @NotNull Result applyDocumentLanguage(@NotNull PDDocumentCatalog catalog, @NotNull OptionsType parameters) {
        // stop early when language not set
        if (!parameters.isSetLanguage()) {
            // An absent language element leaves any existing catalog language untouched, which
            // differs from an empty value below.
            return Result.SUCCESS;
        }

        try {
            // An empty value stores an empty language string in the catalog instead of parsing it,
            // so the old language is replaced.
            if (StringUtils.isEmpty(parameters.getLanguage())) {
                // empty string = clear value from document
                catalog.setLanguage("");
            } else {
                // parse input to Locale instance
                Locale locale = stringToLocale(parameters.getLanguage());
                // use IETF code
                catalog.setLanguage(locale.toLanguageTag());
            }
            // Only reached when parsing and setting did not throw.
            return Result.SUCCESS;
        } catch (ResultException ex) {
            // Parsing failures from stringToLocale arrive here as a PARAMETER_VALUE_ERROR result.
            return ex.getResult();
        }
    }

    /**
     * Convert string to locale
     *
     * @param input String input
     * @return Locale instance
     * @throws ResultException If input is not convertible to locale. Strict mode.
     */
    private @NotNull Locale stringToLocale(@NotNull String input) throws ResultException {
        // assure non-empty string input and rough syntax match, alphanumeric, separated via '-'
        if (StringUtils.isEmpty(input) || !input.matches("[A-Za-z]{1,8}(-[A-Za-z]{1,8})*")) {
            // The pattern allows only letters in hyphen-separated groups of one to eight. For
            // example "en-US" passes, while "en_US", "de-419" or "en-" fail here before any code
            // lookup.
            throw new ResultException(
                    net.mimefen.result.Result.build(net.mimefen.result.Error.PARAMETER_VALUE_ERROR)
                            .addMessage("Invalid language syntax"));
        }

        // parse string tokens when string seems to follow code structure
        StringTokenizer tempStringTokenizer = new StringTokenizer(input, "-");
        // Both parts default to empty, so a single-token input such as "fr" yields a Locale with
        // no country.
        String language = "";
        String country = "";

        // The first token is the language. It is lower-cased and must appear in
        // Locale.getISOLanguages(), which holds two-letter codes, so "fr" passes but "fra" or "xx"
        // throw.
        if (tempStringTokenizer.hasNext()) {
            language = tempStringTokenizer.next().toLowerCase();
            // assure language is valid lowercase ISO 639 code
            if (Arrays.stream(Locale.getISOLanguages()).noneMatch(language::equalsIgnoreCase)) {
                throw new ResultException(
                        net.mimefen.result.Result.build(net.mimefen.result.Error.PARAMETER_VALUE_ERROR)
                                .addMessage("Invalid language code"));
            }
        }

        // The second token is the country. It is upper-cased and checked against the two-letter
        // Locale.getISOCountries() list, so "US" passes but "USA" throws. Any third or later token
        // is never read: "en-us-abc" becomes Locale("en", "US") and its tag "en-US".
        if (tempStringTokenizer.hasNext()) {
            country = tempStringTokenizer.next().toUpperCase();
            // assure country is valid uppercase ISO 3166 code
            if (Arrays.stream(Locale.getISOCountries()).noneMatch(country::equalsIgnoreCase) ) {
                throw new ResultException(
                        net.mimefen.result.Result.build(net.mimefen.result.Error.PARAMETER_VALUE_ERROR)
                                .addMessage("Invalid country code"));
            }
        }

        // everything seems to be fine
        return new Locale(language, country);
    }

    /**
     * Determine page layout
     *
     * @param parameters Options schema instance
     * @return PDFBox page layout instance
     */
    private @NotNull PageLayout determinePageLayout(@NotNull OptionsType parameters) {
        // Single page is the default for an unset layout, for SINGLE_PAGE and for any unlisted
        // value. Each two-page option maps to its left or right variant, and the continuous
        // options map to column layouts.
        PDFPageLayout pageLayout = PDFPageLayout.SINGLE_PAGE;
        if (parameters.isSetPageLayout()) {
            switch (parameters.getPageLayout()) {
                case TWO_PAGES:
                    pageLayout = PDFPageLayout.TWO_PAGE_LEFT;
                    break;
                case TWO_PAGES_RIGHT:
                    pageLayout = PDFPageLayout.TWO_PAGE_RIGHT;
                    break;
                case TWO_PAGES_CONTINOUS:
                    pageLayout = PDFPageLayout.TWO_COLUMN_LEFT;
                    break;
                case TWO_PAGES_CONTINOUS_RIGHT:
                    pageLayout = PDFPageLayout.TWO_COLUMN_RIGHT;
                    break;
                case SINGLE_PAGE_CONTINOUS:
                    pageLayout = PDFPageLayout.ONE_COLUMN;
                    break;
                case SINGLE_PAGE:
                    // no action required
                    break;
                default:
                    break;
            }
        }
        // The internal layout enum supplies the PDFBox PageLayout that is written to the catalog.
        return pageLayout.getOption();
    }

    /**
     * Determine PDF initial view mode
     *
     * @param parameters Options schema instance
     * @return PDFBox page mode instance
     */
    private @NotNull PageMode determineInitialView(@NotNull OptionsType parameters) {
        // "Use none" is the starting value, so an unset view, NONE and any unlisted value all
        // leave the catalog without a special panel mode.
        PageMode pageMode = PdfInitialView.USE_NONE.getInitialView().getOption();
        if (parameters.isSetInitialView()) {
            switch (parameters.getInitialView()) {
                case NONE:
                    // no action required
                    break;
                case OUTLINES:
                    pageMode = PdfInitialView.USE_OUTLINES.getInitialView().getOption();
                    break;
                case FULLSCREEN:
                    pageMode = PdfInitialView.FULL_SCREEN.getInitialView().getOption();
                    break;
                case THUMBNAILS:
                    pageMode = PdfInitialView.USE_THUMBS.getInitialView().getOption();
                    break;
                case ATTACHMENTS:
                    pageMode = PdfInitialView.USE_ATTACHMENTS.getInitialView().getOption();
                    break;
                case LAYERS:
                    pageMode = PdfInitialView.USE_OPTIONAL_CONTENT.getInitialView().getOption();
                    break;
                default:
                    break;
            }
        }
        return pageMode;
    }

    /**
     * Determine PDF magnification mode
     *
     * @param pdfDocument   PDF Document
     * @param parameters Options schema instance
     * @return PDFBox magnification mode object
     */
    private @NotNull PDActionGoTo determineMagnification(@NotNull PDFDocument pdfDocument, @NotNull OptionsType parameters) {
        // page number is zero-based in PDFBox
        int pageNumber = parameters.getInitialPage() - 1;
        // The parameter is one-based while PDFBox page indices are zero-based. An initial page of
        // 1 becomes index 0, and 0 or any negative value is clamped to 0.
        if (pageNumber < 0) {
            // cap page at lowest page
            pageNumber = 0;
        }

        // A page past the end is clamped to the last page. For example, an initial page of 10 in a
        // 4-page document gives index 9, which becomes 3.
        if (pageNumber >= pdfDocument.getNumberOfPages()) {
            // cap page at highest page
            pageNumber = pdfDocument.getNumberOfPages() - 1;
        }
        // load initial page
        PDPage initialPage = pdfDocument.getDocument().getPage(pageNumber);

        // determine magnification type
        MagnificationType type = MagnificationType.NONE;
        // The parameter value is copied case by case into the schema enum; when magnification is
        // unset, type stays NONE.
        if (parameters.isSetMagnification()) {
            switch (parameters.getMagnification()) {
                case NONE:
                    type = MagnificationType.NONE;
                    break;
                case FIT_VISIBLE:
                    type = MagnificationType.FIT_VISIBLE;
                    break;
                case FIT_HEIGHT:
                    type = MagnificationType.FIT_HEIGHT;
                    break;
                case FIT_ACTUAL:
                    type = MagnificationType.FIT_ACTUAL;
                    break;
                case FIT_WIDTH:
                    type = MagnificationType.FIT_WIDTH;
                    break;
                case FIT_PAGE:
                    type = MagnificationType.FIT_PAGE;
                    break;
                case ZOOM:
                    type = MagnificationType.ZOOM;
                    break;
                default:
                    break;
            }
        }

        // prepare default destination
        PDActionGoTo openAction = new PDActionGoTo();
        // The crop box, not the media box, supplies the top coordinate. Its height is truncated to
        // an int, so a height of 792.7 gives a top of 792.
        PDRectangle dims = initialPage.getCropBox();
        PDPageFitWidthDestination fitWidth = new PDPageFitWidthDestination();
        fitWidth.setTop(Float.valueOf(dims.getHeight()).intValue());
        fitWidth.setPageNumber(pageNumber);
        fitWidth.setPage(initialPage);
        // This fit-width destination is only kept by the default branch below; every named type
        // replaces it.
        PDDestination openActionDestination = fitWidth;

        // determine settings according to type
        switch (type) {
            // An XYZ destination with neither top nor zoom set only selects the page.
            case NONE:
                PDPageXYZDestination xyzWithoutZoom = new PDPageXYZDestination();
                xyzWithoutZoom.setPageNumber(pageNumber);
                xyzWithoutZoom.setPage(initialPage);
                openActionDestination = xyzWithoutZoom;
                break;
            // Fit-visible is a fit-width destination with the bounding-box flag on, so the viewer
            // fits the visible content width rather than the full page width.
            case FIT_VISIBLE:
                PDPageFitWidthDestination fitVisible = new PDPageFitWidthDestination();
                fitVisible.setTop(Float.valueOf(dims.getHeight()).intValue());
                fitVisible.setFitBoundingBox(true);
                fitVisible.setPageNumber(pageNumber);
                fitVisible.setPage(initialPage);
                openActionDestination = fitVisible;
                break;
            // Fit-height sets no coordinate, only the target page.
            case FIT_HEIGHT:
                PDPageFitHeightDestination fitHeight = new PDPageFitHeightDestination();
                fitHeight.setPageNumber(pageNumber);
                fitHeight.setPage(initialPage);
                openActionDestination = fitHeight;
                break;
            // The same fit-width destination as the default, but with the bounding-box flag
            // explicitly off.
            case FIT_WIDTH:
                PDPageFitWidthDestination fitWidthDest = new PDPageFitWidthDestination();
                fitWidthDest.setTop(Float.valueOf(dims.getHeight()).intValue());
                fitWidthDest.setFitBoundingBox(false);
                fitWidthDest.setPageNumber(pageNumber);
                fitWidthDest.setPage(initialPage);
                openActionDestination = fitWidthDest;
                break;
            // Fit-page needs no coordinates; the viewer fits the whole page.
            case FIT_PAGE:
                PDPageFitDestination fitPage = new PDPageFitDestination();
                fitPage.setPageNumber(pageNumber);
                fitPage.setPage(initialPage);
                openActionDestination = fitPage;
                break;
            // Actual size is an XYZ destination at the page top with a zoom factor of 1.0.
            case FIT_ACTUAL:
                PDPageXYZDestination xyzNoZoom = new PDPageXYZDestination();
                xyzNoZoom.setTop(Float.valueOf(dims.getHeight()).intValue());
                xyzNoZoom.setZoom(1.0f);
                xyzNoZoom.setPageNumber(pageNumber);
                xyzNoZoom.setPage(initialPage);
                openActionDestination = xyzNoZoom;
                break;
            case ZOOM:
                // user-defined zoom, calculate floating number
                int zoomLevel = parameters.getMagnificationZoom();
                PDPageXYZDestination xyz = new PDPageXYZDestination();
                xyz.setTop(Float.valueOf(dims.getHeight()).intValue());
                xyz.setZoom(1.0f * ((float) zoomLevel) / 100.0f);
                xyz.setPageNumber(pageNumber);
                xyz.setPage(initialPage);
                openActionDestination = xyz;
                break;
            default:
                // default; use initial configuration
                break;
        }

        // store destination and return result
        openAction.setDestination(openActionDestination);

        // The returned action becomes the catalog's open action and replaces any earlier one.
        return openAction;
    }

    /**
     * Add page transitions
     *
     * @param pdfDocument   PDF document
     * @param parameters Options parameters
     * @return Result, may be an error
     */
    private @NotNull Result addPageTransitions(@NotNull PDFDocument pdfDocument, @NotNull List<OptionsType.PageTransitions.Add> parameters) {
        // The transition operation works directly on the document; its ResultException is turned
        // into a return value so the caller can stop the chain.
        try {
            new TransitionAddOperation(pdfDocument, parameters).execute();
        } catch (ResultException ex) {
            return ex.getResult();
        }

        return Result.SUCCESS;
    }

    /**
     * Remove page transitions
     *
     * @param pdfDocument   PDF document
     * @param parameters Options parameters
     * @return Result, may be an error
     */
    private @NotNull Result removePageTransitions(@NotNull PDFDocument pdfDocument, @NotNull List<OptionsType.PageTransitions.Remove> parameters) {
        // Same wrapping as for adding transitions, using the remove entries.
        try {
            new TransitionRemoveOperation(pdfDocument, parameters).execute();
        } catch (ResultException ex) {
            return ex.getResult();
        }

        return Result.SUCCESS;
    }

    /**
     * Add background
     *
     * @param pdfDocument   PDF document
     * @param parameters Options parameters
     * @return Result, may be an error
     */
    private @NotNull Result addDocumentBackground(@NotNull PDFDocument pdfDocument, @NotNull OptionsType.Background.Add parameters) {
        try {
            // Color wins when both a color and an image background are set. When neither is set,
            // nothing is drawn and success is returned. Both branches pass along the request's
            // HTTP options, as the background parameters themselves do not include them.
            if (parameters.isSetColorBackground()) {
                new ColorBackgroundDrawOperation(pdfDocument,
                        new BackgroundOptions(parameters.getColorBackground(),
                                parameters.getColorBackground().getSettings(),
                                getParameterSet().getHttpOptions())).create();
            } else if (parameters.isSetImageBackground()) {
                new ImageBackgroundDrawOperation(pdfDocument,
                        new BackgroundOptions(parameters.getImageBackground(),
                                parameters.getImageBackground().getSettings(),
                                getParameterSet().getHttpOptions())).create();
            }
        } catch (ResultException e) {
            return e.getResult();
        }

        return Result.SUCCESS;
    }

    /**
     * Remove background
     *
     * @param pdfDocument   PDF document
     * @return Result, may be an error
     */
    private @NotNull Result removeDocumentBackground(@NotNull PDFDocument pdfDocument) {
        try {
            // Purges objects of the background type from the document; failures come back as the
            // exception's result.
            new AdobeObjectPurger(pdfDocument, AdobeXObjectType.BACKGROUND).purge();
        } catch (ResultException ex) {
            return ex.getResult();
        }

        return Result.SUCCESS;
    }


    /**
     * Add header/footer
     *
     * @param pdfDocument   PDF document
     * @param parameters Options parameters
     * @return Result, may be an error
     */
    private @NotNull Result addHeaderFooter(@NotNull PDFDocument pdfDocument, @NotNull OptionsType.HeaderFooter.Add parameters) {
        try {
            // Unlike the background options, the header/footer options receive the document itself
            // and this operation's data.
            new HeaderFooterDrawOperation(pdfDocument,
                    new HeaderFooterOptions(pdfDocument, parameters.getHeaderFooterContent(), getOperationData())).create();
        } catch (ResultException e) {
            return e.getResult();
        }

        return Result.SUCCESS;
    }

    /**
     * Remove header/footer
     *
     * @param pdfDocument   PDF document
     * @return Result, may be an error
     */
    private @NotNull Result removeHeaderFooter(@NotNull PDFDocument pdfDocument) {
        try {
            // Uses the same purger as background removal, selected by the header/footer object
            // type.
            new AdobeObjectPurger(pdfDocument, AdobeXObjectType.HEADER_FOOTER).purge();
        } catch (ResultException ex) {
            return ex.getResult();
        }

        return Result.SUCCESS;
    }

    /**
     * Resize page boxes
     *
     * @param pdfDocument   PDF document
     * @param parameters Options parameters
     * @return Result, may be an error
     */
    private @NotNull Result resizePageBoxes(@NotNull PDFDocument pdfDocument, @NotNull List<OptionsType.Boxes.Resize> parameters) {
        try {
            // The resize list is handed over whole; the caller has already made sure it is
            // non-empty.
            new BoxesResizeOperation(pdfDocument, parameters).execute();
        } catch (ResultException ex) {
            return ex.getResult();
        }

        return Result.SUCCESS;
    }

    /**
     * Remove page boxes
     *
     * @param pdfDocument   PDF document
     * @param parameters Options parameters
     * @return Result, may be an error
     */
    private @NotNull Result removePageBoxes(@NotNull PDFDocument pdfDocument, @NotNull List<OptionsType.Boxes.Remove> parameters) {
        try {
            // Mirrors resizePageBoxes for the remove entries.
            new BoxesRemoveOperation(pdfDocument, parameters).execute();
        } catch (ResultException ex) {
            return ex.getResult();
        }

        return Result.SUCCESS;
    }

}
