package net.mimefen.pdf.streams.tokenstream;

import org.jetbrains.annotations.NotNull;

/**
 * The token chain of one content stream (a page or a form XObject), kept while the stream is
 * processed and changed, until it is written back.
 */
public class TokenStreamHandle {

    /**
     * The first token the chain was known by.
     */
    @NotNull
    private COSToken streamHandle;

    /**
     * Creates a handle for a parsed token chain.
     *
     * @param streamHandle First token of the stream
     */
    public TokenStreamHandle(@NotNull COSToken streamHandle) {
        this.streamHandle = streamHandle;
    }

    /**
     * Returns the current first token of the stream. Tokens inserted before the first token and
     * removal of the first token ({@link COSToken#remove()} keeps the links of the removed token,
     * while its neighbour no longer points back to it) are both followed.
     *
     * @return First token of the stream
     */
    @NotNull
    public COSToken getStreamHandle() {
        COSToken next;
        // A removed first token still points to its old neighbour, but the neighbour no longer
        // points back; step forward until the link is mutual again.
        while ((next = streamHandle.next()) != null && next.previous() != streamHandle) {
            streamHandle = next;
        }
        // Then go back over the tokens inserted in front of it.
        streamHandle = streamHandle.findFirst();
        return streamHandle;
    }
}
