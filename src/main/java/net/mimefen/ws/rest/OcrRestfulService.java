/*
 * Exposes OCR as a JSON REST endpoint. A POST to /ocr/{documentId} carries an OcrOperation body.
 * The single method turns the path segment into a reference to a stored document and passes it,
 * with the OCR server type and the deserialized operation, to the inherited handleRequest.
 * Whatever Response that returns is passed straight back to the client. The class keeps no state
 * and does no work beyond building those three arguments.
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
import net.mimefen.ws.operation.OcrOperation;
import net.mimefen.ws.rest.document.DocumentFileBean;
import net.mimefen.ws.rest.document.id.RefDocumentId;
import net.mimefen.ws.rest.exception.WebserviceException;

@Path("/ocr")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@SecurityRequirements({
        // Declares in the generated OpenAPI description that the bearer scheme named BearerAuth
        // applies to these endpoints. The annotation documents the requirement and does not check
        // tokens by itself.
        @SecurityRequirement(name = "BearerAuth")
})
public class OcrRestfulService extends AbstractRestfulService {

    /**
     * Executes OCR and adds a text layer to the document
     *
     * @param documentId The unique {@code documentId} of the document in the server´s <i>document storage</i>.
     * @return {@link Response} containing information about the document
     * @throws WebserviceException If the request has not been successful
     */
    @POST
    @Path("/{documentId}")
    @Operation(operationId = "executeOcr", summary = "Executes OCR and adds a text layer to the document",
            description = """
                    Executes OCR operations for images and PDF documents. \
                    Should the document already be a PDF document, a text layer is added to pages of the \
                    document not containing text. Otherwise the document is converted to a PDF document first, \
                    to apply an OCR text layer then. The document is selected with `{documentId}`.

                    * After the operation is performed, the existing document will be replaced by the updated document.
                    * To select the document use the `documentId` returned, when uploading the document to the server´s \
                    **document storage**, or select a `documentId` of one of the documents returned by `GET /documents/list`.""",
            tags = {"ocr"},
            responses = {
                    @ApiResponse(responseCode = "200",
                            description = "The OCR operation has been successful, information about the " +
                                    "resulting document have been returned in form of a `DocumentFile`.",
                            content = @Content(schema = @Schema(implementation = DocumentFileBean.class))),
                    @ApiResponse(responseCode = "303", ref = "303SeeOther"),
                    @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                    @ApiResponse(responseCode = "401", ref = "401Unauthorized")
            })
    public Response execute(@Parameter(description = "The unique `documentId` of the document in the server´s " +
            "**document storage**.", required = true) @PathParam("documentId") String documentId,
                            @Parameter(description = "The parameters and options for the OCR operation.",
                                    required = true, schema = @Schema(implementation = OcrOperation.class))
                                    OcrOperation ocrOperation) throws WebserviceException {
        // RefDocumentId marks the target as an existing document chosen by the id from the path,
        // unlike the FileDocumentId used where a new document is created. ServerType.OCR tells the
        // shared handler which kind of processing the operation belongs to.
        return handleRequest(RefDocumentId.build(documentId), ServerType.OCR, ocrOperation);
    }

}
