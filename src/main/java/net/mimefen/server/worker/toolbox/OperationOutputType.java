package net.mimefen.server.worker.toolbox;

/**
 * How the result of a toolbox operation is written: as one PDF document, or as a ZIP archive
 * when the operation produces more than one file.
 */
public enum OperationOutputType {
    PDF,
    ZIP
}
