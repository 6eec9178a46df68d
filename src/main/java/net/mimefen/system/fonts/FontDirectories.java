package net.mimefen.system.fonts;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.DirectoryFileFilter;
import org.apache.commons.io.filefilter.NotFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.SystemUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creates a font registry.
 */
public class FontDirectories {

    /**
     * Insertion-ordered so searches and the combined path string follow discovery order: base
     * folder first, then the home folder, then subfolders.
     */
    private final LinkedHashMap<File, FontFolder> fontFolderMap = new LinkedHashMap<>();

    private FontFolder baseFolder;
    private final boolean ttfOnly;
    private final String defaultFont;

    /**
     * Initializes sub font directories.
     *
     * @param fontFolder        the base font folder
     * @param defaultFontName   the preferred default font
     * @param ttfOnly           use TTF font files only
     * @param useSubDirectories scan sub directories of the base font folder
     */
    public FontDirectories(@Nullable File fontFolder, @Nullable String defaultFontName, boolean ttfOnly,
                           boolean useSubDirectories) {
        this.ttfOnly = ttfOnly;
        findFontFolders(fontFolder, useSubDirectories);
        defaultFont = findDefaultFont(defaultFontName);
    }

    /**
     * Finds the default font file.
     *
     * @param defaultFontName the preferred default font
     * @return the default font
     */
    @NotNull
    private String findDefaultFont(@Nullable String defaultFontName) {
        // Fallback order when the preferred font is missing; an empty string means none of the
        // candidates was found.
        if (!StringUtils.isEmpty(defaultFontName) && this.fontExists(defaultFontName)) {
            return defaultFontName;
        }
        if (this.fontExists("Arial Unicode MS")) {
            return "Arial Unicode MS";
        }
        if (this.fontExists("Go Noto Current")) {
            return "Go Noto Current";
        }
        if (this.fontExists("DejaVu Sans")) {
            return "DejaVu Sans";
        }
        // "Arial" is only considered as a last resort on Windows.
        if (SystemUtils.IS_OS_WINDOWS && this.fontExists("Arial")) {
            return "Arial";
        }
        return "";
    }

    /**
     * Gets the default font file.
     *
     * @return the default font
     */
    @NotNull
    public String getDefaultFont() {
        return defaultFont;
    }

    /**
     * Returns the sub-font folders that already have been parsed.
     *
     * @return list of directories
     */
    @NotNull
    public ArrayList<File> getSubFontFolders() {
        ArrayList<File> fileList = new ArrayList<>();
        Iterator iterator = this.fontFolderMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry pairs = (Map.Entry) iterator.next();
            if (((FontFolder) pairs.getValue()).getFontFolderType().equals(FontFolderType.SUB) ||
                ((FontFolder) pairs.getValue()).getFontFolderType().equals(FontFolderType.SUB_HOME)) {
                fileList.add(((FontFolder) pairs.getValue()).getFolder());
            }
        }
        return fileList;
    }

    @NotNull
    ArrayList<FontFolder> getSubFontFolderObjects() {
        ArrayList<FontFolder> fileList = new ArrayList<>();
        Iterator iterator = this.fontFolderMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry pairs = (Map.Entry) iterator.next();
            fileList.add((FontFolder)pairs.getValue());
        }
        return fileList;
    }

    /**
     * Returns whether base font folder files exist.
     *
     * @return true, if base font folder files exist
     */
    public boolean hasBaseFolderFonts() {
        return this.baseFolder != null && this.baseFolder.isValid() && this.baseFolder.hasFonts();
    }

    /**
     * Adds a custom font folder.
     *
     * @param folder the folder to add
     * @return true, in case the folder exists and contains available font files
     */
    boolean addCustomFolder(@NotNull File folder) {
        return addFontFolder(folder);
    }

    /**
     * Adds a font folder entry of user's home directory, ".fonts" subdirectory.
     */
    private void addHomeFontFolder() {
        // The ~/.fonts folder is only used on Linux, and only when it is readable and holds fonts.
        if (!SystemUtils.IS_OS_LINUX) {
            return;
        }
        String userHome = System.getProperty("user.home");
        if (userHome == null || userHome.trim().isEmpty()) {
            return;
        }
        File folder = new File(userHome, ".fonts");
        FontFolder fontFolder = new FontFolder(folder, FontFolderType.SUB_HOME, this.ttfOnly);
        if (fontFolder.isValid() && fontFolder.hasFonts()) {
            fontFolderMap.put(folder, fontFolder);
        }
    }

    /**
     * Find all font folders.
     *
     * @param baseFolder font base folder to scan
     * @param useSubDirectories scan sub directories too
     */
    private void findFontFolders(@Nullable File baseFolder, boolean useSubDirectories) {
        File startFolder;
        if (baseFolder != null) {
            startFolder = baseFolder;
        }
        else if (SystemUtils.IS_OS_LINUX) {
            startFolder = new File("/usr/share/fonts");
        }
        else {
            startFolder = new File(System.getenv("windir"), "Fonts");
            if (!startFolder.exists()) {
                startFolder = new File(System.getenv("SystemRoot"), "Fonts");
            }
        }
        FontFolder fontFolder = new FontFolder(startFolder, FontFolderType.BASE, this.ttfOnly);
        // The base folder is always registered, even if it does not exist or holds no fonts;
        // callers check isBaseFolderAvailable and hasBaseFolderFonts.
        fontFolderMap.put(startFolder, fontFolder);
        this.baseFolder = fontFolder;
        addHomeFontFolder();

        if (!useSubDirectories) {
            return;
        }

        // The NotFileFilter(TrueFileFilter) rejects every file, so only directories are returned,
        // recursively, and the start folder itself is included.
        Collection<File> folderList = FileUtils.listFilesAndDirs(
                startFolder, new NotFileFilter(TrueFileFilter.INSTANCE), DirectoryFileFilter.DIRECTORY
        );

        Iterator<File> i = folderList.iterator();
        while ( i.hasNext() )
        {
            File folder = i.next();
            // The start folder is already in the map, so the duplicate check in addFontFolder
            // skips it instead of re-adding it as SUB.
            addFontFolder(folder);
        }
    }

    /**
     * Adds a font folder entry.
     *
     * @param folder folder to check
     * @return true, in case the folder exists and contains available font files
     */
    private boolean addFontFolder(@NotNull File folder) {
        if (!folder.canRead()) {
            return false;
        }
        // Keyed by File, so the same path seen twice (for example the home folder) is scanned only
        // once.
        if (fontFolderMap.get(folder) != null) {
            return false;
        }
        FontFolder fontFolder = new FontFolder(folder, FontFolderType.SUB, this.ttfOnly);
        if (fontFolder.isValid() && fontFolder.hasFonts()) {
            fontFolderMap.put(folder, fontFolder);
            return true;
        }
        return false;
    }

    /**
     * Retrieves whether the base folder is available.
     *
     * @return true, if the base folder exists
     */
    public boolean isBaseFolderAvailable() {
        return this.baseFolder != null && this.baseFolder.folderExists();
    }

    /**
     * Returns the base font folder.
     *
     * @return base font folder
     */
    @NotNull
    public File getBaseFontFolder() {
        // Non-null after construction because findFontFolders always sets the base folder.
        return this.baseFolder.getFolder();
    }

    /**
     * Retrieves whether the base folder exists and can be read.
     *
     * @return true, if the folder exists and is readable
     */
    public boolean canReadBaseFolder() {
        return this.baseFolder != null && this.baseFolder.canRead();
    }

    /**
     * Retrieves whether a font with the given name exists.
     *
     * @param fontName name of the font
     * @return true, if the font is available
     */
    public boolean fontExists(@NotNull String fontName) {
        FontEntry fontEntry = this.findFont(fontName, FontStyle.PLAIN, false);
        return fontEntry != null;
    }

    /**
     * Finds a font entry with the given font family and style.
     *
     * @param fontName name of the font family
     * @param fontStyle font style to use
     * @param allowOtherStyles true, if other styles than the requested one can be used as fallback
     * @return the font entry or null, if no font can be found
     */
    @Nullable
    public FontEntry findFont(@NotNull String fontName, @NotNull FontStyle fontStyle, boolean allowOtherStyles) {
        // A blank name never matches, which also makes fontExists false for blank names.
        if(fontName.trim().isEmpty()) {
            return null;
        }
        Iterator iterator = this.fontFolderMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry pairs = (Map.Entry) iterator.next();
            FontFolder fontFolder = (FontFolder)pairs.getValue();
            // The first folder in map order wins, so base folder fonts override same-named fonts
            // in subfolders.
            FontEntry fontEntry = fontFolder.findFont(fontName, fontStyle, allowOtherStyles);
            if (fontEntry != null) {
                return fontEntry;
            }
        }

        return null;
    }

    /**
     * Gets the string length of the combined font folder list.
     *
     * @param addBaseFolder true, if the base folder shall be included
     * @param delimiter separator between the list items
     * @return the string length of the combined list
     */
    public int getCombinedFontFolderLength(boolean addBaseFolder, @NotNull String delimiter) {
        String fontPath = this.getCombinedFontFolders(addBaseFolder, delimiter, -1);
        return fontPath.length();
    }

    /**
     * Returns a string representation of combined font_folders.
     *
     * @param addBaseFolder true, if the base folder shall be included
     * @param delimiter separator between the list items
     * @param maxLength max length of the result string (-1 = allow infinite length)
     * @return a combined string of all font folders separated by the given delimiter
     */
    public String getCombinedFontFolders(boolean addBaseFolder, @NotNull String delimiter, int maxLength) {
        StringBuilder path = new StringBuilder();
        Iterator iterator = this.fontFolderMap.entrySet().iterator();
        int delLength = delimiter.length();
        while (iterator.hasNext()) {
            Map.Entry pairs = (Map.Entry) iterator.next();
            FontFolder fontFolder = (FontFolder)pairs.getValue();
            // The base folder is left out if not requested, or if it was requested but holds no
            // fonts.
            if ((fontFolder.getFontFolderType().equals(FontFolderType.BASE) && !addBaseFolder)
                    || (fontFolder.getFontFolderType().equals(FontFolderType.BASE) && addBaseFolder && !fontFolder.hasFonts())) {
                continue;
            }
            String pathEntry = fontFolder.getFolder().getAbsolutePath();
            // Stops at the first entry that would overflow instead of skipping it; for example
            // maxLength 10, delimiter ";" and current length 6 rejects a 4-character entry
            // (6+1+4=11). The delimiter is counted even for the first entry. A maxLength of zero
            // or below means unlimited.
            if (maxLength > 0 && (path.length() + delLength + pathEntry.length() > maxLength)) {
                break;
            }
            path.append(path.length() > 0 ? delimiter : "").append(fontFolder.getFolder().getAbsolutePath());
        }
        return path.toString();
    }
}
