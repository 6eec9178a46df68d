package net.mimefen.system.fonts;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.apache.fontbox.FontBoxFont;
import org.apache.fontbox.pfb.PfbParser;
import org.apache.fontbox.ttf.NamingTable;
import org.apache.fontbox.ttf.OTFParser;
import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TrueTypeCollection;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.fontbox.type1.Type1Font;
import org.jetbrains.annotations.Nullable;

public class FontFolder {

    private final ArrayList<String> fontExtensions = new ArrayList<>();
    private final LinkedHashMap<String,FontFamily> fontFamilyMap = new LinkedHashMap<>();
    private final File folder;
    private boolean hasFonts = false;
    private final boolean isValid;
    private final FontFolderType fontFolderType;

    /**
     * Initializes a font folder entry and scans it for fonts.
     *
     * @param folder            the folder to use
     * @param fontFolderType    the type of this font folder
     * @param ttfOnly           use TTF font files only
     */
    FontFolder(File folder, FontFolderType fontFolderType, boolean ttfOnly) {
        this.folder = folder;
        this.fontFolderType = fontFolderType;

        // all supported font file extensions
        this.fontExtensions.add(FontFormat.TTF.getExtension());
        this.fontExtensions.add(FontFormat.TTC.getExtension());
        // With ttfOnly set, only TrueType files and collections are scanned; OTF and PFB files are
        // ignored.
        if (!ttfOnly) {
            this.fontExtensions.add(FontFormat.OTF.getExtension());
            this.fontExtensions.add(FontFormat.PFB.getExtension());
        }

        // Fonts are only scanned for readable existing directories; otherwise hasFonts stays
        // false.
        this.isValid = this.folderExists() && this.canRead();
        if (this.isValid) {
            this.scanFonts();
        }
    }

    /**
     * Returns the folder to scan for fonts.
     *
     * @return the folder to scan
     */
    public File getFolder() {
        return this.folder;
    }

    /**
     * Returns this folder's type.
     *
     * @return the sub-type of this font-folder
     */
    FontFolderType getFontFolderType() {
        return this.fontFolderType;
    }

    /**
     * Retrieves whether the defined folder exists and is readable.
     *
     * @return true, if the folder exists and can be read
     */
    public boolean isValid() {
        return isValid;
    }

    /**
     * Checks if the folder exists.
     *
     * @return true, if it is a folder
     */
    boolean folderExists() {
        return this.folder != null && this.folder.isDirectory() && this.folder.exists();
    }

    /**
     * Checks if the folder can be read.
     *
     * @return true, if it is readable
     */
    boolean canRead() {
        return this.folder != null && this.folder.canRead();
    }

    /**
     * Retrieves whether this font folder contains fonts.
     *
     * @return true, if font files were found in the folder
     */
    boolean hasFonts() {
        return this.hasFonts;
    }

    /**
     * Adds the info data of a font to the font list.
     *
     * @param fontFile          path to the font file
     * @param fontBoxFont       the parsed font
     * @param fontFormat        the font format
     */
    private void addFont(File fontFile, FontBoxFont fontBoxFont, FontFormat fontFormat) {
        try {
            String fontFamily;
            String fontSubFamily;
            String fontPostScriptName;
            if (fontBoxFont instanceof TrueTypeFont) {
                NamingTable namingTable = ((TrueTypeFont)fontBoxFont).getNaming();
                // A TrueType font without a naming table is not registered.
                if (namingTable == null) {
                    return;
                }
                fontFamily = namingTable.getFontFamily();
                fontSubFamily = namingTable.getFontSubFamily();
                fontPostScriptName = namingTable.getPostScriptName();
            }
            else if (fontBoxFont instanceof Type1Font) {
                Type1Font type1Font = (Type1Font)fontBoxFont;
                fontFamily = type1Font.getFamilyName();
                fontSubFamily  = type1Font.getWeight();
                fontPostScriptName = type1Font.getFontName();
            }
            else {
                return;
            }
            // Fonts are grouped by family name; later files of the same family are added to the
            // existing entry.
            FontFamily fontFamilyEntry = this.fontFamilyMap.get(fontFamily);
            if (fontFamilyEntry == null) {
                fontFamilyEntry = new FontFamily(fontFamily);
                fontFamilyEntry.addFont(fontFile, fontFamily, fontSubFamily, fontPostScriptName, fontFormat);
                this.fontFamilyMap.put(fontFamily, fontFamilyEntry);
            }
            else {
                fontFamilyEntry.addFont(fontFile, fontFamily, fontSubFamily, fontPostScriptName, fontFormat);
            }
        }
        catch (IOException ignored) {
        }
    }

    /**
     * Parses all font information from the font files in the folder.
     *
     */
    private void scanFonts()
    {
        File[] fileEntries = this.folder.listFiles(  (FileFilter) fileEntry -> {
            // Extensions are compared in lower case with a leading dot, so "A.TTF" yields ".ttf".
            String ext1 = "." + FilenameUtils.getExtension(fileEntry.getName().toLowerCase());
            return fileEntry.isFile() && FontFolder.this.fontExtensions.contains(ext1);
        } );

        // hasFonts reflects only that matching files exist, even if none of them parse; a null
        // result means the listing failed.
        hasFonts = fileEntries != null && fileEntries.length > 0;
        if (fileEntries == null) {
            return;
        }

        for (File file : fileEntries) {
            String ext = "." + FilenameUtils.getExtension(file.getName().toLowerCase());
            FontFormat fontFormat = FontFormat.getByExtension(ext);
            if (fontFormat != null) {
                try {
                    switch (fontFormat) {
                        case TTF:
                            TTFParser ttfParser = new TTFParser(false, true);
                            // try-with-resources closes each parsed font right after its names are
                            // read, so the map holds metadata only, not open fonts.
                            try (TrueTypeFont trueTypeFont = ttfParser.parse(file)) {
                                addFont(file, trueTypeFont, fontFormat);
                            }
                            break;
                        case TTC:
                            try (TrueTypeCollection trueTypeCollection = new TrueTypeCollection(file)) {
                                // Every font in the collection is registered under the same
                                // collection file.
                                trueTypeCollection.processAllFonts(ttf -> addFont(file, ttf, fontFormat));
                            }
                            break;
                        case OTF:
                            ttfParser = new OTFParser(false, true);
                            try (TrueTypeFont trueTypeFont = ttfParser.parse(file)) {
                                addFont(file, trueTypeFont, fontFormat);
                            }
                            break;
                        case PFB:
                            PfbParser pfbParser = new PfbParser(file.getAbsolutePath());
                            Type1Font type1Font = Type1Font.createWithSegments(pfbParser.getSegment1(), pfbParser.getSegment2());
                            addFont(file, type1Font, fontFormat);
                            break;
                    }
                }
                catch (IOException ignored) {
                }
            }
        }
    }


    /**
     * Finds a font entry with the given name and style or a fallback entry.
     *
     * @param fontName         the name of the font family or the font itself
     * @param fontStyle        the font style to use
     * @param allowOtherStyles true, if other font styles of the requested family shall be used as fallback
     * @return the font entry of the requested font
     */
    @Nullable
    FontEntry findFont(String fontName, FontStyle fontStyle, boolean allowOtherStyles) {
        Iterator iterator = this.fontFamilyMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry pairs = (Map.Entry) iterator.next();
            FontFamily fontFamily =  (FontFamily) pairs.getValue();
            // The family name must match exactly, case included; otherwise, or if no style fits,
            // the font's own name is tried within the same family before moving on.
            if (fontFamily.getFamilyName().equals(fontName)) {
                FontEntry fontEntry = fontFamily.getFontEntry(fontStyle, allowOtherStyles);
                if (fontEntry != null) {
                    return fontEntry;
                }
            }
            FontEntry fontEntry = fontFamily.getFontByByName(fontName);
            if (fontEntry != null) {
                return fontEntry;
            }
        }
        return null;
    }

    /**
     * Returns the number of font families that were detected.
     *
     * @return the number of font family entries
     */
    @SuppressWarnings("unused")
    int fontCount() {
        return this.fontFamilyMap.size();
    }
}
