package net.mimefen.pdf.annotations;

import net.mimefen.pdf.cos.ExtendedCOSName;

import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;

/**
 * The appearances an annotation can carry: the normal, rollover and down entries of its appearance
 * dictionary, and the rendering overlay (/RO) of a redact annotation.
 */
public enum AppearanceState {

    NORMAL(COSName.N),
    ROLLOVER(COSName.R),
    DOWN(COSName.D),
    /**
     * The first three keys belong to the appearance dictionary (AP). RO belongs to the redact
     * annotation dictionary itself.
     */
    RENDERED(ExtendedCOSName.RO);

    @NotNull
    private final COSName cosName;

    AppearanceState(@NotNull COSName cosName) {
        this.cosName = cosName;
    }

    /**
     * @return The key under which this appearance is stored
     */
    public @NotNull COSName getCOSName() {
        return cosName;
    }
}
