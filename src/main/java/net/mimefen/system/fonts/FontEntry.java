package net.mimefen.system.fonts;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.fontbox.ttf.OTFParser;
import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TrueTypeCollection;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.jetbrains.annotations.NotNull;

/**
 * One font of the font index: the file it lives in and its names.
 */
public class FontEntry {

    @NotNull
    private final File fontFile;
    @NotNull
    private final String fontFamily;
    @NotNull
    private final String fontSubFamily;
    @NotNull
    private final String fontPostScriptName;
    @NotNull
    private final FontFormat fontFormat;

    /**
     * @param fontFile           the font file (for collections the collection file)
     * @param fontFamily         the family name
     * @param fontSubFamily      the sub family name, e.g. "Bold Italic"
     * @param fontPostScriptName the PostScript name, which identifies a font inside a collection
     * @param fontFormat         the file format
     */
    FontEntry(@NotNull File fontFile, @NotNull String fontFamily, @NotNull String fontSubFamily,
              @NotNull String fontPostScriptName, @NotNull FontFormat fontFormat) {
        this.fontFile = fontFile;
        this.fontFamily = fontFamily;
        this.fontSubFamily = fontSubFamily;
        this.fontPostScriptName = fontPostScriptName;
        this.fontFormat = fontFormat;
    }

    @NotNull
    public File getFontFile() {
        return fontFile;
    }

    @NotNull
    public String getFontFamily() {
        return fontFamily;
    }

    @NotNull
    String getFontSubFamily() {
        return fontSubFamily;
    }

    @NotNull
    public String getFontPostScriptName() {
        return fontPostScriptName;
    }

    @NotNull
    public FontFormat getFontFormat() {
        return fontFormat;
    }

    /**
     * Loads the font. The caller owns the returned font and must close it. A font of a collection is read from a
     * copy of the collection in memory, so no file stays open for it.
     *
     * @return the parsed font
     * @throws IOException if the file can't be read, or it is a Type 1 font
     */
    @NotNull
    public TrueTypeFont getTrueTypeFont() throws IOException {
        switch (fontFormat) {
            case TTF:
                // With the second flag set, tables are read on demand. The returned font therefore
                // keeps reading from its file until it is closed.
                return new TTFParser(false, true).parse(fontFile);
            case OTF:
                return new OTFParser(false, true).parse(fontFile);
            case TTC:
                TrueTypeCollection trueTypeCollection;
                // Closing the stream here is fine because this constructor works from its own
                // in-memory copy of the collection.
                try (InputStream inputStream = new FileInputStream(fontFile)) {
                    trueTypeCollection = new TrueTypeCollection(inputStream);
                }
                // Several fonts share one collection file, so the PostScript name is what picks
                // the right one.
                TrueTypeFont trueTypeFont = trueTypeCollection.getFontByName(fontPostScriptName);
                if (trueTypeFont == null) {
                    // No font is handed out on this path, so nobody else would close the
                    // collection. It is closed here before throwing.
                    trueTypeCollection.close();
                    throw new IOException("Font '" + fontPostScriptName + "' not found in " + fontFile);
                }
                return trueTypeFont;
            // Type 1 fonts have no TrueType tables. The default branch also covers formats added
            // to FontFormat later.
            case PFB:
            default:
                throw new IOException("Not a TrueType font: " + fontFile);
        }
    }
}
