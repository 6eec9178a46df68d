/*
 * Exposes digital signing of a stored PDF document at POST /signature/{documentId}, with a JSON
 * SignatureOperation as body. The only method converts the path id into a reference to the
 * existing document. It passes that reference, ServerType.SIGNATURE and the operation to the
 * inherited handleRequest and returns its Response directly. The class declares no fields, so
 * nothing is shared between requests here.
 */
package net.mimefen.ws.rest;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.security.SecurityRequirements;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import net.mimefen.server.ServerType;
import net.mimefen.ws.operation.SignatureOperation;
import net.mimefen.ws.rest.document.DocumentFileBean;
import net.mimefen.ws.rest.document.id.RefDocumentId;
import net.mimefen.ws.rest.exception.WebserviceException;

@Path("/signature")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@SecurityRequirements({
        // Adds the BearerAuth requirement to the generated OpenAPI document for all methods of
        // this class. It is a description, not a check.
        @SecurityRequirement(name = "BearerAuth")
})
public class SignatureRestfulService extends AbstractRestfulService {

    /**
     * Digitally signs a PDF document.
     *
     * @param documentId The unique {@code documentId} of the document in the server´s <i>document storage</i>.
     * @return {@link Response} containing information about the document
     * @throws WebserviceException If the request has not been successful
     */
    @POST
    @Path("/{documentId}")
    @Operation(operationId = "executeSignature", summary = "Digitally signs a PDF document.",
            description = """
                    Digitally signs a PDF document. The document is selected with `{documentId}`.

                    * After the operation is performed, the existing document will be replaced by the updated document.
                    * To select the document use the `documentId` returned, when uploading the document to the server´s \
                    **document storage**, or select a `documentId` of one of the documents returned by `GET /documents/list`.""",
            tags = {"signature"},
            responses = {
                    @ApiResponse(responseCode = "200",
                            description = "The signature operation has been successful, information about the signed " +
                                    "document have been returned in form of a `DocumentFile`.",
                            content = @Content(schema = @Schema(implementation = DocumentFileBean.class))),
                    @ApiResponse(responseCode = "303", ref = "303SeeOther"),
                    @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                    @ApiResponse(responseCode = "401", ref = "401Unauthorized")
            })
    public Response execute(
            @Parameter(description = "The unique `documentId` of the document in the server´s " +
                    "**document storage**.", required = true) @PathParam("documentId") String documentId,
            @Parameter(description = "The parameters and options for the signature operation.", required = true,
                    schema = @Schema(implementation = SignatureOperation.class))
                    SignatureOperation signatureOperation)
            throws WebserviceException {
        // RefDocumentId builds a reference to a document already held in storage from the raw path
        // string. ServerType.SIGNATURE tells the shared handler that this is a signing request.
        return handleRequest(RefDocumentId.build(documentId), ServerType.SIGNATURE, signatureOperation);
    }

}
