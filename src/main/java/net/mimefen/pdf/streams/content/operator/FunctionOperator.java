/*
 * Maps drawing, graphics-state, colour, XObject and text commands to the PDF operator token that
 * follows their operands in a content stream. ContentSpaceRectangular, for example, hands
 * DRAW_RECTANGLE to the stream writer together with four number operands: x, y, width and height.
 */
package net.mimefen.pdf.streams.content.operator;

import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

/**
 * List of operators to draw and stylize the contents contained in Page Content Streams
 * 
 */
public enum FunctionOperator implements ContentStreamOperator {
    /*
     * Graphics State Operators
     */
    BEGIN_GRAPHICS_STATE("q"),
    /**
     * Q restores the graphics state saved by the matching q, so every END_GRAPHICS_STATE must pair
     * with an earlier BEGIN_GRAPHICS_STATE.
     */
    END_GRAPHICS_STATE("Q"),
    MODIFY_CURRENT_MATRIX("cm"),
    SET_LINE_WIDTH("w"),
    SET_LINE_CAP_STYLE("J"),
    SET_LINE_JOIN_STYLE("j"),
    SET_MITER_LIMIT("M"),
    SET_LINE_DASH_PATTERN("d"),
    SET_GRAPHICS_STATE("gs"),
    /*
     * Path Construction Operators
     */
    BEGIN_NEW_SUB_PATH("m"),
    APPEND_LINE_TO_PATH("l"),
    APPEND_CUBIC_CURVE_TO_PATH("c"),
    APPEND_CUBIC_CURVE_TO_PATH_CURRENT_POINT_RELATIVE("v"),
    APPEND_CUBIC_CURVE_TO_PATH_TERMINAL_POINT_RELATIVE("y"),
    CLOSE_CURRENT_PATH("h"),
    DRAW_RECTANGLE("re"),
    /*
     * Colour Operators
     */
    SET_FILLING_COLOR_RGB("rg"),
    SET_STROKING_COLOR_RGB("RG"),
    /*
     * Draw
     */
    DRAW_OBJECT("Do"),
    /*
     * Text Objects Operators
     */
    SET_TEXT_FONT_AND_SIZE("Tf"),
    BEGIN_TEXT("BT"),
    END_TEXT("ET"),
    SET_TEXT_LEAD("TL"),
    MOVE_TEXT_LINE("Td"),
    SET_TEXT_MATRIX("Tm"),
    /**
     * The asterisk is part of the token; T* takes no operands and moves down by the leading set
     * with SET_TEXT_LEAD.
     */
    MOVE_TO_NEXT_TEXT_LINE("T*"),
    DRAW_TEXT_STRING("Tj");

    @NotNull
    private final String operator;

    FunctionOperator(@NotNull String operator) {
        this.operator = operator;
    }

    @Override
    public byte @NotNull [] getOperator() {
        // US-ASCII is sufficient because every token here uses only ASCII letters and, for T*, an
        // asterisk.
        return this.operator.getBytes(StandardCharsets.US_ASCII);
    }
}
