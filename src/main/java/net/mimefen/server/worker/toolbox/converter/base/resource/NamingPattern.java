package net.mimefen.server.worker.toolbox.converter.base.resource;

/**
 * Names the files a converter writes
 *
 * @param <T> Type of the written resource
 */
public interface NamingPattern<T> {

    /**
     * @param resource Resource to write
     * @return File name for it
     */
    String determineFreeName(T resource);
}
