package net.mimefen.pdf.streams.tokenstream;

/**
 * Direction in which a {@link COSTokenStream} walks the token chain.
 */
public enum IterationDirection {

    /**
     * Towards the previous tokens (the start of the stream).
     */
    LEFT,
    /**
     * Towards the next tokens (the end of the stream).
     */
    RIGHT
}
