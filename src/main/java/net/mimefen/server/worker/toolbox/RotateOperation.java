package net.mimefen.server.worker.toolbox;

import net.mimefen.parameter.schema.operation.OrientationDetectionType;
import net.mimefen.parameter.schema.operation.RotateType;
import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.result.Result;
import net.mimefen.system.PageRange;

import org.apache.pdfbox.pdmodel.PDPage;
import org.jetbrains.annotations.NotNull;

/**
 * Rotate operation.
 */
class RotateOperation extends AbstractOperation {

    /**
     * Default values for rotation.
     */
    private final RotateType defaults = new RotateType();

    /**
     * Parameter set for rotation.
     */
    private RotateType rotateParameter;

    /**
     * Creates a new instance.
     *
     * @param operationData operation data
     */
    RotateOperation( @NotNull final OperationData operationData ) {
        super( operationData );
    }

    @Override
    @NotNull
    public Settings.Intention determineIntention() {
        return Settings.Intention.EDITING_CONTENT;
    }

    @Override
    public void consoleMessage( final boolean isStart, final int jobId ) {
        if( isStart ) {
            LOGGER.info( "Job {} - rotating page(s) in PDF document", jobId );
        }
    }

    /**
     * Returns if argument is an <i>even</i> number.
     *
     * @param num input
     * @return {@code false} for odd numbers, {@code true} for even numbers
     */
    private boolean isEven( final double num ) {
        return ( num % 2 == 0 );
    }

    /**
     * Normalize and align rotation for 90 degree steps (and take negative values into account).
     *
     * @param rotation input rotation
     * @return aligned rotation value
     */
    private int normalizeRotation( final int rotation ) {
        // Adding 360 lifts inputs down to -360 into 0..359; Java's % keeps the sign of the
        // dividend, so anything below -360 still yields a negative remainder. Example: -90 becomes
        // 270.
        final int normalizedRotation = ( rotation + 360 ) % 360;
        // Integer division truncates to a 90 degree step, so 100 becomes 90 and 359 becomes 270;
        // for inputs in 0..359 the abs changes nothing.
        return Math.abs( normalizedRotation / 90 ) * 90;
    }

    /**
     * Check if additional rotation options really apply.
     *
     * @param page         PDF page
     * @param pageNr       page number
     * @param pageRotation current page rotation
     * @return {@code true} for processing the page, else {@code false}
     */
    private boolean checkAdditionalOptions( final PDPage page, final int pageNr, final int pageRotation ) {
        boolean rotatePage = true;
        if( rotateParameter.isSetPageOrientation() ) {
            // Orientation comes either from the media box shape or from the current /Rotate value;
            // with dimension detection a square page counts as portrait.
            final boolean dimensionBased = OrientationDetectionType.DIMENSIONS.equals(
                    rotateParameter.getOrientationDetectMode() );
            switch( rotateParameter.getPageOrientation() ) {
                case PORTRAIT:
                    // A 'portrait' page has a height that's not smaller than its width
                    rotatePage = dimensionBased ?
                            page.getMediaBox().getWidth() <= page.getMediaBox().getHeight() :
                            pageRotation == 0 || pageRotation == 180;
                    break;
                case LANDSCAPE:
                    // A 'landscape' page has a width greater than its height
                    rotatePage = dimensionBased ?
                            page.getMediaBox().getWidth() > page.getMediaBox().getHeight() :
                            pageRotation == 90 || pageRotation == 270;
                    break;
                default:
                    // Nothing to do
                    break;
            }
        }
        // A page failing the orientation test is skipped before the page group is checked, so the
        // group switch cannot turn it back on.
        if( !rotatePage ) {
            return false;
        }
        if( rotateParameter.isSetPageGroup() ) {
            switch( rotateParameter.getPageGroup() ) {
                case ODD:
                    // The parity test uses the 1-based page number, so page 1 is odd.
                    rotatePage = !isEven( pageNr );
                    break;
                case EVEN:
                    rotatePage = isEven( pageNr );
                    break;
                default:
                    // All pages need another rotation
                    break;
            }
        }
        return rotatePage;
    }

    /**
     * Rotate single pages / all pages.
     *
     * @param pdfDocument input document
     * @return result
     */
    @NotNull
    private Result processRotation( @NotNull final PDFDocument pdfDocument ) {
        // Fetch parameters
        rotateParameter = getParameterSet().getToolbox().getRotate();

        // Set rotation angle
        int degrees = rotateParameter.getDegrees();
        // Out of range angles fall back to the default; 360 is accepted and normalizes to 0.
        if( degrees < 0 || degrees > 360 ) {
            degrees = defaults.getDegrees();
        }
        degrees = normalizeRotation( degrees );

        // Page range
        String pages = rotateParameter.getPages();
        // An empty page selection falls back to the default range.
        if( pages.isEmpty() ) {
            pages = defaults.getPages();
        }
        final PageRange pageRange = new PageRange();
        pageRange.setRange( pages );

        // Page numbers are 1-based, page indices 0-based
        for( int pageNr = pdfDocument.getDocument().getNumberOfPages(); pageNr >= 1; pageNr-- ) {
            boolean rotatePage = pageRange.inRange( pageNr );
            if( rotatePage ) {
                final PDPage pdfPage = pdfDocument.getDocument().getPage( pageNr - 1 );
                // The stored rotation is normalized first so that orientation detection compares
                // against exactly 0, 90, 180 or 270.
                final int pageRotation = normalizeRotation( pdfPage.getRotation() );
                rotatePage = checkAdditionalOptions( pdfPage, pageNr, pageRotation );
                if( rotatePage ) {
                    // The sum can reach 540 (270 + 270), so it is normalized again to stay within
                    // 0..270.
                    final int newPageRotation = normalizeRotation( pageRotation + degrees );
                    pdfPage.setRotation( newPageRotation );
                }
            }
        }

        // The document is marked updated even when no page matched the range or filters.
        setUpdatePdfDocument( true );
        return Result.SUCCESS;
    }

    // =================================================================================================================
    // Process operation
    // =================================================================================================================

    @Override
    @NotNull
    public Result processOperation( @NotNull final PDFDocument pdfDocument ) {
        return processRotation( pdfDocument );
    }

}
