package net.mimefen.pdf.trailer;

/**
 * Enumeration of the supported methods for xref object storage.
 */
public enum PDFXrefStorageMethod {

    /**
     * The section where the cross references are stored as a PDF file structure is the technique originally defined
     * in PDF 1.0. It consists of an xref table which represents the only cross reference section within a file or one
     * which represents the most recent cross-reference section in a file that has more than one.
     */
    XREF_TABLE,

    /**
     * The section where the cross references are stored as a PDF stream is the technique introduced in PDF
     * version 1.5. The table that follows startxref offset is a cross-reference stream giving an offset to the
     * object (this may be a compressed object or an uncompressed object). The cross-reference stream has the
     * additional required keys of Type and W in the stream dictionary, together with other optional keys.
     */
    XREF_STREAM

}
