/*
 * Wraps a DocMDP transform parameters dictionary and maps its P entry to and from a certification
 * level. The no-argument constructor builds a fresh direct dictionary with type TransformParams
 * and version 1.2; the other wraps an existing dictionary, or an empty one for null.
 */
package net.mimefen.pdf.signature.reference.transform;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDDocMDPParams implements PDTransformParams {

    /**
     * The V entry is stored as the name 1.2, not as a number.
     */
    private static final @NotNull COSName DOC_MDP_VERSION_1_2 = COSName.getPDFName("1.2");

    @NotNull
    private final COSDictionary dictionary;

    /**
     * Unlike the no-argument constructor, this one neither adds Type or V nor marks the dictionary
     * direct.
     */
    public PDDocMDPParams(@Nullable COSDictionary dictionary) {
        this.dictionary = dictionary == null ? new COSDictionary() : dictionary;
    }

    public PDDocMDPParams() {
        this.dictionary = new COSDictionary();
        this.dictionary.setItem(COSName.TYPE, COSName.getPDFName("TransformParams"));
        this.dictionary.setItem(COSName.V, DOC_MDP_VERSION_1_2);
        this.dictionary.setDirect(true);
    }

    @NotNull
    public PDDocMDPParams setCertificationLevel(@NotNull PDDocMDPCertificationLevel pdfCertificationLevel) {
        // NONE is stored by removing P; getCertificationLevel reads a missing P as the default
        // level 2. The signature helper adds no DocMDP reference for NONE.
        if (pdfCertificationLevel.equals(PDDocMDPCertificationLevel.NONE)) {
            this.dictionary.removeItem(COSName.P);
        } else {
            // The stored number is the level's id, e.g. 1 for NO_CHANGES_ALLOWED.
            this.dictionary.setInt(COSName.P, pdfCertificationLevel.getId());
        }
        return this;
    }

    @NotNull
    public PDDocMDPCertificationLevel getCertificationLevel() {
        if (!this.dictionary.containsKey(COSName.P)) {
            return PDDocMDPCertificationLevel.FORM_FILLING_AND_SIGNATURES;
        }
        // Unknown ids fall back to NONE through getForId, so a stored P of 5 reads as NONE.
        return PDDocMDPCertificationLevel.getForId(this.dictionary.getInt(COSName.P));
    }

    @Override
    @NotNull
    public COSBase getCOSObject() {
        return dictionary;
    }
}
