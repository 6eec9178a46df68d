/*
 * Enumerates the one-character delimiters placed between operands and operators in a content
 * stream, such as spaces, line breaks, name slashes, brackets and parentheses; each constant
 * returns its text as US-ASCII bytes.
 */
package net.mimefen.pdf.streams.content.operator;

import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

public enum FlowOperator implements ContentStreamOperator {
    STREAM_BLANK(" "),
    STREAM_LINE_BREAK("\n"),
    STREAM_ESCAPE_NAME("/"),
    STREAM_ARRAY_OPEN("["),
    STREAM_ARRAY_CLOSE("]"),
    STREAM_SEQUENCE_OPEN("("),
    STREAM_SEQUENCE_CLOSE(")");

    @NotNull
    private final String operator;

    FlowOperator(@NotNull String operator) {
        this.operator = operator;
    }

    @Override
    public byte @NotNull [] getOperator() {
        return this.operator.getBytes(StandardCharsets.US_ASCII);
    }
}
