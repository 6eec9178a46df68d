package net.mimefen.server.worker.toolbox;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.mimefen.billing.BillingEntry;
import net.mimefen.parameter.ParameterSet;
import net.mimefen.server.worker.converter.FileTypeMapper;
import net.mimefen.server.worker.converter.chromium.ChromiumManager;
import net.mimefen.server.worker.file.WorkerDirectory;
import net.mimefen.system.configuration.ProxyConfiguration;
import net.mimefen.system.configuration.executable.ExecutableManager;
import net.mimefen.system.configuration.templates.TemplateManager;
import net.mimefen.system.fonts.FontDirectories;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** <p>
 * Holds Object related to the Data of the Operation
 * </p>
 *
 */
public class OperationData implements Iterable<OperationPDFFileEntry> {
    /**
     * Entries in this list are the job results; the iterator and getNumberOfFiles only ever see
     * this list, never the temporary one.
     */
    private final List<OperationPDFFileEntry> fileList = new ArrayList<>();
    /**
     * Intermediate entries are kept only so release() can close their documents; they are never
     * iterated or counted as results.
     */
    private final List<OperationPDFFileEntry> tempFileList = new ArrayList<>();
    private final ParameterSet parameterSet;
    private final WorkerDirectory workerDirectory;
    private final File outputFile;
    private boolean abort = false;
    private int numberOfPages = 0;
    /**
     * Default is three minutes expressed in milliseconds: 3 * 60 * 1000 = 180000.
     */
    private int maxLatency = 3 * 60 * 1000;
    /**
     * Starts empty rather than null so getServerNameAndVersion can keep its NotNull contract
     * before a setter call.
     */
    private String serverNameAndVersion = "";
    /**
     * Results are treated as PDF unless a caller switches the output type.
     */
    private OperationOutputType operationOutputType = OperationOutputType.PDF;
    @Nullable
    private BillingEntry billingEntry;
    @Nullable
    private FontDirectories fontDirectories;
    @Nullable
    private ProxyConfiguration proxyConfiguration;
    @Nullable
    private ExecutableManager executableManager;
    @Nullable
    private ChromiumManager chromiumManager;
    @Nullable
    private TemplateManager templateManager;
    @Nullable
    private FileTypeMapper fileTypeMapper;
    /**
     * Zero until setJobID is called, so log lines written earlier carry job 0.
     */
    private int jobID = 0;


    /**
     * <p>
     * Constructor of the class {@code OperationData}.
     * </p>
     *
     * @param outputFile       Output File {@link File}
     * @param workerDirectory  Worker Directory {@link WorkerDirectory}
     * @param parameterSet     Parameter Set object {@link ParameterSet}
     */
    public OperationData(@NotNull File outputFile, @NotNull WorkerDirectory workerDirectory, @NotNull ParameterSet parameterSet) {
        this.outputFile = outputFile;
        this.workerDirectory = workerDirectory;
        this.parameterSet = parameterSet;
    }

    /**
     * Sets the given job ID for this operation.
     *
     * @param jobID The job ID to set.
     */
    public void setJobID(int jobID) {
        this.jobID = jobID;
    }

    /**
     * Gets the job ID.
     *
     * @return The job ID.
     */
    public int getJobID() {
        return this.jobID;
    }


    /**
     * <p>
     * Adds a file entry to a list containing the processed files that will be returned to the client
     * at the end of the processing.
     * Intended for regular processing results that are further forwarded.
     * </p>
     *
     * @param operationPDFFileEntry the given operation file entry that should be added to the
     *                              list of processed files for return to client
     */
    public void addPdfFileEntry(@NotNull OperationPDFFileEntry operationPDFFileEntry) {
        this.fileList.add(operationPDFFileEntry);
    }

    /**
     * <p>
     * Adds a file entry to a list with a list of intermediate file entries to be discarded.
     * Intended for processing results that are not to be returned as job result.
     * </p>
     *
     * @param operationPDFFileEntry the given operation file entry that should be added to the
     *                              list of intermediate file entries
     */
    public void addTempPdfFileEntry(@NotNull OperationPDFFileEntry operationPDFFileEntry) {
        this.tempFileList.add(operationPDFFileEntry);
    }

    /**
     * <p>
     * Gets the Parameter Set object of the operation.
     * </p>
     *
     * @return Parameter Set object of the operation
     */
    @NotNull
    public ParameterSet getParameterSet() {
        return this.parameterSet;
    }

    /**
     * <p>
     * Gets the output {@link File} of the operation.
     * </p>
     *
     * @return output {@link File} of the operation.
     */
    @NotNull
    public File getOutputFile() {
        return this.outputFile;
    }

    /**
     * <p>
     * Gets the number of attached files with the operations.
     * </p>
     *
     * @return number of attached files.
     */
    public int getNumberOfFiles() {
        return this.fileList.size();
    }

    /**
     * <p>
     * Gets Abort.
     * </p>
     *
     * @return true if job has been aborted
     */
    public boolean isAbort() {
        return abort;
    }

    /**
     * <p>
     * Sets the Abort status.
     * </p>
     *
     * @param abort flag controlling job abort
     */
    public void setAbort(boolean abort) {
        this.abort = abort;
    }

    /**
     * <p>
     * Gets the number of pages of the file that has been processed.
     * </p>
     *
     * @return the number of pages of the file that has been processed.
     */
    public int getNumberOfPages() {
        return numberOfPages;
    }

    /**
     * <p>
     * sets the number of pages that has been processed.
     * </p>
     *
     * @param numberOfPages the number of pages to set.
     */
    void setNumberOfPages(int numberOfPages) {
        this.numberOfPages = numberOfPages;
    }

    /**
     * <p>
     * Gets the Server Name and version.
     * </p>
     *
     * @return the Server Name and version String.
     */
    @NotNull
    String getServerNameAndVersion() {
        return serverNameAndVersion;
    }

    /**
     * <p>
     * sets the Server Name and Version.
     * </p>
     *
     * @param serverNameAndVersion the Server Name and Version String.
     */
    public void setServerNameAndVersion(@NotNull String serverNameAndVersion) {
        this.serverNameAndVersion = serverNameAndVersion;
    }

    @NotNull
    @Override
    public Iterator<OperationPDFFileEntry> iterator() {
        // The iterator reads the live list by index, so entries added during iteration are also
        // visited; entries cleared by release() end the walk.
        return new Iterator<OperationPDFFileEntry>() {
            private int currentIndex = 0;

            @Override
            public boolean hasNext() {
                return currentIndex < fileList.size();
            }

            @Override
            public OperationPDFFileEntry next() {
                // Calling next() past the end throws IndexOutOfBoundsException from the list
                // rather than NoSuchElementException.
                return fileList.get(currentIndex++);
            }

            @Override
            public void remove() {
                // Results can only be added through addPdfFileEntry and dropped through release(),
                // never removed one by one through the iterator.
                throw new UnsupportedOperationException();
            }
        };
    }

    @NotNull
    OperationOutputType getOperationOutputType() {
        return operationOutputType;
    }

    public void setOperationOutputType(@NotNull OperationOutputType operationOutputType) {
        this.operationOutputType = operationOutputType;
    }

    @NotNull
    public WorkerDirectory getWorkerDirectory() {
        return workerDirectory;
    }

    @Nullable
    public BillingEntry getBillingEntry() {
        return billingEntry;
    }

    public void setBillingEntry(@Nullable BillingEntry billingEntry) {
        this.billingEntry = billingEntry;
    }

    @Nullable
    public FontDirectories getFontDirectories() {
        return fontDirectories;
    }

    public void setFontDirectories(@Nullable FontDirectories fontDirectories) {
        this.fontDirectories = fontDirectories;
    }

    /**
     * Closes the loaded documents of both result and intermediate entries, then empties both
     * lists; after this the operation reports zero files.
     */
    public void release() {
        // Entries whose document was never loaded are skipped by closePdfDocument, so calling
        // release() twice does no harm.
        for (OperationPDFFileEntry operationPDFFileEntry : fileList) {
            operationPDFFileEntry.closePdfDocument();
        }
        fileList.clear();
        for (OperationPDFFileEntry operationPDFFileEntry : tempFileList) {
            operationPDFFileEntry.closePdfDocument();
        }
        tempFileList.clear();
    }

    @Nullable
    public ProxyConfiguration getProxyConfiguration() {
        return proxyConfiguration;
    }

    public void setProxyConfiguration(@Nullable ProxyConfiguration proxyConfiguration) {
        this.proxyConfiguration = proxyConfiguration;
    }

    public void setExecutableManager(@Nullable ExecutableManager executableManager) {
        this.executableManager = executableManager;
    }

    @Nullable
    public ExecutableManager getExecutableManager() {
        return executableManager;
    }

    public void setChromiumManager(@Nullable ChromiumManager chromiumManager) {
        this.chromiumManager = chromiumManager;
    }

    @Nullable
    public ChromiumManager getChromiumManager() {
        return chromiumManager;
    }

    public void setTemplateManager(@Nullable TemplateManager templateManager) {
        this.templateManager = templateManager;
    }

    @Nullable
    public TemplateManager getTemplateManager() {
        return templateManager;
    }

    @Nullable
    public FileTypeMapper getFileTypeMapper() {
        return fileTypeMapper;
    }

    public void setFileTypeMapper(@Nullable FileTypeMapper fileTypeMapper) {
        this.fileTypeMapper = fileTypeMapper;
    }

    /**
     * <p>
     * Gets the max Latency.
     * </p>
     *
     * @return the max Latency value in milliseconds
     */
    public int getMaxLatency() {
        return maxLatency;
    }

    /**
     * <p>
     * sets the max latency of the operation in milliseconds.
     * </p>
     *
     * @param maxLatency the max latency to set in milliseconds
     */
    public void setMaxLatency(int maxLatency) {
        // Zero or negative values are ignored and the previous latency, 180000 ms by default,
        // stays in effect.
        if (maxLatency <= 0) {
            return;
        }
        this.maxLatency = maxLatency;
    }
}
