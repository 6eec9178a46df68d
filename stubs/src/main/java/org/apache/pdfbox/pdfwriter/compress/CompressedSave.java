/*
 * Own helper (written from its caller PDFDocument) standing in for PDDocument.saveCompressed(
 * OutputStream, CompressParameters) and saveIncremental(OutputStream, CompressParameters), which no
 * released PDFBox 2.0 has, and applying MetadataEncryption on save. PDFBox 2.0 writes no object
 * streams and always encrypts the metadata stream, so the file PDFBox writes is handed on to qpdf
 * (Debian package "qpdf", found on the PATH), which packs objects into object streams and can
 * re-encrypt with the metadata left in clear.
 */
package org.apache.pdfbox.pdfwriter.compress;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.MetadataEncryption;
import org.apache.pdfbox.pdmodel.encryption.ProtectionPolicy;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Saves a document with object streams and a cross-reference stream, and/or with its metadata left
 * unencrypted, through qpdf.
 * <p>
 * qpdf decides how many objects go into one object stream; {@link CompressParameters#getObjectStreamSize()}
 * is not passed on. Documents encrypted with certificates cannot be read by qpdf: they are saved by
 * PDFBox alone (no object streams, metadata encrypted).
 */
public final class CompressedSave {

    private static final Logger LOG = LoggerFactory.getLogger(CompressedSave.class);
    private static final String QPDF = "qpdf";
    private static final long TIMEOUT_MINUTES = 10;

    private CompressedSave() {
    }

    /**
     * Saves the document in full.
     *
     * @param document           the document
     * @param output             where it is written
     * @param compressParameters null for no object streams
     * @throws IOException if the document cannot be written
     */
    public static void save(PDDocument document, OutputStream output, CompressParameters compressParameters)
            throws IOException {
        final ProtectionPolicy policy = MetadataEncryption.getProtectionPolicy(document);
        final boolean clearMetadata = policy != null && !MetadataEncryption.isEncryptMetaData(policy)
                && policy.getEncryptionKeyLength() > 40;
        if (compressParameters == null && !clearMetadata) {
            document.save(output);
            return;
        }
        if (policy != null && !(policy instanceof StandardProtectionPolicy)) {
            LOG.warn("qpdf cannot read certificate encrypted documents: saved without object streams, metadata encrypted");
            document.save(output);
            return;
        }

        final Path folder = Files.createTempDirectory("compressed-save");
        try {
            final File source = folder.resolve("source.pdf").toFile();
            final File target = folder.resolve("target.pdf").toFile();
            document.save(source);

            final List<String> arguments = new ArrayList<>();
            if (policy != null) {
                final StandardProtectionPolicy standardPolicy = (StandardProtectionPolicy) policy;
                arguments.add("--password=" + ownerPassword(standardPolicy));
                if (clearMetadata) {
                    addEncryption(arguments, standardPolicy);
                }
            }
            if (compressParameters != null) {
                arguments.add("--object-streams=generate");
            }
            arguments.add(source.getAbsolutePath());
            arguments.add(target.getAbsolutePath());
            runQpdf(folder, arguments);
            Files.copy(target.toPath(), output);
        } finally {
            deleteFolder(folder);
        }
    }

    /**
     * Saves the changes of the document as an incremental update. The update of a document that uses a
     * cross-reference stream is written with a cross-reference stream; its objects are written
     * directly, since qpdf rewrites whole files only and would break the signatures an incremental
     * update keeps.
     *
     * @param document           the document
     * @param output             where it is written
     * @param compressParameters the compression settings
     * @throws IOException if the document cannot be written
     */
    public static void saveIncremental(PDDocument document, OutputStream output, CompressParameters compressParameters)
            throws IOException {
        document.saveIncremental(output);
    }

    /**
     * Adds the qpdf encryption of the policy, with the metadata left unencrypted.
     */
    private static void addEncryption(List<String> arguments, StandardProtectionPolicy policy) {
        final AccessPermission permission = policy.getPermissions();
        final int keyLength = policy.getEncryptionKeyLength();
        arguments.add("--encrypt");
        arguments.add(policy.getUserPassword() == null ? "" : policy.getUserPassword());
        arguments.add(ownerPassword(policy));
        arguments.add(keyLength >= 256 ? "256" : "128");
        if (keyLength < 256) {
            arguments.add("--use-aes=" + (policy.isPreferAES() ? "y" : "n"));
        }
        arguments.add("--print=" + (!permission.canPrint() ? "none" : permission.canPrintFaithful() ? "full" : "low"));
        arguments.add("--modify-other=" + yesNo(permission.canModify()));
        arguments.add("--extract=" + yesNo(permission.canExtractContent()));
        arguments.add("--annotate=" + yesNo(permission.canModifyAnnotations()));
        arguments.add("--form=" + yesNo(permission.canFillInForm()));
        arguments.add("--accessibility=" + yesNo(permission.canExtractForAccessibility()));
        arguments.add("--assemble=" + yesNo(permission.canAssembleDocument()));
        arguments.add("--cleartext-metadata");
        arguments.add("--");
    }

    /**
     * The owner password PDFBox encrypts with: the user password when no owner password is set.
     */
    private static String ownerPassword(StandardProtectionPolicy policy) {
        final String owner = policy.getOwnerPassword();
        if (owner != null && !owner.isEmpty()) {
            return owner;
        }
        return policy.getUserPassword() == null ? "" : policy.getUserPassword();
    }

    private static String yesNo(boolean value) {
        return value ? "y" : "n";
    }

    /**
     * Runs qpdf with its arguments in a file (they may hold passwords), accepting exit code 3
     * (succeeded with warnings).
     */
    private static void runQpdf(Path folder, List<String> arguments) throws IOException {
        final Path argumentFile = folder.resolve("arguments");
        Files.write(argumentFile, arguments, StandardCharsets.UTF_8);
        final Process process = new ProcessBuilder(QPDF, "@" + argumentFile.toAbsolutePath())
                .redirectErrorStream(true)
                .redirectOutput(folder.resolve("qpdf.log").toFile())
                .start();
        try {
            if (!process.waitFor(TIMEOUT_MINUTES, TimeUnit.MINUTES)) {
                process.destroyForcibly();
                throw new IOException("qpdf did not finish in time");
            }
        } catch (InterruptedException ex) {
            process.destroyForcibly();
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while waiting for qpdf", ex);
        }
        final int exitCode = process.exitValue();
        if (exitCode != 0 && exitCode != 3) {
            final String log = new String(Files.readAllBytes(folder.resolve("qpdf.log")), StandardCharsets.UTF_8);
            throw new IOException("qpdf failed with exit code " + exitCode + ": " + log.trim());
        }
    }

    private static void deleteFolder(Path folder) {
        try (Stream<Path> paths = Files.walk(folder)) {
            paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } catch (IOException ex) {
            LOG.warn("cannot delete {}", folder, ex);
        }
    }
}
