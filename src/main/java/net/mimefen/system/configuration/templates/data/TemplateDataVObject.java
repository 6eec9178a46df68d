/*
 * Base for template data built from a list of objects read out of a text file. loadVObjects
 * detects the file's charset, opens the file with known byte order marks skipped, and lets the
 * subclass's getItems turn the characters into items, which are appended to the objects list. When
 * detection fails, the current charset field is used, and it starts as the platform default.
 */
package net.mimefen.system.configuration.templates.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.mimefen.result.Result;
import net.mimefen.system.detector.DetectorCharset;
import net.mimefen.system.detector.TextFileDetector;
import net.mimefen.system.file.FileHelper;

import org.apache.commons.io.input.BOMInputStream;
import org.jetbrains.annotations.NotNull;

public abstract class TemplateDataVObject<T> implements TemplateData {

    @NotNull
    private final List<T> objects = new ArrayList<>();
    @NotNull
    protected Charset charset = Charset.defaultCharset();

    @NotNull
    private Charset detectCharset(@NotNull File inputFile) {
        TextFileDetector textFileDetector = new TextFileDetector(inputFile);
        if (textFileDetector.detectCharset()) {
            DetectorCharset detectorCharset = textFileDetector.getDetectorCharset();
            // Stores the detected charset in the protected field as well as returning it, so
            // subclasses see the charset that was actually used.
            this.charset = Charset.forName(detectorCharset.getJava());
        }
        return this.charset;
    }

    @NotNull
    abstract Collection<? extends T> getItems(@NotNull final InputStreamReader reader) throws IOException;

    private Result read(@NotNull File inputFile) {
        Charset charset = detectCharset(inputFile);

        try (FileInputStream fileInputStream = new FileInputStream(inputFile);
             final InputStream is = new BOMInputStream(fileInputStream, FileHelper.KNOWN_BYTE_ORDER_MARKS);
             final InputStreamReader inputStreamReader = new InputStreamReader(is, charset)
        ) {
            // Each load appends to objects rather than replacing them, so loading two files keeps
            // the items of both.
            objects.addAll(getItems(inputStreamReader));
            return Result.SUCCESS;
        } catch (IOException ex) {
            return Result.build(net.mimefen.result.Error.CONVERTER_EXTERNAL_TEMPLATE_IO_ERROR, ex);
        }

    }

    @NotNull
    public Result loadVObjects(@NotNull File inputFile) {
        return read(inputFile);
    }

    @NotNull
    public List<T> getObjects() {
        return this.objects;
    }

}
