/*
 * Carries an archive extraction request body as JSON, holding only the file filter of include and
 * exclude rules that picks which entries are extracted into the document storage. Unknown fields
 * are skipped on read and a null filter is left out on write.
 */
package net.mimefen.ws.rest.document;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import net.mimefen.system.file.filter.FileFilterEntries;

/**
 * JSON POJO for the archive extraction
 */
@Schema(
        name = "Document_FileExtract",
        description = "Contains the instructions when an archive is to be extracted in the document storage."
)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DocumentFileExtractBean {

    private FileFilterEntries fileFilterEntries;

    public DocumentFileExtractBean() {
        // Defaults to an empty filter so a request without "fileFilter" still has one; an explicit
        // JSON null reaches the setter and replaces it with null.
        fileFilterEntries = new FileFilterEntries();
    }

    @JsonProperty("fileFilter")
    @Schema(
            description = "Sets a file filter that can be used to control the files to be extracted. A file filter " +
                    "consists of a list of \" include \" and \" exclude \" rules to select the files."
    )
    public FileFilterEntries getFileFilterEntries() {
        return fileFilterEntries;
    }

    public void setFileFilterEntries(FileFilterEntries fileFilterEntries) {
        this.fileFilterEntries = fileFilterEntries;
    }

}
