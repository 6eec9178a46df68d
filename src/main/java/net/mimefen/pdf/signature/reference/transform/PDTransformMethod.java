/*
 * Names the three transform methods a signature reference can carry and converts a stored name
 * back to its constant.
 */
package net.mimefen.pdf.signature.reference.transform;

import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum PDTransformMethod {
    DocMDP(COSName.getPDFName("DocMDP")),
    UR(COSName.getPDFName("UR")),
    FIELD_MDP(COSName.getPDFName("FieldMDP"));

    @NotNull
    private final COSName name;

    PDTransformMethod(@NotNull COSName name) {
        this.name = name;
    }

    @NotNull
    public COSName getName() {
        return this.name;
    }

    @Nullable
    public static PDTransformMethod select(@Nullable COSName name) {
        // Null input and names matching no constant both return null, so callers must treat null
        // as unknown.
        if (name == null) {
            return null;
        }
        for (PDTransformMethod entry : values()) {
            if (name.equals(entry.getName())) {
                return entry;
            }
        }
        return null;
    }
}
