/*
 * Base class for beans that carry one data-store file's content as a string, where subclasses
 * choose the target File through calcFileName and usedFileName. loadContent reads the file's bytes
 * and stores them either Base64-encoded or as plain text, depending on the file group. save
 * reverses this, writes the file, then builds a fresh bean of the same group through FileFactory
 * and reloads it from disk. The static helpers create a throwaway bean for a group to read raw
 * bytes or the modification time. Read failures become empty content or 0 instead of exceptions.
 */
package net.mimefen.ws.rest.beans.file;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import net.mimefen.system.configuration.Configuration;
import net.mimefen.ws.rest.config.AbstractAdminConfiguration;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractFileBean implements FileBean {

    protected static final Logger LOGGER = LoggerFactory.getLogger(AbstractAdminConfiguration.class);

    /**
     * Stays GENERIC until a constructor or setFileGroup changes it; the group decides the
     * directory, the fixed file name and whether Base64 is used.
     */
    protected FileGroup fileGroup = FileGroup.GENERIC;

    @Schema(description = "The actual content of the data storage file")
    @JsonProperty("fileContent")
    private String fileContent = "";

    AbstractFileBean() {
    }

    AbstractFileBean(FileGroup fileGroup) {
        this.fileGroup = fileGroup;
    }

    /**
     * Passes an empty name: a generic bean then keeps its default file name, and the fixed-name
     * groups ignore the name. The cast holds because every bean class FileFactory returns extends
     * AbstractFileBean.
     */
    public static byte[] getFileContent(Configuration configuration, FileGroup fileGroup) {
        AbstractFileBean fileBean = (AbstractFileBean) FileFactory.getInstance(fileGroup, "");
        return fileBean.getByteContent(configuration);
    }

    public static long getFileLastModified(Configuration configuration, FileGroup fileGroup) {
        AbstractFileBean fileBean = (AbstractFileBean) FileFactory.getInstance(fileGroup, "");
        return fileBean.getLastModified(configuration);
    }

    @NotNull
    public abstract File calcFileName(@NotNull Configuration configuration);

    @NotNull
    public abstract String usedFileName();

    @Override
    public boolean deleteFile(@NotNull Configuration configuration) {
        File file = calcFileName(configuration);
        // Returns true when there is nothing to delete; otherwise deleteQuietly reports failure as
        // false instead of throwing.
        return !file.exists() || FileUtils.deleteQuietly(file);
    }

    /**
     * An IOException, including one for a missing file, gives an empty array, so loadContent ends
     * up with empty content.
     */
    private byte[] getByteContent(Configuration configuration) {
        try {
            File file = calcFileName(configuration);
            return FileUtils.readFileToByteArray(file);
        } catch (IOException ignored) {
            // no error -> simply return empty content
        }
        return new byte[0];
    }

    /**
     * A missing or unreadable file gives 0, which is the same result as an IOException.
     */
    private long getLastModified(Configuration configuration) {
        try {
            File file = calcFileName(configuration);
            return FileUtils.lastModified(file);
        } catch (IOException ignored) {
            // no error -> simply return 0
        }
        return 0;
    }

    @Override
    public void loadContent(@NotNull Configuration configuration) {
        byte[] contentBytes = getByteContent(configuration);
        // Logo and background are stored as Base64 text; theme and generic files are decoded with
        // the platform default charset.
        if (fileGroup.isUseBase64()) {
            fileContent = contentBytes != null ? Base64.encodeBase64String(contentBytes) : "";
        } else {
            fileContent = contentBytes != null ? new String(contentBytes) : "";
        }
    }

    @Override
    public FileBean save(@NotNull Configuration configuration) throws IOException {
        File file = calcFileName(configuration);
        // Null or empty content skips the write and leaves any existing file unchanged, yet a bean
        // reloaded from disk is still returned.
        if (fileContent != null && !fileContent.isEmpty()) {
            if (fileGroup.isUseBase64()) {
                FileUtils.writeByteArrayToFile(file, Base64.decodeBase64(fileContent));
            } else {
                FileUtils.writeStringToFile(file, fileContent, Charset.defaultCharset());
            }
        }

        // The new bean is built from the resolved file's own name, so a generic file keeps its
        // name, and the result shows what is on disk rather than what was sent.
        FileBean fileBean = FileFactory.getInstance(fileGroup, file.getName());
        fileBean.loadContent(configuration);
        return fileBean;
    }

    @Override
    public boolean isEmpty() {
        return (fileContent == null || fileContent.isEmpty());
    }

    @Override
    @NotNull
    public FileGroup getFileGroup() {
        return fileGroup;
    }

    public void setFileGroup(FileGroup fileGroup) {
        this.fileGroup = fileGroup;
    }

    public String getFileContent() {
        return fileContent;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }
}
