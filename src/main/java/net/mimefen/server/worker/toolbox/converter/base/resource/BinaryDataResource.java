package net.mimefen.server.worker.toolbox.converter.base.resource;

import org.jetbrains.annotations.NotNull;

/**
 * A file a converter writes, e.g. the SVG of a page
 */
public class BinaryDataResource {

    @NotNull
    private final ExtractFileName extractFileName;

    /**
     * @param suggestedFileName File name the converter suggests
     */
    public BinaryDataResource(@NotNull String suggestedFileName) {
        // The suggested name is kept as given; nothing here makes it unique.
        this.extractFileName = new ExtractFileName(suggestedFileName);
    }

    @NotNull
    public ExtractFileName getExtractFileName() {
        return extractFileName;
    }

    /**
     * The file name a resource is extracted to by default
     */
    public static class ExtractFileName {

        @NotNull
        private final String fileName;

        /**
         * Package-private, so extract names are created only within this package, as the resource
         * constructor does.
         */
        ExtractFileName(@NotNull String fileName) {
            this.fileName = fileName;
        }

        /**
         * @return The suggested file name
         */
        @NotNull
        public String suggestFileName() {
            return fileName;
        }
    }
}
