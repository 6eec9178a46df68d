package net.mimefen.ws.rest.beans.file;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Defines a CSS file that is used as theme in the portal and stored.
 */
@Schema(name = "Admin_ThemeFileDataStore",
        description = "Defines a CSS file that is used as a theme in the portal and is stored in the" +
                " server's data store." +
                " The file uses a fixed file name.")
public class ThemeFileBean extends StaticFileBean {

    /**
     * The group comes from the JSON discriminator, which makes the file theme.css.
     */
    @JsonCreator
    protected ThemeFileBean(@JsonProperty("fileGroup") FileGroup fileGroup) {
        super(fileGroup);
    }
}
