/*
 * Picks the file name for an SVG binary resource: the name fixed at construction, or else a name
 * suggested by the resource itself.
 */
package net.mimefen.server.worker.toolbox.images;

import net.mimefen.server.worker.toolbox.converter.base.resource.BinaryDataResource;
import net.mimefen.server.worker.toolbox.converter.base.resource.NamingPattern;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * <p>SvgNamingPattern class.</p>
 *
 */
public class SvgNamingPattern implements NamingPattern<BinaryDataResource> {

    private final String fileName;

    /**
     * <p>Constructor for SvgNamingPattern.</p>
     *
     * @param fileName a {@link java.lang.String} object
     */
    public SvgNamingPattern(@NotNull String fileName) {
        this.fileName = fileName;
    }

    /** {@inheritDoc} */
    @Override
    public String determineFreeName(@NotNull BinaryDataResource binaryDataResource) {
        // StringUtils.isEmpty is true for both null and the empty string, so either falls back to
        // the resource's suggested extract file name; any other value, even one of only spaces, is
        // returned unchanged.
        return StringUtils.isEmpty(fileName) ? binaryDataResource.getExtractFileName().suggestFileName() : fileName;
    }
}
