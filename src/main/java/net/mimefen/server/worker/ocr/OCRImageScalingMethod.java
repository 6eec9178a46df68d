/*
 * Scaling choices, each mapped one-to-one onto an imgscalr Scalr.Method.
 */
package net.mimefen.server.worker.ocr;

public enum OCRImageScalingMethod {
    AUTOMATIC,
    SPEED,
    BALANCED,
    QUALITY,
    ULTRA_QUALITY;
}
