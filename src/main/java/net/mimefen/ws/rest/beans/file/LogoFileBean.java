package net.mimefen.ws.rest.beans.file;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Defines a file that is used as logo in the portal and stored.
 */
@Schema(name = "Admin_LogoFileDataStore",
        description = "Defines a file that is used as a logo in the portal and is stored in the" +
                " server's data store." +
                " The file uses a fixed file name.")
public class LogoFileBean extends StaticFileBean {

    /**
     * The group is handed in by Jackson as the discriminator and fixes the target file.
     */
    @JsonCreator
    protected LogoFileBean(@JsonProperty("fileGroup") FileGroup fileGroup) {
        super(fileGroup);
    }
}
