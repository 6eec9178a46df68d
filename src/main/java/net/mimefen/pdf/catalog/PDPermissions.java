package net.mimefen.pdf.catalog;

import net.mimefen.pdf.signature.PDFSignature;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class represents the access permissions of the document
 */
public class PDPermissions implements COSObjectable {

    private final @NotNull COSDictionary dictionary;

    /**
     * A null argument yields an empty dictionary, so the dictionary field is never null and every
     * accessor can use it without checks.
     */
    public PDPermissions(final @Nullable COSDictionary permissions) {
        dictionary = permissions != null ? permissions : new COSDictionary();
    }

    public PDPermissions() {
        dictionary = new COSDictionary();
    }

    /**
     * Returns the signature dictionary belonging to the MDP signature allowing the document to be used in
     * public-key certification workflows.
     *
     * @return The signature dictionary, or null
     */
    public @Nullable PDFSignature getDocMDP() {
        // A missing or non-dictionary DocMDP entry gives null, which is returned rather than an
        // empty signature.
        COSDictionary dict = dictionary.getCOSDictionary(COSName.DOCMDP);
        if (dict == null) {
            return null;
        }
        return new PDFSignature(dict);
    }


    /**
     * Passing null removes the DocMDP entry entirely; returns this so calls can be chained.
     */
    public @NotNull PDPermissions setDocMDP(final @Nullable PDFSignature sig) {
        if (sig == null) {
            dictionary.removeItem(COSName.DOCMDP);
        } else {
            dictionary.setItem(COSName.DOCMDP, sig);
        }
        return this;
    }

    @Override
    public @NotNull COSDictionary getCOSObject() {
        return dictionary;
    }
}
