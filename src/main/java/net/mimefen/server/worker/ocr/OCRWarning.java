package net.mimefen.server.worker.ocr;

import net.mimefen.result.Error;
import net.mimefen.system.configuration.executable.parameter.stream.ResultMessage;

import org.jetbrains.annotations.NotNull;

/**
 * Warnings tesseract writes to its output. With "failOnWarning" set, a job whose output holds one of them fails
 * with its error.
 */
public enum OCRWarning implements ResultMessage {

    /**
     * Page segmentation with orientation detection found too little text on a page.
     */
    TOO_FEW_CHARACTERS("Too few characters\\. Skipping this page", Error.OCR_WARNING_TOO_FEW_CHARACTERS),
    /**
     * The image gives no usable resolution (tesseract 4: "Warning: Invalid resolution 0 dpi. Using 70 instead.",
     * tesseract 5: "Estimating resolution as 158").
     */
    INVALID_RESOLUTION("Invalid resolution|Estimating resolution as", Error.OCR_WARNING_INVALID_RESOLUTION);

    /**
     * A regular expression. The dot in TOO_FEW_CHARACTERS is escaped to match literally, and "|"
     * in INVALID_RESOLUTION accepts either tesseract wording.
     */
    @NotNull
    private final String regexPattern;
    @NotNull
    private final Error error;

    OCRWarning(@NotNull String regexPattern, @NotNull Error error) {
        this.regexPattern = regexPattern;
        this.error = error;
    }

    @NotNull
    @Override
    public String getRegexPattern() {
        return regexPattern;
    }

    @NotNull
    @Override
    public Error getError() {
        return error;
    }
}
