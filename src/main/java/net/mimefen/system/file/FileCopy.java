package net.mimefen.system.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Copies single files.
 */
public final class FileCopy {

    private static final Logger LOGGER = LoggerFactory.getLogger(FileCopy.class);

    private FileCopy() {
    }

    /**
     * Copies a file.
     *
     * @param source    the file to copy
     * @param target    the new file
     * @param overwrite true, if an existing target file shall be replaced
     * @return true, if the target holds a copy of the source afterwards; false if the copy failed or the target
     * exists and overwrite is not set
     */
    public static boolean copy(@NotNull File source, @NotNull File target, boolean overwrite) {
        try {
            if (overwrite) {
                Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                // Without REPLACE_EXISTING, an existing target raises FileAlreadyExistsException.
                // That is an IOException, so the method returns false.
                Files.copy(source.toPath(), target.toPath());
            }
            return true;
        } catch (IOException ex) {
            // A failure reaches the caller only as false. The cause and stack trace appear only in
            // the debug log.
            LOGGER.debug("Unable to copy '{}' to '{}'", source, target, ex);
            return false;
        }
    }
}
