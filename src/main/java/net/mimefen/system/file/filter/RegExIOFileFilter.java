/*
 * Compiles a regular expression once and matches it against the whole file path after converting
 * separators to forward slashes, exposed as a commons-io filter.
 */
package net.mimefen.system.file.filter;

import java.io.File;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RegExIOFileFilter implements IOFileFilter {

    private final Pattern pattern;

    public RegExIOFileFilter(@NotNull String pattern, IOCase caseSensitivity) throws PatternSyntaxException {
        // A null case setting leaves matching case-sensitive. FileFilter always passes
        // INSENSITIVE.
        int flags = 0;
        if (caseSensitivity != null && !caseSensitivity.isCaseSensitive()) {
            flags = Pattern.CASE_INSENSITIVE;
        }
        // An invalid expression throws PatternSyntaxException here, so the error reaches the
        // caller of FileFilter.add.
        this.pattern = Pattern.compile(pattern, flags);
    }

    @Override
    public boolean accept(@NotNull File file) {
        String name = FilenameUtils.separatorsToUnix(file.getPath());
        // matches() needs the full path to match, so ".*\.pdf" accepts "docs/a.pdf" but "\.pdf"
        // alone does not.
        return pattern.matcher(name).matches();
    }

    @Override
    public boolean accept(@Nullable File dir, @NotNull String name) {
        return accept(dir == null ? new File(name) : new File(dir, name));
    }
}
