/*
 * JSON view of one document history entry returned by the REST document service. Jackson writes it
 * under the root name historyEntry, ignores unknown properties when reading, and omits null
 * fields. The id is also dropped when it still holds its default of 0. HistoryEntry.build() fills
 * id, operation, date and file name, leaving the active flag to the caller.
 */
package net.mimefen.ws.rest.document;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonRootName;

import io.swagger.v3.oas.annotations.media.Schema;

import org.jetbrains.annotations.NotNull;

@Schema(name = "Document_HistoryEntry", description = "A document history entry wrapping one manipulation state of a document.")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonRootName(value = "historyEntry")
public class HistoryEntryBean {

    private String fileName = "";

    /**
     * NON_DEFAULT means an id of 0 does not appear in the JSON at all.
     */
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    private int id = 0;

    private String operation = "";

    /**
     * Filled by HistoryEntry.build() with the pattern yyyy-MM-dd'T'HH:mm:ssZ, so the zone is
     * written as a numeric offset such as +0200.
     */
    private String dateTime = "";

    /**
     * Stays false unless a caller sets it; build() never touches it.
     */
    private boolean isActive = false;

    @Schema(description = "The unique history id in the server´s **document storage**.", accessMode = Schema.AccessMode.READ_ONLY, requiredMode = Schema.RequiredMode.REQUIRED)
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Holds the label made by HistoryEntry.updateOperation(), such as "TOOLBOX" or
     * "TOOLBOX:ROTATE,DELETE", and comes back unchanged.
     */
    @Schema(description = "The name of the operation executed for the entry. (The name of the webservice - optionally followed by ':' and the name of the executed operation.)", accessMode = Schema.AccessMode.READ_WRITE, example = "One of: DOCUMENT:UPLOAD, TOOLBOX:ROTATE, TOOLBOX:DELETE, TOOLBOX:SPLIT, TOOLBOX:OPTIONS, TOOLBOX:MERGE, TOOLBOX:WATERMARK, TOOLBOX:ATTACHMENT, TOOLBOX:EXTRACTION, TOOLBOX:IMAGES, TOOLBOX:FORMS, TOOLBOX:ANNOTATION, TOOLBOX:REDACT, TOOLBOX:DESCRIPTION, TOOLBOX:MOVE, TOOLBOX:OUTLINE, TOOLBOX:PORTFOLIO, TOOLBOX:ENCRYPTION, TOOLBOX:COMPRESS TOOLBOX:SCALE, PDFA, OCR, SIGNATURE")
    @NotNull
    public String getOperation() {
        return operation;
    }

    public void setOperation(@NotNull String operation) {
        this.operation = operation;
    }

    @Schema(description = "The creation time of the entry.", accessMode = Schema.AccessMode.READ_ONLY, example = "2022-05-16T11:30:33+0200")
    @NotNull
    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(@NotNull String dateTime) {
        this.dateTime = dateTime;
    }

    @Schema(description = "When this is set to **true** the entry is still active and may be reverted to.", accessMode = Schema.AccessMode.READ_WRITE)
    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    @Schema(description = "The file name used for this entry.", accessMode = Schema.AccessMode.READ_ONLY)
    @NotNull
    public String getFileName() {
        return fileName;
    }

    public void setFileName(@NotNull String fileName) {
        this.fileName = fileName;
    }
}
