/*
 * Wraps parameters of a transform method that has no dedicated class, exposing the dictionary as
 * is.
 */
package net.mimefen.pdf.signature.reference.transform;

import org.apache.pdfbox.cos.COSDictionary;
import org.jetbrains.annotations.NotNull;

public class PDUnknownTransformParams implements PDTransformParams {

    @NotNull
    private final COSDictionary dictionary;

    public PDUnknownTransformParams(@NotNull COSDictionary dictionary) {
        this.dictionary = dictionary;
        // Marks the passed dictionary itself direct, so the caller's object changes too.
        this.dictionary.setDirect(true);
    }

    @Override
    public COSDictionary getCOSObject() {
        return dictionary;
    }
}
