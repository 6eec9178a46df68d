package net.mimefen.system.report;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import net.mimefen.billing.BillingFileFormat;
import net.mimefen.parameter.ParameterSetHelper;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.OperationData;
import net.mimefen.system.file.FileCopy;
import net.mimefen.system.file.FileHelper;
import net.mimefen.system.zip.ZIPWriter;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.jetbrains.annotations.NotNull;

/**
 * This class serves as a template for the creation and handling of the result report.
 *
 * @param <REPORT_SOURCE> class the report is created from
 * @param <TARGET_REPORT> class of the report
 */
public abstract class AbstractReportOutput<REPORT_SOURCE, TARGET_REPORT>
        implements ReportOutput<REPORT_SOURCE, TARGET_REPORT> {

    @NotNull
    private final REPORT_SOURCE report;

    @NotNull
    private final Class<TARGET_REPORT> targetReportType;

    @NotNull
    private final OperationData operationData;

    /**
     * Creates AbstractReportOutput instance.
     *
     * @param report           to be output
     * @param targetReportType to be used for writing to XML file
     * @param operationData    operation data
     */
    public AbstractReportOutput(@NotNull REPORT_SOURCE report, @NotNull Class<TARGET_REPORT> targetReportType,
            @NotNull OperationData operationData) {
        this.report = report;
        this.targetReportType = targetReportType;
        this.operationData = operationData;
    }

    /**
     * Returns report to which is output.
     *
     * @return report
     */
    @NotNull
    protected REPORT_SOURCE getReport() {
        return report;
    }

    /**
     * Serializes the typed report as XML string.
     *
     * @return XML string
     * @throws IOException     on IO failure
     * @throws ResultException on result failure
     */
    @Override
    public @NotNull String toXML() throws IOException, ResultException {
        return ParameterSetHelper.toXML(generateTypedReport(), targetReportType);
    }

    /**
     * Saves the typed report to a XML file.
     * Additionally saves information to billing entry.
     *
     * @param xmlFile File to be saved. Should have '.xml' file extension.
     * @throws IOException     on IO failure
     * @throws ResultException on result failure
     */
    @Override
    public void saveToXMLFile(@NotNull File xmlFile) throws IOException, ResultException {
        // Set billing information for report creation
        if (operationData.getBillingEntry() != null) {
            operationData.getBillingEntry().setTargetFormatName(BillingFileFormat.XML);
        }
        // The report is written in the platform default charset, so the file's encoding depends on
        // the JVM running the code.
        FileUtils.writeStringToFile(xmlFile, toXML(), Charset.defaultCharset());
    }

    /**
     * Creates a ZIP file which contains a PDF file and a XML file.
     *
     * @param targetFile              File in that the output shall be written. Should have '.zip' file extension.
     * @param documentFileName        name of output file in ZIP file
     * @param tempReportFileExtension extension of temporary report file (e.g. '.xml')
     * @param reportFileName          name of report file in ZIP file
     * @throws IOException            on IO failure
     * @throws ResultException        on result failure
     */
    @Override
    public void createReportZIP(@NotNull File targetFile, @NotNull String tempReportFileExtension,
            @NotNull String documentFileName, @NotNull String reportFileName)
            throws IOException, ResultException {
        // Create report in working directory
        File reportFile = new File(operationData.getWorkerDirectory().getDirectory().getParent(),
                FilenameUtils.removeExtension(operationData.getOutputFile().getName()) + tempReportFileExtension);
        // This must run before the ZIP billing format is set, because saveToXMLFile overwrites the
        // format with XML.
        saveToXMLFile(reportFile);

        // Set billing information for zip format
        if (operationData.getBillingEntry() != null) {
            operationData.getBillingEntry().setTargetFormatName(BillingFileFormat.ZIP);
        }

        // Zip both files
        File zipFileName = new File(FileHelper.changeFileExtension(operationData.getOutputFile().getCanonicalPath(),
                ".zip"));
        // try-with-resources closes the writer before the existence check and the rename below.
        try (ZIPWriter zipWriter = new ZIPWriter(zipFileName)) {
            zipWriter.addFileEntry(documentFileName, operationData.getOutputFile());
            zipWriter.addFileEntry(reportFileName, reportFile);
        }

        // This check makes sure the ZIP file was actually written before the target file is
        // deleted.
        if (!zipFileName.exists()) {
            throw new IOException("ZIP file could not be created");
        }
        // Exchange result file with zip result
        if (targetFile.exists() && !targetFile.delete()) {
            throw new IOException("Original pdf file could not be deleted");
        }
        // A rename across file systems can fail, and the old target is already gone at this point.
        if (!zipFileName.renameTo(targetFile)) {
            throw new IOException("Replacing output with ZIP file failed.");
        }
    }

    /**
     * Creates a PDF file and XML report which is linked in the PDF file.
     *
     * @param targetFile              File in that the output shall be written. Should have '.pdf' file extension.
     * @param tempReportFileExtension extension of temporary report file (e.g. '.xml')
     * @throws IOException            on IO failure
     * @throws ResultException        on result failure
     */
    @Override
    public void createLinkedReport(@NotNull File targetFile, @NotNull String tempReportFileExtension)
            throws IOException, ResultException {
        // Create report in working directory
        File reportFile = new File(operationData.getWorkerDirectory().getDirectory().getParent(),
                FilenameUtils.removeExtension(operationData.getOutputFile().getName()) + tempReportFileExtension);
        // This must run before the PDF_XML billing format is set, because saveToXMLFile sets XML.
        saveToXMLFile(reportFile);

        // Set billing information for pdf-xml format
        if (operationData.getBillingEntry() != null) {
            operationData.getBillingEntry().setTargetFormatName(BillingFileFormat.PDF_XML);
        }

        // Copy the report file to the target file
        FileCopy.copy(reportFile, targetFile, true);
    }

    /**
     * Generates a typed report that should be used to output the result report.
     *
     * @return the result report
     */
    @NotNull
    protected abstract TARGET_REPORT generateTypedReport();
}
