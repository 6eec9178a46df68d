/*
 * Pairs each signature sub-filter choice with its PDFBox name, which getName returns unchanged.
 */
package net.mimefen.pdf.signature.filter;

import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;

public enum PDSignatureSubFilter {
    SUBFILTER_ADBE_X509_RSA_SHA1(COSName.ADBE_X509_RSA_SHA1),
    SUBFILTER_ADBE_PKCS7_DETACHED(COSName.ADBE_PKCS7_DETACHED),
    /**
     * This entry builds its name from a string via getPDFName instead of using a predefined
     * constant.
     */
    SUBFILTER_ETSI_CADES_DETACHED(COSName.getPDFName("ETSI.CAdES.detached")),
    SUBFILTER_ADBE_PKCS7_SHA1(COSName.ADBE_PKCS7_SHA1);

    @NotNull
    private final COSName name;

    PDSignatureSubFilter(@NotNull COSName name) {
        this.name = name;
    }

    @NotNull
    public COSName getName() {
        return name;
    }
}
