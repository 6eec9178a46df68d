/*
 * Wraps a signature reference dictionary, kept direct, and reads or writes its transform method
 * and parameters. setDocMDPTransformParams writes the DocMDP method name together with its
 * parameter object. getTransformParams resolves the method first and picks the parameter wrapper
 * from it, so a missing or unknown method makes it throw even when parameters exist.
 */
package net.mimefen.pdf.signature.reference;

import java.io.IOException;

import net.mimefen.pdf.cos.ExtendedCOSName;
import net.mimefen.pdf.signature.reference.transform.PDDocMDPParams;
import net.mimefen.pdf.signature.reference.transform.PDTransformMethod;
import net.mimefen.pdf.signature.reference.transform.PDTransformParams;
import net.mimefen.pdf.signature.reference.transform.PDUnknownTransformParams;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDSignatureReference implements COSObjectable {
    private final COSDictionary dictionary;

    /**
     * A null dictionary yields an empty one with no Type entry, unlike the no-argument
     * constructor.
     */
    public PDSignatureReference(@Nullable COSDictionary dictionary) {
        this.dictionary = dictionary == null ? new COSDictionary() : dictionary;
        // Marked direct so the dictionary is written inline in its parent rather than as a
        // separate object.
        this.dictionary.setDirect(true);
    }

    public PDSignatureReference() {
        this.dictionary = new COSDictionary();
        this.dictionary.setItem(COSName.TYPE, ExtendedCOSName.SIG_REF);
        this.dictionary.setDirect(true);
    }

    @NotNull
    public PDSignatureReference setDocMDPTransformParams(@Nullable PDDocMDPParams transformParams) {
        this.dictionary.setItem(ExtendedCOSName.TRANSFORM_METHOD, PDTransformMethod.DocMDP.getName());
        this.dictionary.setItem(ExtendedCOSName.TRANSFORM_PARAMS, transformParams);
        return this;
    }

    @NotNull
    public PDTransformMethod getTransformMethod() throws IOException {
        // select returns null both when the entry is absent and when its name matches no known
        // method; both cases end in the exception below.
        PDTransformMethod method = PDTransformMethod.select(this.dictionary.getCOSName(ExtendedCOSName.TRANSFORM_METHOD));
        if(method == null) {
            throw new IOException("Entry 'TransformMethod' is required and the found value is unknown or empty.");
        }
        return method;
    }

    @Nullable
    public PDTransformParams getTransformParams() throws IOException {
        // Parameters are checked before the method, so a missing TransformParams returns null
        // without the method being validated.
        COSDictionary params = this.dictionary.getCOSDictionary(ExtendedCOSName.TRANSFORM_PARAMS);
        if(params == null) {
            return null;
        }
        // Only DocMDP gets a typed wrapper; UR and FieldMDP fall to the generic wrapper, which
        // also marks the dictionary direct.
        switch (getTransformMethod()) {
            case DocMDP:
                return new PDDocMDPParams(params);
            default:
                return new PDUnknownTransformParams(params);
        }
    }

    @Override
    public COSDictionary getCOSObject() {
        return dictionary;
    }
}
