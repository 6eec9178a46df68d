package net.mimefen.pdf.portfolio;

import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;

/**
 * How a viewer first shows the files of a portfolio (the View entry of the collection dictionary).
 */
public enum InitialView {
    /**
     * A list with the fields of the schema as columns (D).
     */
    DETAILS(COSName.D),
    /**
     * Tiles with a small preview of each file (T).
     */
    TILE_MODE(COSName.getPDFName("T")),
    /**
     * The file list hidden (H).
     */
    HIDDEN(COSName.getPDFName("H"));

    /**
     * This is the name written as the View entry of the collection dictionary. Each constant sets
     * it once, and it is never null.
     */
    @NotNull
    private final COSName name;

    InitialView(@NotNull COSName name) {
        this.name = name;
    }

    /**
     * @return the value of the View entry
     */
    @NotNull
    public COSName getName() {
        return name;
    }
}
