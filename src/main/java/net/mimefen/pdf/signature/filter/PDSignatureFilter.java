/*
 * Pairs each signature filter choice with the fixed PDFBox name it stands for; getName hands that
 * name back unchanged, so callers never build the name themselves.
 */
package net.mimefen.pdf.signature.filter;

import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;

public enum PDSignatureFilter {
    FILTER_ADOBE_PPKLITE(COSName.ADOBE_PPKLITE),
    FILTER_ENTRUST_PPKEF(COSName.ENTRUST_PPKEF),
    FILTER_CICI_SIGNIT(COSName.CICI_SIGNIT),
    FILTER_VERISIGN_PPKVS(COSName.VERISIGN_PPKVS);

    /**
     * Set once in the constructor and never reassigned.
     */
    @NotNull
    private final COSName name;

    PDSignatureFilter(@NotNull COSName name) {
        this.name = name;
    }


    @NotNull
    public COSName getName() {
        return name;
    }
}
