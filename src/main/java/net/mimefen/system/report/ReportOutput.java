package net.mimefen.system.report;

import java.io.File;
import java.io.IOException;

import net.mimefen.result.ResultException;

import org.jetbrains.annotations.NotNull;

/**
 * Interface for generating output from a result report.
 *
 * @param <REPORT_SOURCE> class the report is created from
 * @param <TARGET_REPORT> class of the report
 */
public interface ReportOutput<REPORT_SOURCE, TARGET_REPORT> {

    /**
     * Serializes the typed report as XML string.
     *
     * @return XML string
     * @throws IOException     on IO failure
     * @throws ResultException on result failure
     */
    @NotNull
    String toXML() throws IOException, ResultException;

    /**
     * Saves the typed report to a XML file.
     *
     * @param xmlFile File to be saved. Should have '.xml' file extension.
     * @throws IOException     on IO failure
     * @throws ResultException on result failure
     */
    void saveToXMLFile(@NotNull File xmlFile) throws IOException, ResultException;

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
    void createReportZIP(@NotNull File targetFile, @NotNull String tempReportFileExtension,
            @NotNull String documentFileName, @NotNull String reportFileName)
            throws IOException, ResultException;

    /**
     * Creates a PDF file and XML report which is linked in the PDF file.
     *
     * @param targetFile              File in that the output shall be written. Should have '.pdf' file extension.
     * @param tempReportFileExtension extension of temporary report file (e.g. '.xml')
     * @throws IOException            on IO failure
     * @throws ResultException        on result failure
     */
    void createLinkedReport(@NotNull File targetFile, @NotNull String tempReportFileExtension)
            throws IOException, ResultException;

    /**
     * Creates message for user with further information.
     *
     * @return message
     */
    @NotNull
    String toMessageString();
}
