package net.mimefen.server.worker.pdfa;

import java.io.File;

import net.mimefen.parameter.schema.pdfa.PdfaMessageType;

import org.jetbrains.annotations.NotNull;

/**
 * One report line, classified by its leading character. "-" means INFO, "*" means ERROR, and a
 * leading space means a comma-separated DETAIL record. Any other line stays UNKNOWN.
 */
public class PdfaReportEntry {

  private final String text;
  private final boolean isPostAnalysis;
  private File fileName = null;        // Long filename (DOC, ...)
  private int pageNumber = 0;          // 1 ..*
  private int objectNumber = 0;        // 1 ..*
  private long errorCode = 0;
  private String errorMessage = "";     // A standard error description.
  private int count = 0;               // 1 ..*
  private long facility = 0;
  private PdfaMessageType detailType = PdfaMessageType.UNKNOWN;
  private ReportEntryType entryType = ReportEntryType.UNKNOWN;

  /**
   * Creates a report entry from a single report line
   * @param text : message text from report for information, warning, error and details
   * @param isPostAnalysis: message summary belongs to analysis or post analysis
   */
  PdfaReportEntry(@NotNull String text, boolean isPostAnalysis) {
    this.text = text;
    this.isPostAnalysis = isPostAnalysis;
    this.split();
  }

  /**
   * Split entry text from report depending on it's type
   */
  private void split() {
    try {
      // both information and error messages will be put as one string in errorMessage
      // BSE Error Messages (Information, Warnings, Errors)
      if (text.trim().startsWith("-")) {
        this.entryType = ReportEntryType.INFO;
        // Removes the first two characters of the untrimmed text. With leading whitespace before
        // "-", this cuts the wrong characters, unlike the ERROR branch.
        this.errorMessage = text.substring(2).trim();
        // BSE System Error
      } else if (text.trim().startsWith("*")) {
        this.entryType = ReportEntryType.ERROR;
        this.errorMessage = text.trim().substring(2).trim();
        // BSE Details
      } else if (text.startsWith(" ")) {
        // Checked after the "-" and "*" tests, so indented INFO and ERROR lines are not treated as
        // details.
        this.entryType = ReportEntryType.DETAIL;
        // split entry at every comma not excluded be quotes (")
        String[] singleLine = text.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
        // check if enough segments are found to insert them into the variables
        if (singleLine.length >= 6) {
          this.setFileName(new File(singleLine[0].trim())); // Long filename (DOC, ...)
          this.setPageNumber(Integer.parseInt(singleLine[1].trim())); // 1 ..* (source page number)
          this.setObjectNumber(Integer.parseInt(singleLine[2].trim())); // 1 ..* (index)
          // Long.decode accepts hex such as "0x80008000" as well as decimal. A bad number stops
          // parsing there and leaves the later fields at their defaults.
          this.setErrorCode(Long.decode(singleLine[3].trim())); // marking as long for next step
          this.setErrorMessage(singleLine[4].trim());  // A standard error description.
          this.setCount(Integer.parseInt(singleLine[5].trim())); // 1 .. *  (number of same error)
        }
      }
    } catch (NumberFormatException ignored) {
      // malformed numbers leave the remaining fields at their defaults
    }
  }

  @NotNull
  public String getText(boolean trimText) {
    return trimText ? text.trim() : text;
  }

  /**
   * return if the report entry is coming form the post analysis
   * @return bool - true when message was throw in post analysis
   */
  boolean isPostAnalysis() {
    return this.isPostAnalysis;
  }

  /**
   * True when entry is a detail from report
   * @return bool; true when entry is a detail
   */
  @SuppressWarnings("unused")
  public boolean isIsDetailEntry() {
    return this.entryType.equals(ReportEntryType.DETAIL);
  }

  private boolean BSE_IS_SYSTEM_ERROR(long code) {
    return (code < 32768) && (code > 0);
  }

  /**
   * Bit 31 or bit 15 set; BSE_IS_INFO is the exact negation.
   */
  private boolean BSE_IS_INTERNAL_ERROR(long code) {
    return (code & 0x80008000) != 0;
  }

  private boolean BSE_IS_ERROR(long code) {
    return (code & 0x80000000) != 0;
  }

  private boolean BSE_IS_WARNING(long code) {
    return (code & 0x00008000) != 0;
  }

  private boolean BSE_IS_INFO(long code) {
    return (code & 0x80008000) == 0;
  }

  private long BSE_ERROR_GET_FACILITY(long code) {
    // Bits 16 to 30. For example, 0x80050123 gives facility 5, and BSE_ERROR_GET_CODE gives 0x123.
    return (code >> 16) & 0x00007FFF;
  }

  private long BSE_ERROR_GET_CODE(long code) {
    return code & 0x00007FFF;
  }

  public long getFacility() {
    return facility;
  }

  @SuppressWarnings("unused")
  @NotNull
  public File getFileName() {
    return this.fileName;
  }

  @SuppressWarnings("unused")
  public void setFileName(@NotNull File fileName) {
    this.fileName = fileName;
  }

  public int getPageNumber() {
    return this.pageNumber;
  }

  @SuppressWarnings("unused")
  public void setPageNumber(int pageNumber) {
    this.pageNumber = pageNumber;
  }

  int getObjectNumber() {
    return this.objectNumber;
  }

  private void setObjectNumber(int objectNumber) {
    this.objectNumber = objectNumber;
  }

  long getErrorCode() {
    return this.errorCode;
  }

  private void setErrorCode(long errorCode) {
    this.errorCode = errorCode;
    this.facility = BSE_ERROR_GET_FACILITY(errorCode);
    // Order matters. A code with both bits 31 and 15 set is classed as WARNING, and the UNKNOWN
    // branch is never reached, because the three tests cover every value.
    if (BSE_IS_INFO(errorCode)) {
      this.detailType = PdfaMessageType.INFO;
    } else if (BSE_IS_WARNING(errorCode)) {
      this.detailType = PdfaMessageType.WARNING;
    } else if (BSE_IS_ERROR(errorCode)) {
      this.detailType = PdfaMessageType.ERROR;
    } else {
      this.detailType = PdfaMessageType.UNKNOWN;
    }
  }

  @NotNull
  String getErrorMessage() {
    return this.errorMessage;
  }

  private void setErrorMessage(@NotNull String errorMessage) {
    // Removes the quotes that protected embedded commas during the split.
    this.errorMessage = errorMessage.replaceAll("\"", "");
  }

  public int getCount() {
    return this.count;
  }

  public void setCount(int messageCount) {
    this.count = messageCount;
  }

  @NotNull
  PdfaMessageType getDetailType() {
    return this.detailType;
  }

  @NotNull
  ReportEntryType getEntryType() {
    return this.entryType;
  }
}
