/*
 * Reports which of three fixed portal files (logo.png, background.png, theme.css) exist in a given
 * config folder, and exposes each one as a JSON file name that includes the file's last-modified
 * time. A file that is absent leaves an empty string. The folder constructor checks the three
 * files in turn and fills the matching field through calcFileName. The no-argument constructor
 * leaves all three fields empty.
 */
package net.mimefen.ws.rest.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.File;

import org.apache.commons.compress.utils.FileNameUtils;
import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;

@Schema(name = "Portal_UserInterfaceResources", accessMode = Schema.AccessMode.READ_ONLY,
        description = "Provides information about the (file) resources used in the portal page user interface.")
public class PortalUserInterfaceResources {

    @Schema(name = "logoFileName", description = "The file name used for the logo file in the portal." +
            " If it is empty, the default logo is used, otherwise a custom logo was uploaded and saved" +
            " under the specified name.")
    @JsonProperty("logoFileName")
    private String logoFileName = "";

    @Schema(name = "backgroundFileName", description = "The file name used for the background file in the portal." +
            " If it is empty, the default background is used, otherwise a custom background was uploaded and saved" +
            " under the specified name.")
    @JsonProperty("backgroundFileName")
    private String backgroundFileName = "";

    @Schema(name = "themeFileName", description = "The file name used for the CSS file to customize the" +
            " theme in the portal." +
            " If it is empty, no customized theme is used, otherwise a custom CSS file was uploaded and saved" +
            " under the specified name.")
    @JsonProperty("themeFileName")
    private String themeFileName = "";

    public PortalUserInterfaceResources() {
    }

    /**
     * Each file is checked with exists() only, so a missing file keeps its field at the empty
     * default and the portal falls back to its default resource.
     */
    public PortalUserInterfaceResources(@NotNull File configFolder){
        File logoFile = new File(configFolder, "logo.png");
        boolean useCustomLogo = logoFile.exists();
        if (useCustomLogo) {
            this.logoFileName = calcFileName(logoFile);
        }

        File backgroundFile = new File(configFolder, "background.png");
        boolean useBackground = backgroundFile.exists();
        if (useBackground) {
            this.backgroundFileName = calcFileName(backgroundFile);
        }

        File themeFile = new File(configFolder, "theme.css");
        boolean useCustomTheme = themeFile.exists();
        if (useCustomTheme) {
            this.themeFileName = calcFileName(themeFile);
        }
    }

    /**
     * Joins the base name, the last-modified time in milliseconds and the extension with dots. For
     * example, logo.png with lastModified 1234 becomes logo.1234.png, so the name changes whenever
     * the file is replaced.
     */
    private String calcFileName(File file) {
        try {
            return FileNameUtils.getBaseName(file.getName())
                    + "." + FileUtils.lastModified(file)
                    + "." + FileNameUtils.getExtension(file.getName());
        }catch (Exception e){
            // Any exception, such as an IOException from FileUtils.lastModified, gives the same
            // empty string as a file that does not exist.
            return "";
        }
    }

}
