/*
 * Lists the operators that finish a constructed path by stroking it, filling it under the non-zero
 * winding or even-odd rule, doing both, or clipping to it.
 */
package net.mimefen.pdf.streams.content.operator;

import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

public enum PathDrawOrClipOperator implements ContentStreamOperator {
    /*
     * Path Painting Operators
     */
    STROKE_CURRENT_PATH("S"),
    CLOSE_AND_STROKE_CURRENT_PATH("s"),
    FILL_CURRENT_PATH_NON_ZERO_WINDING_RULE("f"),
    FILL_CURRENT_PATH_EVEN_ODD_RULE("f*"),
    FILL_AND_STROKE_CURRENT_PATH_NON_ZERO_WINDING_RULE("B"),
    FILL_AND_STROKE_CURRENT_PATH_EVEN_ODD_RULE("B*"),
    CLOSE_FILL_AND_STROKE_CURRENT_PATH_NON_ZERO_WINDING_RULE("b"),
    CLOSE_FILL_AND_STROKE_CURRENT_PATH_EVEN_ODD_RULE("b*"),
    /**
     * Each clip token carries a trailing n after a line break, so W or W* sets the clipping path
     * and n then ends the path without painting it.
     */
    CLIP_NON_ZERO_WINDING_RULE("W\nn"),
    CLIP_EVEN_ODD_RULE("W*\nn");

    @NotNull
    private final String operator;

    PathDrawOrClipOperator(@NotNull String operator) {
        this.operator = operator;
    }

    @Override
    public byte @NotNull [] getOperator() {
        return this.operator.getBytes(StandardCharsets.US_ASCII);
    }
}
