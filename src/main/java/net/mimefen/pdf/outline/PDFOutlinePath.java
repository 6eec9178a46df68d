package net.mimefen.pdf.outline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The path of an outline item: the titles from the top level down to the item, written as
 * "/title/title". The root (no item) is "/".
 */
public class PDFOutlinePath {

    private static final String SEPARATOR = "/";

    @NotNull
    private final List<String> segments;

    /**
     * The root path.
     */
    public PDFOutlinePath() {
        // The root has no segments, so getPath gives "/".
        this.segments = Collections.emptyList();
    }

    /**
     * @param path a path such as "/a/b" (the leading separator may be left out); empty segments are
     *             ignored
     */
    public PDFOutlinePath(@Nullable final String path) {
        this.segments = split(path);
    }

    /**
     * @param parent the path of the parent item, null for the root
     * @param name   the title of the item
     */
    public PDFOutlinePath(@Nullable final PDFOutlinePath parent, @Nullable final String name) {
        // The parent's segments are copied, so the two paths share no list.
        final List<String> list = new ArrayList<>(parent == null ? Collections.emptyList() : parent.segments);
        // The name is split as well. A title holding "/" therefore adds several segments: parent
        // "/a" with name "b/c" gives "/a/b/c".
        list.addAll(split(name));
        this.segments = Collections.unmodifiableList(list);
    }

    /**
     * @param path the path of the parent item
     * @param name the title of the item
     */
    public PDFOutlinePath(@Nullable final String path, @Nullable final String name) {
        this(new PDFOutlinePath(path), name);
    }

    private PDFOutlinePath(@NotNull final List<String> segments) {
        this.segments = Collections.unmodifiableList(segments);
    }

    @NotNull
    private static List<String> split(@Nullable final String path) {
        final List<String> list = new ArrayList<>();
        if (path != null) {
            // Leading, doubled and trailing separators make empty segments, which are dropped:
            // "//a//b/" gives [a, b].
            for (String segment : path.split(SEPARATOR)) {
                if (!segment.isEmpty()) {
                    list.add(segment);
                }
            }
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * @return the path as text, "/" for the root
     */
    @NotNull
    public String getPath() {
        // An empty list joins to "", so the root prints as "/", and [a, b] prints as "/a/b".
        return SEPARATOR + String.join(SEPARATOR, segments);
    }

    /**
     * @return the path of the parent item, or null for a top level item and for the root
     */
    @Nullable
    public PDFOutlinePath getParentPath() {
        // The sublist is copied so the parent does not view this path's list.
        return hasParent() ? new PDFOutlinePath(new ArrayList<>(segments.subList(0, segments.size() - 1))) : null;
    }

    /**
     * @return true if the item is below the top level
     */
    public boolean hasParent() {
        // A top level item has one segment and the root none, so neither has a parent.
        return segments.size() > 1;
    }

    /**
     * @return the title of the item, or null for the root
     */
    @Nullable
    public String getLastPathSegment() {
        return segments.isEmpty() ? null : segments.get(segments.size() - 1);
    }

    @Override
    public String toString() {
        return getPath();
    }
}
