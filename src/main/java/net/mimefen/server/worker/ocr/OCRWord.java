package net.mimefen.server.worker.ocr;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.ocr.hocr.HOCRNodeLine;
import net.mimefen.server.worker.ocr.hocr.HOCRNodeWord;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A recognised word, placed in the pixels of the image it was found in: its text starts on the baseline of its line
 * and runs along the line's text angle over the length of the word's box, in the size of the line's characters.
 */
public class OCRWord {

    private static final Logger LOGGER = LoggerFactory.getLogger(OCRWord.class);

    @NotNull
    private final ImageEntry imageEntry;
    @NotNull
    private final String text;
    @NotNull
    private final AffineTransform textToPixel;
    private final float fontSize;
    private final float length;

    /**
     * @param imageEntry   the image the word was recognised in
     * @param hocrNodeWord the word
     * @param debugPrefix  prefix of the log messages
     * @throws ResultException the word has no text or no extent
     */
    public OCRWord(@NotNull ImageEntry imageEntry, @NotNull HOCRNodeWord hocrNodeWord, String debugPrefix)
            throws ResultException {

        this.imageEntry = imageEntry;
        // Trimmed, so surrounding whitespace counts neither for the empty check nor for the text
        // width.
        this.text = hocrNodeWord.getText().trim();

        Rectangle word = hocrNodeWord.getBBox();
        HOCRNodeLine line = hocrNodeWord.getLine();
        // A line without an extent falls back to the word's box, so the baseline then rests on the
        // word alone.
        Rectangle lineBox = line.getBBox().isEmpty() ? word : line.getBBox();
        float descenders = line.getXDescenders();

        // The text frame in pixels (y down): the start of the baseline, the reading direction and the direction
        // glyphs point up to.
        float startX;
        float startY;
        float[] reading;
        float[] up;
        float lineHeight;
        // Rounds the text angle to the nearest quarter turn and maps it into 0..3, also for
        // negative angles. For example, -90 gives -1, then 3 (case 3), and 45 rounds up to 1.
        switch (((Math.round(line.getTextAngle() / 90f) % 4) + 4) % 4) {
            case 1:
                // reading upwards, baseline on the right of the line
                startX = lineBox.x + lineBox.width - descenders;
                startY = word.y + word.height;
                reading = new float[]{0, -1};
                up = new float[]{-1, 0};
                length = word.height;
                lineHeight = lineBox.width;
                break;
            case 2:
                // upside down, baseline at the top of the line
                startX = word.x + word.width;
                startY = lineBox.y + descenders;
                reading = new float[]{-1, 0};
                up = new float[]{0, 1};
                length = word.width;
                lineHeight = lineBox.height;
                break;
            case 3:
                // reading downwards, baseline on the left of the line
                startX = lineBox.x + descenders;
                startY = word.y;
                reading = new float[]{0, 1};
                up = new float[]{1, 0};
                length = word.height;
                lineHeight = lineBox.width;
                break;
            default:
                startX = word.x;
                float[] baseline = line.getBaseline();
                // The hOCR baseline is slope and offset from the bottom of the line box, measured
                // from the line's left edge. For example, slope 0.01 and offset -5 for a word 200
                // px into the line give bottom + 2 - 5, which is bottom - 3.
                startY = baseline != null
                        ? lineBox.y + lineBox.height + baseline[0] * (word.x - lineBox.x) + baseline[1]
                        : lineBox.y + lineBox.height - descenders;
                reading = new float[]{1, 0};
                up = new float[]{0, -1};
                length = word.width;
                lineHeight = lineBox.height;
                break;
        }
        // Without an x_size, the line's extent across the reading direction serves as the font
        // size.
        fontSize = line.getXSize() > 0 ? line.getXSize() : lineHeight;
        // The reading and up vectors become the x and y axes of the text space. In the default
        // case, up (0, -1) flips y so glyphs stand upright in the y-down image.
        textToPixel = new AffineTransform(reading[0], reading[1], up[0], up[1], startX, startY);

        // A zero length would give a zero horizontal scaling, and a zero size a zero text width,
        // when the word is written.
        if (text.isEmpty() || length <= 0 || fontSize <= 0) {
            throw new ResultException(Result.build(net.mimefen.result.Error.OCR_ADD_TEXT));
        }
        LOGGER.trace("      {}Word '{}' at {},{} (length {}, size {})", debugPrefix, text, startX, startY, length, fontSize);
    }

    /**
     * @return the image the word was recognised in
     */
    @NotNull
    public ImageEntry getImageEntry() {
        return imageEntry;
    }

    /**
     * @return the text of the word
     */
    @NotNull
    public String getText() {
        return text;
    }

    /**
     * @return the transformation from the text space (origin at the start of the baseline, x in reading direction,
     * y up the glyphs, one unit per pixel) into the pixels of the image
     */
    @NotNull
    public AffineTransform getTextToPixel() {
        return textToPixel;
    }

    /**
     * @return the font size in pixels
     */
    public float getFontSize() {
        return fontSize;
    }

    /**
     * @return the length of the word along the reading direction in pixels
     */
    public float getLength() {
        return length;
    }
}
