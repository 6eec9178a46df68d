/*
 * Turns a job's converter settings into the command line for an external document converter that
 * writes PDF, then maps the converter's failure reports back to Result values. The constructor
 * reads the report flags, the PDF/A switch and the font folders. initProperties then fills the
 * shared configProps map from the job's page range, page size, font, image and password settings.
 * buildCommandLine turns that map, plus the Base64-encoded input, output and temp paths, into
 * arguments, so initProperties has to run first or only the path and format arguments are
 * produced. After the run, afterExecution reads a numeric code from the error stream whenever the
 * exit code is nonzero.
 */
package net.mimefen.system.configuration.executable.parameter;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.parameter.schema.operation.ConverterReportType;
import net.mimefen.parameter.schema.operation.ConverterType;
import net.mimefen.parameter.schema.operation.MetricsType;
import net.mimefen.parameter.schema.operation.PageType;
import net.mimefen.result.Result;
import net.mimefen.server.worker.converter.outsidein.ExportStatusCode;
import net.mimefen.system.PageRange;
import net.mimefen.system.configuration.executable.ExecutableName;
import net.mimefen.system.configuration.executable.process.ExecutableProcess;
import net.mimefen.system.detector.TextFileDetector;
import net.mimefen.system.fonts.FontDirectories;
import net.mimefen.system.unit.Measurement;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.SystemUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConverterExecutableParameter extends AbstractExecutableParameter {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConverterExecutableParameter.class);

    /**
     * Enable or disable the embedding of fonts in the document
     */
    private static final String OI_OPTION_EMBEDFONTS = "embedfonts";

    /**
     * Determines if fonts are embedded into the document using a subset of characters, or if the entire font is
     * embedded.
     */
    private static final String OI_OPTION_EMBEDPOLICY = "fontembedpolicy";

    /**
     * The name of the default font to use for all embedded text.
     */
    private static final String OI_OPTION_DEFAULTPRINTFONTFACE = "defaultprintfontface";

    /**
     * The height of the default font, in printers units.
     */
    private static final String OI_OPTION_DEFAULTPRINTFONTHEIGHT = "defaultprintfontheight";

    /**
     * The family of the default font.
     */
    private static final String OI_OPTION_DEFAULTPRINTFONTTYPE = "defaultprintfonttype";

    /**
     * By default, the Outside In Text Output Filter will only use the system fonts when embedding fonts in the
     * document. By providing a font directory, the filter will search the font directory for an embeddable font before
     * searching the system fonts.
     */
    private static final String OI_OPTION_FONTDIRECTORY = "fontdirectory";

    /**
     * The quality (0-100) which will be used for JPEG compression.
     */
    private static final String OI_OPTION_JPEGQUALITY = "jpegquality";

    /**
     * If this option is set to a non-zero value, Graphic Output will be reduced to no more than the specified number of
     * pixels per logical inch.
     */
    private static final String OI_OPTION_GRAPHICOUTPUTDPI = "graphicoutputdpi";

    /**
     * This option controls the type of graphic compression used to create embedded images.
     *
     * JPEG: The images are compressed using JPEG compression PNG: The images are compressed using PNG compression
     */
    private static final String OI_OPTION_GRAPHICTYPE = "graphictype";

    /**
     * If Graphic Output is set to allow JPEG or PNG output
     */
    private static final String OI_OPTION_ACCEPT_ALT_GRAPHICS = "acceptaltgraphics";

    /**
     * Controls the compression used with PDF.
     *
     * Set this option to true if you want compression applied to the output.
     */
    private static final String OI_OPTION_COMPRESS = "compress";

    /**
     * The last page to print.
     */
    private static final String OI_OPTION_PRINTENDPAGE = "exportendpage";

    /**
     * The first page to print.
     */
    private static final String OI_OPTION_PRINTSTARTPAGE = "exportstartpage";

    /**
     * What parts of the documents to print.
     */
    private static final String OI_OPTION_WHATTOPRINT = "whattoexport";

    /**
     * Use the physical pages for Word, WordPerfect, and other paginated documents, or use the printer's default page
     * size or scaling style.
     */
    private static final String OI_OPTION_USEDOCPAGESETTINGS = "usedocpagesettings";

    /**
     * The default page height.
     */
    private static final String OI_OPTION_PAGE_DEFAULT_HEIGHT = "defaultheight";

    /**
     * The default page width.
     */
    private static final String OI_OPTION_PAGE_DEFAULT_WIDTH = "defaultwidth";

    /**
     * The default page margin top
     */
    private static final String OI_OPTION_PAGE_DEFAULT_MARGIN_TOP = "defaultmargintop";

    /**
     * The default page margin bottom
     */
    private static final String OI_OPTION_PAGE_DEFAULT_MARGIN_BOTTOM = "defaultmarginbottom";

    /**
     * The default page margin left
     */
    private static final String OI_OPTION_PAGE_DEFAULT_MARGIN_LEFT = "defaultmarginleft";

    /**
     * The default page margin right
     */
    private static final String OI_OPTION_PAGE_DEFAULT_MARGIN_RIGHT = "defaultmarginright";

    /**
     * The measurement system to use.
     */
    private static final String OI_OPTION_PAGE_UNITS = "units";

    /**
     * The time zone which the timestamps will be mapped into.
     */
    private static final String OI_OPTION_TIMEZONE = "timezone";

    /**
     * If dates and times are reported in text exports in the ISO8601 format rather then the format specified in the
     * operating system's regional settings.
     */
    private static final String OI_OPTION_ISODATETIMES = "isodateformatting";

    /**
     * Determines if regular (slow) or enhanced (high quality) image resizing is performed in DOCX output.
     */
    private static final String OI_OPTION_GRAPHICSIZEMETHOD = "graphicsizemethod";

    /**
     * Database Print Fit-to-Page Method
     */
    private static final String OI_OPTION_DBPRINTFITTOPAGE = "dbfittopage";

    /**
     * Database Print Headings
     */
    private static final String OI_OPTION_DBPRINTHEADINGS = "dbshowheadings";

    /**
     * Database Print Border
     */
    private static final String OI_OPTION_DBPRINTGRIDLINES = "dbshowgridlines";

    /**
     * Spreadsheet Print Fit-to-Page Method
     */
    private static final String OI_OPTION_SSPRINTFITTOPAGE = "ssfittopage";

    /**
     * Controls the way conversion and exporting events are reported.
     */
    private static final String OI_OPTION_EXPORTSTATUSTYPE = "exportstatustype";

    /**
     * Option values
     */
    private static final String OUTPUT_FORMAT_PDF = "FI_PDF";
    private static final String OUTPUT_FORMAT_PDFA = "FI_PDFA";
    /**
     * The keys below are set in initProperties; addPropertiesForText overwrites fallbackformat,
     * defaultinputcharset and usedocpagesettings for text input.
     */
    private static final String OI_OPTION_DEFAULTINPUTCHARSET = "defaultinputcharset";
    private static final String OI_OPTION_UNMAPPABLECHAR = "unmappablechar";
    private static final String OI_OPTION_FALLBACKFORMAT = "fallbackformat";
    private static final String OI_OPTION_PASSWORD = "password";

    /**
     * Boolean options are passed as these literal strings, not as Java booleans.
     */
    private static final String OI_VALUE_TRUE = "true";
    private static final String OI_VALUE_FALSE = "false";
    /**
     * Default input charset written by initProperties; addPropertiesForText replaces it with the
     * caller's charset.
     */
    private static final String OI_VALUE_DEFAULT_DEFAULTINPUTCHARSET = "utf8";
    /**
     * initProperties sets the fallback format to none, and addPropertiesForText switches it to
     * text.
     */
    private static final String OI_VALUE_FALLBACKFORMAT_NONE = "FI_NONE";
    private static final String OI_VALUE_FALLBACKFORMAT_TEXT = "FI_TEXT";
    private static final String OI_VALUE_DEFAULTPRINTFONTFACE_DEFAULT = "Arial Unicode MS";
    private static final String OI_VALUE_DEFAULTPRINTFONTHEIGHT_DEFAULT = "24";

    // Font type of the screen font:
    // TRUETYPE_FONTTYPE = 0
    // DEVICE_FONTTYPE = 1
    private static final String OI_VALUE_DEFAULTPRINTFONTTYPE_DEFAULT = "0"; // TRUETYPE_FONTTYPE

    /**
     * graphictype gets pdfa in PDF/A mode and jpeg otherwise.
     */
    private static final String OI_VALUE_GRAPHICTYPE_JPEG = "jpeg";
    private static final String OI_VALUE_GRAPHICTYPE_PDFA = "pdfa";

    /**
     * whattoexport is range when the job names one span or a single page, and all otherwise.
     */
    private static final String OI_VALUE_WHATTOPRINT_ALLPAGES = "all";
    private static final String OI_VALUE_WHATTOPRINT_PAGERANGE = "range";

    private static final String OI_VALUE_TIMEZONE_USENATIVE = "0xF000";

    private static final String OI_VALUE_ISODATETIMES_DEFAULT = "true";
    private static final String OI_VALUE_GRAPHICSIZEMETHOD_SMOOTHSIZING = "smooth";

    private static final String OI_VALUE_DBPRINTFITTOPAGE_NOMAP = "noscaling";
    private static final String OI_VALUE_DBPRINTHEADINGS_DEFAULT = "true";
    private static final String OI_VALUE_DBPRINTGRIDLINES_DEFAULT = "true";
    private static final String OI_VALUE_SSPRINTFITTOPAGE_NOMAP = "noscaling";
    private static final String OI_VALUE_EXPORTSTATUSTYPE_INFORMATION = "information";

    /**
     * Sent as graphicoutputdpi when reduceResolution is off; per the option's description above,
     * zero means no reduction.
     */
    private static final String OI_VALUE_GRAPHICOUTPUTDPI_DEFAULT = "0";

    private static final String OI_VALUE_EMBEDPOLICY_EMBED_ALL = "embedall";

    /**
     * The units option is always points, the unit used for page height and width; the margins are
     * converted to twips by getPageSizeValue.
     */
    private static final String OI_VALUE_PAGE_UNITS_POINTS = "points";

    /**
     * Keys whose values are the Base64 of the path's UTF-16 code units, high byte first, as built
     * by base64Encode.
     */
    private static final String INPUTPATH_U = "inputpath_u";
    private static final String OUTPUTPATH_U = "outputpath_u";

    private static final String TEMPDIR_U = "tempdir_u";

    /**
     * Output format key; buildCommandLine always passes FI_PDF with it.
     */
    private static final String OUTPUTFORMAT = "outputid";

    /**
     * Default measurements
     */
    private static final String CONVERTER_PAGE_WIDTH_DEFAULT_POINTS = "595"; // A4 width in points
    private static final String CONVERTER_PAGE_HEIGHT_DEFAULT_POINTS = "842"; // A4 height in points

    /**
     * 1440 twips is one inch; getPageSizeValue returns these when a margin converts to zero or
     * less.
     */
    private static final String CONVERTER_MARGIN_TOP_DEFAULT_POINTS = "1440"; // Top margin in twips
    private static final String CONVERTER_MARGIN_BOTTOM_DEFAULT_POINTS = "1440"; // Bottom margin in twips
    private static final String CONVERTER_MARGIN_LEFT_DEFAULT_POINTS = "1440"; // Left margin in twips
    private static final String CONVERTER_MARGIN_RIGHT_DEFAULT_POINTS = "1440"; // Right margin in twips

    /**
     * Standard Base64 alphabet, indexed by encode with six-bit groups.
     */
    private static final byte[] BASE64_MAP = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
            'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j',
            'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', '+', '/'};


    /**
     * Read once from the job; it only chooses the graphictype value.
     */
    private final boolean usePDFAMode;
    private final boolean reportContentProblems;
    private final boolean reportFontAliasUsage;
    private final boolean reportFontIsMissing;

    /**
     * Option map shared by initProperties, addPropertiesForText and buildCommandLine; each entry
     * becomes one key=value argument.
     */
    private final Properties configProps = new Properties();
    private final File workerTempPath;
    private final boolean isExportStatus;
    private final String fontPath;
    private final ConverterType converterParameter;
    /**
     * Set to true only by initProperties, in the branch that exports all pages; callers read it
     * through isRemovePages.
     */
    private boolean removePages = false;
    /**
     * Zero until afterExecution sees a nonzero exit code, then holds the number parsed from the
     * error stream.
     */
    private int detailedExitCode = 0;
    /**
     * Not final so that the test hook setUseLinux can switch to the non-Windows quoting.
     */
    private boolean isWindows = SystemUtils.IS_OS_WINDOWS;
    private final String defaultFontName;

    public ConverterExecutableParameter(
            final int jobId,
            final @NotNull ParameterSet parameterSet,
            final @NotNull File workerTempPath,
            final @Nullable FontDirectories fontDirectories
    ) {
        super(jobId, parameterSet);
        this.workerTempPath = workerTempPath;

        // Font path and default font are fixed here. A null FontDirectories gives an empty font
        // directory and an empty default font name, and both are still sent as options.
        this.fontPath = buildFontPath(fontDirectories);
        this.defaultFontName = (fontDirectories == null) ? "" : fontDirectories.getDefaultFont();


        converterParameter = parameterSet.getConverter();
        this.usePDFAMode = converterParameter.isSetPdfa();
        // A missing report element is replaced by a fresh ConverterReportType, so the three flags
        // take that type's defaults.
        ConverterReportType converterReportType = converterParameter.isSetReport() ? converterParameter.getReport() : new ConverterReportType();
        reportContentProblems = converterReportType.isContentProblems();
        reportFontAliasUsage = converterReportType.isFontAliasUsage();
        reportFontIsMissing = converterReportType.isFontIsMissing();
        // Export status reporting is requested when at least one report flag is set;
        // initProperties then adds exportstatustype.
        isExportStatus = reportContentProblems || reportFontAliasUsage || reportFontIsMissing;
    }

    @NotNull
    private String buildFontPath(@Nullable final FontDirectories fontDirectories) {
        String fontPath = "";
        String delimiter = "";
        // Linux joins folders with a colon; every other OS, Windows included, uses a semicolon.
        if (SystemUtils.IS_OS_LINUX) {
            delimiter = ":";
        } else {
            delimiter = ";";
        }
        if (fontDirectories != null) {
            // 255 is passed as the limit while the full length is computed separately, so the
            // warning is logged whenever the combined folders exceed it. With no FontDirectories
            // the path stays empty.
            fontPath = fontDirectories.getCombinedFontFolders(true, delimiter, 255);
            int fontPathLength = fontDirectories.getCombinedFontFolderLength(true, delimiter);
            if (fontPathLength > 255) {
                LOGGER.warn("The sum ({} characters) of all font paths exceeds the maximum of {} characters. "
                                + "Please configure a base font path (current base path: {}) with less sub paths",
                        fontPathLength, 255, fontDirectories.getBaseFontFolder().getAbsolutePath());
            }
        }
        return fontPath;
    }

    /**
     * True once initProperties has chosen to export all pages.
     */
    public boolean isRemovePages() {
        return this.removePages;
    }

    /**
     * True if the inherited source file, the inherited target file or the temp path is null;
     * initProperties and buildCommandLine then do nothing.
     */
    private boolean invalidFileNames() {
        return (null == this.sourceFile) || (null == this.targetFile) || (this.workerTempPath == null);
    }

    /**
     * Meaningful only after afterExecution has run with a nonzero exit code.
     */
    public int getDetailedExitCode() {
        return detailedExitCode;
    }

    // Encodes each char as two bytes (high byte first) before Base64 encoding
    @NotNull
    private String base64Encode(String src) {
        // An empty string yields zero bytes and an empty result.
        char[] srcChars = src.toCharArray();
        // short only holds values 0..255 here, and since char is unsigned the high byte is never
        // negative.
        short[] srcBytes = new short[srcChars.length * 2];
        int index = 0;

        for (char srcChar : srcChars) {
            srcBytes[index++] = (short) (srcChar >> 8);
            srcBytes[index++] = (short) (srcChar & 0xFF);
        }

        // Four characters per three bytes, rounded up to a multiple of four: 2 bytes give 2,
        // rounded to 4; 4 bytes give 5, rounded to 8.
        int newLength = srcBytes.length * 4 / 3;
        if (newLength % 4 != 0)
            newLength = (1 + newLength / 4) * 4;

        char[] destChars = new char[newLength];

        index = 0;
        int i;
        // Each full group of three bytes is packed into a 24-bit int and becomes four characters.
        for (i = 0; i + 2 < srcBytes.length; i += 3) {
            encode((srcBytes[i] << 16) | (srcBytes[i + 1] << 8) | (srcBytes[i + 2]), destChars, index);
            index += 4;
        }

        // For leftover bytes encode still writes four characters, and the tail is overwritten with
        // padding: one byte keeps two characters and adds ==, two bytes keep three and add =. For
        // the path "A" the bytes are 0x00 0x41, packed as 0x004100, giving A, E, E, then =, so
        // AEE=.
        switch (srcBytes.length % 3) {
            case 1:
                encode(srcBytes[i] << 16, destChars, index);
                index += 2;
                destChars[index++] = '=';
                destChars[index++] = '=';
                break;
            case 2:
                encode((srcBytes[i] << 16) | (srcBytes[i + 1] << 8), destChars, index);
                index += 3;
                destChars[index++] = '=';
                break;
        }
        return new String(destChars);
    }

    @NotNull
    private String getPageSizeValue(final int value, final MetricsType metrics, final String defaultValue,
            final boolean useTwips) {
        // Converts through Measurement to twips or points and truncates the fraction with the cast
        // to long. A result of zero or less, or a NumberFormatException from the conversion, falls
        // back to the given default string.
        try {
            Measurement measurement = Measurement.from(value, metrics);
            long retVal = (long) (useTwips ? measurement.toTwips(0) : measurement.toPoints(0));
            if (retVal <= 0) {
                return defaultValue;
            }
            return String.valueOf(retVal);
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    /**
     * Switches the options for plain text input: text fallback, the caller's charset and no
     * document page settings. initProperties clears the map and rewrites these three keys, so this
     * has to be called after it to take effect.
     */
    public void addPropertiesForText(String charset) {
        configProps.setProperty(OI_OPTION_FALLBACKFORMAT, OI_VALUE_FALLBACKFORMAT_TEXT);
        configProps.setProperty(OI_OPTION_DEFAULTINPUTCHARSET, charset);
        configProps.setProperty(OI_OPTION_USEDOCPAGESETTINGS, OI_VALUE_FALSE);
    }

    public void initProperties() {
        // Without valid paths the map is left as it is, not cleared.
        if (invalidFileNames()) {
            return;
        }
        // Clearing drops everything set earlier, including values from addPropertiesForText.
        configProps.clear();

        String pages = converterParameter.getPages();

        // PageRange parses the job's pages string. One span sets start and end from the range, a
        // lone page uses the raw string for both, and anything else exports all pages and sets
        // removePages.
        PageRange pageRange = new PageRange();
        pageRange.setRange(pages);
        if (!pageRange.isAllPagesSelected() && pageRange.hasSinglePageRange()) {
            configProps.setProperty(OI_OPTION_PRINTSTARTPAGE, String.valueOf(pageRange.getStartPageFromRange())
                    .trim()); // "start page range"
            configProps.setProperty(OI_OPTION_PRINTENDPAGE, String.valueOf(pageRange.getEndPageFromRange())
                    .trim()); // "end page range"
            configProps.setProperty(OI_OPTION_WHATTOPRINT, OI_VALUE_WHATTOPRINT_PAGERANGE);
        } else {
            if (pageRange.singlePage()) {
                configProps.setProperty(OI_OPTION_PRINTSTARTPAGE, pages); // "single page: start page"
                configProps.setProperty(OI_OPTION_PRINTENDPAGE, pages); // "end page range"
                configProps.setProperty(OI_OPTION_WHATTOPRINT, OI_VALUE_WHATTOPRINT_PAGERANGE);
            } else {
                configProps.setProperty(OI_OPTION_WHATTOPRINT, OI_VALUE_WHATTOPRINT_ALLPAGES);
                removePages = true;
            }
        }

        boolean embedFonts = converterParameter.isEmbedFonts();
        configProps.setProperty(OI_OPTION_EMBEDFONTS, embedFonts ? OI_VALUE_TRUE : OI_VALUE_FALSE);
        // The embed policy is sent only when fonts are embedded.
        if (embedFonts) { // OI_VALUE_EMBEDPOLICY_EMBED_ALL is also default
            configProps.setProperty(OI_OPTION_EMBEDPOLICY, OI_VALUE_EMBEDPOLICY_EMBED_ALL);
        }

        // Document page settings are used only when the job gives no page element and the source
        // is not detected as UTF-8 text; otherwise the defaults below apply.
        boolean useDocPageSettings = !converterParameter.isSetPage();
        if (useDocPageSettings && !TextFileDetector.isTextUTF8(sourceFile)) {
            configProps.setProperty(OI_OPTION_USEDOCPAGESETTINGS, OI_VALUE_TRUE);
        } else {
            configProps.setProperty(OI_OPTION_USEDOCPAGESETTINGS, OI_VALUE_FALSE);
        }
        // All six sizes share the page's metrics. Height and width are sent in points, the four
        // margins in twips, and each falls back to its constant when the conversion gives zero or
        // less.
        PageType pageType = converterParameter.isSetPage() ? converterParameter.getPage() : new PageType();
        configProps.setProperty(OI_OPTION_PAGE_DEFAULT_HEIGHT,
                getPageSizeValue(pageType.getHeight(), pageType.getMetrics(),
                        CONVERTER_PAGE_HEIGHT_DEFAULT_POINTS, false)); // height
        configProps.setProperty(OI_OPTION_PAGE_DEFAULT_WIDTH,
                getPageSizeValue(pageType.getWidth(), pageType.getMetrics(),
                        CONVERTER_PAGE_WIDTH_DEFAULT_POINTS, false)); // width
        configProps.setProperty(OI_OPTION_PAGE_DEFAULT_MARGIN_TOP,
                getPageSizeValue(pageType.getTop(), pageType.getMetrics(),
                        CONVERTER_MARGIN_TOP_DEFAULT_POINTS, true)); // top (in twips)
        configProps.setProperty(OI_OPTION_PAGE_DEFAULT_MARGIN_BOTTOM,
                getPageSizeValue(pageType.getBottom(), pageType.getMetrics(),
                        CONVERTER_MARGIN_BOTTOM_DEFAULT_POINTS, true)); // bottom (in twips)
        configProps.setProperty(OI_OPTION_PAGE_DEFAULT_MARGIN_LEFT,
                getPageSizeValue(pageType.getLeft(), pageType.getMetrics(),
                        CONVERTER_MARGIN_LEFT_DEFAULT_POINTS, true)); // left (in twips)
        configProps.setProperty(OI_OPTION_PAGE_DEFAULT_MARGIN_RIGHT,
                getPageSizeValue(pageType.getRight(), pageType.getMetrics(),
                        CONVERTER_MARGIN_RIGHT_DEFAULT_POINTS, true)); // right (in twips)
        configProps.setProperty(OI_OPTION_PAGE_UNITS, OI_VALUE_PAGE_UNITS_POINTS);

        // Default font face comes from the FontDirectories default and is empty when none were
        // given.
        configProps.setProperty(OI_OPTION_DEFAULTPRINTFONTFACE, this.defaultFontName);
        configProps.setProperty(OI_OPTION_DEFAULTPRINTFONTHEIGHT, OI_VALUE_DEFAULTPRINTFONTHEIGHT_DEFAULT);
        configProps.setProperty(OI_OPTION_DEFAULTPRINTFONTTYPE, OI_VALUE_DEFAULTPRINTFONTTYPE_DEFAULT);

        configProps.setProperty(OI_OPTION_FONTDIRECTORY, this.fontPath);

        configProps.setProperty(OI_OPTION_FALLBACKFORMAT, OI_VALUE_FALLBACKFORMAT_NONE);
        configProps.setProperty(OI_OPTION_DEFAULTINPUTCHARSET, OI_VALUE_DEFAULT_DEFAULTINPUTCHARSET);

        configProps.setProperty(OI_OPTION_JPEGQUALITY, String.valueOf(converterParameter.getJpegQuality()));
        // The job's dpi is sent only when reduceResolution is set; otherwise zero.
        configProps.setProperty(OI_OPTION_GRAPHICOUTPUTDPI, converterParameter.isReduceResolution() ?
                String.valueOf(converterParameter.getDpi()) : OI_VALUE_GRAPHICOUTPUTDPI_DEFAULT);
        configProps.setProperty(OI_OPTION_GRAPHICSIZEMETHOD, OI_VALUE_GRAPHICSIZEMETHOD_SMOOTHSIZING);

        configProps.setProperty(OI_OPTION_ACCEPT_ALT_GRAPHICS, OI_VALUE_TRUE);
        configProps.setProperty(OI_OPTION_GRAPHICTYPE, usePDFAMode
                ? OI_VALUE_GRAPHICTYPE_PDFA
                : OI_VALUE_GRAPHICTYPE_JPEG);
        configProps.setProperty(OI_OPTION_COMPRESS, converterParameter.isCompression() ? OI_VALUE_TRUE : OI_VALUE_FALSE);

        // The password is added only when non-empty, so an empty string leaves the option out.
        String accessPassword = converterParameter.getAccessPassword();
        if (!accessPassword.isEmpty()) {
            configProps.setProperty(OI_OPTION_PASSWORD, accessPassword);
        }

        configProps.setProperty(OI_OPTION_TIMEZONE, "0");
        configProps.setProperty(OI_OPTION_ISODATETIMES, OI_VALUE_ISODATETIMES_DEFAULT);

        configProps.setProperty(OI_OPTION_DBPRINTFITTOPAGE, OI_VALUE_DBPRINTFITTOPAGE_NOMAP);
        configProps.setProperty(OI_OPTION_DBPRINTHEADINGS, OI_VALUE_DBPRINTHEADINGS_DEFAULT);
        configProps.setProperty(OI_OPTION_DBPRINTGRIDLINES, OI_VALUE_DBPRINTGRIDLINES_DEFAULT);
        configProps.setProperty(OI_OPTION_SSPRINTFITTOPAGE, OI_VALUE_SSPRINTFITTOPAGE_NOMAP);
        // Added only when at least one report flag is on.
        if (isExportStatus) {
            configProps.setProperty(OI_OPTION_EXPORTSTATUSTYPE, OI_VALUE_EXPORTSTATUSTYPE_INFORMATION);
        }
    }

    /**
     * Splits the low 24 bits of val into four six-bit indices, most significant first, and writes
     * the alphabet characters to dest[index] through dest[index + 3], so the caller must leave
     * four slots free. For 0x004100 the groups are 0, 4, 4, 0, giving A, E, E, A.
     */
    private void encode(int val, char[] dest, int index) {
        dest[index] = (char) BASE64_MAP[(val & 0x00fc0000) >> 18];
        dest[index + 1] = (char) BASE64_MAP[(val & 0x0003f000) >> 12];
        dest[index + 2] = (char) BASE64_MAP[(val & 0x00000fc0) >> 6];
        dest[index + 3] = (char) BASE64_MAP[(val & 0x0000003f)];
    }

    @NotNull
    @Override
    protected List<String> buildCommandLine() {
        List<String> commandLineList = new ArrayList<>();

        String outputFormatID = OUTPUT_FORMAT_PDF;

        // Returns an empty list when a path is missing.
        if (invalidFileNames()) {
            return commandLineList;
        }
        // On Windows every argument is wrapped whole in double quotes. Elsewhere only the input
        // and output path values are quoted after the equals sign, and the format and temp dir
        // stay bare.
        if (isWindows) {
            commandLineList.add("\""+INPUTPATH_U + "=" + base64Encode(sourceFile.getAbsolutePath()) + "\"");
            commandLineList.add("\""+OUTPUTPATH_U + "=" + base64Encode(targetFile.getAbsolutePath()) + "\"");
            commandLineList.add("\""+OUTPUTFORMAT + "=" + outputFormatID + "\"");
            commandLineList.add("\""+TEMPDIR_U + "=" + base64Encode(workerTempPath.getAbsolutePath()) + "\"");
        } else {
            commandLineList.add(INPUTPATH_U + "=" + "\"" + base64Encode(sourceFile.getAbsolutePath())  + "\"");
            commandLineList.add(OUTPUTPATH_U + "=" + "\"" + base64Encode(targetFile.getAbsolutePath())  + "\"");
            commandLineList.add(OUTPUTFORMAT + "=" + outputFormatID);
            commandLineList.add(TEMPDIR_U + "=" + base64Encode(workerTempPath.getAbsolutePath()) );
        }
        // Properties enumerates keys in hash order, so the option order on the command line does
        // not follow the order of setProperty calls.
        Enumeration<?> enumProperties = configProps.propertyNames();
        while (enumProperties.hasMoreElements()) {
            String key = (String) enumProperties.nextElement();
            String value = configProps.getProperty(key);
            String entry;
            if (isWindows) {
                entry = "\"" + key + '=' + value + "\"";
            } else {
                // Off Windows the font face and font directory are the only option values wrapped
                // in quotes.
                if (key.equals(OI_OPTION_DEFAULTPRINTFONTFACE) || key.equals(OI_OPTION_FONTDIRECTORY))
                    entry = key + '=' + '"' + value +'"';
                else
                    entry = key + '=' + value;
            }
            if (!StringUtils.isEmpty(entry)) {
                commandLineList.add(entry);
            }
        }
        return commandLineList;
    }

    /**
     * Test hook that forces the non-Windows quoting on any OS.
     */
    @TestOnly
    void setUseLinux() {
        isWindows = false;
    }

    /**
     * No extra environment variables are added for the converter.
     */
    @NotNull
    @Override
    protected Map<String, String> buildEnvironment() {
        return new HashMap<>();
    }

    @Nullable
    @Override
    protected String getSourceFilePath() {
        return null;
    }

    @Nullable
    @Override
    protected String getTargetFilePath() {
        return null;
    }

    /**
     * Returns false so the error stream stays separate; afterExecution parses that stream as a
     * number.
     */
    @Override
    public boolean redirectErrorStream() {
        return false;
    }

    /**
     * Integer.parseInt accepts only an optional sign and digits, so surrounding whitespace or
     * other text also yields the SCCERR_JAVA_IO_ERROR code.
     */
    private int getProcessExitValueFromErrorStream(@NotNull final String errorStream) {
        try {
            return Integer.parseInt(errorStream);
        } catch (NumberFormatException ex) {
            return ExportStatusCode.SCCERR_JAVA_IO_ERROR.getCode();
        }
    }

    @NotNull
    @Override
    public Result afterExecution(@NotNull final ExecutableProcess executableProcess) {
        // A zero exit code returns success without reading the error stream, so detailedExitCode
        // stays 0.
        int exitCode = executableProcess.getExitCode();
        if (exitCode == 0) {
            return Result.SUCCESS;
        }

        String processName = ExecutableName.CONVERTER.getExecutable();
        // For any nonzero exit code the switch below maps the number read from the error stream,
        // not the exit code itself.
        detailedExitCode = getProcessExitValueFromErrorStream(executableProcess.getErrorStream());

        // Handle detailed error codes from Outside In
        switch (detailedExitCode) {
            // A zero in the error stream still counts as success despite the nonzero exit code.
            case 0:
                return net.mimefen.result.Result.SUCCESS;
            case 2:
                return net.mimefen.result.Result.build(net.mimefen.result.Error.CONVERTER_UNABLE_TO_LOAD_EXPORT_FILTER, detailedExitCode);
            case 4:
                return Result.build(net.mimefen.result.Error.CONVERTER_UNSUPPORTED_FORMAT, detailedExitCode);
            case 10:
                return Result.build(net.mimefen.result.Error.CONVERTER_EMPTY_FILE, detailedExitCode);
            case 11:
                // FALLTHROUGH
            case 0xd00:
                return Result.build(net.mimefen.result.Error.CONVERTER_UNABLE_TO_LOAD_FILE_PROTECTED_DOCUMENT, detailedExitCode);
            case 13:
                return Result.build(net.mimefen.result.Error.CONVERTER_OUT_OF_MEMORY, detailedExitCode);
            case 15:
                return Result.build(net.mimefen.result.Error.CONVERTER_PARAMETER_ERROR, detailedExitCode);
            case 127:
                return Result.build(net.mimefen.result.Error.CONVERTER_UNABLE_TO_START_EXPORTER, detailedExitCode);
            // Content problem codes are errors only if the job asked for content problem reports;
            // otherwise the conversion counts as a success.
            case 0xe1:
                // FALLTHROUGH
            case 0xe2:
                // FALLTHROUGH
            case 0xe3:
                // FALLTHROUGH
            case 0xe4:
                // FALLTHROUGH
            case 0xe5:
                // FALLTHROUGH
            case 0xe6:
                // FALLTHROUGH
            case 0xe7:
                // FALLTHROUGH
            case 0xe8:
                // FALLTHROUGH
            case 0xeb:
                return reportContentProblems
                        ? Result.build(net.mimefen.result.Error.CONVERTER_CONTENT_PROBLEMS, detailedExitCode)
                        : Result.SUCCESS;
            // Font alias and missing font codes follow the same rule with their own flags; a
            // stream value of 234 (0xea) gives CONVERTER_FONT_IS_MISSING only when
            // reportFontIsMissing is set.
            case 0xe9:
                return reportFontAliasUsage ?
                        Result.build(net.mimefen.result.Error.CONVERTER_FONT_ALIAS_USED, detailedExitCode)
                        : Result.SUCCESS;
            case 0xea:
                return reportFontIsMissing ?
                        Result.build(net.mimefen.result.Error.CONVERTER_FONT_IS_MISSING, detailedExitCode)
                        : Result.SUCCESS;
            // These process errors also carry the converter executable's name as a parameter.
            case 0x3c1:
                return Result.build(net.mimefen.result.Error.CONVERTER_EXTERNAL_ACCESS_VIOLATION, detailedExitCode)
                        .addParameter(processName);
            case 0x3d1:
                return Result.build(net.mimefen.result.Error.CONVERTER_EXTERNAL_PROCESS_EXCEPTION, detailedExitCode)
                        .addParameter(processName);
            case 0x700:
                // FALLTHROUGH
            case 0x701:
                return Result.build(net.mimefen.result.Error.CONVERTER_PAGE_RANGE_ERROR, detailedExitCode);
            case 0x800:
                return Result.build(net.mimefen.result.Error.CONVERTER_EXTERNAL_PROCESS_ABORTED, detailedExitCode)
                        .addParameter(processName);
            // The IO error also carries the raw error stream text after the executable's name.
            case 0x801:
                return Result.build(net.mimefen.result.Error.CONVERTER_EXTERNAL_PROCESS_IO_ERROR, detailedExitCode)
                        .addParameter(processName)
                        .addParameter(executableProcess.getErrorStream());
            case 0xB02:
                return Result.build(net.mimefen.result.Error.CONVERTER_NO_FONTS_OR_INVALID_FOLDER, detailedExitCode);
            // Any code not listed above maps to CONVERTER_UNABLE_TO_LOAD_FILE.
            default:
                return Result.build(net.mimefen.result.Error.CONVERTER_UNABLE_TO_LOAD_FILE, detailedExitCode);
        }
    }
}
