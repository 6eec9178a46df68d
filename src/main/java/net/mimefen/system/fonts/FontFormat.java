package net.mimefen.system.fonts;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The font file formats found in font folders.
 */
public enum FontFormat {
    /**
     * TrueType font
     */
    TTF(".ttf"),
    /**
     * TrueType collection
     */
    TTC(".ttc"),
    /**
     * OpenType font
     */
    OTF(".otf"),
    /**
     * Type 1 font (printer font binary)
     */
    PFB(".pfb");

    private final String extension;

    FontFormat(@NotNull String extension) {
        this.extension = extension;
    }

    /**
     * @return the file extension with a leading dot, e.g. ".ttf"
     */
    @NotNull
    public String getExtension() {
        return extension;
    }

    /**
     * Finds the format of a file extension.
     *
     * @param extension the extension with a leading dot, e.g. ".ttf"; case is ignored
     * @return the format or null, if the extension is not a font extension
     */
    @Nullable
    public static FontFormat getByExtension(@Nullable String extension) {
        for (FontFormat fontFormat : values()) {
            // equalsIgnoreCase returns false for null, so a null extension finds nothing. The dot
            // is required: "ttf" without it finds nothing either.
            if (fontFormat.extension.equalsIgnoreCase(extension)) {
                return fontFormat;
            }
        }
        return null;
    }
}
