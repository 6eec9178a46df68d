/*
 * Parses a PDF/A conversion report file into PdfaReportEntry objects and turns them into a
 * PdfaReportType result, its XML form, or a joined error text. The constructor reads the whole
 * file at once, marking every line from the "performing post analysis" marker onward as post
 * analysis. While reading, it also records whether any ERROR line mentions a failed ZUGFeRD
 * addition and keeps the last ERROR message. getPdfaReport then sums the detail counts per message
 * type and phase, and lists each detail under its phase. The outcome carries the result code, the
 * converter's exit code and a message.
 */
package net.mimefen.server.worker.pdfa;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import net.mimefen.parameter.ParameterSetHelper;
import net.mimefen.parameter.schema.pdfa.PdfaAnalysisType;
import net.mimefen.parameter.schema.pdfa.PdfaDetailType;
import net.mimefen.parameter.schema.pdfa.PdfaMessageType;
import net.mimefen.parameter.schema.pdfa.PdfaReportType;
import net.mimefen.parameter.schema.pdfa.PdfaResultType;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.input.BOMInputStream;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

public class PdfaReport {

  private final ArrayList<PdfaReportEntry> reportEntries = new ArrayList<>();
  private final int errorCode;
  private final int subErrorCode;
  private final String reportFile;
  private boolean zugferdError = false;
  private String errorMessage = "";

  public PdfaReport(@NotNull Result result, @NotNull File reportFile, int exitCode) {
    this.errorCode = result.getCode();
    this.subErrorCode = exitCode;
    // Only the report's folder path is kept, as a string, for filtering in getErrorMessages; it is
    // null when the file has no parent.
    this.reportFile = reportFile.getParent();
    readReport(reportFile);
  }

  private void readReport(@NotNull File reportFile) {
    boolean isPostAnalysis = false;
    try (FileInputStream fileInputStream = new FileInputStream(reportFile);
         BOMInputStream bomInputStream = new BOMInputStream(fileInputStream);
         InputStreamReader inputStreamReader = new InputStreamReader(bomInputStream);
         BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {

      // read report line by line
      for (String line; (line = bufferedReader.readLine()) != null; ) {
        // find start of post analysis
        if (line.toLowerCase().contains("performing post analysis") && !isPostAnalysis) {
          // The marker line itself and every later line count as post analysis; the flag is never
          // reset.
          isPostAnalysis = true;
        }

        // create a new report entry in analysis or post analysis
        PdfaReportEntry entry = new PdfaReportEntry(line, isPostAnalysis);

        // Set ZUGFeRD error to parent if entry is of type ERROR and contains "failed to add zugferd"
        if(entry.getEntryType().equals(ReportEntryType.ERROR) && entry.getText(true).toLowerCase().contains("failed to add zugferd")){
          zugferdError = true;
        }

        // Each new ERROR line overwrites errorMessage, so only the last one read is kept; it stays
        // empty when the report has no ERROR lines.
        if(entry.getEntryType().equals(ReportEntryType.ERROR))
          errorMessage = entry.getErrorMessage();

        // add report entry to list
        reportEntries.add(entry);
      }
    } catch (IOException ignored) {
      // an unreadable report keeps the entries read so far
    }
  }

  public boolean isZugferdError(){
    return zugferdError;
  }

  /**
   * Sums the count fields of matching DETAIL entries rather than counting entries: two matching
   * lines with counts 3 and 2 give 5. A detail line with fewer than six fields keeps count 0 and
   * type UNKNOWN, so it adds nothing. On any exception the sum so far is returned.
   */
  private int getNumberOf(@NotNull PdfaMessageType detailType, boolean usePostAnalysis) {
    int total = 0;
    try {
      for (PdfaReportEntry entry : reportEntries) {
        if (entry.getEntryType().equals(ReportEntryType.DETAIL)
            && (entry.getDetailType() == detailType)
            && (entry.isPostAnalysis() == usePostAnalysis)) {
          total = total + entry.getCount();
        }
      }
      return total;
    } catch (Exception ex) {
      return total;
    }
  }

  @NotNull
  private PdfaReportType getPdfaReport() {
    PdfaReportType pdfaReportType = new PdfaReportType();

    // create information about analysis
    PdfaAnalysisType preAnalysisType = new PdfaAnalysisType();
    pdfaReportType.setAnalysis(preAnalysisType);
    // Analysis totals use only lines before the post analysis marker; the post analysis block
    // below uses the rest.
    preAnalysisType.setError(getNumberOf(PdfaMessageType.ERROR, false));
    preAnalysisType.setWarning(getNumberOf(PdfaMessageType.WARNING, false));
    preAnalysisType.setInfo(getNumberOf(PdfaMessageType.INFO, false));

    // create information about post analysis
    PdfaAnalysisType postAnalysisType = new PdfaAnalysisType();
    pdfaReportType.setPostAnalysis(postAnalysisType);
    postAnalysisType.setError(getNumberOf(PdfaMessageType.ERROR, true));
    postAnalysisType.setWarning(getNumberOf(PdfaMessageType.WARNING, true));
    postAnalysisType.setInfo(getNumberOf(PdfaMessageType.INFO, true));

    // create details in analysis or post analysis
    for (PdfaReportEntry entry : reportEntries) {
      // Each DETAIL entry is added to the post analysis or the analysis list according to its
      // phase, keeping the report's line order.
      if (entry.getEntryType().equals(ReportEntryType.DETAIL)) {
        PdfaDetailType detailType = new PdfaDetailType();
        if (entry.isPostAnalysis()) {
          postAnalysisType.getDetail().add(detailType);
        } else {
          preAnalysisType.getDetail().add(detailType);
        }
        detailType.setType(entry.getDetailType());
        detailType.setCode(entry.getErrorCode());
        detailType.setCount(entry.getCount());
        detailType.setObject(entry.getObjectNumber());
        detailType.setPage(entry.getPageNumber());
        detailType.setValue(entry.getErrorMessage());
      }
    }

    // determine the result of the conversion
    PdfaResultType pdfaResultType = new PdfaResultType();
    pdfaReportType.setResult(pdfaResultType);
    pdfaResultType.setError(this.errorCode);
    pdfaResultType.setSubError(this.subErrorCode);
    // Exit code 6 gets a fixed message; any other code reports the last ERROR line read, which may
    // be empty.
    if(subErrorCode == 6){
      pdfaResultType.setMessage("Post analysis errors");
    }else {
      pdfaResultType.setMessage(errorMessage);
    }

    return pdfaReportType;
  }

  @NotNull
  @SuppressWarnings("unused")
  public String getXML() throws ResultException {
    // The report object is rebuilt from the entries on every call and serialised by
    // ParameterSetHelper.toXML.
    return ParameterSetHelper.toXML(getPdfaReport(), PdfaReportType.class);
  }

  @SuppressWarnings("unused")
  public void saveAsXML(@NotNull File xmlFile) throws ResultException {
    try {
      // The XML is written in the platform default charset; any IOException becomes
      // PDFA_REPORT_SAVE_ERROR.
      FileUtils.writeStringToFile(xmlFile, getXML(), Charset.defaultCharset());
    } catch (IOException ex) {
      throw new ResultException(Result.build(net.mimefen.result.Error.PDFA_REPORT_SAVE_ERROR, ex));
    }
  }

  @NotNull
  public String getErrorMessages() {
    List<String> list = new ArrayList<>();
    for (PdfaReportEntry entry : reportEntries) {
      if (entry.getEntryType().equals(ReportEntryType.ERROR)) {
        // messages naming the report's folder are not useful error messages
        String errorMessage = entry.getErrorMessage();
        // contains is a plain substring test, so any message holding the folder path is dropped;
        // when the folder is null, every message is kept.
        if(reportFile != null && errorMessage.contains(reportFile)){
          continue;
        }
        list.add(errorMessage);
      }
    }
    // join all error messages to one message text
    return StringUtils.join(list, "\n");
  }
}
