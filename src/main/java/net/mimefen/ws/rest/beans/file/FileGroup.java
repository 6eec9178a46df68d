package net.mimefen.ws.rest.beans.file;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import net.mimefen.system.configuration.directories.DirectoryName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Selects the purpose of a file in the server´s data storage.
 * <ul>
 *     <li><b>generic</b> = A generic file, possibly a temporary file, without a predefined group or purpose.</li>
 *     <li><b>theme</b> = A CSS file, defining a theme for the portal page.</li>
 *     <li><b>logo</b> = An image file defining a logo for the portal page.</li>
 *     <li><b>background</b> = An image file defining a background for the portal page.</li>
 * </ul>
 */
@Schema(name = "Admin_FileGroupDataStore", enumAsRef = true, defaultValue = "generic",
        description = "Selects the purpose/group of a file in the server´s file data storage.\n\n" +
                "- generic = A generic file, possibly a temporary file, without a predefined group or purpose.\n\n" +
                "- theme = A CSS file, defining a theme for the portal page.\n\n" +
                "- logo = An image file defining a logo for the portal page.\n\n" +
                "- background = An image file defining a background for the portal page.")
public enum FileGroup {

    /**
     * Uses the temp directory to save the file named as provided in the request,
     * with <b>unknown.txt</b> as default file name.
     */
    @JsonProperty("generic")
    @JsonAlias("Admin_GenericFileDataStore")
    GENERIC(DirectoryName.TEMP, "unknown.txt", false),
    /**
     * Uses the config directory to store a file named <b>theme.css</b>.
     */
    @JsonProperty("theme")
    @JsonAlias("Admin_ThemeFileDataStore")
    THEME(DirectoryName.CONFIG, "theme.css", false),
    /**
     * Uses the config directory to store a file named <b>logo.png</b>.
     */
    @JsonProperty("logo")
    @JsonAlias("Admin_LogoFileDataStore")
    LOGO(DirectoryName.CONFIG, "logo.png", true),
    /**
     * Uses the config directory to store a file named <b>background.png</b>.
     */
    @JsonProperty("background")
    @JsonAlias("Admin_BackgroundFileDataStore")
    BACKGROUND(DirectoryName.CONFIG, "background.png", true);


    private final DirectoryName directoryName;
    private final String fileName;
    /**
     * True only for the image groups, which pass their content through Base64.
     */
    private final boolean useBase64;

    FileGroup(DirectoryName directoryName, String fileName, boolean useBase64) {
        this.directoryName = directoryName;
        this.fileName = fileName;
        this.useBase64 = useBase64;
    }

    @NotNull
    public static FileGroup fromString(@Nullable String fileGroup) {
        try {
            // The match ignores case against the constant names; null or an unknown value falls
            // back to GENERIC instead of failing.
            return fileGroup == null ? GENERIC : FileGroup.valueOf(fileGroup.toUpperCase());
        } catch (IllegalArgumentException e) {
            return GENERIC;
        }
    }

    @NotNull
    public DirectoryName getDirectoryName() {
        return directoryName;
    }

    @NotNull
    public String getFileName() {
        return fileName;
    }

    public boolean isUseBase64() {
        return useBase64;
    }

    /**
     * Gives the lower-case constant name, which equals the JSON names declared above.
     */
    public String value() {
        return name().toLowerCase();
    }
}
