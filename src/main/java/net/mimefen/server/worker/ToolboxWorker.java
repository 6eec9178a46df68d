package net.mimefen.server.worker;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.mimefen.parameter.schema.operation.FileDataFormatType;
import net.mimefen.parameter.schema.operation.MergeModeType;
import net.mimefen.parameter.schema.operation.MergeType;
import net.mimefen.pdf.sub.PDFPassword;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.Operation;
import net.mimefen.server.worker.toolbox.OperationData;
import net.mimefen.server.worker.toolbox.OperationFactory;
import net.mimefen.server.worker.toolbox.OperationOutputType;
import net.mimefen.server.worker.toolbox.OperationPDFFileEntry;
import net.mimefen.server.worker.toolbox.ToolboxPdfOperation;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.file.FileHelper;
import net.mimefen.system.fonts.FontDirectories;
import net.mimefen.system.zip.ArchiveReader;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.jetbrains.annotations.NotNull;

import static net.mimefen.result.Error.THREAD_IS_TERMINATING;
import static net.mimefen.result.Error.TOOLBOX_NO_OPERATION_SELECTED;

/**
 * Main worker for toolbox tasks.
 */
public class ToolboxWorker extends Worker {

    /**
     * Replaced in process() by the passwords from the parameter set before any source file entry
     * is built, so the empty default is only seen if entries were created earlier.
     */
    private PDFPassword pdfPassword = new PDFPassword();
    private OperationData operationData;
    private FontDirectories fontDirectories = null;

    /**
     * Standard constructor.
     * @param configuration        Global {@code Configuration}.
     * @param workerData           Provided {@code WorkerData}, which will be used by internal operations for access
     *                             to {@code ParameterSet}, files and so on.
     */
    public ToolboxWorker(@NotNull Configuration configuration,
                         @NotNull WorkerData workerData) {
        super(configuration, workerData, null);
    }

    @Override
    public void release() {
        //
    }

    /**
     * Sets the {@code FontDirectories} to use for font embedding and so on.
     * @param fontDirectories    The new {@code FontDirectories} object to use.
     */
    public void setFontDirectories(FontDirectories fontDirectories) {
        this.fontDirectories = fontDirectories;
    }

    @Override
    protected int getPageCount() {
        // Zero until process() has built the operation data, so billing that runs before or
        // without a successful setup reports no pages.
        return operationData != null ? operationData.getNumberOfPages() : 0;
    }

    /**
     * Turns a ZIP source into a merge: the first archive entry becomes the base PDF and the whole
     * archive is handed to the merge operation as its data, appended at the end.
     */
    private Result handleSourceFileForMerge(File sourceFile) {
        // special handling for ZIP file with multiple source PDFs and enforced merge operation
        MergeType mergeType = this.parameterSet.getToolbox().getMerge();
        // The mode is forced regardless of what the caller requested, because the base document is
        // the first entry and the rest of the archive follows it.
        mergeType.setMode(MergeModeType.AT_THE_END);

        File tempFile = getWorkerDirectory().createTempFile();
        try (ArchiveReader archiveReader = new ArchiveReader(sourceFile, null)) {
            // Only the first entry is extracted here; an archive with no readable entry ends the
            // job with the ZIP access error.
            boolean fileOk = archiveReader.nextEntry(tempFile);
            if (!fileOk) {
                return Result.build(Error.TOOLBOX_MERGE_UNABLE_TO_ACCESS_SOURCE_ZIP);
            }
        } catch (ResultException ex) {
            return ex.getResult();
        }

        try {
            // Pass the whole zip as merge data, then replace the source zip file with the first pdf
            // contained in the zip and do a merge.
            mergeType.getData().setFormat(FileDataFormatType.ZIP);
            // The archive bytes must be read before the source file is deleted and overwritten on
            // the next two lines; swapping the order would lose the merge data.
            mergeType.getData().setValue(FileUtils.readFileToByteArray(sourceFile));
            FileUtils.deleteQuietly(sourceFile);
            // After the move, the source path holds the extracted first entry rather than the ZIP,
            // so later steps see a plain PDF under the same name.
            FileUtils.moveFile(tempFile, sourceFile);
            operationData.addPdfFileEntry(new OperationPDFFileEntry(sourceFile, pdfPassword));
            return Result.SUCCESS;
        } catch (IOException ex) {
            return Result.build(Error.TOOLBOX_MERGE_UNABLE_TO_ACCESS_SOURCE_ZIP, ex);
        }
    }

    /**
     * Registers the input for one operation as PDF file entries: a ZIP yields one entry per
     * archive entry, a single PDF yields one entry, anything else is rejected.
     */
    private Result handleSourceFile(File sourceFile, ToolboxPdfOperation toolboxPdfOperation) {
        // The merge path is taken only when the operation is MERGE, the parameters flag the source
        // as a ZIP and the file really is a ZIP; otherwise a ZIP is unpacked below as a batch.
        if (toolboxPdfOperation.equals(ToolboxPdfOperation.MERGE) &&
                (this.parameterSet.getToolbox().getMerge().isSourceIsZip() && FileHelper.isZIP(sourceFile))) {
            return handleSourceFileForMerge(sourceFile);
        } else {
            if (FileHelper.isZIP(sourceFile)) {
                try (ArchiveReader archiveReader = new ArchiveReader(sourceFile, null)) {
                    boolean fileOk;
                    // Each loop pass creates a new temp file before testing for a next entry, so
                    // the final pass leaves one unused temp file behind; the finally in
                    // processOperation clears it.
                    do {
                        File tempFile = getWorkerDirectory().createTempFile();
                        fileOk = archiveReader.nextEntry(tempFile);
                        if (fileOk) {
                            // the file takes the entry's name, which names it in the ZIP the
                            // operation writes
                            File entryFolder = getWorkerDirectory().createTempFile("");
                            File entryFile = new File(entryFolder, FilenameUtils.getName(archiveReader.getEntryName()));
                            if (entryFolder.mkdirs() && !entryFile.equals(entryFolder) && tempFile.renameTo(entryFile)) {
                                tempFile = entryFile;
                            }
                            operationData.addPdfFileEntry(new OperationPDFFileEntry(tempFile, pdfPassword));
                        }
                    } while (fileOk);
                } catch (ResultException ex) {
                    return ex.getResult();
                }
                return Result.SUCCESS;
            } else { // single PDF file
                // The false argument is passed unchanged to the PDF check; a file that is neither
                // ZIP nor PDF ends the job with INVALID_SOURCE_FORMAT.
                if (FileHelper.isPDF(sourceFile, false)) {
                    OperationPDFFileEntry operationPDFFileEntry = new OperationPDFFileEntry(sourceFile, pdfPassword);
                    operationPDFFileEntry.setAllowDynamicXFA(
                            // Dynamic XFA is allowed only for forms operations.
                            toolboxPdfOperation.equals(ToolboxPdfOperation.FORMS)
                    );
                    // Portfolios are accepted only as input to the portfolio operation, matching
                    // the XFA rule above.
                    operationPDFFileEntry.setAllowPortfolio(toolboxPdfOperation.equals(ToolboxPdfOperation.PORTFOLIO));
                    operationData.addPdfFileEntry(operationPDFFileEntry);
                    return Result.SUCCESS;
                } else {
                    return Result.build(Error.INVALID_SOURCE_FORMAT);
                }
            }
        }
    }

    /**
     * Runs the operations in list order as a chain: each one reads the source file, writes the
     * output file, and that output becomes the next source.
     */
    private Result processOperation(List<ToolboxPdfOperation> toolboxPdfOperationList) throws ResultException {
        Result result = Result.SUCCESS;
        File sourceFile = getSourceFile();
        int count = 0;

        for (ToolboxPdfOperation toolboxPdfOperation : toolboxPdfOperationList) {
            Operation operation = null;
            try {
                // The source is registered again for every operation, because after the first one
                // it points at the previous operation's output.
                result = handleSourceFile(sourceFile, toolboxPdfOperation);
                if (result.isError()) {
                    return result;
                }

                operation = OperationFactory.getOperation(toolboxPdfOperation, operationData);
                count++;

                // The output is a ZIP if more than one file is processed, otherwise a PDF.
                boolean lastOperation = count >= toolboxPdfOperationList.size();
                // With two or more file entries, for example from an unpacked ZIP, the output is a
                // ZIP; with one it is a PDF.
                operationData.setOperationOutputType(operationData.getNumberOfFiles() > 1 ?
                        OperationOutputType.ZIP : OperationOutputType.PDF);

                // call the operation
                operation.consoleMessage(true, getJobId());
                result = operation.process();
                if (result.isError()) {
                    return result;
                }

                // operation requested an abort?
                if (operationData.isAbort()) {
                    // An abort ends the chain early with the current, non-error result, so the
                    // remaining operations never run.
                    return result;
                }

                // use output of current operation as new source file for next operation in this list
                if (!lastOperation) {
                    // The last output is left where it is because it is the job's target file.
                    sourceFile = operationData.getOutputFile();
                }

                // Moves the toolbox parameters on to the entry for the next operation, so
                // parameters and operations must stay aligned in count and order.
                operationData.getParameterSet().getToolbox().nextParameter();
            } finally {
                if (operation != null) {
                    operation.consoleMessage(false, getJobId());
                }
                // Temp files are cleared after every operation, even on error or abort, so
                // extracted ZIP entries never outlive the operation that used them.
                getWorkerDirectory().removeTempFiles();
            }
        }

        return result;
    }

    @Override
    protected @NotNull Result process() {
        // Checked before any work so a worker whose thread has gone or was interrupted does no
        // I/O.
        if (this.isEnding()) {
            return Result.build(THREAD_IS_TERMINATING);
        }

        List<ToolboxPdfOperation> toolboxPdfOperationList = this.parameterSet.getToolbox().getOperations();
        // An empty list is an error, not a no-op, because otherwise no target file would be
        // written.
        if (toolboxPdfOperationList.isEmpty()) {
            return Result.build(TOOLBOX_NO_OPERATION_SELECTED);
        }
        // Must run before processOperation, since the file entries capture this password object
        // when they are created.
        this.pdfPassword = this.parameterSet.getPasswords();
        try {
            // setup the operationData objects
            this.operationData = new OperationData(this.getTargetFile(),
                    this.getWorkerDirectory(),
                    this.parameterSet);
            this.operationData.setJobID(getJobId());
            this.operationData.setServerNameAndVersion(this.getConfiguration().getServerNameAndVersion());
            this.operationData.setBillingEntry(getBillingEntry());
            this.operationData.setFontDirectories(this.fontDirectories);
            this.operationData.setProxyConfiguration(this.parameterSet.getHttpOptions().getProxyConfiguration());
            this.operationData.setExecutableManager(this.getConfiguration().getExecutableManager());
            this.operationData.setChromiumManager(this.getConfiguration().getChromiumManager());
            this.operationData.setTemplateManager(this.getConfiguration().getTemplateManager());
            this.operationData.setFileTypeMapper(this.getConfiguration().getFileTypeMapper());
            this.operationData.setMaxLatency(this.getWorkerData().getMaxLatency());

            // Handles the source file (which may be a zip or a pdf), then calls the operation(s).
            // The output of an operation is used as the source for the next operation.
            Result result = processOperation(toolboxPdfOperationList);
            return result;
        } catch (ResultException ex) {
            return ex.getResult();
        }
    }
}
