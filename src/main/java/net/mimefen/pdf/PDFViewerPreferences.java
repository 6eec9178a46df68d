/*
 * Wraps a PDFBox viewer-preferences dictionary and translates between its name-valued entries and
 * the application's schema enums, while also handling tray selection, a print page range and a
 * copy count. Every setter writes to or removes from the same underlying COS dictionary and
 * returns this, so calls can be chained; passing null removes the entry instead of writing a
 * default. The enum getters read the stored name back and map absent or unrecognised values to a
 * fixed fallback. The page-range methods use the owning document's page tree to turn a textual
 * range into first/last page pairs and back, and overwriteWithParams applies a whole parameter
 * object in one chain.
 */
package net.mimefen.pdf;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.mimefen.parameter.schema.operation.DuplexType;
import net.mimefen.parameter.schema.operation.NonFullScreenPageModeType;
import net.mimefen.parameter.schema.operation.PageBoxType;
import net.mimefen.parameter.schema.operation.PrintScaleType;
import net.mimefen.parameter.schema.operation.PrintTraySelectionType;
import net.mimefen.parameter.schema.operation.TextDirectionType;
import net.mimefen.parameter.schema.operation.ViewerPreferencesType;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.cos.COSUtils;
import net.mimefen.pdf.cos.ExtendedCOSName;
import net.mimefen.system.PageRange;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.viewerpreferences.PDViewerPreferences;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adds overloads taking schema enums and nullable Booleans beside the PDFBox ones; overload
 * resolution picks the library-enum or primitive version when a library constant or a primitive
 * boolean is passed, and the schema or Boolean version otherwise.
 */
public class PDFViewerPreferences extends PDViewerPreferences {

    /**
     * The document whose page tree setPrintPageRange and getPrintPageRangeString query; no other
     * member reads it.
     */
    @NotNull
    private final PDFDocument pdfDocument;

    /**
     * Starts from an empty dictionary, because the null is routed through the next constructor.
     */
    public PDFViewerPreferences(@NotNull PDFDocument pdfDocument){
        this(pdfDocument, (COSDictionary) null);
    }

    /**
     * A null dictionary is replaced by a new, empty COSDictionary, so getCOSObject never returns
     * null and the removeItem calls below need no null checks.
     */
    public PDFViewerPreferences(@NotNull PDFDocument pdfDocument, @Nullable COSDictionary dictionary) {
        super((dictionary == null) ? new COSDictionary() : dictionary);
        this.pdfDocument = pdfDocument;
    }

    /**
     * Wraps the COS dictionary returned by the given preferences object, or a new empty one when
     * that object is null.
     */
    public PDFViewerPreferences(@NotNull PDFDocument pdfDocument, @Nullable PDViewerPreferences pdfViewerPreferences) {
        this(pdfDocument, (pdfViewerPreferences == null) ? null : pdfViewerPreferences.getCOSObject());
    }

    @NotNull
    public PDFDocument getPdfDocument() {
        return pdfDocument;
    }

    @Override
    public void setHideToolbar(boolean hideToolbar) {
        super.setHideToolbar(hideToolbar);
    }

    /**
     * Three-state setter: null removes the HideToolbar key, while true or false is written through
     * the primitive overload. The five Boolean setters that follow use the same pattern, each with
     * its own key.
     */
    @NotNull
    public PDFViewerPreferences setHideToolbar(@Nullable Boolean hideToolbar) {
        // Removing the key, rather than writing false, leaves the choice to the reader's default.
        if (hideToolbar == null) {
            this.getCOSObject().removeItem(COSName.HIDE_TOOLBAR);
        } else {
            super.setHideToolbar(hideToolbar);
        }
        return this;
    }

    @Override
    public boolean hideToolbar() {
        return super.hideToolbar();
    }

    @Override
    public void setHideMenubar(boolean hideMenubar) {
        super.setHideMenubar(hideMenubar);
    }

    @NotNull
    public PDFViewerPreferences setHideMenubar(@Nullable Boolean hideMenubar) {
        if (hideMenubar == null) {
            this.getCOSObject().removeItem(COSName.HIDE_MENUBAR);
        } else {
            super.setHideMenubar(hideMenubar);
        }
        return this;
    }

    @Override
    public boolean hideMenubar() {
        return super.hideMenubar();
    }

    @Override
    public void setHideWindowUI(boolean hideWindowUI) {
        super.setHideWindowUI(hideWindowUI);
    }

    @NotNull
    public PDFViewerPreferences setHideWindowUI(@Nullable Boolean hideWindowUI) {
        if (hideWindowUI == null) {
            this.getCOSObject().removeItem(COSName.HIDE_WINDOWUI);
        } else {
            super.setHideWindowUI(hideWindowUI);
        }
        return this;
    }

    @Override
    public boolean hideWindowUI() {
        return super.hideWindowUI();
    }

    @Override
    public void setFitWindow(boolean fitWindow) {
        super.setFitWindow(fitWindow);
    }

    @NotNull
    public PDFViewerPreferences setFitWindow(@Nullable Boolean fitWindow) {
        if (fitWindow == null) {
            this.getCOSObject().removeItem(COSName.FIT_WINDOW);
        } else {
            super.setFitWindow(fitWindow);
        }
        return this;
    }

    @Override
    public boolean fitWindow() {
        return super.fitWindow();
    }

    @Override
    public void setCenterWindow(boolean centerWindow) {
        super.setCenterWindow(centerWindow);
    }

    @NotNull
    public PDFViewerPreferences setCenterWindow(@Nullable Boolean centerWindow) {
        if (centerWindow == null) {
            this.getCOSObject().removeItem(COSName.CENTER_WINDOW);
        } else {
            super.setCenterWindow(centerWindow);
        }
        return this;
    }

    @Override
    public boolean centerWindow() {
        return super.centerWindow();
    }

    @Override
    public void setDisplayDocTitle(boolean displayDocTitle) {
        super.setDisplayDocTitle(displayDocTitle);
    }

    @NotNull
    public PDFViewerPreferences setDisplayDocTitle(@Nullable Boolean displayDocTitle) {
        if (displayDocTitle == null) {
            this.getCOSObject().removeItem(COSName.DISPLAY_DOC_TITLE);
        } else {
            super.setDisplayDocTitle(displayDocTitle);
        }
        return this;
    }

    @Override
    public boolean displayDocTitle() {
        return super.displayDocTitle();
    }

    /**
     * Widens the library setter to accept null, which deletes the entry; the other library-enum
     * overrides below follow the same pattern.
     */
    @Override
    public void setNonFullScreenPageMode(@Nullable NON_FULL_SCREEN_PAGE_MODE nonFullScreenPageMode) {
        if (nonFullScreenPageMode == null) {
            super.getCOSObject().removeItem(COSName.NON_FULL_SCREEN_PAGE_MODE);
        } else {
            super.setNonFullScreenPageMode(nonFullScreenPageMode);
        }
    }

    /**
     * Maps schema values to PDF names, for example THUMBNAILS becomes UseThumbs. Unlike null, any
     * unmatched value such as NONE writes an explicit UseNone entry rather than removing the key.
     */
    @NotNull
    public PDFViewerPreferences setNonFullScreenPageMode(@Nullable NonFullScreenPageModeType nonFullScreenPageMode) {
        if (nonFullScreenPageMode == null) {
            this.getCOSObject().removeItem(COSName.NON_FULL_SCREEN_PAGE_MODE);
            return this;
        }
        // Each case calls the library-enum overload above, so the actual write goes through
        // PDFBox.
        switch (nonFullScreenPageMode) {
            case OUTLINES:
                this.setNonFullScreenPageMode(NON_FULL_SCREEN_PAGE_MODE.UseOutlines);
                break;
            case THUMBNAILS:
                this.setNonFullScreenPageMode(NON_FULL_SCREEN_PAGE_MODE.UseThumbs);
                break;
            case OPTIONAL_CONTENTS:
                this.setNonFullScreenPageMode(NON_FULL_SCREEN_PAGE_MODE.UseOC);
                break;
            default:
                this.setNonFullScreenPageMode(NON_FULL_SCREEN_PAGE_MODE.UseNone);
                break;
        }
        return this;
    }

    @Nullable
    @Override
    public String getNonFullScreenPageMode() {
        return super.getNonFullScreenPageMode();
    }

    /**
     * Reverse of the schema setter: a stored UseOC name yields OPTIONAL_CONTENTS, and an absent
     * key, UseNone or any other name yields NONE.
     */
    @NotNull
    public NonFullScreenPageModeType getNonFullScreenPageModeEnum() {
        String nonFullScreenPageMode = this.getNonFullScreenPageMode();
        if (nonFullScreenPageMode == null) {
            return NonFullScreenPageModeType.NONE;
        }
        // Enum valueOf throws IllegalArgumentException for a name that matches no constant, for
        // example a misspelled value read from an existing file, and that case falls back to NONE.
        try {
            switch (NON_FULL_SCREEN_PAGE_MODE.valueOf(nonFullScreenPageMode)) {
                case UseOutlines:
                    return NonFullScreenPageModeType.OUTLINES;
                case UseThumbs:
                    return NonFullScreenPageModeType.THUMBNAILS;
                case UseOC:
                    return NonFullScreenPageModeType.OPTIONAL_CONTENTS;
                default:
                    return NonFullScreenPageModeType.NONE;
            }
        } catch (IllegalArgumentException ex) {
            return NonFullScreenPageModeType.NONE;
        }
    }

    /**
     * A null argument removes the Direction entry.
     */
    @Override
    public void setReadingDirection(@Nullable READING_DIRECTION textDirection) {
        if (textDirection == null) {
            super.getCOSObject().removeItem(COSName.DIRECTION);
        } else {
            super.setReadingDirection(textDirection);
        }
    }

    /**
     * Only RIGHT_TO_LEFT maps to R2L; LEFT_TO_RIGHT and any other value write L2R, so a non-null
     * argument always leaves an explicit entry.
     */
    @NotNull
    public PDFViewerPreferences setReadingDirection(@Nullable TextDirectionType textDirection) {
        if (textDirection == null) {
            this.getCOSObject().removeItem(COSName.DIRECTION);
            return this;
        }
        switch (textDirection) {
            case RIGHT_TO_LEFT:
                this.setReadingDirection(READING_DIRECTION.R2L);
                break;
            case LEFT_TO_RIGHT:
            default:
                this.setReadingDirection(READING_DIRECTION.L2R);
        }
        return this;
    }

    @Nullable
    @Override
    public String getReadingDirection() {
        return super.getReadingDirection();
    }

    /**
     * Absent, L2R or unrecognised names all read as LEFT_TO_RIGHT; only a stored R2L gives
     * RIGHT_TO_LEFT.
     */
    @NotNull
    public TextDirectionType getReadingDirectionEnum() {
        String textDirection = this.getReadingDirection();
        if (textDirection == null) {
            return TextDirectionType.LEFT_TO_RIGHT;
        }
        try {
            switch (READING_DIRECTION.valueOf(textDirection)) {
                case R2L:
                    return TextDirectionType.RIGHT_TO_LEFT;
                default:
                    return TextDirectionType.LEFT_TO_RIGHT;
            }
        } catch (IllegalArgumentException ex) {
            return TextDirectionType.LEFT_TO_RIGHT;
        }
    }

    /**
     * Null removes the ViewArea entry; the ViewClip, PrintArea and PrintClip overrides below
     * behave the same way for their keys.
     */
    @Override
    public void setViewArea(@Nullable BOUNDARY viewArea) {
        if (viewArea == null) {
            super.getCOSObject().removeItem(COSName.VIEW_AREA);
        } else {
            super.setViewArea(viewArea);
        }
    }

    /**
     * Maps each page-box type to its PDF boundary name; CROP_BOX and any value not listed write
     * CropBox. The ViewClip, PrintArea and PrintClip setters below use the same mapping for their
     * own keys.
     */
    @NotNull
    public PDFViewerPreferences setViewArea(@Nullable PageBoxType viewArea) {
        if (viewArea == null) {
            this.getCOSObject().removeItem(COSName.VIEW_AREA);
            return this;
        }
        switch (viewArea) {
            case MEDIA_BOX:
                this.setViewArea(BOUNDARY.MediaBox);
                break;
            case ART_BOX:
                this.setViewArea(BOUNDARY.ArtBox);
                break;
            case TRIM_BOX:
                this.setViewArea(BOUNDARY.TrimBox);
                break;
            case BLEED_BOX:
                this.setViewArea(BOUNDARY.BleedBox);
                break;
            case CROP_BOX:
            default:
                this.setViewArea(BOUNDARY.CropBox);
        }
        return this;
    }

    @Nullable
    @Override
    public String getViewArea() {
        return super.getViewArea();
    }

    /**
     * Delegates to the shared boundary translation, so an absent entry reads as CROP_BOX.
     */
    @NotNull
    public PageBoxType getViewAreaEnum(){
        return translatePDBoxSelectionEnum(this.getViewArea());
    }

    @Override
    public void setViewClip(@Nullable BOUNDARY viewClip) {
        if (viewClip == null) {
            super.getCOSObject().removeItem(COSName.VIEW_CLIP);
        } else {
            super.setViewClip(viewClip);
        }
    }

    @NotNull
    public PDFViewerPreferences setViewClip(@Nullable PageBoxType viewClip) {
        if (viewClip == null) {
            this.getCOSObject().removeItem(COSName.VIEW_CLIP);
            return this;
        }
        switch (viewClip) {
            case MEDIA_BOX:
                this.setViewClip(BOUNDARY.MediaBox);
                break;
            case ART_BOX:
                this.setViewClip(BOUNDARY.ArtBox);
                break;
            case TRIM_BOX:
                this.setViewClip(BOUNDARY.TrimBox);
                break;
            case BLEED_BOX:
                this.setViewClip(BOUNDARY.BleedBox);
                break;
            case CROP_BOX:
            default:
                this.setViewClip(BOUNDARY.CropBox);
        }
        return this;
    }

    @Nullable
    @Override
    public String getViewClip() {
        return super.getViewClip();
    }

    /**
     * Uses the same fallback rules as getViewAreaEnum, applied to the ViewClip entry.
     */
    @NotNull
    public PageBoxType getViewClipEnum() {
        return translatePDBoxSelectionEnum(this.getViewClip());
    }

    @Override
    public void setPrintArea(@Nullable BOUNDARY printArea) {
        if (printArea == null) {
            super.getCOSObject().removeItem(COSName.PRINT_AREA);
        } else {
            super.setPrintArea(printArea);
        }
    }

    @NotNull
    public PDFViewerPreferences setPrintArea(@Nullable PageBoxType printArea) {
        if (printArea == null) {
            this.getCOSObject().removeItem(COSName.PRINT_AREA);
            return this;
        }
        switch (printArea) {
            case MEDIA_BOX:
                this.setPrintArea(BOUNDARY.MediaBox);
                break;
            case ART_BOX:
                this.setPrintArea(BOUNDARY.ArtBox);
                break;
            case TRIM_BOX:
                this.setPrintArea(BOUNDARY.TrimBox);
                break;
            case BLEED_BOX:
                this.setPrintArea(BOUNDARY.BleedBox);
                break;
            case CROP_BOX:
            default:
                this.setPrintArea(BOUNDARY.CropBox);
        }
        return this;
    }

    @Nullable
    @Override
    public String getPrintArea() {
        return super.getPrintArea();
    }

    /**
     * Uses the same fallback rules as getViewAreaEnum, applied to the PrintArea entry.
     */
    @NotNull
    public PageBoxType getPrintAreaEnum(){
        return translatePDBoxSelectionEnum(this.getPrintArea());
    }

    @Override
    public void setPrintClip(@Nullable BOUNDARY printClip) {
        if (printClip == null) {
            super.getCOSObject().removeItem(COSName.PRINT_CLIP);
        } else {
            super.setPrintClip(printClip);
        }
    }

    @NotNull
    public PDFViewerPreferences setPrintClip(@Nullable PageBoxType printClip) {
        if (printClip == null) {
            this.getCOSObject().removeItem(COSName.PRINT_CLIP);
            return this;
        }
        switch (printClip) {
            case MEDIA_BOX:
                this.setPrintClip(BOUNDARY.MediaBox);
                break;
            case ART_BOX:
                this.setPrintClip(BOUNDARY.ArtBox);
                break;
            case TRIM_BOX:
                this.setPrintClip(BOUNDARY.TrimBox);
                break;
            case BLEED_BOX:
                this.setPrintClip(BOUNDARY.BleedBox);
                break;
            case CROP_BOX:
            default:
                this.setPrintClip(BOUNDARY.CropBox);
        }
        return this;
    }

    @Nullable
    @Override
    public String getPrintClip() {
        return super.getPrintClip();
    }

    /**
     * Uses the same fallback rules as getViewAreaEnum, applied to the PrintClip entry.
     */
    @NotNull
    public PageBoxType getPrintClipEnum() {
        return translatePDBoxSelectionEnum(this.getPrintClip());
    }

    /**
     * Null removes the PrintScaling entry instead of forwarding it to the library.
     */
    @Override
    public void setPrintScaling(@Nullable PRINT_SCALING printScaling) {
        if (printScaling == null) {
            this.getCOSObject().removeItem(COSName.PRINT_SCALING);
        } else {
            super.setPrintScaling(printScaling);
        }
    }

    /**
     * Only NO_PRINT_SCALING writes None; READER_DEFAULT and any other value write AppDefault.
     */
    @NotNull
    public PDFViewerPreferences setPrintScaling(@Nullable PrintScaleType printScaling) {
        if (printScaling == null) {
            this.getCOSObject().removeItem(COSName.PRINT_SCALING);
            return this;
        }
        switch (printScaling) {
            case NO_PRINT_SCALING:
                this.setPrintScaling(PRINT_SCALING.None);
                break;
            default:
                this.setPrintScaling(PRINT_SCALING.AppDefault);
        }
        return this;
    }



    @Nullable
    @Override
    public String getPrintScaling() {
        return super.getPrintScaling();
    }

    /**
     * Absent, AppDefault or unrecognised names read as READER_DEFAULT, so the round trip from
     * either schema value returns the same value.
     */
    @NotNull
    public PrintScaleType getPrintScalingEnum(){
        String printScaling = this.getPrintScaling();
        if (printScaling == null) {
            return PrintScaleType.READER_DEFAULT;
        }
        try {
            switch (PRINT_SCALING.valueOf(printScaling)) {
                case None:
                    return PrintScaleType.NO_PRINT_SCALING;
                default:
                    return PrintScaleType.READER_DEFAULT;
            }
        } catch (IllegalArgumentException ex) {
            return PrintScaleType.READER_DEFAULT;
        }
    }

    /**
     * Null removes the Duplex entry.
     */
    @Override
    public void setDuplex(@Nullable DUPLEX duplex) {
        if (duplex == null) {
            this.getCOSObject().removeItem(COSName.DUPLEX);
        } else {
            super.setDuplex(duplex);
        }
    }

    /**
     * The three duplex modes map one to one onto PDF names; any other value, NONE included,
     * removes the entry just as null does.
     */
    @NotNull
    public PDFViewerPreferences setDuplex(@Nullable DuplexType duplex) {
        if (duplex == null) {
            this.getCOSObject().removeItem(COSName.DUPLEX);
            return this;
        }
        switch (duplex) {
            case SIMPLEX:
                this.setDuplex(DUPLEX.Simplex);
                break;
            case DUPLEX_FLIP_SHORT_EDGE:
                this.setDuplex(DUPLEX.DuplexFlipShortEdge);
                break;
            case DUPLEX_FLIP_LONG_EDGE:
                this.setDuplex(DUPLEX.DuplexFlipLongEdge);
                break;
            default:
                this.getCOSObject().removeItem(COSName.DUPLEX);
        }
        return this;
    }

    @Nullable
    @Override
    public String getDuplex() {
        return super.getDuplex();
    }

    /**
     * An absent key reads as NONE, which matches how setDuplex stores NONE, so NONE survives a
     * write-and-read round trip.
     */
    @NotNull
    public DuplexType getDuplexEnum() {
        String duplex = this.getDuplex();
        if (duplex == null) {
            return DuplexType.NONE;
        }
        try {
            switch (DUPLEX.valueOf(duplex)) {
                case Simplex:
                    return DuplexType.SIMPLEX;
                case DuplexFlipShortEdge:
                    return DuplexType.DUPLEX_FLIP_SHORT_EDGE;
                case DuplexFlipLongEdge:
                    return DuplexType.DUPLEX_FLIP_LONG_EDGE;
                default:
                    return DuplexType.NONE;
            }
        } catch (IllegalArgumentException ex) {
            return DuplexType.NONE;
        }
    }

    /**
     * Stores the tray choice as a boolean under an extended key: BY_PDF_SIZE writes true, while
     * null and every other value remove the key. False is therefore never written by this setter.
     */
    @NotNull
    public PDFViewerPreferences setPrintTraySelection(@Nullable PrintTraySelectionType printTraySelection){
        if(printTraySelection == null){
            this.getCOSObject().removeItem(ExtendedCOSName.PICK_TRAY_BY_PDF_SIZE);
            return this;
        }
        switch(printTraySelection){
            case BY_PDF_SIZE:
                this.getCOSObject().setBoolean(ExtendedCOSName.PICK_TRAY_BY_PDF_SIZE, true);
                break;
            default:
                this.getCOSObject().removeItem(ExtendedCOSName.PICK_TRAY_BY_PDF_SIZE);
        }
        return this;
    }

    /**
     * Returns null when the key is missing; otherwise it returns the stored boolean, with false
     * used if the entry is not a boolean.
     */
    @Nullable
    public Boolean printTraySelection(){
        if(!this.getCOSObject().containsKey(ExtendedCOSName.PICK_TRAY_BY_PDF_SIZE)){
            return null;
        }
        return this.getCOSObject().getBoolean(ExtendedCOSName.PICK_TRAY_BY_PDF_SIZE, false);
    }

    /**
     * Only a stored true gives BY_PDF_SIZE; a missing key or false gives READER_DEFAULT.
     */
    @NotNull
    public PrintTraySelectionType getPrintTraySelectionEnum(){
        Boolean printTraySelection = this.printTraySelection();
        if (printTraySelection == null) {
            return PrintTraySelectionType.READER_DEFAULT;
        }
        return (printTraySelection) ? PrintTraySelectionType.BY_PDF_SIZE : PrintTraySelectionType.READER_DEFAULT;
    }

    /**
     * Converts a textual page range into flat first/last pairs of page numbers for the
     * PrintPageRange entry. A null or blank string removes the entry, and so does a range that
     * selects no pages.
     */
    @NotNull
    public PDFViewerPreferences setPrintPageRange(@Nullable String printPageRange){
        if((printPageRange == null) || (printPageRange.trim().isEmpty())){
            this.getCOSObject().removeItem(ExtendedCOSName.PRINT_PAGE_RANGE);
            return this;
        }

        // Holds alternating start and end page numbers; each run of consecutive pages adds exactly
        // two entries.
        COSArray printRange = new COSArray();
        Integer nextPageNumber;
        int currentPageNumber = 0;

        // Depends on selectByPageRange returning pages in ascending page-number order, because a
        // run is broken whenever a number is not the previous one plus one.
        Iterator<PDFPage> itr = Arrays.asList(this.pdfDocument.getPageTree().selectByPageRange(new PageRange(printPageRange))).iterator();
        while(itr.hasNext()){
            PDFPage nextPage = itr.next();
            nextPageNumber = nextPage.getPageNumber();
            // The first page opens the first run.
            if(printRange.size() == 0){
                printRange.add(COSInteger.get(nextPageNumber));
            }else if(nextPageNumber != (currentPageNumber + 1)){
                printRange.add(COSInteger.get(currentPageNumber));
                printRange.add(COSInteger.get(nextPageNumber));
            }
            currentPageNumber = nextPageNumber;
            // The last page always closes the open run, so a non-empty selection yields an even
            // number of entries.
            if(!itr.hasNext()){
                printRange.add(COSInteger.get(nextPageNumber));
            }
        }
        // A currentPageNumber still at 0 means no page was iterated; an odd count would leave an
        // unpaired start, and either case removes the entry.
        if((currentPageNumber == 0) || ((printRange.size() % 2) != 0)){
            this.getCOSObject().removeItem(ExtendedCOSName.PRINT_PAGE_RANGE);
        }else {
            this.getCOSObject().setItem(ExtendedCOSName.PRINT_PAGE_RANGE, printRange);
        }

        return this;
    }

    @Nullable
    public COSArray getPrintPageRange(){
        return this.getCOSObject().getCOSArray(ExtendedCOSName.PRINT_PAGE_RANGE);
    }

    /**
     * Rebuilds a range string from the stored pairs, for example [1, 3, 5, 5] becomes "1-3,5". It
     * returns "*" when that string selects every page and an empty string when no entry is stored.
     */
    @NotNull
    public String getPrintPageRangeString(){
        COSArray range = this.getPrintPageRange();
        // With no stored array there is nothing to render, and the page-tree check below is
        // skipped.
        if(range == null){
            return "";
        }
        Integer offset;
        Integer terminus;
        boolean empty = true;
        StringBuilder pageRange = new StringBuilder();
        // Reads two elements per step: a start, then an optional end from the next element.
        Iterator<COSBase> rangeItr = range.iterator();
        while(rangeItr.hasNext()){
            offset = COSUtils.getInteger(rangeItr.next());
            if (offset == null){
                continue;
            }

            // Reset on each pass so an end left over from the previous pair is never reused.
            terminus = null;
            if(rangeItr.hasNext()){
                terminus = COSUtils.getInteger(rangeItr.next());
            }

            if (!empty) {
                pageRange.append(",");
            }

            // An equal start and end, as in [5, 5], is written as the single page "5".
            if (terminus != null) {
                if (!offset.equals(terminus)) {
                    pageRange.append(offset).append("-").append(terminus);
                } else {
                    pageRange.append(offset);
                }
            } else {
                pageRange.append(",");
                pageRange.append(offset);
            }

            empty = false;
        }

        // Re-parses the rendered string against the current page tree so that a range covering the
        // whole document can be reported as "*".
        List<PDFPage> pages = Arrays.asList(this.pdfDocument.getPageTree().selectByPageRange(new PageRange(pageRange.toString())));
        boolean allSelected = true;
        // Any page of the document that is missing from the selection ends the scan early and
        // keeps the explicit range string.
        for(PDFPage page : this.pdfDocument.getPageTree()) {
            if (!pages.contains(page)) {
                allSelected = false;
                break;
            }
        }
        return (allSelected)? "*" : pageRange.toString();
    }

    /**
     * Zero, negative and null counts all remove the NumCopies entry, so a stored value is at least
     * 1 when written here.
     */
    @NotNull
    public PDFViewerPreferences setNumCopies(@Nullable Integer numCopies){
        if((numCopies == null) || (numCopies < 1)){
            this.getCOSObject().removeItem(ExtendedCOSName.NUM_COPIES);
            return this;
        }
        this.getCOSObject().setInt(ExtendedCOSName.NUM_COPIES, numCopies);
        return this;
    }

    /**
     * A missing entry reads as 1 copy, matching what removal in setNumCopies represents.
     */
    public int getNumCopies(){
        return this.getCOSObject().getInt(ExtendedCOSName.NUM_COPIES, 1);
    }

    /**
     * Rewrites every preference from the parameter object in one chain. Boolean.valueOf never
     * returns null, so the six display flags are always written. The enum, range and copy setters
     * remove their entry when the parameter is null, so values already in the dictionary are
     * replaced or cleared rather than merged.
     */
    public void overwriteWithParams(@NotNull ViewerPreferencesType parameters) {
        this
                .setHideToolbar(Boolean.valueOf(parameters.isHideToolbar()))
                .setHideMenubar(Boolean.valueOf(parameters.isHideMenuBar()))
                .setHideWindowUI(Boolean.valueOf(parameters.isHideWindowUI()))
                .setFitWindow(Boolean.valueOf(parameters.isFitWindow()))
                .setCenterWindow(Boolean.valueOf(parameters.isCenterWindow()))
                .setDisplayDocTitle(Boolean.valueOf(parameters.isDisplayDocTitle()))
                .setNonFullScreenPageMode(parameters.getNonFullScreenPageMode())
                .setReadingDirection(parameters.getTextDirection())
                .setViewArea(parameters.getViewArea())
                .setViewClip(parameters.getViewClip())
                .setPrintArea(parameters.getPrintArea())
                .setPrintClip(parameters.getPrintClip())
                .setPrintScaling(parameters.getPrintScaling())
                .setDuplex(parameters.getDuplex())
                .setPrintTraySelection(parameters.getPrintTraySelection())
                .setPrintPageRange(parameters.getPrintPageRange())
                .setNumCopies(parameters.getNumCopies());
    }

    /**
     * Shared by the four boundary getters: MediaBox, ArtBox, BleedBox and TrimBox map to their
     * types, while an absent name, CropBox or an unknown name map to CROP_BOX. For example, a
     * stored "TrimBox" gives TRIM_BOX.
     */
    @NotNull
    private PageBoxType translatePDBoxSelectionEnum(@Nullable String boundary){
        if(boundary == null){
            return PageBoxType.CROP_BOX;
        }
        try {
            // Unknown names throw IllegalArgumentException from valueOf and are caught below.
            switch (PDViewerPreferences.BOUNDARY.valueOf(boundary)) {
                case MediaBox:
                    return PageBoxType.MEDIA_BOX;
                case ArtBox:
                    return PageBoxType.ART_BOX;
                case BleedBox:
                    return PageBoxType.BLEED_BOX;
                case TrimBox:
                    return PageBoxType.TRIM_BOX;
                default:
                    return PageBoxType.CROP_BOX;
            }
        } catch (IllegalArgumentException ex) {
            return PageBoxType.CROP_BOX;
        }
    }
}
