/*
 * Exposes URL-to-PDF conversion as POST /urlconverter with a JSON UrlConverterOperation body. The
 * method does not select a stored document. It builds a FileDocumentId for a new document with a
 * fixed name and the history flag from the query string. That id, ServerType.URL_CONVERTER and the
 * operation go to the inherited handleRequest, and its Response is returned unchanged.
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
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import net.mimefen.server.ServerType;
import net.mimefen.ws.operation.UrlConverterOperation;
import net.mimefen.ws.rest.document.DocumentFileBean;
import net.mimefen.ws.rest.document.id.FileDocumentId;
import net.mimefen.ws.rest.exception.WebserviceException;

@Path("/urlconverter")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@SecurityRequirements({
        // Adds the BearerAuth requirement to the OpenAPI description of this endpoint; the
        // annotation does not check tokens itself.
        @SecurityRequirement(name = "BearerAuth")
})
public class UrlConverterRestfulService extends AbstractRestfulService {

    /**
     * Converts the contents of a URL document to a PDF file
     *
     * @param urlConverterOperation parameters and options for the urlconverter operation.
     * @param useHistory            Store history changes
     * @return {@link Response} containing information about the document
     * @throws WebserviceException If the request has not been successful
     */
    @POST
    @Operation(operationId = "executeUrlConverter", summary = "Creates a PDF document from the content of an URL",
            description = """
                    Loads the contents of a URL and converts the content into a new PDF document.

                    * You can find information about the created document (such as it´s `documentId` in the server´s \
                    **document storage**) in the hereby returned `DocumentFile`.""",
            tags = {"urlconverter"},
            responses = {
                    @ApiResponse(responseCode = "200",
                            description = "The URL conversion has been successful, information about the " +
                                    "converted document have been returned in form of a `DocumentFile`.",
                            content = @Content(schema = @Schema(implementation = DocumentFileBean.class))),
                    @ApiResponse(responseCode = "303", ref = "303SeeOther"),
                    @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                    @ApiResponse(responseCode = "401", ref = "401Unauthorized")
            })
    public Response execute(@Parameter(description = "The parameters and options for the URL conversion.",
            required = true, schema = @Schema(implementation = UrlConverterOperation.class)) UrlConverterOperation urlConverterOperation,
                            @Parameter(description = "When set to **true** and whenever the document is manipulated, a history entry " +
                                    "will be created and stored. This allows to revert such changes later.") @DefaultValue("false")
                            @QueryParam("history") boolean useHistory) throws WebserviceException {
        // The new document is always named "empty.pdf", because this endpoint offers no name
        // parameter, unlike /toolbox/new. useHistory is false unless history=true is passed, so by
        // default no history entries are kept.
        return handleRequest(FileDocumentId.build("empty.pdf", useHistory),
                ServerType.URL_CONVERTER, urlConverterOperation);
    }

}
