/*
 * Turns a conversion report into the typed transcription report. Each entry becomes a detail with
 * its message, code and kind, and is counted by state. The result's error code depends on whether
 * the conversion failed. toMessageString gives the same entries as plain text, one "kind: message"
 * line per entry. Both go through toMessageType, so the detail kinds, the counts and the text
 * agree.
 */
package net.mimefen.server.worker.toolbox.transcribe;

import java.util.stream.Collectors;

import net.mimefen.parameter.schema.transcribe.TranscribeAnalysisType;
import net.mimefen.parameter.schema.transcribe.TranscribeDetailType;
import net.mimefen.parameter.schema.transcribe.TranscribeMessageType;
import net.mimefen.parameter.schema.transcribe.TranscribeReportType;
import net.mimefen.parameter.schema.transcribe.TranscribeResultType;
import net.mimefen.result.Error;
import net.mimefen.server.worker.toolbox.OperationData;
import net.mimefen.server.worker.toolbox.converter.toolkit.report.ConversionReport;
import net.mimefen.server.worker.toolbox.converter.toolkit.report.ReportEntry;
import net.mimefen.system.report.AbstractReportOutput;

import org.jetbrains.annotations.NotNull;

/**
 * The report of a transcription: the messages of the conversion by kind, and its result
 */
public class TranscribeReport extends AbstractReportOutput<ConversionReport, TranscribeReportType> {

    /**
     * @param report        Report of the conversion
     * @param operationData Operation data
     */
    public TranscribeReport(@NotNull ConversionReport report, @NotNull OperationData operationData) {
        super(report, TranscribeReportType.class, operationData);
    }

    @Override
    @NotNull
    protected TranscribeReportType generateTypedReport() {
        TranscribeAnalysisType analysis = new TranscribeAnalysisType();
        int errors = 0;
        int warnings = 0;
        // Every state other than ERROR and WARNING is counted here, matching the MISSING_CONTENT
        // kind that toMessageType gives such entries; e.g. entries in states ERROR, WARNING and
        // any third state yield 1, 1 and 1.
        int missingContent = 0;
        for (ReportEntry entry : getReport().getEntries()) {
            TranscribeDetailType detail = new TranscribeDetailType();
            detail.setValue(entry.getMessage());
            detail.setCode(entry.getCode());
            detail.setType(toMessageType(entry));
            analysis.getDetail().add(detail);
            switch (entry.getState()) {
                case ERROR:
                    errors++;
                    break;
                case WARNING:
                    warnings++;
                    break;
                default:
                    missingContent++;
                    break;
            }
        }
        analysis.setError(errors);
        analysis.setWarning(warnings);
        analysis.setMissingcontent(missingContent);
        // No entry is ever counted as info, so the info count is 0 whatever the report holds.
        analysis.setInfo(0);

        TranscribeResultType result = new TranscribeResultType();
        // The result depends only on the failed flag: a failed conversion gets the transcribe
        // error code and message even if no entry is an error, and otherwise the error is 0.
        if (getReport().isFailed()) {
            result.setError(Error.TOOLBOX_TRANSCRIBE_ERROR.getCode());
            result.setMessage(Error.TOOLBOX_TRANSCRIBE_ERROR.getMessage());
        } else {
            result.setError(0);
            result.setMessage("The document was transcribed.");
        }

        TranscribeReportType report = new TranscribeReportType();
        report.setAnalysis(analysis);
        report.setResult(result);
        return report;
    }

    @NotNull
    private static TranscribeMessageType toMessageType(@NotNull ReportEntry entry) {
        switch (entry.getState()) {
            case ERROR:
                return TranscribeMessageType.ERROR;
            case WARNING:
                return TranscribeMessageType.WARNING;
            // Any state other than ERROR and WARNING maps to MISSING_CONTENT, so a newly added
            // state would be reported as missing content.
            default:
                return TranscribeMessageType.MISSING_CONTENT;
        }
    }

    @Override
    @NotNull
    public String toMessageString() {
        // Lines keep the order of the report's entries and are joined with newlines; a report
        // without entries gives an empty string.
        return getReport().getEntries().stream()
                .map(entry -> toMessageType(entry).value() + ": " + entry.getMessage())
                .collect(Collectors.joining("\n"));
    }
}
