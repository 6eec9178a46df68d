package net.mimefen.server.worker.pdfa;

/**
 * Kind of one line of the PDF/A converter's report, told by its first character (see {@link PdfaReportEntry}):
 * "-" an information line, "*" an error line, a leading space a detail record; any other line is unknown.
 */
public enum ReportEntryType {
  UNKNOWN,
  INFO,
  ERROR,
  DETAIL
}
