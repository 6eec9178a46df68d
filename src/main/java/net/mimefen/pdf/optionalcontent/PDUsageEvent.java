package net.mimefen.pdf.optionalcontent;

import net.mimefen.pdf.cos.ExtendedCOSName;

import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;

/**
 * The events of a usage application dictionary (the /Event entry of the /AS entries of an optional
 * content configuration), on which a reader applies the usage settings of the listed groups.
 */
public enum PDUsageEvent {

    /**
     * Each constant's name is used both for the event and for the usage category it applies, so a
     * new event needs a category of the same name.
     */
    VIEW(ExtendedCOSName.VIEW),
    PRINT(ExtendedCOSName.PRINT),
    EXPORT(ExtendedCOSName.EXPORT);

    @NotNull
    private final COSName name;

    PDUsageEvent(@NotNull COSName name) {
        this.name = name;
    }

    /**
     * @return The PDF name of the event, which is also the name of the usage category it applies
     */
    public @NotNull COSName getName() {
        return name;
    }
}
