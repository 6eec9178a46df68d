/*
 * Serves a JAX-RS resource at /documents that lets a user session upload, list, inspect, download,
 * delete, rename and password-protect documents, pack documents into a new archive or unpack an
 * archive into new documents, and read or edit a document's history. Every public method first
 * calls verifyUserSession. Methods that act on one document then parse the path id with
 * RefDocumentId and resolve it against the shared sessionData through getDocumentFromSession, so
 * an unknown id fails before any work is done. ResultException and IOException from lower layers
 * are rethrown as WebserviceException carrying a Result.
 */
package net.mimefen.ws.rest;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.security.SecurityRequirements;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import net.mimefen.parameter.schema.operation.PdfPasswordType;
import net.mimefen.pdf.sub.PDFPassword;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.file.FileHelper;
import net.mimefen.system.file.filter.FileFilter;
import net.mimefen.system.zip.ArchiveReader;
import net.mimefen.ws.rest.document.DocumentFile;
import net.mimefen.ws.rest.document.DocumentFileBean;
import net.mimefen.ws.rest.document.DocumentFileCompressBean;
import net.mimefen.ws.rest.document.DocumentFileExtractBean;
import net.mimefen.ws.rest.document.DocumentStreamingFormat;
import net.mimefen.ws.rest.document.DocumentStreamingOutput;
import net.mimefen.ws.rest.document.HistoryEntryBean;
import net.mimefen.ws.rest.document.id.HistoryId;
import net.mimefen.ws.rest.document.id.RefDocumentId;
import net.mimefen.ws.rest.document.info.DocumentInfo;
import net.mimefen.ws.rest.document.info.DocumentInfoType;
import net.mimefen.ws.rest.exception.WebserviceException;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.lang3.StringUtils;
import org.glassfish.jersey.media.multipart.FormDataBodyPart;
import org.glassfish.jersey.media.multipart.FormDataContentDisposition;
import org.glassfish.jersey.media.multipart.FormDataParam;
import org.jetbrains.annotations.NotNull;

/**
 * Restful Webservice for managing and manipulating documents.
 */
@Path("/documents")
@Produces(MediaType.APPLICATION_JSON)
@SecurityRequirements({
        // Because it is declared on the class, this bearer-token requirement applies to every
        // operation in the generated OpenAPI description. At runtime the check is made separately,
        // by the verifyUserSession call at the top of each method.
        @SecurityRequirement(name = "BearerAuth")
})
public class DocumentRestfulService extends AbstractRestfulService {

    // Target charset for uploaded file names. uploadDocument decodes the name bytes recovered with
    // ENCODING_PARAMETER a second time using this charset.
    private static final String ENCODING_FILENAME = "UTF-8";
    // Charset used to turn the parsed file name back into raw bytes. ISO-8859-1 maps each char
    // from 0 to 255 to the byte of the same value, so this step gets back the original header
    // bytes for such names.
    private static final String ENCODING_PARAMETER = "ISO-8859-1";
    // Read from the upload part's headers to obtain the file name, and set on download responses
    // from DocumentStreamingOutput.getContentDisposition.
    private static final String HTTP_HEADER_CONTENT_DISPOSITION = "Content-Disposition";
    // Set on download responses to the size reported by the streaming output, not the size of the
    // stored file.
    private static final String HTTP_HEADER_CONTENT_LENGTH = "Content-Length";

    // Multipart field name shared by all three upload parameters, so the stream, its disposition
    // and the raw body part all bind to the same form part.
    private static final String FORM_FIELD_FILE_DATA = "filedata";

    /**
     * Returns Document object based upon given RefDocumentId.
     *
     * @param refDocumentId Refid Document object.
     * @return Document object if found.
     * @throws WebserviceException if document not found.
     */
    private @NotNull
    DocumentFile getDocumentFromSession(@NotNull RefDocumentId refDocumentId) throws WebserviceException {
        // Central lookup used by every single-document endpoint. A null from sessionData means the
        // id is not known in this session and becomes WEBSERVICE_INVALID_DOCUMENT_ID, so callers
        // never receive null.
        DocumentFile documentFile = sessionData.getFile(refDocumentId);
        if (documentFile == null) {
            throw new WebserviceException(Result.build(Error.WEBSERVICE_INVALID_DOCUMENT_ID));
        } else {
            return documentFile;
        }
    }

    /**
     * Parses string header and returns filename
     *
     * @param body Body part from formdata.
     * @return File name of uploaded file.
     */
    private String getFileNameFromHeader(FormDataBodyPart body) {
        // An empty string rather than null comes back for a missing part, a missing
        // Content-Disposition header or an unparsable header, so uploadDocument falls back to the
        // name "default" in all three cases.
        if (body == null) {
            return "";
        }

        // getFirst takes only the first Content-Disposition value if the part carries several of
        // them.
        String scd = body.getHeaders().getFirst(HTTP_HEADER_CONTENT_DISPOSITION);
        if (scd == null) {
            return "";
        }

        try {
            // The header is parsed here from its raw string, not taken from the injected
            // FormDataContentDisposition parameter. getFileName can still return null when the
            // header has no filename parameter, which is why the caller checks for null as well as
            // for empty.
            FormDataContentDisposition formatDataContentDisposition = new FormDataContentDisposition(scd, true);
            return formatDataContentDisposition.getFileName();
        } catch (ParseException e) {
            // A malformed header does not fail the upload; the document only loses its supplied
            // name.
            return "";
        }
    }

    /**
     * Uploads the given document to the server's **document storage**.
     *
     * @param fileInputStream form field with the file to upload.
     * @param contentDispositionHeader Header of uploaded file.
     * @param useHistory     When this parameter is set to __true__ and wherever the document is manipulated, a history entry will be created and stored. This allows to revert such changes later.
     * @return Response containing the document information of the uploaded file.
     * @throws WebserviceException if the file name encoding fails or the document could not be stored.
     */
    @POST
    @Operation(summary = "Uploads a document to the document storage",
               description = "Uploads a document and stores it in the server´s document storage, assigning it a referencable `documentID`.\n\n" +
                             "* The returned document information `DocumentFile` contains the created ID in the field `documentId`.\n" +
                             "* The document information `DocumentFile` is fetched via `303 See Other` from `GET /documents/{documentId}/info`.",
               tags = {"documents"},
               responses = {
                       @ApiResponse(responseCode = "200",
                                    description = "The document has been uploaded successfully. Use the `documentId` contained in the returned `DocumentFile` to reference it.",
                                    content = @Content(schema = @Schema(implementation = DocumentFileBean.class))),
                       @ApiResponse(responseCode = "303", ref = "303SeeOther"),
                       @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                       @ApiResponse(responseCode = "401", ref = "401Unauthorized")
               }
    )
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    public Response uploadDocument(@Parameter(hidden = true)
                                   @FormDataParam(FORM_FIELD_FILE_DATA)
                                           InputStream fileInputStream,
                                   @Parameter(hidden = true)
                                   @FormDataParam(FORM_FIELD_FILE_DATA)
                                           FormDataContentDisposition contentDispositionHeader,
                                   @Parameter(name = FORM_FIELD_FILE_DATA,
                                              description = "The document to upload, as binary data bytes.",
                                              schema = @Schema(type = "string", format = "binary"))
                                   @FormDataParam(FORM_FIELD_FILE_DATA)
                                           FormDataBodyPart body,
                                   @QueryParam("history")
                                   @DefaultValue("false")
                                   @Parameter(description = "When set to **true** and whenever the document is manipulated, a history entry will be created and stored. " +
                                                            "This allows to revert such changes later."
                                   )
                                           boolean useHistory) throws WebserviceException {
        // The session and the upload limits are checked before the file name is parsed or the
        // stream is handed on, so neither is touched for a rejected request.
        verifyUserSession();
        verifyLimits();
        String fileName;
        try {
            fileName = getFileNameFromHeader(body);
            if (fileName != null && !fileName.isEmpty()) {
                // Repairs UTF-8 names that arrived decoded as ISO-8859-1. For "ü", the bytes C3 BC
                // read as Latin-1 give "Ã¼"; getBytes with ISO-8859-1 restores C3 BC, and decoding
                // those as UTF-8 gives "ü" again. Plain ASCII names come out unchanged, since
                // their bytes are identical in both charsets.
                fileName = new String(fileName.getBytes(ENCODING_PARAMETER), ENCODING_FILENAME); // Fix umlauts
                // Characters that FileHelper treats as invalid are replaced with the empty string,
                // that is, removed. Because this runs after the charset repair, it sees the
                // decoded characters rather than the Latin-1 pairs.
                fileName = FileHelper.removeInvalidChars(fileName, "");
            } else {
                // Covers both the null and the empty result from getFileNameFromHeader, so an
                // upload without a usable name is stored as "default".
                fileName = "default";
            }
        } catch (UnsupportedEncodingException ex) {
            // Only UnsupportedEncodingException reaches this branch. UTF-8 and ISO-8859-1 are both
            // charsets that every Java platform is required to support. The error is logged with
            // an empty message and reported as WEBSERVICE_ENCODING_EXCEPTION.
            LOGGER.error("", ex);
            throw new WebserviceException(Result.build(Error.WEBSERVICE_ENCODING_EXCEPTION, ex));
        }

        try {
            // The upload limit is multiplied by 1024 twice to get a byte count. The 1024L literal
            // makes the multiplication long: a limit of 50 gives 52,428,800 bytes, and a limit of
            // 4096 gives 4,294,967,296 instead of overflowing int. The result is passed to
            // DocumentFile as its size cap.
            long maxFileSize = sessionData.getUserCredentials().getUserLimits().getUploadLimit() * 1024L * 1024;
            // The new DocumentFile receives the configured file type detector, the upload stream,
            // the session, the repaired name, a null argument, the history flag and the byte cap.
            // An IOException thrown here is caught below and reported as
            // WEBSERVICE_DOCUMENT_IO_ERROR.
            DocumentFile documentFile = new DocumentFile(
                    configuration.getFileTypeDetector(),
                    fileInputStream,
                    sessionData,
                    fileName,
                    null,
                    useHistory,
                    maxFileSize
            );

            // Registering the document in sessionData is what makes it reachable by later calls
            // through getDocumentFromSession. This happens only after construction succeeds, so a
            // failed construction leaves nothing registered.
            sessionData.addFile(documentFile);

            // The response is built from the new document with the flag false; extractDocument is
            // the only caller here that passes true.
            return getDocumentInfoResponse(documentFile, false);
        } catch (IOException ex) {
            LOGGER.error(null, ex);
            throw new WebserviceException(Result.build(Error.WEBSERVICE_DOCUMENT_IO_ERROR, ex));
        }
    }

    /**
     * Returns general information about the document, such as the MIME type, file name and id (documentId), and structure.
     *
     * @param openPassword An optional password. (Should a password be required to access the document.)
     * @return A document with the given **documentId** exists and was processed.
     * @throws WebserviceException if the **documentId** parameter is invalid.
     */
    @GET
    @Path("/{documentId}/info")
    @Operation(summary = "Returns information about an uploaded document",
               description = "Returns information about the document selected by `documentId` in the document storage, " +
                             "such as it´s MIME type, file name, `documentId`, structure etc.",
               tags = {"documents"},
               responses = {
                       @ApiResponse(responseCode = "200",
                                    description = "A document with the given `documentId` has been found and returned.",
                                    content = @Content(schema = @Schema(implementation = DocumentFileBean.class))),
                       @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                       @ApiResponse(responseCode = "401", ref = "401Unauthorized")
               }
    )
    public Response getDocumentInfo(@PathParam("documentId")
                                    @Parameter(description = "The unique `documentId` of the document in the server´s **document storage**.",
                                               required = true)
                                            String id,
                                    @QueryParam("password")
                                    @DefaultValue("")
                                    @Parameter(description = "An optional password. (Should a password be required to access the document.)"
                                    )
                                            String openPassword) throws WebserviceException {
        // The password is optional, and the session is checked before the id is parsed.
        verifyUserSession();
        // The history part of the parsed reference is later passed to getDocumentInfo together
        // with the password.
        RefDocumentId refDocumentId = RefDocumentId.build(id);
        DocumentFile documentFile = getDocumentFromSession(refDocumentId);
        // An empty query value, which is the default, means no password and is passed as null. Any
        // other value is wrapped in a PDFPassword, with null as its first argument and the value
        // as its second.
        PDFPassword pdfPassword = StringUtils.isEmpty(openPassword) ? null : new PDFPassword(null, openPassword);
        // The information object from DocumentFile is returned as the entity, and modifyResponse
        // completes the 200 response.
        return modifyResponse(Response.ok(documentFile.getDocumentInfo(refDocumentId.getHistoryId(), pdfPassword)));
    }

    /**
     * Returns detail information about the document.
     *
     * @param details The selected detailed information for the document.
     * @return A document with the given **documentId** exists and the requested detail information is available.
     * @throws WebserviceException if the **documentId** parameter is invalid.
     */
    @GET
    @Path("/{documentId}/info/{details}")
    @Operation(summary = "Provides detailed information about an uploaded document",
               description = "Returns information about the document selected by `documentId` in the document storage.",
               tags = {"documents"},
               responses = {
                       @ApiResponse(responseCode = "200",
                                    description = "A document with the given `documentId` was found and the requested detail information is returned.",
                                    content = @Content(schema = @Schema(implementation = DocumentInfo.class))),
                       @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                       @ApiResponse(responseCode = "401", ref = "401Unauthorized")
               }
    )
    public Response getDocumentInfoDetails(@PathParam("documentId")
                                           @Parameter(description = "The unique `documentId` of the document in the server´s **document storage**.",
                                                      required = true)
                                                   String documentId,
                                           @PathParam("details")
                                           @DefaultValue("form")
                                           @Parameter(description = "Detailed information for the document referenced by the unique `documentId` in the server´s **document storage**.",
                                                      required = true)
                                                   DocumentInfoType details)
            throws WebserviceException {
        // Works like getDocumentInfo, but JAX-RS converts the details path segment into a
        // DocumentInfoType. It is passed with the reference's history id to
        // getDocumentInfoDetails, and no password is taken here.
        verifyUserSession();
        RefDocumentId refDocumentId = RefDocumentId.build(documentId);
        DocumentFile documentFile = getDocumentFromSession(refDocumentId);
        return modifyResponse(Response.ok(documentFile.getDocumentInfoDetails(refDocumentId.getHistoryId(), details)));
    }

    /**
     * Returns a list of available files in session.
     *
     * @param parentDocumentId Filter filenames by parent of given id.
     * @return List of files within the session
     * @throws WebserviceException if no session is currently active.
     */
    @GET
    @Path("/list/{parentDocumentId}")
    @Operation(summary = "Returns a list of all documents in the document storage",
               description = "Returns a list of all documents currently stored in the server´s **document storage**.\n\n" +
                             "* Returns a `DocumentFile` for each document in the storage, providing further information, such as the document´s MIME type, file name, `documentId`, structure etc.\n" +
                             "* The list contains only documents that have `{parentDocumentId}` as parent ID",
               tags = {"documents"},
               responses = {
                       @ApiResponse(responseCode = "200",
                                    description = "A list of all documents stored in the server´s **document storage** has been returned. Use the list of `DocumentFile` and the `documentId` contained in `DocumentFile` to access documents.",
                                    content = @Content(
                                            array = @ArraySchema(
                                                    schema = @Schema(implementation = DocumentFileBean.class)))),
                       @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                       @ApiResponse(responseCode = "401", ref = "401Unauthorized")
               }
    )
    public Response getDocumentInfoListWithParentId(@PathParam("parentDocumentId")
                                                    @Parameter(description = "The unique `documentId` of the document known in the server's **document storage** and whose id is to be used as the parent filter for the list of documents.",
                                                               required = true)
                                                            String parentDocumentId)
            throws WebserviceException {
        // The parent id string goes to fetchDocumentList without being parsed by RefDocumentId or
        // looked up with getDocumentFromSession, so this method does not check that it names an
        // existing document.
        verifyUserSession();
        // The list produced by fetchDocumentList is returned as the entity of a 200 response.
        return modifyResponse(Response.ok(fetchDocumentList(parentDocumentId)));
    }

    /**
     * Returns a list of all available document files in session.
     *
     * @return List of files within the session
     * @throws WebserviceException if no session is currently active.
     */
    @GET
    @Path("/list")
    @Operation(summary = "Returns a list of all documents in the document storage",
               description = "Returns a list of all documents currently stored in the server´s **document storage**.\n\n" +
                             "* Returns a `DocumentFile` for each document in the storage, providing further information, such as the document´s MIME type, file name, `documentId`, structure etc.\n",
               tags = {"documents"},
               responses = {
                       @ApiResponse(responseCode = "200",
                                    description = "A list of all documents stored in the server´s **document storage** has been returned. Use the list of `DocumentFile` and the `documentId` contained in `DocumentFile` to access documents.",
                                    content = @Content(
                                            array = @ArraySchema(
                                                    schema = @Schema(implementation = DocumentFileBean.class)))),
                       @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                       @ApiResponse(responseCode = "401", ref = "401Unauthorized")
               }
    )
    public Response getDocumentInfoList() throws WebserviceException {
        // Passing null to fetchDocumentList asks for the unfiltered list, unlike the
        // parent-filtered variant above.
        verifyUserSession();
        // Apart from the null filter, this behaves the same as getDocumentInfoListWithParentId.
        return modifyResponse(Response.ok(fetchDocumentList(null)));
    }

    /**
     * Returns the document with the given documentId.
     *
     * @param documentId    The **documentId** of the document to be selected.
     * @param format        The hereby selected **target format** can be used to directly convert the selected document to this format.
     * @return The selected document in the server´s **document storage** is returned as binary stream.
     * @throws WebserviceException if the **documentId** parameter is invalid.
     */
    @GET
    @Path("/{documentId}")
    @Produces(MediaType.APPLICATION_OCTET_STREAM)
    @Operation(summary = "Returns the binary data of a document",
               description = "Selects a document via it´s `documentId` and returns it as a binary data stream.\n\n" +
                             "* To select the document use the `documentId` returned, when uploading the document to the server´s **document storage**, " +
                             "or select a `documentId` of one of the documents returned by `GET /documents/list`.\n" +
                             "* Requires a valid session token `[API token]` (see **Authentication** at the top of document).",
               tags = {"documents"},
               responses = {
                       @ApiResponse(responseCode = "200",
                                    description = "The document as binary data bytes",
                                    content = @Content(mediaType = MediaType.APPLICATION_OCTET_STREAM, schema = @Schema(type = "string", format = "binary"))),
                       @ApiResponse(responseCode = "304", description = "Document not modified"),
                       @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                       @ApiResponse(responseCode = "401", ref = "401Unauthorized")
               }
    )
    public Response getDocument(@PathParam("documentId") @Parameter(description = "The unique `documentId` of the document it is known by in the server´s **document storage**.",
                                                                    required = true)
                                        String documentId,
                                @QueryParam("format") @DefaultValue("default")
                                @Parameter(description = "Directly converts the returned document into the hereby selected target format. " +
                                                         "(When set to **default**, the document will not be converted.)"
                                )
                                        DocumentStreamingFormat format,
                                @QueryParam("decrypt") @DefaultValue("false") @Parameter(schema = @Schema(type = "boolean"),
                                                                                         description = "When set to **true**, this directly decrypts the returned PDF document. " +
                                                                                                       "(Removing it´s passwords and protection.)", hidden = true)
                                        boolean decrypt) throws WebserviceException {
        // The session is checked and the document is resolved before the conditional request check
        // below.
        verifyUserSession();
        // The one-argument build is used here and in the two info endpoints. The delete, rename,
        // security and history endpoints use build(id, false), and extract uses build(id, true).
        RefDocumentId refDocumentId = RefDocumentId.build(documentId);
        DocumentFile documentFile = getDocumentFromSession(refDocumentId);
        // The If-Modified-Since date is compared in milliseconds with the document's last-modified
        // date.
        Date dateIfModifiedSince = getIfModifiedSince();
        // A document last changed at or before the client's If-Modified-Since time gets 304 with
        // no body. Modified at 10:00:00.000 with a header of 10:00:00 gives not modified; modified
        // at 10:00:01 gives a streamed document.
        if (documentFile.getLastModifiedDate().getTime() <= dateIfModifiedSince.getTime()) { // Don't stream if client already has latest version
            return Response.notModified().build();
        }
        // The guard means the absolute path string is built only when debug logging is on.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Accessing file on disk: " + documentFile.getFile().getAbsolutePath());
        }

        try {
            // The streaming output is built from the session, the document, the parsed reference,
            // the configuration, the target format and the decrypt flag. The response's MIME type,
            // Content-Disposition, Content-Length and last-modified date are all taken from this
            // object, not from documentFile.
            DocumentStreamingOutput stream = new DocumentStreamingOutput(sessionData, documentFile, refDocumentId, configuration, format, decrypt);
            // The stream's own last-modified date, not documentFile's, is handed to modifyResponse
            // together with the builder.
            return modifyResponse(stream.getLastModifiedDate(),
                    Response.ok(stream, stream.getMimeType().toString())
                            .header(HTTP_HEADER_CONTENT_DISPOSITION, stream.getContentDisposition())
                            .header(HTTP_HEADER_CONTENT_LENGTH, stream.getSize())
            );
        } catch (ResultException ex) {
            // A ResultException raised while the stream output is built is rethrown with its
            // Result kept.
            throw new WebserviceException(ex.getResult());
        }
    }

    /**
     * Deletes the document with the given internal id.
     *
     * @param id    The unique **documentId** of the document.
     * @return An OK response with no content.
     * @throws WebserviceException if the **documentId** parameter is invalid.
     */
    @DELETE
    @Consumes
    @Produces
    @Path("/{documentId}")
    @Operation(summary = "Deletes the selected document from the document storage",
               description = "Deletes the document selected via it´s `documentId` from the server´s document storage.\n\n" +
                             "* To select the document use the `documentId` returned, when uploading the document to the server´s **document storage**, " +
                             "or select a `documentId` of one of the documents returned by `GET /documents/list`.",
               tags = {"documents"},
               responses = {
                       @ApiResponse(responseCode = "200",
                                    description = "The document has been deleted successfully."),
                       @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                       @ApiResponse(responseCode = "401", ref = "401Unauthorized")
               }
    )
    public Response deleteDocument(@PathParam("documentId")
                                   @Parameter(description = "The unique `documentId` of the document in the server´s **document storage**.",
                                              required = true)
                                           String id) throws WebserviceException {
        // Deletion runs while the document's lock is held.
        verifyUserSession();
        // The reference is parsed with build(id, false), and only its getId part is used for the
        // deletion below.
        RefDocumentId refDocumentId = RefDocumentId.build(id, false);
        DocumentFile documentFile = getDocumentFromSession(refDocumentId);

        try {
            // The lock is taken before deleteFile and released in the finally block. So it is
            // dropped whether deleteFile returns true, returns false and the WebserviceException
            // is thrown, or throws.
            documentFile.lock();
            try {
                // A false result from sessionData is reported as
                // WEBSERVICE_UNABLE_TO_DELETE_DOCUMENT instead of an OK response.
                if (sessionData.deleteFile(refDocumentId.getId())) {
                    return modifyResponse(Response.ok());
                } else {
                    throw new WebserviceException(Result.build(Error.WEBSERVICE_UNABLE_TO_DELETE_DOCUMENT));
                }
            } finally {
                // unlock runs on every exit from the inner try, including the return of the OK
                // response.
                documentFile.unlock();
            }
        } catch (ResultException ex) {
            // A ResultException from lock, deleteFile or unlock is rethrown as a
            // WebserviceException carrying the same Result.
            throw new WebserviceException(ex.getResult());
        }
    }

    /**
     * Compresses the given document into a new document archive.
     *
     * @param documentFileCompress The list of documentIds or fileFilter to be selected.
     * @return The selected document was compressed packet into a new archive.
     * @throws WebserviceException if the **documentId** parameter is invalid.
     */
    @POST
    @Path("/compress")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Compresses the selected documents into a new archive document within the document store.",
               description = "Compresses a list of documents selected by `documentId` or file filter into a new archive document in the **document storage**.\n\n" +
                             "* The list of documents that should be in the archive are selected via the `documentId` or a file filter.\n" +
                             "* The selection specifications can be made individually or together and act additively in the order `documentId` and then file filter.\n" +
                             "* If the id is invalid for documents selected via `documentId` or documents are locked, then the call is aborted with an error.\n" +
                             "* The created archive is stored as a new document with a new `documentId` in the **document storage**.",
               tags = {"documents"},
               responses = {
                       @ApiResponse(responseCode = "200",
                                    description = "The archive document has been created successfully. The response contains the `DocumentFile` with the `documentId` of the created archive document in the **document storage**.",
                                    content = @Content(schema = @Schema(implementation = DocumentFileBean.class))),
                       @ApiResponse(responseCode = "303", ref = "303SeeOther"),
                       @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                       @ApiResponse(responseCode = "401", ref = "401Unauthorized")
               }
    )
    public Response compressDocument(@Parameter(required = true,
                                                description = "The settings for creating the archive document and for selecting and filtering the documents to be added to the archive.",
                                                schema = @Schema(implementation = DocumentFileCompressBean.class)) DocumentFileCompressBean documentFileCompress)
            throws WebserviceException {
        // createArchive selects the documents, builds the archive and stores it as a new document.
        // This method only returns the new document's info with the flag false.
        verifyUserSession();
        DocumentFile documentFile = createArchive(documentFileCompress);
        // The response describes the new archive document, not the documents packed into it.
        return getDocumentInfoResponse(documentFile, false);
    }

    /**
     * Extracts the given archive document into new documents.
     *
     * @param documentId         The **documentId** of the archive document to be selected.
     * @param documentFileExtract    The file filter for selecting the archive entries to extract.
     * @return The document information of the extracted archive.
     * @throws WebserviceException if the **documentId** parameter is invalid or the archive could not be read.
     */
    @POST
    @Path("/{documentId}/extract")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Extracts the selected archive document in the document storage.",
               description = "Extracts a document selected by the `documentId` in the **document storage**.\n\n" +
                             "* The document referenced by `documentId` must be a valid archive. If not, the operation will be aborted.\n" +
                             "* For each file in the archive, a new `DocumentFile` is created in the **document storage** with a new `documentId`.\n" +
                             "* Each newly created `DocumentFile` holds as `parentDocumentId` the `documentId` of the archive.",
               tags = {"documents"},
               responses = {
                       @ApiResponse(responseCode = "200",
                                    description = "The document has been extracted successfully. The response contains the list of unpacked documents as `DocumentFile` with the new `documentId` and `parentDocumentId` (id of the archive).",
                                    content = @Content(
                                            array = @ArraySchema(
                                                    schema = @Schema(implementation = DocumentFileBean.class)))),
                       @ApiResponse(responseCode = "303", ref = "303SeeOther"),
                       @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                       @ApiResponse(responseCode = "401", ref = "401Unauthorized")
               }
    )
    public Response extractDocument(@PathParam("documentId")
                                    @Parameter(description = "The unique `documentId` of the archive document in the server´s **document storage**.",
                                               required = true) String documentId,
                                    @Parameter(required = true,
                                               description = "The settings for unpacking the archive document",
                                               schema = @Schema(implementation = DocumentFileExtractBean.class)) DocumentFileExtractBean documentFileExtract)
            throws WebserviceException {
        // The archive document must exist in the session before anything is read.
        verifyUserSession();
        // The archive is resolved with build(documentId, true), the only place in this class that
        // passes true.
        DocumentFile documentFile = getDocumentFromSession(RefDocumentId.build(documentId, true));
        // This is the same byte cap as in uploadDocument (upload limit × 1024 × 1024). It is
        // applied to each extracted entry as its own DocumentFile cap.
        long maxFileSize = sessionData.getUserCredentials().getUserLimits().getUploadLimit() * 1024L * 1024;
        // ArchiveReader.detect picks a reader for the stored document, with null as its second
        // argument. Try-with-resources closes the reader on every exit, including exceptions
        // thrown while entries are added.
        try (ArchiveReader archiveReader = ArchiveReader.detect(documentFile, null)) {
            // Without a request body no filter is set, and every entry the reader yields is
            // considered.
            if (documentFileExtract != null) {
                // The filter is built from the body's file filter entries and set on the reader
                // before the first nextEntry call, so it applies from the start.
                FileFilter fileFilter = new FileFilter(documentFileExtract.getFileFilterEntries());
                archiveReader.setFilter(fileFilter);
            }
            // nextEntry advances the reader until it returns false, and getEntry then gives the
            // current entry.
            while (archiveReader.nextEntry()) {
                ArchiveEntry archiveEntry = archiveReader.getEntry();
                // Null entries and directories are skipped, so only file entries become documents.
                // An archive that holds only directories adds nothing but still returns a success
                // response.
                if (archiveEntry != null && !archiveEntry.isDirectory()) {
                    // Each entry's stream is closed once its DocumentFile is built, before the
                    // reader advances.
                    try (InputStream inputStream = archiveReader.createEntryInputStream()) {
                        // The entry name, as stored in the archive, becomes the new document's
                        // file name. The history flag is copied from the archive document, and the
                        // byte cap applies to this entry.
                        DocumentFile documentFileExtracted = new DocumentFile(
                                configuration.getFileTypeDetector(),
                                inputStream,
                                sessionData,
                                archiveEntry.getName(),
                                null,
                                documentFile.isUseHistory(),
                                maxFileSize);
                        // Records the archive's documentId under PARENT_ID, the same property that
                        // renameDocument sets from parentDocumentId.
                        documentFileExtracted.updateProperty(DocumentFile.Property.PARENT_ID, documentFile.getDocumentId());
                        // Each entry is registered as soon as it is built, so if a later entry
                        // fails, the documents extracted before it stay in the session.
                        sessionData.addFile(documentFileExtracted);
                    }
                }
            }
        } catch (ResultException ex) {
            // A ResultException keeps its Result, and any other IOException, including one from
            // closing the reader or an entry stream, becomes UNKNOWN_EXCEPTION.
            throw new WebserviceException(ex.getResult());
        } catch (IOException ex) {
            throw new WebserviceException(Result.build(Error.UNKNOWN_EXCEPTION, ex));
        }
        // Returns the info of the archive document itself with the flag true, rather than the
        // extracted documents.
        return getDocumentInfoResponse(documentFile, true);
    }

    /**
     * Updates a file's properties.
     *
     * @param documentId         The **documentId** of the document selected for updating.
     * @param documentFileUpdate The changes to be made to the selected document.
     * @return The selected document has been updated successfully.
     * @throws WebserviceException if the **documentId** parameter is invalid.
     */
    @POST
    @Path("/{documentId}/update")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Updates the document information for a selected document",
               description = "Updates the document information of a selected document in the server´s **document storage**, using the given `DocumentFile` as body request parameter and returns the updated document information. " +
                             "You can use this to change the file name of a document.\n\n" +
                             "* Currently only the `fileName` in `DocumentFile` can be updated.\n" +
                             "* To select the document use the `documentId` returned, when uploading the document to the server´s **document storage**, " +
                             "or select a `documentId` of one of the documents returned by `GET /documents/list`.",
               tags = {"documents"},
               responses = {
                       @ApiResponse(responseCode = "200",
                                    description = "The document has been updated successfully. Use the `documentId` contained in the returned `DocumentFile` to reference it.",
                                    content = @Content(schema = @Schema(implementation = DocumentFileBean.class))),
                       @ApiResponse(responseCode = "303", ref = "303SeeOther"),
                       @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                       @ApiResponse(responseCode = "401", ref = "401Unauthorized")
               }
    )
    public Response renameDocument(@PathParam("documentId")
                                   @Parameter(description = "The unique `documentId` of the document in the server´s **document storage**.",
                                              required = true) String documentId,
                                   @Parameter(required = true,
                                              description = "The settings to be applied to the selected document.",
                                              schema = @Schema(implementation = DocumentFileBean.class)) DocumentFileBean documentFileUpdate)
            throws WebserviceException {
        // The document is resolved with build(documentId, false) before the body is read.
        verifyUserSession();
        DocumentFile documentFile = getDocumentFromSession(RefDocumentId.build(documentId, false));
        // Only non-empty values are applied: null or "" for fileName or parentDocumentId leaves
        // that property unchanged. So a body with only fileName "a.pdf" renames the document
        // without touching its parent.
        String fileName = documentFileUpdate.getFileName();
        if (!StringUtils.isEmpty(fileName)) {
            // The name is stored as given. Unlike uploadDocument, no charset repair or removal of
            // invalid characters happens here.
            documentFile.updateProperty(DocumentFile.Property.FILENAME, fileName);
        }
        String parentDocumentId = documentFileUpdate.getParentDocumentId();
        if (!StringUtils.isEmpty(parentDocumentId)) {
            // The parent id is stored as a plain string and is not looked up in the session.
            documentFile.updateProperty(DocumentFile.Property.PARENT_ID, parentDocumentId);
        }
        // The response reflects both updates, because they are applied to the document before its
        // info is built.
        return getDocumentInfoResponse(documentFile, false);
    }

    /**
     * Updates a file's security settings.
     *
     * @param documentId    The documentId of the document that shall be inspected.
     * @param pdfPasswordType The security settings to apply to the selected document.
     * @return The document has been updated successfully.
     * @throws WebserviceException if any error occurs.
     */
    @PUT
    @Path("/{documentId}/security/password")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Updates the security information for a selected document",
               description = "Updates the security information of a selected document in the server´s **document storage**, using the contained `PdfPasswordType` as the body request parameter and returns the updated document information. " +
                             "You can use this to set access passwords or other security information for a document.\n\n" +
                             "* The `DocumentFile` shall select the updated document via the contained `documentId`.\n" +
                             "* To select the document use the `documentId` returned, when uploading the document to the server´s **document storage**, " +
                             "or select a `documentId` of one of the documents returned by `GET /documents/list`.",
               tags = {"documents"},
               responses = {
                       @ApiResponse(responseCode = "200",
                                    description = "The document has been updated successfully. Use the `documentId` contained in the returned `DocumentFile` to reference it.",
                                    content = @Content(schema = @Schema(implementation = DocumentFileBean.class))),
                       @ApiResponse(responseCode = "303", ref = "303SeeOther"),
                       @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                       @ApiResponse(responseCode = "401", ref = "401Unauthorized")
               }
    )
    public Response updateDocumentSecurity(@PathParam("documentId")
                                           @Parameter(description = "The unique `documentId` of the document in the server´s **document storage**.",
                                                      required = true) String documentId,
                                           @Parameter(required = true,
                                                      description = "The security settings to apply to the selected document.",
                                                      schema = @Schema(implementation = PdfPasswordType.class)) PdfPasswordType pdfPasswordType)
            throws WebserviceException {

        // The session is checked and the document resolved before the security settings are
        // applied.
        verifyUserSession();
        DocumentFile documentFile = getDocumentFromSession(RefDocumentId.build(documentId, false));
        // The whole PdfPasswordType and the configured HTTP options are handed to updateSecurity.
        // The info returned afterwards describes the document after that call.
        documentFile.updateSecurity(pdfPasswordType, configuration.getHttpOptions());
        return getDocumentInfoResponse(documentFile, false);
    }

    /**
     * Returns a list of available history entries for the given document.
     *
     * @param documentId The documentId of the document.
     * @return List of HistoryEntryBeans.
     * @throws WebserviceException if the documentId is invalid.
     */
    @GET
    @Path("/{documentId}/history")
    @Operation(summary = "Returns a list of all history entries for a selected document",
               description = "Returns the list of history information `HistoryEntry` for the document selected via it´s `documentId`.\n\n" +
                             "* To select the document use the `documentId` returned, when uploading the document to the server´s **document storage**, " +
                             "or select a `documentId` of one of the documents returned by `GET /documents/list`.",
               tags = {"documents"},
               responses = {
                       @ApiResponse(responseCode = "200",
                                    description = "A list of history entries. Use the `historyId` contained in the returned `HistoryEntry`s to reference those.",
                                    content = @Content(
                                            array = @ArraySchema(
                                                    schema = @Schema(implementation = HistoryEntryBean.class)))),
                       @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                       @ApiResponse(responseCode = "401", ref = "401Unauthorized")
               }
    )
    public Response getDocumentHistoryList(@PathParam("documentId")
                                           @Parameter(description = "The unique `documentId` of the document in the server´s **document storage**.",
                                                      required = true) String documentId)
            throws WebserviceException {
        // The document is resolved with build(documentId, false).
        verifyUserSession();
        DocumentFile documentFile = getDocumentFromSession(RefDocumentId.build(documentId, false));
        // The history list comes straight from DocumentFile and is returned unchanged as the
        // entity.
        List<HistoryEntryBean> historyEntryBeanList = documentFile.getDocumentHistory();
        return modifyResponse(Response.ok(historyEntryBeanList));
    }

    /**
     * Returns a history entry for a given documentId and historyId.
     *
     * @param documentId The documentId of the document.
     * @param historyId  The unique historyId of the history entry.
     * @return HistoryEntryBean for given id.
     * @throws WebserviceException if historyId is not valid or documentId is not valid.
     */
    @GET
    @Path("/{documentId}/history/{historyId}")
    @Operation(summary = "Returns a specific history entry for a selected document",
               description = "Selects and returns a specific `HistoryEntry` for a document selected via it´s `documentId`.\n\n" +
                             "* To select the document use the `documentId` returned, when uploading the document to the server´s **document storage**, " +
                             "or select a `documentId` of one of the documents returned by `GET /documents/list`.\n" +
                             "* To select the `HistoryEntry` use the `historyId` of one of the `HistoryEntry`s returned by `GET /{documentId}/history`.",
               tags = {"documents"},
               responses = {
                       @ApiResponse(responseCode = "200",
                                    description = "History entry",
                                    content = @Content(schema = @Schema(implementation = HistoryEntryBean.class))),
                       @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                       @ApiResponse(responseCode = "401", ref = "401Unauthorized")
               }
    )
    public Response getHistoryEntry(@Parameter(description = "The unique `documentId` of the document in the server´s **document storage**.",
                                               required = true)
                                    @PathParam("documentId") String documentId,
                                    @Parameter(description = "The unique `historyId` of the `History Entry` in the server´s list of history entries.",
                                               required = true)
                                    @PathParam("historyId") int historyId)
            throws WebserviceException {
        // The document is resolved before the history id is used.
        verifyUserSession();
        DocumentFile documentFile = getDocumentFromSession(RefDocumentId.build(documentId, false));
        // The int path segment is wrapped by HistoryId.build. A non-integer segment fails JAX-RS
        // parameter conversion before this method runs.
        return modifyResponse(Response.ok(documentFile.getHistoryEntry(HistoryId.build(historyId))));
    }

    /**
     * Updates a history entry and optionally select a new activeHistoryEntry.
     *
     * @param documentId       The id of the document for which the history entry shall be updated.
     * @param historyId        The id of the history entry that shall be updated.
     * @param historyEntryBean The update history entry.
     * @return The update history entry.
     * @throws WebserviceException If history id or document id is invalid or the information for the history entry is missing.
     */
    @PUT
    @Path("/{documentId}/history/{historyId}")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Updates a specific history entry for a selected document",
               description = "Updates the history entry with information from `HistoryEntry` in the request body and returns the updated entry.\n\n" +
                             "* To select the document use the `documentId` returned, when uploading the document to the server´s **document storage**, " +
                             "or select a `documentId` of one of the documents returned by `GET /documents/list`.\n" +
                             "* To select the `HistoryEntry` use the `historyId` of one of the `HistoryEntry`s returned by `GET /{documentId}/history`.",
               tags = {"documents"},
               responses = {
                       @ApiResponse(responseCode = "200",
                                    description = "The history entry has been updated successfully. Use the `historyId` contained in the returned `HistoryEntry` to reference it.",
                                    content = @Content(schema = @Schema(implementation = HistoryEntryBean.class))),
                       @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                       @ApiResponse(responseCode = "401", ref = "401Unauthorized")
               }
    )
    public Response updateHistoryEntry(@Parameter(description = "The unique `documentId` of the document in the server´s **document storage**.",
                                                  required = true)
                                       @PathParam("documentId") String documentId,
                                       @Parameter(description = "The unique `historyId` of the `History Entry` in the server´s list of history entries.",
                                                  required = true)
                                       @PathParam("historyId") int historyId,
                                       @Parameter(required = true,
                                                  description = "The settings to apply to the selected history entry.",
                                                  schema = @Schema(implementation = HistoryEntryBean.class)) HistoryEntryBean historyEntryBean)
            throws WebserviceException {
        // The document is resolved before the body is checked.
        verifyUserSession();
        DocumentFile documentFile = getDocumentFromSession(RefDocumentId.build(documentId, false));
        // Because the body check comes after the document lookup, an unknown documentId is
        // reported before a missing body.
        if (historyEntryBean == null) {
            throw new WebserviceException(Result.build(Error.WEBSERVICE_OPTIONS_NOT_SET));
        }
        // The same HistoryId value is used for the operation change and for the entry returned
        // afterwards.
        HistoryId selectedHistoryId = HistoryId.build(historyId);
        // The operation change is applied first, so when the entry is also activated,
        // selectActiveHistoryEntry runs after the change. A body with an empty operation and
        // active true only activates; one with operation "x" and active false only changes the
        // operation.
        if (!StringUtils.isEmpty(historyEntryBean.getOperation())) {
            documentFile.changeOperationInHistoryEntry(selectedHistoryId, historyEntryBean.getOperation());
        }
        // When active is true, the result of selectActiveHistoryEntry is returned in place of a
        // separate lookup.
        if (historyEntryBean.isActive()) {
            return modifyResponse(Response.ok(documentFile.selectActiveHistoryEntry(selectedHistoryId)));
        }
        // An inactive body yields the entry as read back through getHistoryEntry after any
        // operation change.
        return modifyResponse(Response.ok(documentFile.getHistoryEntry(selectedHistoryId)));
    }

}
