package net.mimefen.server.worker.toolbox.redaction.content;

/**
 * Kinds of content a redaction removes
 */
public enum ContentType {
    /**
     * Image pixels under the redaction areas
     */
    IMAGES,
    /**
     * Path sections under the redaction areas
     */
    PATHS,
    /**
     * Glyphs under the redaction areas
     */
    GLYPHS,
    /**
     * Annotations touching the redaction areas
     */
    ANNOTATION,
    /**
     * The redact annotations themselves, once applied
     */
    REDACT_ANNOTATIONS
}
