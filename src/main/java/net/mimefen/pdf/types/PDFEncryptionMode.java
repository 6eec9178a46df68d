package net.mimefen.pdf.types;

import org.jetbrains.annotations.Nullable;

/**
 * The encryption methods a document can be protected with: the cipher and the key length in bits.
 */
public enum PDFEncryptionMode {
    /**
     * RC4 with a 40 bit key.
     */
    RC4_40(40, false),
    /**
     * RC4 with a 128 bit key.
     */
    RC4_128(128, false),
    /**
     * AES with a 128 bit key.
     */
    AES_128(128, true),
    /**
     * AES with a 256 bit key.
     */
    AES_256(256, true);

    private final int keyLength;
    private final boolean aes;

    PDFEncryptionMode(int keyLength, boolean aes) {
        this.keyLength = keyLength;
        this.aes = aes;
    }

    /**
     * @return the key length in bits
     */
    public int getKeyLength() {
        return keyLength;
    }

    /**
     * @return true for AES, false for RC4
     */
    public boolean isAES() {
        return aes;
    }

    /**
     * Finds the mode of the given key length and cipher.
     *
     * @param keyLength the key length in bits
     * @param aes       true for AES, false for RC4
     * @return the matching mode, or null if no mode matches
     */
    @Nullable
    public static PDFEncryptionMode getEncryptionFor(int keyLength, boolean aes) {
        // Both key length and cipher must match: 128 gives RC4_128 without AES and AES_128 with
        // it; 256 without AES, or 40 with it, gives null.
        for (PDFEncryptionMode mode : values()) {
            if (mode.keyLength == keyLength && mode.aes == aes) {
                return mode;
            }
        }
        return null;
    }
}
