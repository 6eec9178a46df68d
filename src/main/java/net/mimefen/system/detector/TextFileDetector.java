package net.mimefen.system.detector;

import com.ibm.icu.text.CharsetDetector;
import com.ibm.icu.text.CharsetMatch;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import net.mimefen.result.Result;

import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mozilla.universalchardet.UniversalDetector;

/**
 * Charset detector for text files
 */
public class TextFileDetector {

    /**
     * Holds the confidence from the most recent detection, on a 0 to 100 scale.
     */
    private int confidence = 0;
    private final File textFile;
    private DetectorCharset detectorCharset;

    /**
     * @param textFile File for charset detection
     */
    public TextFileDetector(File textFile) {
        this.textFile = textFile;
    }

    /**
     * Tries to detect the current charset from the given file .
     *
     * @param sourceFile The file to examine
     * @return The file charset, fallback: {@link StandardCharsets#UTF_8}
     */
    public static String detect(@NotNull File sourceFile) {
        final TextFileDetector textFileDetector = new TextFileDetector(sourceFile);
        String fileCharset = StandardCharsets.UTF_8.name();
        if (textFileDetector.detectCharset()) {
            fileCharset = textFileDetector.getDetectorCharset().getJava();
        }
        return fileCharset;
    }

    static String getAllDetectableCharsetsForICU4J() {
        StringBuilder sb = new StringBuilder();
        String[] allCharsets = CharsetDetector.getAllDetectableCharsets();
        for (String charset : allCharsets) {
            // Adds ", " only between entries, for example "A, B, C".
            sb.append(sb.length() > 0 ? ", " : "").append(charset);
        }
        return sb.toString();
    }

    /**
     * Tries to detect text charsets and checks, if minimum confidence level is reached
     *
     * @param textFile File of a text document
     * @return true, if a validated UTF-8 charset was detected.
     */
    public static boolean isTextUTF8(File textFile) {
        TextFileDetector textFileDetector = new TextFileDetector(textFile);

        if (!textFileDetector.detectCharset()) {
            return false;
        }

        DetectorCharset detectorCharset = textFileDetector.getDetectorCharset();

        int minimumConfidence = 100;
        // Compares against the Java charset name "UTF-8".
        return textFileDetector.getConfidence() == minimumConfidence
                && detectorCharset.getJava().equals(StandardCharsets.UTF_8.name());
    }

    /**
     * Tries to detect other charsets with the JavaUniversalCharDet library, if ICU4J does not recognise the charset
     *
     * @return charset or null
     */
    @Nullable
    private String detectEncodingWithJUniversalCharDet() {
        final byte[] buf = new byte[128];
        try (FileInputStream fileInputStream = new FileInputStream(this.textFile)) {
            UniversalDetector detector = new UniversalDetector(null);

            int bytesRead;
            while ((bytesRead = fileInputStream.read(buf)) > 0 && !detector.isDone()) {
                detector.handleData(buf, 0, bytesRead);
            }

            detector.dataEnd();

            detector.isDone();

            final String encoding = detector.getDetectedCharset();
            detector.reset();
            // This detector gives no score, so a hit counts as confidence 100; with no hit, the
            // previous confidence is kept.
            this.confidence = encoding == null ? this.confidence : 100;

            return encoding;
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * Tries to detect text charsets with the ICU4J library
     *
     * @return charset or null
     */
    @Nullable
    private String detectEncodingWithICU4J() {
        try (FileInputStream fin = new FileInputStream(this.textFile);
             BufferedInputStream bis = new BufferedInputStream(fin)) {
            CharsetDetector detector = new CharsetDetector();
            detector.setText(bis);
            CharsetMatch cm = detector.detect();
            // A missing match resets confidence to 0, so a stale value is not reused.
            this.confidence = cm == null ? 0 : cm.getConfidence();
            return cm == null ? null : cm.getName();
        } catch (IOException ex) {
            this.confidence = 0;
            return null;
        }
    }

    int getConfidence() {
        return this.confidence;
    }

    /**
     * @return True, if a supported charset from {@link DetectorCharset} was detected
     */
    public boolean detectCharset() {
        String encoding = detectEncodingWithICU4J();
        if (encoding != null) {
            this.detectorCharset = DetectorCharset.findCharset(encoding);
            if (this.detectorCharset != null) {
                return true;
            }
        }

        encoding = detectEncodingWithJUniversalCharDet();
        if (encoding != null) {
            this.detectorCharset = DetectorCharset.findCharset(encoding);

            return this.detectorCharset != null;
        }
        return false;
    }

    /**
     * Tries to convert the given text file into a UTF-8 text file
     *
     * @param minimumConfidence minimum detection confidence required for the conversion
     * @return An error result, if any IO exception occurs. Otherwise success
     */
    public Result convertToUTF8(int minimumConfidence) {
        if (!detectCharset()) {
            return Result.SUCCESS;
        }
        String detectCharset = this.detectorCharset.getJava();
        if (!detectCharset.isEmpty() && getConfidence() >= minimumConfidence) {
            String data;
            try {
                // The whole file is read into memory before the file is truncated, so the write
                // below cannot lose unread data.
                data = FileUtils.readFileToString(textFile, detectCharset);
                if (data.startsWith("\uFEFF")) {
                    data = data.substring(1);
                }
            } catch (IOException ex) {
                return Result.build(net.mimefen.result.Error.WRITE_ERROR, ex);
            }

            try (FileOutputStream fileOutputStream = new FileOutputStream(textFile)) {
                // A UTF-8 BOM is always written first; a mark already present in the source was dropped above.
                fileOutputStream.write(ByteOrderMark.UTF_8.getBytes());
                fileOutputStream.write(data.getBytes(StandardCharsets.UTF_8));
                return Result.SUCCESS;
            } catch (IOException ex) {
                return Result.build(net.mimefen.result.Error.WRITE_ERROR, ex);
            }
        } else {
            return Result.SUCCESS;
        }
    }

    /**
     * @return the last detected charset. null, if {@link #detectCharset()} was not called before
     */
    public DetectorCharset getDetectorCharset() {
        return this.detectorCharset;
    }

}
