package net.mimefen.ws.rest.document.info;

import io.swagger.v3.oas.annotations.media.Schema;

import net.mimefen.ws.rest.exception.ExceptionBean;

import org.jetbrains.annotations.NotNull;

/**
 * Detail information about a document, of the kind its {@link DocumentInfoType} names.
 */
@Schema(name = "Document_Info",
        description = "Detail information about a document in the server´s **document storage**.",
        oneOf = {DocumentInfoForm.class})
public interface DocumentInfo {

    /**
     * @return the kind of the detail information
     */
    @NotNull
    DocumentInfoType getType();

    /**
     * @return the error of reading the information, error code 0 if none
     */
    @NotNull
    ExceptionBean getError();

}
