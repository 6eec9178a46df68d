/*
 * Adapts a JDK glob PathMatcher to commons-io's filter interface. FileFilter calls accept(null,
 * path) with the whole cleaned path string.
 */
package net.mimefen.system.file.filter;

import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.PathMatcher;

import org.apache.commons.io.filefilter.IOFileFilter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GlobIOFileFilter implements IOFileFilter {

    private final PathMatcher pathMatcher;

    public GlobIOFileFilter(@NotNull String filter) {
        // The "glob:" prefix selects glob syntax. A malformed glob throws from this constructor.
        pathMatcher = FileSystems.getDefault().getPathMatcher("glob:" + filter);
    }

    @Override
    public boolean accept(@NotNull File file) {
        try {
            // Paths that the platform rejects throw InvalidPathException here and count as no
            // match.
            Path path = file.toPath();
            return pathMatcher.matches(path);
        }
        catch (InvalidPathException ex) {
            return false;
        }
    }

    @Override
    public boolean accept(@Nullable File dir, @NotNull String name) {
        return accept(dir == null ? new File(name) : new File(dir, name));
    }
}
