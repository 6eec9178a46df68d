/*
 * Stand-in (own code, written from its caller PDFDocument.getStructureIndex) for a class that no
 * released PDFBox 2.0 has. Its only caller builds it from a document; nothing reads it yet.
 */
package org.apache.pdfbox.cos;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * Index over the structure of a document, reached from its COSDocument trailer.
 */
public class COSStructureIndex {

    private final PDDocument document;

    /**
     * @param document the indexed document
     */
    public COSStructureIndex(PDDocument document) {
        this.document = document;
    }

    /**
     * @return the indexed document
     */
    public PDDocument getDocument() {
        return document;
    }
}
