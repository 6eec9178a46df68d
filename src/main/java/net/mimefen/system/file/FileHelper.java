package net.mimefen.system.file;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import net.mimefen.system.xml.xsd.InvoiceFormatType;

import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.BOMInputStream;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.SystemUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class FileHelper {

    public static final char EXTENSION_SEPARATOR = '.';

    public static final ByteOrderMark[] KNOWN_BYTE_ORDER_MARKS = {
            ByteOrderMark.UTF_8,
            ByteOrderMark.UTF_16LE,
            ByteOrderMark.UTF_16BE,
            ByteOrderMark.UTF_32LE,
            ByteOrderMark.UTF_32BE
    };

    private static final Character[] INVALID_WINDOWS_FILENAME_CHARS = {
            '\n', '\r', '\t', '\0', '\f', '\"', '*', ':', '<', '>', '?', '\\', '/', '|', (char) 127
    };

    private static final Character[] INVALID_LINUX_FILENAME_CHARS = {
            '/', '\0'
    };
    /**
     * Arrays.binarySearch is used on this array, so the entries must stay sorted in lowercase
     * order. An unsorted entry may be missed.
     */
    private static final String[] INVALID_WINDOWS_RESOURCE_BASE_NAMES = {
            "aux", "com1", "com2", "com3", "com4", "com5", "com6", "com7", "com8",
            "com9", "con", "lpt1", "lpt2", "lpt3", "lpt4", "lpt5", "lpt6", "lpt7",
            "lpt8", "lpt9", "nul", "prn"
    };
    /**
     * This array is also searched with binarySearch, so keep it sorted if entries are added.
     */
    private static final String[] INVALID_WINDOWS_RESOURCE_FULL_NAMES = {
            "clock$"
    };
    private static final int NOT_FOUND = -1;

    // StylesheetFormat Namespaces
    private static final String NAMESPACE_STYLESHEET = "http://www.w3.org/1999/XSL/Transform";
    // XML Invoice Namespaces
    private static final String NAMESPACE_UBL = "urn:oasis:names:specification:ubl:schema:xsd:Invoice-2";
    private static final String NAMESPACE_UBL_CREDIT_NOTE = "urn:oasis:names:specification:ubl:schema:xsd:CreditNote-2";
    private static final String NAMESPACE_CII = "urn:un:unece:uncefact:data:standard:CrossIndustryInvoice:100";
    private static final String NAMESPACE_XRECHNUNG = "urn:ce.eu:en16931:2017:xoev-de:kosit:standard:xrechnung-1";
    // XMl Tags
    private static final String XML_TAG_HTML = "html";
    private static final String XML_TAG_STYLESHEET = "stylesheet";
    private static final String XML_TAG_UBL = "Invoice";
    private static final String XML_TAG_UBL_CREDIT_NOTE = "CreditNote";
    private static final String XML_TAG_CII = "CrossIndustryInvoice";
    private static final String XML_TAG_XRECHNUNG = "invoice";

    // Magic bytes
    private static final byte[] MAGIC_BYTES_PDF_START = {
            '%', 'P', 'D', 'F', '-'
    };
    private static final byte[] MAGIC_BYTES_PDF_END = {
            '%', '%', 'E', 'O', 'F'
    };
    private static final byte[] MAGIC_BYTES_ZIP = {'P', 'K', 0x3, 0x4};
    private static final byte[] MAGIC_BYTES_ZIP_EMPTY = {'P', 'K', 0x5, 0x6};
    private static final byte[] MAGIC_BYTES_ZIP_SPANNED = {'P', 'K', 0x7, 0x8};
    private static final byte[] MAGIC_BYTES_7ZIP = {'7', 'z', (byte) 0xbc, (byte) 0xaf, (byte) 0x27, 0x1c};
    private static final byte[] MAGIC_BYTES_HEIC = {'f', 't', 'y', 'p'};
    private static final String[] HEIC_MARKERS = {"heic", "heix", "hevc", "hevx", "heim", "heis", "hevm", "hevs",
            "mif1", "msf1"};
    private static final byte[] MAGIC_BYTES_XML = {'<', '?', 'x', 'm', 'l'};
    private static final byte[] MAGIC_BYTES_XML_UTF16_LE = {0x3c, 0x00, 0x3f, 0x00, 0x78, 0x00, 0x6d, 0x00, 0x6c, 0x00};
    private static final byte[] MAGIC_BYTES_XML_UTF16_BE = {0x00, 0x3c, 0x00, 0x3f, 0x00, 0x78, 0x00, 0x6d, 0x00, 0x6c};
    private static final byte[] MAGIC_BYTES_PNG = {(byte) 0x89, 'P', 'N', 'G', (byte) 0x0D, (byte) 0x0A,
            (byte) 0x1A, (byte) 0x0A};
    private static final byte[] MAGIC_BYTES_JPG_START = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF};
    private static final byte[] MAGIC_BYTES_JPG_END = {(byte) 0xFF, (byte) 0xD9};
    private static final byte[] MAGIC_BYTES_JPG_JFIF_MARKER = {'J', 'F', 'I', 'F', (byte) 0x00};
    private static final byte[] MAGIC_BYTES_JPG_EXIF_MARKER = {'E', 'x', 'i', 'f', (byte) 0x00};
    private static final byte[] MAGIC_BYTES_TIFF_MM = {'M', 'M', (byte) 0x00, (byte) 0x2a};
    private static final byte[] MAGIC_BYTES_TIFF_II = {'I', 'I', (byte) 0x2a, (byte) 0x00};
    private static final byte[] MAGIC_BYTES_BMP = {'B', 'M'};
    private static final byte[] MAGIC_BYTES_GIF = {'G', 'I', 'F', '8'};
    private static final byte[] MAGIC_BYTES_JKS = {(byte) 0xFE, (byte) 0xED, (byte) 0xFE, (byte) 0xED};
    private static final byte[] MAGIC_BYTES_PKCS7_SIG_1 = {(byte) 0x30, (byte) 0x80};
    private static final byte[] MAGIC_BYTES_PKCS7_SIG_OFFSET =
            {(byte) 0x06, (byte) 0x09, (byte) 0x2a, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xf7,
                    (byte) 0x0d, (byte) 0x01, (byte) 0x07};

    @NotNull
    public static String changeFileExtension(@NotNull String originalName, @NotNull String newExtension) {

        // A leading dot in newExtension is accepted or added. For example, ("report.pdf", "txt")
        // and ("report.pdf", ".txt") both give "report.txt".
        return FilenameUtils.removeExtension(originalName)
                + (newExtension.startsWith(".") ? newExtension : "." + newExtension);
    }

/**
     * Returns the index of the last directory separator character.
     * <p>
     * This method will handle a file in either Unix or Windows format.
     * The position of the last forward or backslash is returned.
     * <p>
     * The output will be the same irrespective of the machine that the code is running on.
     *
     * @param fileName the file name to find the last path separator in, null returns -1
     * @return the index of the last separator character, or -1 if there
     * is no such character
     */
    public static int indexOfLastSeparator(final String fileName) {
        if (fileName == null) {
            return NOT_FOUND;
        }
        final int lastUnixPos = fileName.lastIndexOf("/");
        final int lastWindowsPos = fileName.lastIndexOf("\\");
        // Both separator styles are checked regardless of OS. For example, "a/b\c" gives 3.
        return Math.max(lastUnixPos, lastWindowsPos);
    }

/**
     * Returns the index of the last extension separator character, which is a dot.
     * <p>
     * This method also checks that there is no directory separator after the last dot.
     * To do this it uses {@link #indexOfLastSeparator(String)} which will
     * handle a file in either Unix or Windows format.
     * </p>
     * <p>The output will be the same irrespective of the machine that the code is running on.
     * </p>
     *
     * @param fileName the file name to find the last extension separator in, null returns -1
     * @return the index of the last separator character, or -1 if there
     * is no such character
     */
    public static int indexOfExtension(final String fileName) {
        if (fileName == null) {
            return NOT_FOUND;
        }
        // A dot before the last separator does not count as an extension. For example, "a.b\c"
        // gives -1.
        final int extensionPos = fileName.lastIndexOf(EXTENSION_SEPARATOR);
        final int lastSeparator = indexOfLastSeparator(fileName);
        return lastSeparator > extensionPos ? NOT_FOUND : extensionPos;
    }

    @NotNull
    public static String getFileExtension(@NotNull String fileName) {

        final int index = indexOfExtension(fileName);
        // With no extension, an empty string is returned. For "name." the result is also empty.
        return index == NOT_FOUND ? "" : fileName.substring(index + 1);
    }

    private static void failIfNullBytePresent(final String path) {
        final int len = path.length();
        for (int i = 0; i < len; i++) {
            if (path.charAt(i) == 0) {
                throw new IllegalArgumentException(
                        "Null byte present in file/path name. There are no " +
                                "known legitimate use cases for such data, but several injection attacks " +
                                "may use it");
            }
        }
    }

    /**
     * Removes the extension from a fileName.
     * <p>
     * This method returns the textual part of the fileName before the last dot.
     * There must be no directory separator after the dot.
     * <pre>
     * foo.txt      --> foo
     * a\b\c.jpg    --> a\b\c
     * a\b\c        --> a\b\c
     * a.b\c        --> a.b\c</pre>
     * </p>
     * <p>The output will be the same irrespective of the machine that the code is running on.</p>
     * <p>If an input is provided that contains an embedded NUL {@code '\0'},
     * this method will raise an error, as there is no use-case for embedded NUL characters in file or path names,
     * however they are a commonly used as part of various injection attacks.</p>
     *
     * @param fileName the fileName to query
     * @return the fileName minus the extension
     */
    @NotNull
    public static String removeFileExtension(final @NotNull String fileName) {
        // This throws IllegalArgumentException before any parsing if a NUL character is present.
        failIfNullBytePresent(fileName);
        final int index = indexOfExtension(fileName);
        return index == NOT_FOUND ? fileName : fileName.substring(0, index);
    }

    /**
     * Each failed parse removes the single character reported by InvalidPathException and retries
     * recursively. Each pass makes the string one character shorter, so the recursion ends. If the
     * exception gives no input or no index, an IOException is thrown instead.
     */
    public static String removeInvalidPathChars(final String path) throws IOException {
        try {
            return Paths.get(path).toString();

        } catch (InvalidPathException e) {

            // Try again with invalid character removed
            if (e.getInput() == null || e.getInput().isEmpty() || e.getIndex() < 0) {
                throw new IOException(e);
            }
            StringBuilder stringBuilder = new StringBuilder(e.getInput());
            stringBuilder.deleteCharAt(e.getIndex());
            return removeInvalidPathChars(stringBuilder.toString());
        }
    }

    @NotNull
    @SuppressWarnings("SpellCheckingInspection")
    public static String removeInvalidChars(final @NotNull String fileName, final @NotNull String replacement) {
        // These characters are always replaced, independent of OS. Control characters and reserved
        // names are not touched.
        return fileName.replaceAll("[\\\\/:*?\"<>|]", replacement);
    }

    public static boolean isFileNameValid(final @Nullable String name) {
        // Ensure name isn't null or empty; check name length and prohibited directory specifiers
        if (name == null || name.isEmpty() || name.length() > 255 || name.equals(".") || name.equals("..")) {
            return false;
        }
        // Check if any invalid characters are present
        final Character[] invalidCharacters = SystemUtils.IS_OS_WINDOWS
                ? INVALID_WINDOWS_FILENAME_CHARS
                : INVALID_LINUX_FILENAME_CHARS;
        if (Arrays.stream(invalidCharacters).anyMatch(ch -> name.contains(ch.toString()))) {
            return false;
        }
        // Windows-specific checks
        if (SystemUtils.IS_OS_WINDOWS) {
            // Windows does not allow a directory to end in '.'
            if (StringUtils.endsWith(name, ".")) {
                return false;
            }
            // Windows does not allow a directory name to end in whitespace
            final char lastChar = name.charAt(name.length() - 1);
            if (Character.isWhitespace(lastChar)) {
                return false;
            }
            // Check for invalid resource names
            //   1. Check for base name
            final int dot = name.indexOf('.');
            // The reserved-name check uses the text before the first dot. For example, "con.txt"
            // and "nul.tar.gz" both reduce to a reserved base name and are rejected.
            final String basename = dot == -1 ? name : name.substring(0, dot);
            if (Arrays.binarySearch(INVALID_WINDOWS_RESOURCE_BASE_NAMES, basename.toLowerCase()) >= 0) {
                return false;
            }
            //   2. Check for fully-qualified name
            return Arrays.binarySearch(INVALID_WINDOWS_RESOURCE_FULL_NAMES, name.toLowerCase()) < 0;
        }
        // If we pass here, we're good
        return true;
    }

    /**
     * Any exception while probing, such as a security check failure, counts as not accessible.
     */
    private static boolean fileNotAccessible(@NotNull File file, final int minFileLength) {
        try {
            return !file.exists() || !file.canRead() || FileUtils.sizeOf(file) < minFileLength;
        } catch (Exception ignored) {
            return true;
        }
    }

    /**
     * The file is rejected before opening if it is missing, unreadable, or shorter than the magic
     * bytes. The length check does not include offset.
     */
    private static boolean hasMagicBytes(@Nullable File sourceFile, byte @NotNull [] magicBytes, int offset,
                                         boolean skipBOM)
            throws IOException {
        if (sourceFile == null || fileNotAccessible(sourceFile, magicBytes.length)) {
            return false;
        }
        try (InputStream inStream = new FileInputStream(sourceFile)) {
            return hasMagicBytes(inStream, magicBytes, offset, skipBOM);
        }
    }

    private static boolean hasMagicBytes(@Nullable File sourceFile, byte @NotNull [] magicBytes) throws IOException {
        if (sourceFile == null || fileNotAccessible(sourceFile, magicBytes.length)) {
            return false;
        }
        try (InputStream inStream = new FileInputStream(sourceFile)) {
            return hasMagicBytes(inStream, magicBytes);
        }
    }

    /**
     * Unlike the offset variant, this slides a window over the whole stream and returns true if
     * the magic bytes appear at any position, not only at the start. Each byte shifts the window
     * left by one, and the new byte goes into the last slot. The stream is read until a match or
     * end of stream, so a non-matching input is read completely.
     */
    private static boolean hasMagicBytes(@Nullable final InputStream sourceStream, byte @NotNull [] magicBytes)
            throws IOException {
        if (sourceStream == null) {
            return false;
        }
        final byte[] fileBytes = new byte[magicBytes.length];
        int read;
        while ((read = sourceStream.read()) != -1) {
            final int lastIndex = fileBytes.length - 1;
            System.arraycopy(fileBytes, 1, fileBytes, 0, lastIndex);
            fileBytes[lastIndex] = (byte) read;

            if (BinaryUtils.bArrayEquals(fileBytes, magicBytes)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares exactly magicBytes.length bytes starting offset bytes into the stream. When skipBOM
     * is set, a leading byte order mark from KNOWN_BYTE_ORDER_MARKS is dropped first, so offset
     * counts from the first byte after the mark. The stream is consumed, and it is not rewound.
     */
    private static boolean hasMagicBytes(@Nullable final InputStream sourceStream, byte @NotNull [] magicBytes,
                                         int offset, boolean skipBOM) throws IOException {
        if (sourceStream == null) {
            return false;
        }
        InputStream inStream = sourceStream;
        if (skipBOM) {
            inStream = BOMInputStream.builder().setInputStream(inStream).setByteOrderMarks(KNOWN_BYTE_ORDER_MARKS).get();
        }
        final byte[] fileBytes = new byte[magicBytes.length];
        IOUtils.skip(inStream, offset);
        IOUtils.read(inStream, fileBytes);

        return BinaryUtils.bArrayEquals(fileBytes, magicBytes);
    }

    /**
     * Reads only the last magicBytes.length + searchOffset bytes and checks whether the magic
     * bytes appear anywhere inside them. This tolerates trailing bytes after the signature. For
     * example, a PDF check with searchOffset 5 reads the last 10 bytes, so "%%EOF" may be followed
     * by up to 5 bytes such as line breaks.
     */
    private static boolean hasMagicEndBytes(@Nullable File sourceFile, byte @NotNull [] magicBytes, int searchOffset)
            throws IOException {
        if (sourceFile == null || fileNotAccessible(sourceFile, magicBytes.length)) {
            return false;
        }
        try (final RandomAccessFile file = new RandomAccessFile(sourceFile, "r")) {
            final long position = (sourceFile.length() - (magicBytes.length + searchOffset));
            final int length = magicBytes.length + searchOffset;
            file.seek(position);
            final byte[] bArray = new byte[length];
            file.read(bArray, 0, length);
            return BinaryUtils.bArrayContains(bArray, magicBytes);
        }
    }

    @TestOnly
    public static boolean isPDF(final @NotNull ByteArrayInputStream bin) {
        try {
            if (isZIP(bin)) {
                return false;
            }
            bin.reset();
            return hasMagicBytes(bin, MAGIC_BYTES_PDF_START);
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * ZIP content is rejected first, so an archive that contains "%PDF-" somewhere inside it is
     * not reported as a PDF.
     */
    public static boolean isPDF(final File file, final boolean checkEndSignature) {
        try {
            if (isZIP(file)) {
                return false;
            }
            boolean magicByteMatching = hasMagicBytes(file, MAGIC_BYTES_PDF_START);
            // When checkEndSignature is false, only the start signature is checked. Because the
            // file variant of hasMagicBytes searches the whole file, "%PDF-" may appear anywhere
            // in the file.
            boolean endSignatureMatching = !checkEndSignature || hasMagicEndBytes(file, MAGIC_BYTES_PDF_END, 5);

            return magicByteMatching && endSignatureMatching;
        } catch (IOException ex) {
            return false;
        }
    }

    public static boolean isZIP(final ByteArrayInputStream bin) {
        try {
            return hasMagicBytes(bin, MAGIC_BYTES_ZIP, 0, false)
                    || hasMagicBytes(bin, MAGIC_BYTES_ZIP_EMPTY, 0, false)
                    || hasMagicBytes(bin, MAGIC_BYTES_ZIP_SPANNED, 0, false);
        } catch (IOException ex) {
            return false;
        }
    }

    public static boolean isZIP(final File file) {
        try {
            return hasMagicBytes(file, MAGIC_BYTES_ZIP, 0, false)
                    || hasMagicBytes(file, MAGIC_BYTES_ZIP_EMPTY, 0, false)
                    || hasMagicBytes(file, MAGIC_BYTES_ZIP_SPANNED, 0, false);
        } catch (IOException ex) {
            return false;
        }
    }

    public static boolean isSevenZIP(final ByteArrayInputStream bin) {
        try {
            return hasMagicBytes(bin, MAGIC_BYTES_7ZIP, 0, false);
        } catch (IOException ex) {
            return false;
        }
    }

    public static boolean isSevenZIP(final File file) {
        try {
            return hasMagicBytes(file, MAGIC_BYTES_7ZIP, 0, false);
        } catch (IOException ex) {
            return false;
        }
    }

    public static boolean isHEIC(final File file) {
        try {
            // For Apple HEIC files, the first four bytes specify the remaining header size and the second four bytes
            // are the type of tye box, which should be a "ftyp" box. The next four bytes then specify the HEIC file's
            // version
            boolean isHEIC = hasMagicBytes(file, MAGIC_BYTES_HEIC, 4, false);
            if (!isHEIC) {
                return false;
            }
            try (InputStream inStream = new FileInputStream(file)) {
                final byte[] fileBytes = new byte[4];
                IOUtils.skip(inStream, 8);
                IOUtils.read(inStream, fileBytes);
                final String marker = new String(fileBytes, StandardCharsets.US_ASCII);
                isHEIC = ArrayUtils.contains(HEIC_MARKERS, marker);
            }
            return isHEIC;
        } catch (IOException ex) {
            return false;
        }
    }

    public static boolean isJPEG(final File file) {
        try {
            // This requires both the start marker at byte 0 and the end marker within the last 2
            // bytes.
            return hasMagicBytes(file, MAGIC_BYTES_JPG_START, 0, false)
                    && hasMagicEndBytes(file, MAGIC_BYTES_JPG_END, 0);
        } catch (IOException ex) {
            return false;
        }
    }

    public static boolean isJPEGJfif(final File file) {
        try {
            // The marker is checked at offset 6, after the 2-byte start marker, the 2-byte segment
            // marker and the 2-byte segment length.
            return isJPEG(file) && hasMagicBytes(file, MAGIC_BYTES_JPG_JFIF_MARKER, 6, false);
        } catch (IOException ex) {
            return false;
        }
    }

    public static boolean isJPEGExif(final File file) {
        try {
            return isJPEG(file) && hasMagicBytes(file, MAGIC_BYTES_JPG_EXIF_MARKER, 6, false);
        } catch (IOException ex) {
            return false;
        }
    }

    public static boolean isPNG(final File file) {
        try {
            return hasMagicBytes(file, MAGIC_BYTES_PNG, 0, false);
        } catch (IOException ex) {
            return false;
        }
    }

    public static boolean isTIFF(final File file) {
        try {
            return hasMagicBytes(file, MAGIC_BYTES_TIFF_II, 0, false)
                    || hasMagicBytes(file, MAGIC_BYTES_TIFF_MM, 0, false);
        } catch (IOException ex) {
            return false;
        }
    }

    public static boolean isGIF(final File file) {
        try {
            return hasMagicBytes(file, MAGIC_BYTES_GIF, 0, false);
        } catch (IOException ex) {
            return false;
        }
    }

    public static boolean isBMP(final File file) {
        try {
            return hasMagicBytes(file, MAGIC_BYTES_BMP, 0, false);
        } catch (IOException ex) {
            return false;
        }
    }

    public static boolean isXML(final File file) {
        try {
            // The byte order mark is skipped before comparing, so UTF-8 files with a BOM still
            // match. Files whose BOM is UTF-16 are compared against the UTF-16 declaration
            // patterns.
            return hasMagicBytes(file, MAGIC_BYTES_XML, 0, true)
                    || hasMagicBytes(file, MAGIC_BYTES_XML_UTF16_LE, 0, true)
                    || hasMagicBytes(file, MAGIC_BYTES_XML_UTF16_BE, 0, true);
        } catch (IOException ex) {
            return false;
        }
    }

    public static boolean isXML(final String content) {
        // The string is encoded as UTF-8, so only the single-byte declaration pattern applies.
        try (InputStream stream = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8))) {
            return hasMagicBytes(stream, MAGIC_BYTES_XML, 0, true);
        } catch (IOException ex) {
            return false;
        }
    }

    public static boolean isXMLWithHTML(final File file) {
        try {
            return isXML(file) && containsXmlTag(file, XML_TAG_HTML, null);
        } catch (IOException | XMLStreamException ex) {
            return false;
        }
    }

    public static boolean isXSLT(final File file) {
        try {
            return isXML(file) && containsXmlTag(file, XML_TAG_STYLESHEET, NAMESPACE_STYLESHEET);
        } catch (IOException | XMLStreamException ex) {
            return false;
        }
    }

    /**
     * The checks run in this order, and the first match wins. Each check reparses the file from
     * the start. A non-XML file, an unreadable file, or a parse error yields null.
     */
    @Nullable
    public static InvoiceFormatType detectXmlInvoiceFormat(final File file) {
        try {
            if (!isXML(file)) {
                return null;
            }
            if (containsXmlTag(file, XML_TAG_CII, NAMESPACE_CII)) {
                return InvoiceFormatType.CII;
            }
            if (containsXmlTag(file, XML_TAG_UBL, NAMESPACE_UBL)) {
                return InvoiceFormatType.UBL;
            }
            if (containsXmlTag(file, XML_TAG_UBL_CREDIT_NOTE, NAMESPACE_UBL_CREDIT_NOTE)) {
                return InvoiceFormatType.UBL_CREDIT_NOTE;
            }
            if (!containsXmlTag(file, XML_TAG_XRECHNUNG, NAMESPACE_XRECHNUNG)) {
                return null;
            }
            return InvoiceFormatType.CIUS_XRECHNUNG;
        } catch (IOException | XMLStreamException ex) {
            return null;
        }
    }

    /**
     * The local name is compared case-insensitively. A null namespace matches any namespace,
     * including none. Parsing stops at the first matching start element.
     */
    static boolean containsXmlTag(File file, String tag, @Nullable String namespace)
            throws IOException, XMLStreamException {
        // The reader is declared outside the try-with-resources because XMLStreamReader is not
        // AutoCloseable. It is closed separately in finally, after or alongside the file streams.
        XMLStreamReader reader = null;
        try {
            try (final InputStream fileInputStream = new FileInputStream(file);
                 BOMInputStream bomInputStream =
                         BOMInputStream.builder()
                                 .setInputStream(fileInputStream)
                                 .setInclude(false)
                                 .setByteOrderMarks(KNOWN_BYTE_ORDER_MARKS)
                                 .get()
            ) {
                final XMLInputFactory factory = XMLInputFactory.newInstance();
                factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
                // Every external entity or DTD reference resolves to an empty stream. This means
                // parsing never loads external resources.
                factory.setXMLResolver((publicID, systemID, baseURI, ns) -> new ByteArrayInputStream(new byte[0]));
                reader = factory.createXMLStreamReader(bomInputStream);
                while (reader.hasNext()) {
                    final int eventType = reader.next();

                    if (eventType != XMLStreamReader.START_ELEMENT) {
                        continue;
                    }

                    QName qName = reader.getName();

                    if (qName != null && qName.getLocalPart() != null
                            && qName.getLocalPart().equalsIgnoreCase(tag)) {
                        if (namespace == null) {
                            return true;
                        } else if (qName.getNamespaceURI().equalsIgnoreCase(namespace)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (XMLStreamException ignore) {
                    // Failed to close stream in finally, not worth logging
                }
            }
        }
    }

    /**
     * The stream is reset before each probe because every hasMagicBytes call consumes it. Each
     * reset returns to the stream's mark.
     */
    public static boolean isPKCS7Signature(ByteArrayInputStream bin) {
        try {

            // PKCS7 signatures start with 0x30 0x80. The second byte may also be higher (0x81, 0x82 etc.), which
            // shifts the position of the following OID accordingly, so five offsets are checked.
            int offset = 0;
            for (int i = 0; i <= 4; i++) {
                byte[] data = MAGIC_BYTES_PKCS7_SIG_1.clone();

                // Modify the magic bytes to have the 0x80 return to 0x81, 0x82 etc. for values of i > 0.
                data[1] += offset;

                bin.reset();
                if (hasMagicBytes(bin, data, 0, false)) {
                    bin.reset();
                    // The "0x06 0x09 0x2a 0x86 0x48 0x86 0xf7 0x0d 0x01 0x07" at the beginning of the signature
                    // data corresponds to the OID of the PKCS7 signature format. We therefore check for this at the
                    // offset we're looking for. For an 0x80, offset is 2, for 0x81 it is 3 etc.
                    if (hasMagicBytes(bin, MAGIC_BYTES_PKCS7_SIG_OFFSET, 2 + offset, false)) {
                        return true;
                    }
                }
                offset++;
            }
            return false;
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * This follows the same five-step probe as the stream variant. Each hasMagicBytes call reopens
     * the file, so no reset is needed.
     */
    public static boolean isPKCS7Signature(final File file) {
        try {
            // PKCS7 signatures start with 0x30 0x80. The second byte may also be higher (0x81, 0x82 etc.), which
            // shifts the position of the following OID accordingly, so five offsets are checked.
            int offset = 0;
            for (int i = 0; i <= 4; i++) {

                byte[] data = MAGIC_BYTES_PKCS7_SIG_1.clone();
                // Modify the magic bytes to have the 0x80 return to 0x81, 0x82 etc. for values of i > 0.
                data[1] += offset;

                if (hasMagicBytes(file, data, 0, false) && hasMagicBytes(file,
                        MAGIC_BYTES_PKCS7_SIG_OFFSET, 2 + offset, false)
                ) {
                    return true;
                }
                offset++;
            }
            return false;
        } catch (IOException ex) {
            return false;
        }
    }

}
