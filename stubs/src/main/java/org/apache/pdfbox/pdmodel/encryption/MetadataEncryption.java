/*
 * Own helper (written from its callers PDFDocument.encrypt and EncryptionOperation) standing in for
 * setEncryptMetaData(boolean) on the protection policies, which no released PDFBox 2.0 has. It keeps
 * the choice per policy; CompressedSave (org.apache.pdfbox.pdfwriter.compress) applies it when the
 * document is saved. It sits in this package to reach the policy a document will be encrypted with.
 */
package org.apache.pdfbox.pdmodel.encryption;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * Whether a protection policy encrypts the document metadata (XMP) too. Policies encrypt it unless
 * told otherwise.
 */
public final class MetadataEncryption {

    /**
     * Keys are held weakly, so a policy's choice goes once the policy is no longer referenced. A
     * policy that was never set encrypts its metadata.
     */
    private static final Map<ProtectionPolicy, Boolean> ENCRYPT_METADATA = Collections.synchronizedMap(new WeakHashMap<>());

    private MetadataEncryption() {
    }

    /**
     * @param policy          the protection policy
     * @param encryptMetadata false to leave the metadata stream unencrypted
     */
    public static void setEncryptMetaData(ProtectionPolicy policy, boolean encryptMetadata) {
        ENCRYPT_METADATA.put(policy, encryptMetadata);
    }

    /**
     * @param policy the protection policy
     * @return false if the policy leaves the metadata stream unencrypted
     */
    public static boolean isEncryptMetaData(ProtectionPolicy policy) {
        return ENCRYPT_METADATA.getOrDefault(policy, Boolean.TRUE);
    }

    /**
     * @param document a document
     * @return the policy the document is encrypted with when it is saved next, or null if it is saved
     * unencrypted or keeps the encryption it was read with
     */
    public static ProtectionPolicy getProtectionPolicy(PDDocument document) {
        if (document.isAllSecurityToBeRemoved() || document.getEncryption() == null) {
            return null;
        }
        try {
            final SecurityHandler securityHandler = document.getEncryption().getSecurityHandler();
            return securityHandler.hasProtectionPolicy() ? securityHandler.getProtectionPolicy() : null;
        } catch (IOException ex) {
            return null;
        }
    }
}
