package net.mimefen.system.file;

import java.net.URI;
import java.net.URISyntaxException;

import org.jetbrains.annotations.NotNull;

/**
 * Turns local file paths into file URLs.
 */
public final class FileNameConverter {

    private static final String FILE_SCHEME = "file://";

    private FileNameConverter() {
    }

    /**
     * Converts an absolute file path into a file URL, for example "/tmp/a b.html" into "file:///tmp/a%20b.html"
     * (encoded) or "file:///tmp/a b.html" (not encoded). Windows paths such as "C:\a.html" become "file:///C:/a.html".
     *
     * @param fileName the absolute path of the file
     * @param encode   true, if characters that are not allowed in a URL path shall be percent-encoded
     * @return the file URL
     */
    @NotNull
    public static String fileNameToURL(@NotNull String fileName, boolean encode) {
        // Backslashes become slashes first. With the leading slash added below, "C:\a.html"
        // becomes "/C:/a.html".
        String path = fileName.replace('\\', '/');
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        if (!encode) {
            return FILE_SCHEME + path;
        }
        try {
            // The multi-argument constructor quotes every character that is illegal in a path.
            return new URI("file", "", path, null).toASCIIString();
        } catch (URISyntaxException ex) {
            // On a syntax error the unencoded form is returned, so the method never throws.
            return FILE_SCHEME + path;
        }
    }
}
