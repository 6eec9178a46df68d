/*
 * Keeps one stored state of a document. It holds the file for that state, named documentId-id
 * inside the given folder, plus display name parts, PDF password, media type and a label for the
 * operation that produced it. The constructor derives the file, reads its current size, splits the
 * supplied name into path, base name and extension, and builds the operation label when worker
 * data is present. build() turns the entry into a HistoryEntryBean for REST responses, and
 * release() deletes the backing file. The cached size changes only when updateFileSize() runs.
 */
package net.mimefen.ws.rest.document;

import jakarta.ws.rs.core.MediaType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.pdf.sub.PDFPassword;
import net.mimefen.server.ServerType;
import net.mimefen.server.worker.WorkerData;
import net.mimefen.server.worker.toolbox.ToolboxPdfOperation;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HistoryEntry {

    /**
     * SimpleDateFormat is not thread-safe, so build() locks on this shared instance while
     * formatting.
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

    @NotNull
    private final File file;

    private final int id;

    /**
     * Creation time in epoch milliseconds, taken when the entry is constructed and later formatted
     * by build().
     */
    private final long dateTime = new Date().getTime();

    /**
     * Cached document info held in an AtomicReference so it can be swapped or cleared in one step;
     * null means nothing is cached, as after clearDocumentInfo().
     */
    private final AtomicReference<@Nullable DocumentFileBean> documentInfo = new AtomicReference<>(null);

    private String extension = "";

    @NotNull
    private MediaType mediaType = MediaType.APPLICATION_OCTET_STREAM_TYPE;

    @NotNull
    private String fileName = "";

    @NotNull
    private String filePath = "";

    private long fileSize = 0;

    @NotNull
    private String operation = "";

    @NotNull
    private PDFPassword pdfPassword = new PDFPassword();

    /**
     * For example, folder /data, documentId "abc" and id 3 give the file /data/abc-3. An empty
     * originalFileName leaves name, path and extension as "", and a null pdfPassword keeps the
     * default PDFPassword.
     */
    HistoryEntry(@NotNull File folder, @NotNull String documentId, int id, @NotNull String originalFileName, @Nullable PDFPassword pdfPassword, @Nullable WorkerData workerData) {
        this.id = id;
        this.file = new File(folder, documentId + '-' + id);
        // If the file does not exist yet the size is 0, so updateFileSize() has to run again after
        // the file is written.
        updateFileSize();
        splitFileName(originalFileName);
        if (pdfPassword != null) {
            this.pdfPassword = pdfPassword;
        }
        if (workerData != null) {
            updateOperation(workerData.getServerType(), workerData.getParameterSet());
        }
    }

    public void updateFileSize() {
        fileSize = file.exists() ? FileUtils.sizeOf(file) : 0;
    }

    /**
     * The label is the upper-cased server name, and only TOOLBOX appends its operations. For a
     * TOOLBOX server named toolbox with ROTATE and DELETE, the result is "TOOLBOX:ROTATE,DELETE";
     * with an empty operation list it is just "TOOLBOX".
     */
    public void updateOperation(@NotNull ServerType serverType, @NotNull ParameterSet parameterSet) {
        StringBuilder stringBuilder = new StringBuilder();
        if (serverType.equals(ServerType.TOOLBOX)) {
            List<ToolboxPdfOperation> toolboxPdfOperationList = parameterSet.getToolbox().getOperations();
            for (ToolboxPdfOperation toolboxPdfOperation : toolboxPdfOperationList) {
                // A comma goes only between names, so the label never starts or ends with one.
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(toolboxPdfOperation.name());
            }
        }
        this.operation = serverType.getName().toUpperCase() + (stringBuilder.length() > 0 ? ":" + stringBuilder : "");
    }

    @NotNull
    public File getFile() {
        return file;
    }

    /**
     * deleteQuietly reports no failure, so the file may still exist afterwards; the entry's fields
     * are left unchanged.
     */
    public void release() {
        if (file.exists()) {
            FileUtils.deleteQuietly(file);
        }
    }

    @NotNull
    public HistoryEntryBean build() {
        HistoryEntryBean historyEntryBean = new HistoryEntryBean();
        historyEntryBean.setId(id);
        historyEntryBean.setOperation(operation);
        String formattedDateTime;
        synchronized (SIMPLE_DATE_FORMAT) {
            formattedDateTime = SIMPLE_DATE_FORMAT.format(dateTime);
        }
        historyEntryBean.setDateTime(formattedDateTime);
        historyEntryBean.setFileName(fileName);

        return historyEntryBean;
    }

    @NotNull
    public String getExtension() {
        return extension;
    }

    public void setExtension(@NotNull String extension) {
        this.extension = extension;
    }

    @NotNull
    public String getFileName() {
        return fileName;
    }

    public void setFileName(@NotNull String fileName) {
        this.fileName = fileName;
    }

    @NotNull
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(@NotNull String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * For example, fileName "report" and extension "pdf" give "report.pdf", while an empty
     * extension gives just "report".
     */
    @NotNull
    public String getFullFileName() {
        return fileName + (StringUtils.isEmpty(extension) ? "" : '.' + extension);
    }

    @NotNull
    public String getFullFileNameWithPath() {
        // The path is joined through File, so the separator is the platform's: "in/" and
        // "report.pdf" give "in/report.pdf" on Unix.
        return StringUtils.isEmpty(filePath) ? getFullFileName() : new File(filePath, getFullFileName()).getPath();
    }

    public void setFullFileName(@NotNull String fullFileName) {
        splitFileName(fullFileName);
    }

    public void setOperation(@NotNull String operation) {
        this.operation = operation;
    }

    private void splitFileName(@NotNull String originalFileName) {
        if (StringUtils.isEmpty(originalFileName)) {
            return;
        }
        // FilenameUtils splits "docs/report.final.pdf" into path "docs/", base name "report.final"
        // and extension "pdf"; an empty input returns early and keeps the previous values.
        fileName = FilenameUtils.getBaseName(originalFileName);
        filePath = FilenameUtils.getPath(originalFileName);
        extension = FilenameUtils.getExtension(originalFileName);
    }

    @Nullable
    DocumentFileBean getDocumentInfo() {
        return documentInfo.get();
    }

    void setDocumentInfo(@Nullable DocumentFileBean documentInfo) {
        this.documentInfo.set(documentInfo);
    }

    void clearDocumentInfo() {
        this.setDocumentInfo(null);
    }

    @NotNull
    public PDFPassword getPdfPassword() {
        return pdfPassword;
    }

    public void setPdfPassword(@NotNull PDFPassword pdfPassword) {
        this.pdfPassword = pdfPassword;
    }

    public int getId() {
        return id;
    }

    @NotNull
    private Date calculateDate(@Nullable Date date) {
        // truncate the date to whole seconds
        Date newDate = date == null ? new Date() : date;
        Instant instant = newDate.toInstant();
        Instant instantTruncated = instant.truncatedTo(ChronoUnit.SECONDS);
        // The passed Date is changed in place as well as returned, for example 12:00:05.789
        // becomes 12:00:05.000.
        newDate.setTime(instantTruncated.toEpochMilli());
        return newDate;
    }

    @NotNull
    public Date getLastModifiedDate() {
        // Uses the file's last-modified time when the file exists, otherwise the current time,
        // both cut to whole seconds.
        if (getFile().exists()) {
            return calculateDate(new Date(getFile().lastModified()));
        } else {
            return calculateDate(null);
        }
    }

    @NotNull
    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(@NotNull MediaType mediaType) {
        this.mediaType = mediaType;
    }
}
