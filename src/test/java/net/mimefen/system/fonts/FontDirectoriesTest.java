/*
 * Builds FontDirectories over one system font folder and looks up fonts by family and style, by
 * PostScript name, and with or without fallback to another style, naming each result by its file.
 * The test is skipped rather than failed on a machine where those font files are not installed.
 */
package net.mimefen.system.fonts;

import java.io.File;
import java.io.IOException;

import org.apache.fontbox.ttf.TrueTypeFont;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

class FontDirectoriesTest {

    /**
     * This is an absolute path in the system's font tree, so the result depends on the machine the
     * test runs on.
     */
    private static final File DEJAVU = new File("/usr/share/fonts/truetype/dejavu");

    @Test
    void fontsAreFoundByFamilyAndStyle() throws IOException {
        assumeTrue(new File(DEJAVU, "DejaVuSans-BoldOblique.ttf").isFile(), "DejaVu fonts not installed");
        FontDirectories fontDirectories = new FontDirectories(DEJAVU, null, true, false);

        assertEquals("DejaVuSans.ttf", fontFile(fontDirectories, "DejaVu Sans", FontStyle.PLAIN));
        assertEquals("DejaVuSans-Bold.ttf", fontFile(fontDirectories, "DejaVu Sans", FontStyle.BOLD));
        assertEquals("DejaVuSans-Oblique.ttf", fontFile(fontDirectories, "DejaVu Sans", FontStyle.ITALIC));
        assertEquals("DejaVuSans-BoldOblique.ttf", fontFile(fontDirectories, "DejaVu Sans", FontStyle.BOLD_ITALIC));
        // by PostScript name, and a style the family lacks only with fallback
        assertEquals("DejaVuSansMono-Bold.ttf", fontFile(fontDirectories, "DejaVuSansMono-Bold", FontStyle.PLAIN));
        // This family has no bold face, so the strict lookup gives null, while the fallback below
        // returns its one file.
        assertNull(fontFile(fontDirectories, "DejaVu Math TeX Gyre", FontStyle.BOLD));
        assertEquals("DejaVuMathTeXGyre.ttf",
                fontDirectories.findFont("DejaVu Math TeX Gyre", FontStyle.BOLD, true).getFontFile().getName());
        assertNull(fontDirectories.findFont("No Such Font", FontStyle.PLAIN, true));
        assertEquals("DejaVu Sans", fontDirectories.getDefaultFont());

        FontEntry fontEntry = fontDirectories.findFont("DejaVu Sans", FontStyle.BOLD, false);
        assertNotNull(fontEntry);
        // The TrueTypeFont is closed after use. Its name is the PostScript name of the bold face.
        try (TrueTypeFont trueTypeFont = fontEntry.getTrueTypeFont()) {
            assertEquals("DejaVuSans-Bold", trueTypeFont.getName());
        }
    }

    /**
     * Returns the file name from a lookup without fallback, or null when nothing matches.
     */
    private static String fontFile(FontDirectories fontDirectories, String name, FontStyle fontStyle) {
        FontEntry fontEntry = fontDirectories.findFont(name, fontStyle, false);
        return fontEntry == null ? null : fontEntry.getFontFile().getName();
    }
}
