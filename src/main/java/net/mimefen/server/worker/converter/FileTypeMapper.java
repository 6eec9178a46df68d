package net.mimefen.server.worker.converter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.compress.utils.FileNameUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads the ID to FileTypeEntry mapping from a properties file once at construction and answers
 * lookups by ID or extension.
 */
public class FileTypeMapper {

    /**
     * Unknown/not supported file type
     */
    public static final FileTypeEntry UNKNOWN = new FileTypeEntry(1999, "FI_UNKNOWN");

    /**
     * Text mail
     */
    public static final int FI_TEXTMAIL = 1132;

    /**
     * TNEF format
     */
    public static final int FI_TNEF = 1197;

    /**
     * Plain text
     */
    public static final int FI_TEXT_PLAIN = 4022;

    /**
     * XML
     */
    public static final int FI_XML = 1150;

    /**
     * Unicode text
     */
    public static final int FI_UNICODE = 4003;

    /**
     * SVG
     */
    public static final int FI_SVG = 2233;

    /**
     * HEIC
     */
    public static final int FI_HEIC = 900;

    /**
     * XSLT
     */
    public static final int FI_XLST = 901;

    /**
     * BMP format
     */
    public static final int FI_BMP = 1500;

    /**
     * TIFF format
     */
    public static final int FI_TIFF = 1501;

    /**
     * PCX format
     */
    public static final int FI_PCX = 1502;

    /**
     * GIF format
     */
    public static final int FI_GIF = 1503;

    /**
     * TGA(TARGA) format
     */
    public static final int FI_TARGA = 1512;

    /**
     * OS/2 DIB format
     */
    public static final int FI_OS2DIB = 1514;

    /**
     * Windows Icon format
     */
    public static final int FI_WINDOWSICON = 1515;

    /**
     * Windows Cursor format
     */
    public static final int FI_WINDOWSCURSOR = 1516;

    /**
     * JPEG File Interchange format
     */
    public static final int FI_JPEGFIF = 1535;

    /**
     * OS/2 Warp Bitmap (1.3) format
     */
    public static final int FI_OS2WARPBMP = 1551;

    /**
     * Portable Network Graphics
     */
    public static final int FI_PNG = 1574;

    /**
     * Portable Bitmap format (black and white)
     */
    public static final int FI_PBM = 1588;

    /**
     * Portable Graymap format (gray scale)
     */
    public static final int FI_PGM = 1589;

    /**
     * Portable Pixmap format (24-bit color)
     */
    public static final int FI_PPM = 1590;

    /**
     * Progressive JPEG format
     */
    public static final int FI_PROGRESSIVEJPEG = 1599;

    /**
     * Windows Bitmap (version 5) format
     */
    public static final int FI_BMP5 = 1602;

    /**
     * OS/2 Bitmap (version 2) format
     */
    public static final int FI_OS2V2BMP = 1639;

    /**
     * JPEG2000 format
     */
    public static final int FI_JPEG2000 = 1646;

    /**
     * JPEG2000 JPX format
     */
    public static final int FI_JPEG2000JPX = 1659;

    /**
     * JPEG XR format
     */
    public static final int FI_JPEGXR = 1660;

    /**
     * JPEG2000 JPM format
     */
    public static final int FI_JPEG2000JPM = 1661;

    /**
     * JPEG2000 J2K format
     */
    public static final int FI_JPEG2000J2K = 1662;

    /**
     * JPEG2000 JP2 format
     */
    public static final int FI_JPEG2000JP2 = 1663;

    /**
     * ISO Base Media file
     */
    public static final int FI_ISOBASEMEDIAFILE = 1723;

    /**
     * WebP
     */
    public static final int FI_WEBP = 2272;

    /**
     * PDF format
     */
    private static final int FI_PDF = 1557;

    /**
     * PDF/A format
     */
    private static final int FI_PDFA = 1655;
    private static final int FI_PDFA_2 = 1656;

    /**
     * Default type. This is for mapping entries without FileTypeEntry instance.
     */
    static final FileTypeEntry DEFAULT = new FileTypeEntry(1995, "DEFAULT");

    /**
     * Logger for this class
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(FileTypeMapper.class);

    /**
     * Map used for fast lookup of FileTypeEntry objects.
     */
    private final Map<Integer, FileTypeEntry> fileTypeMap = new HashMap<>();

    /**
     * Filename of the mapping file
     */
    private final File mappingFile;

    /**
     * Check if a given file type ID is a PDF file
     *
     * @param fileTypeId File type ID
     * @return True if a PDF file format, otherwise false
     */
    public static boolean isPDF(int fileTypeId) {
        return (fileTypeId == FI_PDF || fileTypeId == FI_PDFA || fileTypeId == FI_PDFA_2);
    }

    /**
     * Helper to temporarily map a file type ID to a FileTypeEntry
     *
     * @param fileTypeID File type ID
     * @return FileTypeEntry instance for the file type ID
     */
    private static @NotNull FileTypeEntry getDefault(int fileTypeID) {
        // Unmapped IDs get a fresh entry named "DEFAULT" that keeps the real ID and has
        // application/octet-stream and no extension or groups.
        return new FileTypeEntry(fileTypeID, "DEFAULT");
    }

    /**
     * Logs all loaded file type mappings
     */
    private void dump() {
        LOGGER.debug("File type mappings:");
        for (Map.Entry<Integer, FileTypeEntry> entry : fileTypeMap.entrySet()) {
            LOGGER.debug("   {}: name={}, mime-type={}, extension={}, group={}",
                entry.getValue().getFileTypeId(),
                entry.getValue().getName(),
                entry.getValue().getMediaType(),
                entry.getValue().getExtension(),
                entry.getValue().getGroupsAsString()
            );
        }
    }

    /**
     * Load the file type mappings from the mapping file into the lookup map
     */
    private void readMappingFile() {
        LOGGER.info("Loading file type mappings from '{}'", mappingFile);
        try (FileInputStream fileInputStream = new FileInputStream(mappingFile)) {
            Properties properties = new Properties();
            properties.load(fileInputStream);
            Set<Object> keySet = properties.keySet();
            for (Object k : keySet) {
                if (!(k instanceof String)) {
                    continue;
                }
                String key = (String) k;
                String value = properties.getProperty(key);
                if (value == null || value.isEmpty()) {
                    continue;
                }
                // Everything from the first "//" onward is stripped, so a value cannot itself
                // contain "//".
                value = value.replaceAll("//.*", "").trim();  // remove trailing comments from property
                // Value format is "name;mime;extension;groups"; missing trailing fields become
                // empty strings.
                final String[] valueList = value.split(";");
                final String formatName = valueList.length >= 1 ? valueList[0] : "";
                final String mimeType = valueList.length >= 2 ? valueList[1] : "";
                final String extension = valueList.length >= 3 ? valueList[2] : "";
                final String groups = valueList.length >= 4 ? valueList[3] : "";
                // Keys that are not integers, and the key 0, are skipped because toInt returns 0
                // for both.
                final int fileTypeId = NumberUtils.toInt(key, 0);
                if (fileTypeId == 0) {
                    continue;
                }
                FileTypeEntry fileTypeEntry = new FileTypeEntry(fileTypeId, formatName, mimeType, extension, groups);
                fileTypeMap.put(fileTypeId, fileTypeEntry);
            }
            if (LOGGER.isDebugEnabled()) {
                dump();
            }
        } catch (IOException ex) {
            LOGGER.error("Unable to read file type mappings from '{}'", mappingFile);
        }
    }

    /**
     * C'tor
     *
     * @param mappingFile Properties file with mappings
     */
    public FileTypeMapper(@NotNull File mappingFile) {
        this.mappingFile = mappingFile;
        readMappingFile();
    }

    /**
     * Map a file type ID to a FileTypeEntry object
     *
     * @param fileTypeId File type ID to map
     * @return A copy of the matching FileTypeEntry object or a default entry for the ID if not found
     */
    @NotNull FileTypeEntry findFileType(int fileTypeId) {
        FileTypeEntry fileTypeEntry = fileTypeMap.get(fileTypeId);
        if (fileTypeEntry == null) {
            return getDefault(fileTypeId);
        }
        // Returns a copy, so callers can keep the entry without sharing the mapped instance.
        return fileTypeEntry.getEntry();
    }

    /**
     * Map a file extension to a FileTypeEntry object
     *
     * @param fileExtension File extension
     * @return The matching FileTypeEntry object or null if not found
     */
    public @Nullable FileTypeEntry findFileType(@Nullable String fileExtension) {
        if (fileExtension != null && !fileExtension.isEmpty()) {
            // A leading dot means the whole name is given and its extension is extracted;
            // otherwise the input is compared as is.
            String extension = fileExtension.startsWith(".") ? FileNameUtils.getExtension(fileExtension) : fileExtension;
            // HashMap order is unspecified, so when two entries share an extension which one is
            // returned is not fixed.
            for (FileTypeEntry fileTypeEntry : fileTypeMap.values()) {
                if (fileTypeEntry.getExtension().equalsIgnoreCase(extension)) {
                    // Unlike the ID lookup, this returns the stored instance, not a copy.
                    return fileTypeEntry;
                }
            }
            return null;
        }
        return null;
    }
}
