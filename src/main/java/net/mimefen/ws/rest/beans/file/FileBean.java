package net.mimefen.ws.rest.beans.file;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.swagger.v3.oas.annotations.media.DiscriminatorMapping;
import io.swagger.v3.oas.annotations.media.Schema;

import java.io.IOException;

import net.mimefen.result.Result;
import net.mimefen.system.configuration.Configuration;

import org.jetbrains.annotations.NotNull;

/**
 * File Bean describes the content of a single file, which is stored at the server's
 * data storage.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "fileGroup", visible = true)
@JsonSubTypes({
        // Each subtype accepts both the short group name and its schema name, which match the
        // aliases on FileGroup; new groups need an entry in both places.
        @JsonSubTypes.Type(value = GenericFileBean.class, names = {"generic", "Admin_GenericFileDataStore"}),
        @JsonSubTypes.Type(value = LogoFileBean.class, names = {"logo", "Admin_LogoFileDataStore"}),
        @JsonSubTypes.Type(value = BackgroundFileBean.class, names = {"background", "Admin_BackgroundFileDataStore"}),
        @JsonSubTypes.Type(value = ThemeFileBean.class, names = {"theme", "Admin_ThemeFileDataStore"})
})
@Schema(name = "Admin_FileDataStore",
        subTypes = {GenericFileBean.class, LogoFileBean.class, BackgroundFileBean.class,
                ThemeFileBean.class},
        discriminatorProperty = "fileGroup",
        discriminatorMapping = {
                @DiscriminatorMapping(value = "generic", schema = GenericFileBean.class),
                @DiscriminatorMapping(value = "logo", schema = LogoFileBean.class),
                @DiscriminatorMapping(value = "background", schema = BackgroundFileBean.class),
                @DiscriminatorMapping(value = "theme", schema = ThemeFileBean.class)},
        description = "Defines a structure, that lists the different grouped files from the server´s" +
                " file data storage.")
public interface FileBean {

    /**
     * Validate the input settings of the file data store files.
     *
     * @param configuration the server configuration, used to resolve directories
     */
    @NotNull
    Result validate(@NotNull Configuration configuration);

    /**
     * Load the file content from the data store. This requires that the fileGroup is set on
     * the file bean instance.
     *
     * @param configuration the server configuration, used to resolve directories
     */
    void loadContent(@NotNull Configuration configuration);

    /**
     * Deletes the corresponding file in the data store.
     *
     * @param configuration The server configuration.
     * @return true, if the file was deleted or does not exist.
     */
    boolean deleteFile(@NotNull Configuration configuration);

    /**
     * The content of the file bean is written to the file with the given
     * filename and the object is reloaded from file.
     *
     * @param configuration the server configuration
     * @return The FileBean representation of the file after saving.
     */
    FileBean save(@NotNull Configuration configuration) throws IOException;

    /**
     * Defines if a typed file bean is empty. This will only check the content
     * itself.
     *
     * @return true, If no content data is found
     */
    @JsonIgnore
    boolean isEmpty();

    // This is the type discriminator Jackson reads to choose the subtype, so it must be present
    // and match a registered name.
    @JsonProperty(value = "fileGroup", required = true)
    @NotNull
    FileGroup getFileGroup();

}
