package net.mimefen.ws.rest.beans.file;

import java.io.File;

import net.mimefen.result.Result;
import net.mimefen.system.configuration.Configuration;

import org.jetbrains.annotations.NotNull;

/**
 * This abstract file bean is used for files stored with a static file name like
 * "logo.png", "background.png", "theme.css",...
 * Therefore the method usedFileName always returns
 * the file name based on the file group enum.
 */
abstract class StaticFileBean extends AbstractFileBean {

    /**
     * The file name is fixed by the group, so the bean carries no name of its own.
     */
    protected StaticFileBean(FileGroup fileGroup) {
        super(fileGroup);
    }

    @NotNull
    @Override
    public File calcFileName(@NotNull Configuration configuration) {
        // No path check is needed because the name comes from the enum, not from the request.
        return new File(configuration.getDirectory(fileGroup.getDirectoryName()),
                fileGroup.getFileName());
    }

    @NotNull
    @Override
    public String usedFileName() {
        return fileGroup.getFileName();
    }

    @NotNull
    @Override
    public Result validate(@NotNull Configuration configuration) {
        return Result.SUCCESS;
    }


}
