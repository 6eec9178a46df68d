/*
 * Bean for a file whose name comes from the request and is stored in the GENERIC group's
 * directory. The name starts at the group default, and empty names are ignored. calcFileName
 * resolves the name against that directory and rejects any path that normalizes to outside the
 * directory or onto the directory itself.
 */
package net.mimefen.ws.rest.beans.file;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.File;
import java.nio.file.Path;

import net.mimefen.result.Result;
import net.mimefen.system.configuration.Configuration;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Generic file bean implementation.
 */
@Schema(name = "Admin_GenericFileDataStore",
        description = "Defines a generic data storage file, possibly a temporary file, without a predefined group"
                + " or purpose and a customizable file name.")
public class GenericFileBean extends AbstractFileBean {

    @Schema(description = "The name of the generic data storage file.", defaultValue = "unknown.txt")
    @JsonProperty("fileName")
    private String fileName = FileGroup.GENERIC.getFileName();

    public GenericFileBean() {
        fileGroup = FileGroup.GENERIC;
    }

    GenericFileBean(@NotNull String fileName) {
        super(FileGroup.GENERIC);
        setFileName(fileName);
    }

    @NotNull
    @Override
    public String usedFileName() {
        return StringUtils.isEmpty(fileName) ? FileGroup.GENERIC.getFileName() : fileName;
    }

    /**
     * A null or empty name is ignored and the previous name is kept, so the bean always has a
     * usable name.
     */
    public void setFileName(@NotNull String fileName) {
        if (!StringUtils.isEmpty(fileName)) {
            this.fileName = fileName;
        }
    }

    @NotNull
    @Override
    public File calcFileName(@NotNull Configuration configuration) {
        File file = new File(configuration.getDirectory(fileGroup.getDirectoryName()),
                usedFileName());
        // Resolving "." and normalizing gives the absolute directory path to compare against.
        Path basePath = new File(configuration.getDirectory(fileGroup.getDirectoryName()), ".")
                .toPath().toAbsolutePath().normalize();
        Path filePath = file.toPath().toAbsolutePath().normalize();
        // For example, "../x.txt" normalizes to the parent directory, fails startsWith and throws;
        // "." normalizes to the directory itself and is caught by equals.
        if (!filePath.startsWith(basePath) || filePath.equals(basePath)) {
            throw new IllegalArgumentException("Invalid file name: " + usedFileName());
        }
        return file;
    }

    @NotNull
    @Override
    public Result validate(@NotNull Configuration configuration) {
        // Performs no checks; name checks happen only in calcFileName when the file is resolved.
        return Result.SUCCESS;
    }


}
