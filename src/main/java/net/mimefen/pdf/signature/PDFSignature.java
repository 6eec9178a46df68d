package net.mimefen.pdf.signature;

import java.util.ArrayList;
import java.util.List;

import net.mimefen.pdf.signature.filter.PDSignatureFilter;
import net.mimefen.pdf.signature.filter.PDSignatureSubFilter;
import net.mimefen.pdf.signature.reference.PDSignatureReference;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A signature dictionary with its signature references (the Reference array, e.g. the DocMDP
 * transform of a certification signature) and typed filter setters.
 */
public class PDFSignature extends PDSignature {

    /**
     * A new signature dictionary.
     */
    public PDFSignature() {
        super();
    }

    /**
     * @param dictionary an existing signature dictionary
     */
    public PDFSignature(@NotNull final COSDictionary dictionary) {
        super(dictionary);
    }

    /**
     * @param signature an existing signature; null gives a new signature dictionary
     */
    public PDFSignature(@Nullable final PDSignature signature) {
        // A null signature gets a fresh dictionary. Otherwise this object wraps the same
        // dictionary as the given signature, so changes through either one show in both.
        super(signature == null ? new PDSignature().getCOSObject() : signature.getCOSObject());
    }

    /**
     * Appends a signature reference to the Reference array.
     *
     * @param reference the reference
     */
    public void addReference(@NotNull final PDSignatureReference reference) {
        // The array is created on the first reference, so a signature without references has no
        // Reference entry at all.
        COSArray references = getCOSObject().getCOSArray(COSName.REFERENCE);
        if (references == null) {
            references = new COSArray();
            getCOSObject().setItem(COSName.REFERENCE, references);
        }
        // References are appended in call order, and duplicates are not checked.
        references.add(reference);
    }

    /**
     * @return the signature references; empty if there are none
     */
    @NotNull
    public List<PDSignatureReference> getReferences() {
        // Each call builds a new list, so adding to or removing from it does not change the
        // Reference array.
        final List<PDSignatureReference> references = new ArrayList<>();
        final COSArray array = getCOSObject().getCOSArray(COSName.REFERENCE);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                // Entries that are not dictionaries after resolving are skipped, not reported.
                final COSBase reference = array.getObject(i);
                if (reference instanceof COSDictionary) {
                    references.add(new PDSignatureReference((COSDictionary) reference));
                }
            }
        }
        return references;
    }

    /**
     * @param filter the handler that validates the signature
     */
    public void setFilter(@NotNull final PDSignatureFilter filter) {
        setFilter(filter.getName());
    }

    /**
     * @param subFilter the encoding of the signature value
     */
    public void setSubFilter(@NotNull final PDSignatureSubFilter subFilter) {
        setSubFilter(subFilter.getName());
    }
}
