/*
 * Bean for the portal background image. All storage behaviour comes from StaticFileBean, which
 * uses the fixed name and config directory of the group passed in.
 */
package net.mimefen.ws.rest.beans.file;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * File bean for the portal background file.
 */
@Schema(name = "Admin_BackgroundFileDataStore",
        description = "Defines a file that is used as background in the portal and is stored in the" +
                " server's data store." +
                " The file uses a fixed file name.")
public class BackgroundFileBean extends StaticFileBean {

    /**
     * FileFactory passes BACKGROUND; Jackson passes the fileGroup JSON value.
     */
    @JsonCreator
    protected BackgroundFileBean(@JsonProperty("fileGroup") FileGroup fileGroup) {
        super(fileGroup);
    }
}
