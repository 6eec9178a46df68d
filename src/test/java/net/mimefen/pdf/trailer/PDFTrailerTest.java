/*
 * Builds encrypted one-page PDFs in a temporary folder and reads their trailer through PDFTrailer
 * without the password. It checks the encryption mode, revision, root, info, ID and how the
 * cross-reference data is stored. The second test only runs when a qpdf binary answers. It expects
 * object streams and a cross-reference stream, and then opens the file with the user password to
 * see that the page and title survived.
 */
package net.mimefen.pdf.trailer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.mimefen.pdf.types.PDFEncryptionMode;

import org.apache.pdfbox.pdfwriter.compress.CompressParameters;
import org.apache.pdfbox.pdfwriter.compress.CompressedSave;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The trailer of an encrypted file is read without its password, from a classic cross-reference
 * table and from a cross-reference stream (a compressed save through qpdf).
 */
class PDFTrailerTest {

    /**
     * This non-empty user password is what makes a plain PDDocument.load fail. The second test
     * uses it to open the compressed file.
     */
    private static final String USER_PASSWORD = "user-secret";

    @TempDir
    Path folder;

    /**
     * Creates one page with a title, protects it with an AES policy of the given key length, and
     * saves it through CompressedSave. The first test passes null here and expects a classic
     * cross-reference table. The second test passes default CompressParameters and expects object
     * streams.
     */
    private File encryptedFile(String name, int keyLength, CompressParameters compressParameters) throws IOException {
        final File file = folder.resolve(name).toFile();
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.getDocumentInformation().setTitle("trailer test");
            final StandardProtectionPolicy policy = new StandardProtectionPolicy("owner-secret", USER_PASSWORD, new AccessPermission());
            policy.setEncryptionKeyLength(keyLength);
            // With AES preferred, a 128-bit key gives AES_128 at revision 4, and a 256-bit key
            // gives AES_256.
            policy.setPreferAES(true);
            document.protect(policy);
            try (OutputStream output = Files.newOutputStream(file.toPath())) {
                CompressedSave.save(document, output, compressParameters);
            }
        }
        return file;
    }

    @Test
    void encryptedTrailerIsReadWithoutPassword() throws Exception {
        final File file = encryptedFile("encrypted.pdf", 128, null);
        // the document itself cannot be opened without the password
        assertThrows(InvalidPasswordException.class, () -> PDDocument.load(file).close());

        try (PDFTrailer trailer = new PDFTrailer(file)) {
            assertTrue(trailer.isEncrypted());
            assertTrue(trailer.getEncryption().isStandardEncrypted());
            assertEquals(PDFEncryptionMode.AES_128, trailer.getEncryptionMethod());
            assertEquals(4, trailer.getEncryption().getEncryptionRevision());
            assertNotNull(trailer.getRoot());
            assertNotNull(trailer.getInfo());
            // The trailer's ID array has two entries, both readable without decrypting.
            assertEquals(2, trailer.getID().size());
            assertFalse(trailer.isXRefStream());
            assertEquals(PDFXrefStorageMethod.XREF_TABLE, trailer.getXrefStorageMethod());
        }
    }

    @Test
    void compressedSaveWritesObjectStreamsAndKeepsTheEncryption() throws Exception {
        // Without qpdf the test is skipped rather than failed.
        Assumptions.assumeTrue(qpdfInstalled(), "qpdf (Debian package qpdf) is not installed");
        final File file = encryptedFile("compressed.pdf", 256, new CompressParameters());

        // Decoding as ISO-8859-1 maps every byte to one character, so binary stream data cannot
        // break the search for /ObjStm.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").contains("/ObjStm"));
        try (PDFTrailer trailer = new PDFTrailer(file)) {
            assertTrue(trailer.isXRefStream());
            assertEquals(PDFEncryptionMode.AES_256, trailer.getEncryptionMethod());
            assertNotNull(trailer.getXRefStreamSection().getW());
            assertNotNull(trailer.getRoot());
        }
        try (PDDocument document = PDDocument.load(file, USER_PASSWORD)) {
            assertEquals(1, document.getNumberOfPages());
            assertEquals("trailer test", document.getDocumentInformation().getTitle());
        }
    }

    /**
     * Returns true only when starting qpdf --version succeeds and exits with 0. A program that
     * cannot be started raises IOException and gives false.
     */
    private static boolean qpdfInstalled() {
        try {
            return new ProcessBuilder("qpdf", "--version").start().waitFor() == 0;
        } catch (IOException ex) {
            return false;
        } catch (InterruptedException ex) {
            // The interrupt flag is set again so callers further up can still see the
            // interruption.
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
