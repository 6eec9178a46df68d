/*
 * Carries a compression request body as JSON: the name of the archive to create, a file filter of
 * include and exclude rules, and the list of document ids to put into the archive. Jackson fills
 * it through the setters, skips unknown fields on read and leaves null fields out on write. The
 * getters substitute defaults, so callers get a usable name and list even when the request left
 * them out.
 */
package net.mimefen.ws.rest.document;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

import net.mimefen.system.file.filter.FileFilterEntries;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * JSON POJO for the content compression
 */
@Schema(
        name = "Document_FileCompress",
        description = "Contains the instructions for creating the new archive document and the documents to be added to the archive."
)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DocumentFileCompressBean {

    /**
     * Used both as the schema default and as the value getArchiveFileName returns when no name was
     * given.
     */
    private static final String DEFAULT_ARCHIVE_FILE_NAME = "archive.zip";

    private String archiveFileName;

    private FileFilterEntries fileFilterEntries;

    private List<String> documentIdList;

    public DocumentFileCompressBean() {
        // Starts empty, so the getter reports the default name until a name is set.
        archiveFileName = "";
        fileFilterEntries = new FileFilterEntries();
        documentIdList = new ArrayList<>();
    }

    @NotNull
    @JsonProperty("archiveFileName")
    @Schema(
            description = "Sets the file name for the archive document.",
            defaultValue = DEFAULT_ARCHIVE_FILE_NAME
    )
    public String getArchiveFileName() {
        // Null and empty both count as unset, so a request with archiveFileName "" yields
        // "archive.zip"; a single space is kept as the name, since isEmpty does not trim.
        return StringUtils.isEmpty(archiveFileName) ? DEFAULT_ARCHIVE_FILE_NAME : archiveFileName;
    }

    public void setArchiveFileName(String archiveFileName) {
        this.archiveFileName = archiveFileName;
    }

    @JsonProperty("fileFilter")
    @Schema(
            description = "Sets a file filter that can be used to control the files to be compressed. A file filter " +
                    "consists of a list of \" include \" and \" exclude \" rules to select the files."
    )
    public FileFilterEntries getFileFilterEntries() {
        return fileFilterEntries;
    }

    public void setFileFilterEntries(FileFilterEntries fileFilterEntries) {
        this.fileFilterEntries = fileFilterEntries;
    }

    @NotNull
    @JsonProperty("documentIdList")
    @Schema(
            description = "Sets the list of `documentId`s to be added to the archive document."
    )
    public List<String> getDocumentIdList() {
        // When the list was set to null, a new empty list is returned on each call and is not
        // stored, so adding to it leaves the bean unchanged.
        return documentIdList == null ? new ArrayList<>() : documentIdList;
    }

    public void setDocumentIdList(@NotNull List<String> documentIdList) {
        this.documentIdList = documentIdList;
    }

    @JsonIgnore
    public void addId(@NotNull String documentId) {
        // Appends to the held list, so duplicates are kept and order follows the calls.
        documentIdList.add(documentId);

    }

    /**
     * Names the two ways of choosing files, by document id or by file filter; its JSON names match
     * the property names used above.
     */
    public enum Mode {

        @JsonProperty("documentId")
        DOCUMENT_ID,

        @JsonProperty("fileFilter")
        FILE_FILTER

    }

}
