package net.mimefen.server.worker.toolbox.converter.base;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.mimefen.server.worker.toolbox.converter.base.options.ConverterOptions;
import net.mimefen.server.worker.toolbox.converter.toolkit.report.ReportEntry;
import net.mimefen.server.worker.toolbox.converter.toolkit.report.ReportState;

import org.apache.commons.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the converters that hand the drawing on to poppler ({@code pdftocairo}, {@code pdftohtml}): the
 * pages to convert are written to a temporary PDF, the program runs on it, and its messages go into
 * the report of the options.
 */
public abstract class PopplerConverter {

    protected static final Logger LOGGER = LoggerFactory.getLogger(PopplerConverter.class);

    @NotNull
    private final PDDocument document;
    @NotNull
    private final ConverterOptions<?> options;

    protected PopplerConverter(@NotNull PDDocument document, @NotNull ConverterOptions<?> options) {
        this.document = document;
        this.options = options;
    }

    /**
     * Writes the pages to a new PDF document (without annotations unless they are drawn).
     *
     * @param pages     Pages of the document
     * @param directory Directory of the temporary file
     * @return The temporary PDF file
     * @throws IOException If the file can't be written
     */
    @NotNull
    protected File writePages(@NotNull PDPage[] pages, @NotNull File directory) throws IOException {
        // Created in the given directory. The caller owns the file and has to delete it, as
        // HtmlDocumentConverter.close does.
        File pdfFile = File.createTempFile("convert", ".pdf", directory);
        try (PDDocument pageDocument = new PDDocument()) {
            // Copies the source's header version, so the temporary PDF declares the same PDF
            // version.
            pageDocument.getDocument().setVersion(document.getVersion());
            for (PDPage page : pages) {
                // the imported page is a copy of the page dictionary, so its annotations can be dropped
                PDPage imported = pageDocument.importPage(page);
                if (!options.flags().isDrawAnnotation()) {
                    imported.setAnnotations(new ArrayList<>());
                }
            }
            pageDocument.save(pdfFile);
        }
        return pdfFile;
    }

    /**
     * Runs a poppler program and adds its messages to the report.
     *
     * @param command Program and arguments
     * @return Exit code of the program
     * @throws IOException If the program can't be run
     */
    protected int run(@NotNull List<String> command) throws IOException {
        // Standard output is discarded and standard error is read to its end before waitFor, so
        // the program cannot stall on a full pipe.
        ProcessBuilder processBuilder = new ProcessBuilder(command).redirectOutput(ProcessBuilder.Redirect.DISCARD);
        Process process = processBuilder.start();
        String messages;
        try (InputStream errors = process.getErrorStream()) {
            // Returns only when the program closes standard error; the whole text is held in
            // memory.
            messages = IOUtils.toString(errors, StandardCharsets.UTF_8);
        }
        int exitCode;
        try {
            exitCode = process.waitFor();
        } catch (InterruptedException ex) {
            // Ends the program and sets the interrupt flag again, so callers further up still see
            // the interruption.
            process.destroy();
            Thread.currentThread().interrupt();
            throw new IOException(command.get(0) + " was interrupted", ex);
        }
        // \R matches any line break, including \r\n.
        for (String line : messages.split("\\R")) {
            if (line.isBlank()) {
                continue;
            }
            if (options.flags().isDisablePDFBoxLogs()) {
                LOGGER.debug("{}: {}", command.get(0), line);
            } else {
                LOGGER.warn("{}: {}", command.get(0), line);
            }
            // Message lines carry code 0; the exit code appears only in the entry added below.
            options.getReport().add(new ReportEntry(classify(line), 0, line));
        }
        // A non-zero exit always adds an ERROR entry, even when the program printed nothing.
        if (exitCode != 0) {
            options.getReport().add(new ReportEntry(ReportState.ERROR, exitCode,
                    command.get(0) + " failed with exit code " + exitCode));
        }
        return exitCode;
    }

    /**
     * Poppler's messages: fonts it can't find leave content out; syntax problems are repaired while
     * reading; other errors stop the conversion.
     */
    @NotNull
    private static ReportState classify(@NotNull String message) {
        // Locale.ROOT keeps lower-casing independent of the server locale, such as the Turkish
        // dotless i. The checks run in order, so a font message that also says "warning" counts as
        // MISSING_CONTENT. "Syntax Error: ..." gives WARNING.
        String lower = message.toLowerCase(Locale.ROOT);
        if (lower.contains("font") && (lower.contains("couldn't find") || lower.contains("missing")
                || lower.contains("unknown") || lower.contains("not found"))) {
            return ReportState.MISSING_CONTENT;
        }
        if (lower.startsWith("syntax") || lower.contains("warning")) {
            return ReportState.WARNING;
        }
        return ReportState.ERROR;
    }
}
