package net.mimefen.server.worker.toolbox.converter.svg.options;

import java.io.File;

import net.mimefen.server.worker.toolbox.converter.base.options.ConverterOptions;
import net.mimefen.server.worker.toolbox.converter.base.resource.BinaryDataResource;
import net.mimefen.server.worker.toolbox.converter.base.resource.NamingPattern;
import net.mimefen.server.worker.toolbox.converter.toolkit.geometry.PlanarRectangle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Options of the conversion of a page to SVG
 */
public class SVGOptions extends ConverterOptions<SVGOptions> {

    /**
     * Null keeps the page's own size.
     */
    @Nullable
    private PlanarRectangle fixedDimensions;
    @NotNull
    private final Extraction extraction;

    /**
     * @param directory Directory the SVG files are written to
     */
    public SVGOptions(@NotNull File directory) {
        super(directory);
        // The page files go to the same directory the options were created with.
        this.extraction = new Extraction(directory);
    }

    /**
     * @param fixedDimensions Size of the SVG in points, the page is fit into it; a side of 0 follows the
     *                        page's aspect ratio, both 0 keep the page size
     * @return these options
     */
    @NotNull
    public SVGOptions setFixedDimensions(@Nullable PlanarRectangle fixedDimensions) {
        // Stored as given. A side of 0 or below is treated as 0 only when the paper size is
        // computed.
        this.fixedDimensions = fixedDimensions;
        return this;
    }

    @Nullable
    public PlanarRectangle getFixedDimensions() {
        return fixedDimensions;
    }

    @NotNull
    public Extraction extraction() {
        return extraction;
    }

    /**
     * Where the files of a conversion go
     */
    public static class Extraction {

        /**
         * Set once by the constructor.
         */
        @NotNull
        private final ExtractionDirectory pageExtractionDirectory;

        /**
         * Package-private; instances come from SVGOptions.
         */
        Extraction(@NotNull File directory) {
            this.pageExtractionDirectory = new ExtractionDirectory(directory);
        }

        /**
         * @return Directory and naming of the page files
         */
        @NotNull
        public ExtractionDirectory getPageExtractionDirectory() {
            return pageExtractionDirectory;
        }
    }

    /**
     * A directory files are written to, and how they are named
     */
    public static class ExtractionDirectory {

        @NotNull
        private final File directory;
        /**
         * Null means the resource's suggested file name is used.
         */
        @Nullable
        private NamingPattern<BinaryDataResource> namingPattern;

        ExtractionDirectory(@NotNull File directory) {
            this.directory = directory;
        }

        @NotNull
        public File getDirectory() {
            return directory;
        }

        /**
         * @param namingPattern Names the files; unset, the suggested names are used
         * @return this directory
         */
        @NotNull
        public ExtractionDirectory setNamingPattern(@Nullable NamingPattern<BinaryDataResource> namingPattern) {
            this.namingPattern = namingPattern;
            return this;
        }

        /**
         * @param resource File to write
         * @return Where to write it
         */
        @NotNull
        public File determineFile(@NotNull BinaryDataResource resource) {
            // A naming pattern may also return null; then the suggested name is used as well. The
            // file always lies in this directory.
            String name = namingPattern != null ? namingPattern.determineFreeName(resource) : null;
            return new File(directory, name != null ? name : resource.getExtractFileName().suggestFileName());
        }
    }
}
