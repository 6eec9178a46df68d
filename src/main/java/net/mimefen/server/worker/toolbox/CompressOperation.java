/*
 * Sets PDF compression for the document: it reads the object stream size from the toolbox
 * parameters, stores it on the document and marks the document for saving, so the compression
 * takes effect when the common save writes it.
 */
package net.mimefen.server.worker.toolbox;

import net.mimefen.parameter.schema.operation.CompressObjectsType;
import net.mimefen.parameter.schema.operation.CompressType;
import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.result.Result;

import org.apache.pdfbox.pdfwriter.compress.CompressParameters;
import org.jetbrains.annotations.NotNull;

public class CompressOperation extends AbstractOperation {

    CompressOperation(@NotNull OperationData operationData) {
        super(operationData);
    }


    @NotNull
    @Override
    public Settings.Intention determineIntention() {
        return Settings.Intention.EDITING_CONTENT;
    }

    @Override
    public void consoleMessage(boolean isStart, int jobId) {
        if (isStart) {
            LOGGER.info("Job {} - compressing content of the document", jobId);
        }
    }

    @Override
    public Result processOperation(@NotNull final PDFDocument pdfDocument) {
        final CompressType parameters = getParameterSet().getToolbox().getCompress();
        final CompressParameters compressParameters = new CompressParameters();
        // Object compression is the only mode handled; without it the request fails with an
        // invalid-mode error and the document is left untouched.
        if (!parameters.isSetCompressObjects()) {
            return Result.build(net.mimefen.result.Error.TOOLBOX_COMPRESS_INVALID_MODE);
        } else {
            final CompressObjectsType compressObjectsType = parameters.getCompressObjects();
            // Sizes below 1 are raised to 1, e.g. 0 or -5 gives 1.
            compressParameters.setObjectStreamSize(Math.max(1, compressObjectsType.getObjectStreamSize()));
        }
        // The document is saved with these parameters by the common save (demo watermark,
        // settings, ZIP entry).
        pdfDocument.setCompressParameters(compressParameters);
        setUpdatePdfDocument(true);
        return Result.SUCCESS;
    }
}
