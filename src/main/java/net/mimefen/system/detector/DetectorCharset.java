package net.mimefen.system.detector;

import java.nio.charset.Charset;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The text charsets that the detectors of {@link TextFileDetector} may report and that the conversion engine
 * (Outside In, option "defaultinputcharset") can read. Each entry carries the Java charset name and the engine's
 * value for the option.
 */
public enum DetectorCharset {

    /**
     * The Java names are the canonical names of their charsets. findCharset compares them with
     * Charset.name(), so an alias here would never match in the second pass.
     */
    UTF_8("UTF-8", "utf8"),
    UTF_16BE("UTF-16BE", "bigendianunicode"),
    UTF_16LE("UTF-16LE", "littleendianunicode"),
    US_ASCII("US-ASCII", "ascii"),
    ISO_8859_1("ISO-8859-1", "iso8859_1"),
    ISO_8859_2("ISO-8859-2", "iso8859_2"),
    ISO_8859_5("ISO-8859-5", "iso8859_5"),
    ISO_8859_6("ISO-8859-6", "iso8859_6"),
    ISO_8859_7("ISO-8859-7", "iso8859_7"),
    ISO_8859_8("ISO-8859-8", "iso8859_8"),
    ISO_8859_9("ISO-8859-9", "iso8859_9"),
    WINDOWS_1250("windows-1250", "windows1250"),
    WINDOWS_1251("windows-1251", "windows1251"),
    WINDOWS_1252("windows-1252", "windows1252"),
    WINDOWS_1253("windows-1253", "windows1253"),
    WINDOWS_1254("windows-1254", "windows1254"),
    WINDOWS_1255("windows-1255", "windows1255"),
    WINDOWS_1256("windows-1256", "windows1256"),
    KOI8_R("KOI8-R", "koi8r"),
    SHIFT_JIS("Shift_JIS", "shiftjis"),
    EUC_JP("EUC-JP", "eucjp"),
    ISO_2022_JP("ISO-2022-JP", "iso2022jp"),
    EUC_KR("EUC-KR", "euckr"),
    BIG5("Big5", "big5"),
    GB2312("GB2312", "gb2312"),
    GB18030("GB18030", "gb18030");

    private final String java;
    /**
     * The engine's option value follows its own naming, not the Java one, so it cannot be derived
     * from the Java name.
     */
    private final String outsideIn;

    DetectorCharset(@NotNull String java, @NotNull String outsideIn) {
        this.java = java;
        this.outsideIn = outsideIn;
    }

    /**
     * Finds the entry for a charset name as a detector reports it. The name is compared with the Java names and,
     * through {@link Charset#forName(String)}, with their aliases, so "WINDOWS-1252" and "cp1252" both find
     * {@link #WINDOWS_1252}.
     *
     * @param charsetName name of the detected charset
     * @return the entry, or null if the charset is unknown or not supported
     */
    @Nullable
    public static DetectorCharset findCharset(@Nullable String charsetName) {
        // Null or empty means nothing was detected. Answering early keeps such names away from
        // Charset.forName.
        if (charsetName == null || charsetName.isEmpty()) {
            return null;
        }
        // First pass: a direct name match, which needs no charset lookup.
        for (DetectorCharset detectorCharset : values()) {
            if (detectorCharset.java.equalsIgnoreCase(charsetName)) {
                return detectorCharset;
            }
        }
        final String canonicalName;
        try {
            // Charset.forName throws IllegalCharsetNameException or UnsupportedCharsetException
            // for malformed or unknown names. Both extend IllegalArgumentException and are caught
            // below.
            canonicalName = Charset.forName(charsetName).name();
        } catch (IllegalArgumentException ex) {
            return null;
        }
        // Second pass, on the canonical name. A charset the JVM knows but this list lacks still
        // ends at null, because the engine has no value for it.
        for (DetectorCharset detectorCharset : values()) {
            if (detectorCharset.java.equalsIgnoreCase(canonicalName)) {
                return detectorCharset;
            }
        }
        return null;
    }

    /**
     * @return the Java charset name
     */
    @NotNull
    public String getJava() {
        return java;
    }

    /**
     * @return the charset name as the conversion engine's option "defaultinputcharset" takes it
     */
    @NotNull
    public String getOutsideIn() {
        return outsideIn;
    }
}
