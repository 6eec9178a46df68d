package net.mimefen.system.fonts;

/**
 * The styles a font family is indexed by.
 */
public enum FontStyle {
    /**
     * The declaration order is the order FontFamily's last fallback walks through.
     */
    PLAIN,
    BOLD,
    ITALIC,
    BOLD_ITALIC
}
