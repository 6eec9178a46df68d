/*
 * Provides two JSON endpoints that run the barcode operation, either on a document already in the
 * document storage or on a new document created for it. Neither handler does any work of its own.
 * Each wraps its document selection in a document id object and passes it, the ServerType.BARCODE
 * tag and the deserialised BarcodeOperation to the inherited handleRequest. The Response from
 * handleRequest is returned unchanged. The class-level security requirement marks every operation
 * here as needing a bearer token in the generated API description.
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
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import net.mimefen.server.ServerType;
import net.mimefen.ws.operation.BarcodeOperation;
import net.mimefen.ws.rest.document.DocumentFileBean;
import net.mimefen.ws.rest.document.id.FileDocumentId;
import net.mimefen.ws.rest.document.id.RefDocumentId;
import net.mimefen.ws.rest.exception.WebserviceException;

/**
 * Rest- API class
 *
 */
@Path("/barcode")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@SecurityRequirements(@SecurityRequirement(name = "BearerAuth"))
public class BarcodeRestfulService extends AbstractRestfulService {

    /**
     * Public no-argument constructor required by JAX-RS; no state is set here.
     */
    @SuppressWarnings("JavadocMethod")
    public BarcodeRestfulService() {
        // default
    }

    /**
     * Works on an existing stored document, selected by the documentId path segment and wrapped
     * with RefDocumentId.build.
     */
    @POST
    @Path("/{documentId}")
    @Operation(operationId = "executeBarcode",
            summary = "Adds barcodes or recognizes barcodes in PDF documents",
            description = """
            Adds a barcode to a PDF or detects a barcode in a PDF document or image file.  The document is selected with `{documentId}`.

            * After the operation is performed, the existing document will be replaced by the updated document.
            * To select the document use the `documentId` returned, when uploading the document to the server´s **document storage**, or select a `documentId` of one of the documents returned by `GET /documents/list`.""",
            tags = {"barcode"},
            responses = {
                @ApiResponse(responseCode = "200", description = "The barcode creation has been successful, information about the resulting document have been returned in form of a `DocumentFile`.", content = @Content(schema = @Schema(implementation = DocumentFileBean.class))),
                @ApiResponse(responseCode = "303", ref = "303SeeOther"),
                @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                @ApiResponse(responseCode = "401", ref = "401Unauthorized")
            }
    )
    public Response execute(
            @Parameter(description = "The unique `documentId` of the document in the server´s **document storage**.", required = true) @PathParam("documentId") String documentId,
            @Parameter(description = "The parameters and options for the barcode operation.", required = true, schema = @Schema(implementation = BarcodeOperation.class)) BarcodeOperation barcodeOperation
    ) throws WebserviceException {
        // The reference id, the barcode server type and the operation settings are passed to
        // handleRequest, and its response is returned as it comes.
        return handleRequest(RefDocumentId.build(documentId),
                ServerType.BARCODE,
                barcodeOperation
        );
    }

    /**
     * Creates a new document instead of changing an existing one. Because JAX-RS prefers literal
     * path matches, the segment "new" is routed here and is not captured as a documentId by the
     * other execute method.
     */
    @POST
    @Path("/new")
    @Operation(operationId = "newBarcode",
            summary = "Creates a new PDF or image containing a barcode",
            description = """
            Creates a new PDF or image file containing a barcode as it´s only content.

            * You can find information about the created document (such as it´s `documentId` in the server´s **document storage**) in the hereby returned `DocumentFile`.""",
            tags = {"barcode"},
            responses = {
            @ApiResponse(responseCode = "200", description = "The barcode creation has been successful, information about the resulting document have been returned in form of a `DocumentFile`.", content = @Content(schema = @Schema(implementation = DocumentFileBean.class))),
            @ApiResponse(responseCode = "303", ref = "303SeeOther"),
            @ApiResponse(responseCode = "400", ref = "400BadRequest"),
            @ApiResponse(responseCode = "401", ref = "401Unauthorized"),
            }
    )
    public Response execute(
            @Parameter(description = "The parameters and options for the barcode operation.", required = true, schema = @Schema(implementation = BarcodeOperation.class)) BarcodeOperation barcodeOperation,
            @Parameter(description = "When set to **true** and whenever the document is manipulated, a history entry will be created and stored. This allows to revert such changes later.") @DefaultValue("false") @QueryParam("history") boolean useHistory,
            @Parameter(description = "Set the name for the newly created barcode document.") @DefaultValue("empty.pdf") @QueryParam("name") String fileName
    ) throws WebserviceException {
        // FileDocumentId.build receives the requested name and the history flag. When the query
        // string omits them, the name is "empty.pdf" and history is off, so the new document is
        // still handled by the same handleRequest path as the reference variant.
        return handleRequest(
                FileDocumentId.build(fileName, useHistory),
                ServerType.BARCODE,
                barcodeOperation
        );
    }

}
