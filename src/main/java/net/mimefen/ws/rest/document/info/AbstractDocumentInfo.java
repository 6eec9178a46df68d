/*
 * Base class for the detail objects of each kind. A subclass passes its DocumentInfoType to the
 * constructor, which fixes the kind for the object's lifetime. The error starts as success and may
 * be replaced after a failed read.
 */
package net.mimefen.ws.rest.document.info;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import net.mimefen.result.Result;
import net.mimefen.ws.rest.exception.ExceptionBean;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the detail information of a document: its kind and the error of reading it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class AbstractDocumentInfo implements DocumentInfo {

    @JsonProperty("type")
    @Schema(description = "The kind of the detail information.", accessMode = Schema.AccessMode.READ_ONLY)
    @NotNull
    private final DocumentInfoType type;

    @JsonProperty("error")
    @Schema(description = "The error of reading the information, error code 0 if none.", accessMode = Schema.AccessMode.READ_ONLY)
    @NotNull
    private ExceptionBean error = new ExceptionBean(Result.SUCCESS);

    /**
     * Protected, so only subclasses can set the type. DocumentInfoForm, for example, passes FORM.
     */
    protected AbstractDocumentInfo(@NotNull DocumentInfoType type) {
        this.type = type;
    }

    @Override
    @NotNull
    public DocumentInfoType getType() {
        return type;
    }

    @Override
    @NotNull
    public ExceptionBean getError() {
        return error;
    }

    /**
     * Replaces the default success error after a failed read. Null would drop the key under
     * NON_NULL.
     */
    public void setError(@NotNull ExceptionBean error) {
        this.error = error;
    }

}
