package net.mimefen.pdf.streams.content.operator;

import org.jetbrains.annotations.NotNull;

/**
 * This class defines a command for the Content Stream, a stream that is contained in a Form XObject or page.
 * 
 */
public interface ContentStreamOperator {
    /**
     * @return The ASCII-encoded byte array to create the operator in a stream string
     */
    byte @NotNull [] getOperator();
}
