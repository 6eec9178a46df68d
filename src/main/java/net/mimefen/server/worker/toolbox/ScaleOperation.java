/*
 * Scales the PDF pages picked by a page range to target dimensions, using the toolbox scale
 * parameters. processOperation reads the parameters and rejects a request that has no page-scaling
 * settings with an invalid-mode result. Otherwise it hands off to applyPageScaling, which
 * configures and applies one PageScaler for each selected page. A ResultException thrown during
 * scaling becomes the returned result, and the document is flagged for update only on success.
 */
package net.mimefen.server.worker.toolbox;

import net.mimefen.parameter.schema.operation.ScaleType;
import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.pages.PDFAlignment;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.coordinates.parameters.RectangleTypeTranslator;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.scale.PageScaler;
import net.mimefen.system.PageRange;

import org.jetbrains.annotations.NotNull;

/**
 * Scale operation for the PDF toolbox.
 */
public class ScaleOperation extends AbstractOperation {

    /**
     * Creates a new instance.
     *
     * @param operationData operation data
     */
    ScaleOperation(final @NotNull OperationData operationData ) {
        super( operationData );
    }

    @Override
    @NotNull
    public Settings.Intention determineIntention() {
        // Scaling changes page content, so the operation declares the content-editing intention.
        return Settings.Intention.EDITING_CONTENT;
    }

    @Override
    public void consoleMessage( final boolean isStart, final int jobId ) {
        // Only the start of the job is logged; the end call does nothing.
        if( isStart ) {
            LOGGER.info( "Job {} - scaling pages of a PDF document", jobId );
        }
    }

    // =================================================================================================================
    // Process operation
    // =================================================================================================================

    @Override
    public Result processOperation( final @NotNull PDFDocument pdfDocument ) {
        final ScaleType parameters = getParameterSet().getToolbox().getScale();
        try {
            // Page scaling is the only mode handled; without it the operation fails with the
            // invalid-mode error before any page is touched.
            if( parameters.isSetScalePages() ) {
                applyPageScaling( pdfDocument, parameters.getScalePages() );
            } else {
                return Result.build( net.mimefen.result.Error.TOOLBOX_SCALE_INVALID_MODE );
            }
        } catch( ResultException e ) {
            // The exception carries its own result, returned as is; pages scaled before the
            // failure stay changed, but the document is not flagged for update.
            return e.getResult();
        }
        setUpdatePdfDocument( true );
        return Result.SUCCESS;
    }

    private void applyPageScaling(final @NotNull PDFDocument pdfDocument, final @NotNull ScaleType.ScalePages parameters )
            throws ResultException {
        final PageRange pageRange = new PageRange( parameters.getPages() );
        for( final PDFPage page : pdfDocument.getPageTree().selectByPageRange( pageRange ) ) {
            parameters.getHorizontalAlignment();
            // The check runs per page, so an empty selection succeeds even without dimensions,
            // while a non-empty one fails at its first page.
            if( !parameters.isSetDimensions() ) {
                throw new ResultException( Result.build( net.mimefen.result.Error.TOOLBOX_SCALE_INVALID_MODE ) );
            }
            // Dimensions are translated against each page's own PDPage, so the target size is
            // resolved per page before apply scales it.
            new PageScaler( pdfDocument, page )
                    .setIntendedDimensions( RectangleTypeTranslator.translateToPDFPaddedRectangle(
                            parameters.getDimensions(), page.getPage(), true ) )
                    .setPreserveAspectRatio( parameters.isPreserveAspectRatio() )
                    .setApplyBoxScaling( parameters.isScaleBoxes() )
                    .setHorizontalAlignment( PDFAlignment.find( parameters.getHorizontalAlignment() ) )
                    .setVerticalAlignment( PDFAlignment.find( parameters.getVerticalAlignment() ) )
                    .apply();
        }
    }
}
