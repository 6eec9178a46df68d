/*
 * Exposes a single JSON endpoint that converts a stored document to PDF according to the supplied
 * ExtConverterOperation. The handler wraps the documentId path segment in a RefDocumentId and
 * hands it, together with ServerType.CONVERTER and the operation, to the inherited handleRequest.
 * It returns that Response as it is. The class-level security requirement marks the endpoint as
 * needing a bearer token in the API description.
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
import net.mimefen.ws.operation.ExtConverterOperation;
import net.mimefen.ws.rest.document.DocumentFileBean;
import net.mimefen.ws.rest.document.id.RefDocumentId;
import net.mimefen.ws.rest.exception.WebserviceException;

/**
 * Rest- API class
 *
 */
@Path("/converter")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@SecurityRequirements(@SecurityRequirement(name = "BearerAuth"))
public class ConverterRestfulService extends AbstractRestfulService {

    /**
     * Public no-argument constructor needed by JAX-RS; it sets nothing.
     */
    @SuppressWarnings("JavadocMethod")
    public ConverterRestfulService() {
        // default
    }

    /**
     * The document is chosen only by the documentId path segment, while all conversion settings
     * come from the JSON body.
     */
    @POST
    @Path("/{documentId}")
    @Operation(operationId = "executeConverter",
            summary = "Converts a document to the PDF format",
            description = """
            Converts a document into a PDF document. The document is selected with `{documentId}`.

            * After the operation is performed, the existing document will be replaced by the new created PDF document.
            * To select the document use the `documentId` returned, when uploading the document to the server´s **document storage**, or select a `documentId` of one of the documents returned by `GET /documents/list`.""",
            tags = {"converter"},
            responses = {
                @ApiResponse(responseCode = "200", description = "The document conversion has been successful, information about the converted document have been returned in form of a `DocumentFile`.", content = @Content(schema = @Schema(implementation = DocumentFileBean.class))),
                @ApiResponse(responseCode = "303", ref = "303SeeOther"),
                @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                @ApiResponse(responseCode = "401", ref = "401Unauthorized")
            }
    )
    public Response execute(
            @Parameter(description = "The unique `documentId` of the document in the server´s **document storage**.", required = true) @PathParam("documentId") String documentId,
            @Parameter(description = "The parameters and options for the conversion.", required = true, schema = @Schema(implementation = ExtConverterOperation.class)) ExtConverterOperation converterOperation
    ) throws WebserviceException {
        // Follows the same delegation as the barcode service: a reference id, the converter server
        // type and the operation go to handleRequest, which produces the response.
        return handleRequest(RefDocumentId.build(documentId),
                ServerType.CONVERTER,
                converterOperation
        );
    }

}
