package net.mimefen.server.worker.converter.chromium;

import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Settings of one browser context: the origin its sockets send (Chromium accepts only the origin it
 * was started with) and the folder whose files the loaded document may request.
 */
public class ChromiumSettings {

    @Nullable
    private final URI originUri;
    /**
     * Folder of a file document; null for other documents, which may then request no files.
     */
    @Nullable
    private Path whitelistedPath;

    public ChromiumSettings(@Nullable URI originUri) {
        this.originUri = originUri;
    }

    @Nullable
    public URI getOriginUri() {
        return originUri;
    }

    /**
     * Sets the document URL. For a file URL the folder of the file becomes the only folder file
     * requests may read from.
     */
    public void setUri(@NotNull URI uri) {
        // Each call replaces the previous folder. A document at /data/in/a.html allows /data/in.
        if ("file".equalsIgnoreCase(uri.getScheme()) && uri.getPath() != null) {
            this.whitelistedPath = Paths.get(uri.getPath()).toAbsolutePath().normalize().getParent();
        } else {
            this.whitelistedPath = null;
        }
    }

    public boolean isWhitelistEmpty() {
        return whitelistedPath == null;
    }

    public boolean isWhiteListed(@Nullable Path path) {
        if (path == null || whitelistedPath == null) {
            return false;
        }
        // Only that exact folder matches. Its subfolders do not.
        return path.toAbsolutePath().normalize().equals(whitelistedPath);
    }
}
