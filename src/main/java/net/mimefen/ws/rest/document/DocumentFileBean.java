/*
 * Carries the details of a stored document between the REST layer and JSON. Jackson reads and
 * writes the private fields under their @JsonProperty names. Strings start as "", numbers as 0 and
 * the error as a success ExceptionBean, so a bean that is only partly filled still writes those
 * keys. Only password and metadata start as null, and NON_NULL leaves them out of the output. A
 * string set to null is also left out. Unknown JSON properties are skipped on reading, so a
 * request body may hold more keys than this class has. The nested Password class groups three
 * flags with the recipient list.
 */
package net.mimefen.ws.rest.document;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

import net.mimefen.parameter.schema.extraction.info.DocumentType;
import net.mimefen.pdf.trailer.RecipientEntry;
import net.mimefen.result.Result;
import net.mimefen.ws.rest.exception.ExceptionBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JSON view of a document in the document storage: its ids, file name, size and type, the lock
 * state, and for PDF documents their passwords and metadata. Also the request body of a rename,
 * where only the file name and the parent id are read.
 */
@Schema(name = "Document_File", description = "Information about a document in the server´s **document storage**.")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DocumentFileBean {

    /**
     * READ_ONLY only affects the OpenAPI schema. Jackson still fills this field from a request
     * body, so a server method reading a rename must take only the file name and the parent id.
     */
    @JsonProperty("documentId")
    @Schema(description = "The unique `documentId` of the document in the server´s **document storage**.", accessMode = Schema.AccessMode.READ_ONLY)
    private String documentId = "";

    /**
     * Stays 0 until it is set, and is written as 0 because primitives are never null.
     */
    @JsonProperty("historyId")
    @Schema(description = "The `historyId` of the active history entry of the document.", accessMode = Schema.AccessMode.READ_ONLY)
    private int historyId = 0;

    /**
     * An empty string, not null, stands for "no parent", so the key is always written.
     */
    @JsonProperty("parentDocumentId")
    @Schema(description = "The `documentId` of the document this document was derived from, empty if none.")
    private String parentDocumentId = "";

    /**
     * The accessors are getIsFileLocked and setIsFileLocked, not the isX form. Jackson derives the
     * same name "isFileLocked" from them, so the field and the accessors form one property.
     */
    @JsonProperty("isFileLocked")
    @Schema(description = "When **true** the document is in use by a running job.", accessMode = Schema.AccessMode.READ_ONLY)
    private boolean isFileLocked = false;

    /**
     * A long, so sizes above the int limit of 2,147,483,647 bytes still fit.
     */
    @JsonProperty("fileSize")
    @Schema(description = "The size of the document in bytes.", accessMode = Schema.AccessMode.READ_ONLY)
    private long fileSize = 0;

    @JsonProperty("mimeType")
    @Schema(description = "The (detected) MIME type of the document.", accessMode = Schema.AccessMode.READ_ONLY)
    private String mimeType = "";

    /**
     * The file name is split over three fields: this bare name, fileExtension and filePath. A
     * rename changes only this one.
     */
    @JsonProperty("fileName")
    @Schema(description = "The file name of the document, without path and extension.")
    private String fileName = "";

    @JsonProperty("fileExtension")
    @Schema(description = "The file extension of the document.", accessMode = Schema.AccessMode.READ_ONLY)
    private String fileExtension = "";

    @JsonProperty("filePath")
    @Schema(description = "The path of the document, as given on upload or in an archive.", accessMode = Schema.AccessMode.READ_ONLY)
    private String filePath = "";

    @JsonProperty("fileTypeId")
    @Schema(description = "The id of the detected file type.", accessMode = Schema.AccessMode.READ_ONLY)
    private int fileTypeId = 0;

    @JsonProperty("fileTypeGroups")
    @Schema(description = "The groups of the detected file type.", accessMode = Schema.AccessMode.READ_ONLY)
    private String fileTypeGroups = "";

    /**
     * Held as a ready-made HTTP date string rather than a date type, so Jackson writes it
     * unchanged.
     */
    @JsonProperty("fileLastModified")
    @Schema(description = "The time of the last change of the document (HTTP date).", accessMode = Schema.AccessMode.READ_ONLY)
    private String fileLastModified = "";

    /**
     * Stays null unless filled, and is then left out of the JSON by NON_NULL.
     */
    @JsonProperty("password")
    @Schema(description = "The passwords of a PDF document.", accessMode = Schema.AccessMode.READ_ONLY)
    @Nullable
    private Password password;

    @JsonProperty("metadata")
    @Schema(description = "The structure and metadata of a PDF document.", accessMode = Schema.AccessMode.READ_ONLY)
    @Nullable
    private DocumentType metadata;

    /**
     * Reports success until it is replaced, so a fully read document still carries error code 0 in
     * its JSON.
     */
    @JsonProperty("error")
    @Schema(description = "The error of reading the document, error code 0 if none.", accessMode = Schema.AccessMode.READ_ONLY)
    @NotNull
    private ExceptionBean error = new ExceptionBean(Result.SUCCESS);

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public int getHistoryId() {
        return historyId;
    }

    public void setHistoryId(int historyId) {
        this.historyId = historyId;
    }

    public String getParentDocumentId() {
        return parentDocumentId;
    }

    public void setParentDocumentId(String parentDocumentId) {
        this.parentDocumentId = parentDocumentId;
    }

    /**
     * Returns the primitive, so a bean built with the default constructor reports false.
     */
    public boolean getIsFileLocked() {
        return isFileLocked;
    }

    public void setIsFileLocked(boolean isFileLocked) {
        this.isFileLocked = isFileLocked;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileTypeId() {
        return fileTypeId;
    }

    public void setFileTypeId(int fileTypeId) {
        this.fileTypeId = fileTypeId;
    }

    public String getFileTypeGroups() {
        return fileTypeGroups;
    }

    public void setFileTypeGroups(String fileTypeGroups) {
        this.fileTypeGroups = fileTypeGroups;
    }

    public String getFileLastModified() {
        return fileLastModified;
    }

    public void setFileLastModified(String fileLastModified) {
        this.fileLastModified = fileLastModified;
    }

    /**
     * Can return null, so callers must check before reading the flags.
     */
    @Nullable
    public Password getPassword() {
        return password;
    }

    public void setPassword(@Nullable Password password) {
        this.password = password;
    }

    @Nullable
    public DocumentType getMetadata() {
        return metadata;
    }

    public void setMetadata(@Nullable DocumentType metadata) {
        this.metadata = metadata;
    }

    @NotNull
    public ExceptionBean getError() {
        return error;
    }

    public void setError(@NotNull ExceptionBean error) {
        this.error = error;
    }

    /**
     * Which passwords a PDF document has, and the recipients of a certificate encrypted one.
     */
    @Schema(name = "Document_Password", description = "The passwords set for a PDF document.", accessMode = Schema.AccessMode.READ_ONLY)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Password {

        /**
         * Written as "open". Jackson links isOpenSet and setOpenSet to this renamed field through
         * the Java name openSet, so no extra "openSet" key appears. The same holds for permission
         * and certificate.
         */
        @JsonProperty("open")
        @Schema(description = "When **true** an open (user) password is known for the document.")
        private boolean openSet = false;

        @JsonProperty("permission")
        @Schema(description = "When **true** a permission (owner) password is known for the document.")
        private boolean permissionSet = false;

        @JsonProperty("certificate")
        @Schema(description = "When **true** a key pair to open the certificate encrypted document is known.")
        private boolean certificateSet = false;

        /**
         * Starts as an empty list, so a document without certificate encryption writes
         * "recipients": [] instead of leaving the key out. NON_NULL drops only null.
         */
        @JsonProperty("recipients")
        @ArraySchema(schema = @Schema(implementation = RecipientEntry.class, description = "The recipients of a certificate encrypted document."))
        @NotNull
        private List<RecipientEntry> recipients = new ArrayList<>();

        public boolean isOpenSet() {
            return openSet;
        }

        public void setOpenSet(boolean openSet) {
            this.openSet = openSet;
        }

        public boolean isPermissionSet() {
            return permissionSet;
        }

        public void setPermissionSet(boolean permissionSet) {
            this.permissionSet = permissionSet;
        }

        public boolean isCertificateSet() {
            return certificateSet;
        }

        public void setCertificateSet(boolean certificateSet) {
            this.certificateSet = certificateSet;
        }

        /**
         * Returns the stored list itself, not a copy, so adding to it changes this bean.
         */
        @NotNull
        public List<RecipientEntry> getRecipients() {
            return recipients;
        }

        /**
         * Stores the given list itself. A later change made by the caller shows up here.
         */
        public void setRecipients(@NotNull List<RecipientEntry> recipients) {
            this.recipients = recipients;
        }
    }
}
