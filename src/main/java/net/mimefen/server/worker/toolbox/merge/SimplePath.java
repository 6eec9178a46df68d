package net.mimefen.server.worker.toolbox.merge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A path of names separated by "/" (or "\"), such as the name of a ZIP entry with its folders,
 * e.g. "folder/file.pdf". Empty names are dropped, so "/a//b/" is "a/b".
 */
public final class SimplePath {

    private final List<String> names;

    private SimplePath(@NotNull List<String> names) {
        // An unmodifiable view, so a path can't be changed after parsing.
        this.names = Collections.unmodifiableList(names);
    }

    /**
     * Parses a path.
     *
     * @param path the path text (null is the empty path)
     * @return the path
     */
    @NotNull
    public static SimplePath createPath(@Nullable String path) {
        List<String> names = new ArrayList<>();
        if (path != null) {
            // Splits on "/" and on "\"; separators in a row or at the ends give empty parts,
            // dropped below.
            for (String name : path.split("[/\\\\]")) {
                // Names of only whitespace are dropped, but kept names are not trimmed: " a "
                // stays " a ".
                if (!name.trim().isEmpty()) {
                    names.add(name);
                }
            }
        }
        return new SimplePath(names);
    }

    /**
     * @return the number of names of the path (0 for the empty path)
     */
    public int getNameCount() {
        return names.size();
    }

    /**
     * @return the names joined with "/", without leading or trailing separator
     */
    @Override
    public String toString() {
        return String.join("/", names);
    }
}
