package net.mimefen.server.worker.toolbox.headerfooter;

/**
 * The six places of a header/footer: left, center and right, in the header and in the footer
 */
public enum HeaderFooterPosition {
    /**
     * Header places first, then footer places, each left to right.
     */
    LEFT_HEAD,
    CENTER_HEAD,
    RIGHT_HEAD,
    LEFT_FOOT,
    CENTER_FOOT,
    RIGHT_FOOT
}
