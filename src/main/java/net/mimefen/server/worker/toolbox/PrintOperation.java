/*
 * Prints the document through a PDFPrinter configured from the toolbox print parameters and
 * reports the job as reading only. ResultExceptions return their own result, and argument,
 * security and null-pointer failures are turned into error results.
 */
package net.mimefen.server.worker.toolbox;

import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.print.PDFPrinter;

import org.jetbrains.annotations.NotNull;

/**
 * Class PrintOperation for direct printing.
 *
 */
class PrintOperation extends AbstractOperation {
    /**
     * Constructor.
     *
     * @param data operation data
     */
    PrintOperation(@NotNull OperationData data) {
        super(data);
    }

    @Override
    @NotNull
    public Settings.Intention determineIntention() {
        return Settings.Intention.READING;
    }

    @Override
    public void consoleMessage(boolean isStart, int jobId) {
        if (isStart) {
            LOGGER.info("Job {} - printing PDF document", jobId);
        }
    }

    @Override
    @NotNull
    public Result processOperation(@NotNull PDFDocument pdfDocument) {
        try {
            // After a successful print, the document is still marked for update.
            new PDFPrinter(getParameterSet().getToolbox().getPrint()).print(pdfDocument);
            setUpdatePdfDocument(true);
            return Result.SUCCESS;
        } catch (ResultException ex) {
            return ex.getResult();
        } catch (IllegalArgumentException ex) {
            return Result.build(Error.TOOLBOX_PRINT_ILLEGAL_ARGUMENT, ex);
        } catch (SecurityException ex) {
            return Result.build(Error.TOOLBOX_PRINT_SECURITY_EXCEPTION, ex);
        } catch (NullPointerException ex) {
            return Result.build(Error.UNKNOWN_EXCEPTION, ex);
        }
    }

}
