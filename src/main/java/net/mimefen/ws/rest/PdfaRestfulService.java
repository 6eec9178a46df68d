/*
 * Exposes PDF/A conversion as a JSON REST endpoint at POST /pdfa/{documentId}. The body is
 * deserialized into a PdfaOperation. The method wraps the path segment as a reference to an
 * already stored document and hands it, with the PDFA server type and the operation, to the
 * inherited handleRequest. Its Response is returned as is. No fields or state are kept here, so
 * every request is handled independently.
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
import net.mimefen.ws.operation.PdfaOperation;
import net.mimefen.ws.rest.document.DocumentFileBean;
import net.mimefen.ws.rest.document.id.RefDocumentId;
import net.mimefen.ws.rest.exception.WebserviceException;

/**
 * JAX-RS resolves the method path relative to /pdfa, so the full route is /pdfa/{documentId}. The
 * JSON media types set here apply to both the PdfaOperation body and the response.
 */
@Path("/pdfa")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@SecurityRequirements({
        // Only records in the OpenAPI output that the BearerAuth scheme is required for this
        // resource. Enforcing the token is not done by this annotation.
        @SecurityRequirement(name = "BearerAuth")
})
public class PdfaRestfulService extends AbstractRestfulService {

    /**
     * Converts a PDF document to the PDF/A format
     *
     * @param documentId The unique {@code documentId} of the document in the server´s <i>document storage</i>.
     * @return {@link Response} containing information about the document
     * @throws WebserviceException If the request has not been successful
     */
    @POST
    @Path("/{documentId}")
    @Operation(operationId = "executePdfa", summary = "Converts a PDF document to the PDF/A format",
            description = """
                    Converts a PDF document into a PDF/A document. The document is selected with `{documentId}`.

                    * After the operation is performed, the existing document will be replaced by the updated document.
                    * Be aware that the document must conform to the intended PDF/A conformance level, otherwise the \
                    conversion should be expected to fail.
                    * To select the document use the `documentId` returned, when uploading the document to the server´s \
                    **document storage**, or select a `documentId` of one of the documents returned by `GET /documents/list`.""",
            tags = {"pdfa"},
            responses = {
                    @ApiResponse(responseCode = "200",
                            description = "The document conversion has been successful, information about the converted " +
                                    "document have been returned in form of a `DocumentFile`.",
                            content = @Content(schema = @Schema(implementation = DocumentFileBean.class))),
                    @ApiResponse(responseCode = "303", ref = "303SeeOther"),
                    @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                    @ApiResponse(responseCode = "401", ref = "401Unauthorized")
            })
    public Response execute(
            @Parameter(description = "The unique `documentId` of the document in the server´s " +
                    "**document storage**.", required = true) @PathParam("documentId") String documentId,
            @Parameter(description = "The parameters and options for the PDF/A conversion.", required = true,
                    schema = @Schema(implementation = PdfaOperation.class)) PdfaOperation pdfaOperation)
            throws WebserviceException {
        // The id from the path is wrapped as RefDocumentId, which refers to a document already in
        // storage rather than creating one. ServerType.PDFA selects the PDF/A kind of processing
        // for the shared handler.
        return handleRequest(RefDocumentId.build(documentId), ServerType.PDFA, pdfaOperation);
    }

}
