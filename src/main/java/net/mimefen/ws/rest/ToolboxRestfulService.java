/*
 * Exposes toolbox operations on PDF documents as JSON endpoints, either on a stored document (POST
 * /toolbox/{documentId}) or on a newly created one (POST /toolbox/new). Both forward to the
 * inherited handleRequest with ServerType.TOOLBOX. mergeOperation rewrites merge parameters in
 * place. Each merge whose data is a list of document ids separated by ";" gets that data replaced
 * by a ZIP archive of the referenced session files. getUniqueFileName and addToZipFile are its
 * helpers, for unique entry names and streaming file contents. Failures are turned into
 * WebserviceException.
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.parameter.ParameterSetHelper;
import net.mimefen.parameter.schema.operation.FileDataFormatType;
import net.mimefen.parameter.schema.operation.MergeFileDataType;
import net.mimefen.parameter.schema.operation.MergeType;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.ServerType;
import net.mimefen.ws.operation.ToolboxOperation;
import net.mimefen.ws.rest.document.DocumentFile;
import net.mimefen.ws.rest.document.DocumentFileBean;
import net.mimefen.ws.rest.document.id.FileDocumentId;
import net.mimefen.ws.rest.document.id.RefDocumentId;
import net.mimefen.ws.rest.exception.WebserviceException;

/**
 * Both execute overloads share this root. JAX-RS tells them apart by their method paths,
 * /{documentId} and /new, not by their parameter lists.
 */
@Path("/toolbox")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@SecurityRequirements({
        // Declares the BearerAuth requirement in the OpenAPI description for both toolbox
        // endpoints.
        @SecurityRequirement(name = "BearerAuth")
})
public class ToolboxRestfulService extends AbstractRestfulService {

    /**
     * Adds files to zip file.
     *
     * @param file     File to be added
     * @param fileName File name
     * @param zos      Zip output stream
     * @throws IOException If there's an error
     */
    private static void addToZipFile(File file, String fileName, ZipOutputStream zos) throws IOException {
        // try-with-resources closes the input file even when writing to the zip fails. The
        // ZipOutputStream itself stays open because the caller owns it and adds further entries.
        try (FileInputStream fis = new FileInputStream(file)) {
            ZipEntry zipEntry = new ZipEntry(fileName);
            zos.putNextEntry(zipEntry);
            // The file is copied in 8192-byte chunks, so memory use does not grow with the file
            // size.
            byte[] bytes = new byte[8192];
            int length;
            // read returns -1 at end of file, which ends the loop. Each positive count writes
            // exactly the bytes just read.
            while ((length = fis.read(bytes)) >= 0) {
                zos.write(bytes, 0, length);
            }
            // Closing the entry completes it before the caller starts the next one with
            // putNextEntry.
            zos.closeEntry();
        }
    }

    /**
     * Gets the unique names of the file names
     *
     * @param fileNameList List of unique filenames
     * @param fileName     The filename to add
     * @return The unique file name
     */
    private String getUniqueFileName(List<String> fileNameList, String fileName) {
        // Counts up from 1 until the name is not yet taken. For example, with "a.pdf" and
        // "a.pdf(1)" already in the list, "a.pdf" yields "a.pdf(2)". The suffix goes after the
        // whole name, extension included.
        int uniqueId = 1;
        String newFileName = fileName;
        // The MAX_VALUE check puts a bound on the loop counter so it cannot overflow.
        while (fileNameList.contains(newFileName) && uniqueId < Integer.MAX_VALUE) {
            newFileName = fileName + "(" + uniqueId + ")";
            uniqueId++;
        }
        // Records the chosen name in the caller's list, so later calls with the same list will not
        // hand it out again.
        fileNameList.add(newFileName);
        return newFileName;
    }

    /**
     * Custom process for merge operation
     *
     * @param parameterSet   The parameter set
     * @param masterDocument Master document
     * @throws WebserviceException If the request has not been successful
     */
    protected void mergeOperation(ParameterSet parameterSet, DocumentFile masterDocument)
            throws WebserviceException {
        // Only merge operations are considered. Any other toolbox operations in the parameter set
        // are left untouched.
        List<MergeType> operationList = parameterSet.getToolbox().getOperationList(MergeType.class);
        for (MergeType mergeParameter : operationList) {
            // Merges without data, and merges whose data is not in ID format, are skipped and keep
            // their original content.
            if (!mergeParameter.isSetData()) {
                continue;
            }
            MergeFileDataType mergeFileDataType = mergeParameter.getData();
            if (!mergeFileDataType.getFormat().equals(FileDataFormatType.ID)) {
                continue;
            }
            // The master document's file name becomes the merge's outline name.
            mergeParameter.setOutlineName(masterDocument.getFileName());
            String mergeDocumentId;
            try {
                // Reads the ID-format data into bytes, passing the HTTP options from the parameter
                // set. new String without a charset decodes them with the platform default. A
                // ResultException is rethrown with its Result preserved.
                mergeDocumentId = new String(ParameterSetHelper.getFileData(
                        mergeFileDataType, parameterSet.getHttpOptions()).toByte());
            } catch (ResultException ex) {
                throw new WebserviceException(ex.getResult());
            }

            // Splits the id list on ";". For example, "id1;id2;" gives two ids, since String.split
            // drops trailing empty strings.
            String[] documentIdList = mergeDocumentId.split(";");
            // Created fresh for each merge operation, so entry names only need to be unique within
            // one archive.
            List<String> fileNameList = new ArrayList<>();
            try (ByteArrayOutputStream bout = new ByteArrayOutputStream()) {
                // The inner try closes the ZipOutputStream before bout.toByteArray is read, which
                // writes the archive's closing structure. Reading the bytes inside this block
                // would give an incomplete archive.
                try (ZipOutputStream zipFile = new ZipOutputStream(bout)) {
                    for (String documentId : documentIdList) {
                        DocumentFile documentFile = sessionData.getFile(RefDocumentId.build(documentId));
                        // An id with no matching session file aborts the whole merge. The
                        // IOException raised here is caught below and reported as an invalid
                        // document id.
                        if (documentFile == null) {
                            throw new IOException();
                        }
                        // Two documents both named "a.pdf" end up as entries "a.pdf" and
                        // "a.pdf(1)", so neither overwrites the other in the archive.
                        String fileName = getUniqueFileName(fileNameList, documentFile.getFileName());
                        addToZipFile(documentFile.getFile(), fileName, zipFile);
                    }
                }
                // The format switches to ZIP and the value is replaced by the archive bytes. Later
                // processing of this parameter sees file content instead of ids.
                mergeFileDataType.setFormat(FileDataFormatType.ZIP);
                mergeFileDataType.setValue(bout.toByteArray());
            } catch (IOException ex) {
                // Read errors from files and missing ids both end up here and are reported with
                // the same WEBSERVICE_INVALID_DOCUMENT_ID error.
                throw new WebserviceException(Result.build(net.mimefen.result.Error.WEBSERVICE_INVALID_DOCUMENT_ID, ex));
            }

        }
    }

    /**
     * Executes toolbox operations on an existing PDF document
     *
     * @param documentId       The unique {@code documentId} of the document in the server´s <i>document storage</i>.
     * @param toolboxOperation parameters and options for the toolbox operation.
     * @return {@link Response} containing information about the document
     * @throws WebserviceException If the request has not been successful
     */
    @POST
    @Path("/{documentId}")
    @Operation(operationId = "executeToolbox", summary = "Provides a set of different operations to modify PDF documents",
            description = """
                    Provides a set of different operations to modify existing PDF documents. \
                    The document is selected with `{documentId}`.

                    * After the operation is performed, the existing document will be replaced by the updated document.
                    * Which toolbox operations are executed is selected in the given parameters.
                    * To select the document use the `documentId` returned, when uploading the document to the server´s \
                    **document storage**, or select a `documentId` of one of the documents returned by `GET /documents/list`.""",
            tags = {"toolbox"},
            responses = {
                    @ApiResponse(responseCode = "200",
                            description = "The operation has been successful, information about the " +
                                    "resulting document have been returned in form of a `DocumentFile`.",
                            content = @Content(schema = @Schema(implementation = DocumentFileBean.class))),
                    @ApiResponse(responseCode = "303", ref = "303SeeOther"),
                    @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                    @ApiResponse(responseCode = "401", ref = "401Unauthorized")
            })
    public Response execute(
            @Parameter(description = "The unique `documentId` of the document in the server´s " +
                    "**document storage**.", required = true) @PathParam("documentId") String documentId,
            @Parameter(description = "The parameters and options for the toolbox operation.",
                    required = true, schema = @Schema(implementation = ToolboxOperation.class)) ToolboxOperation toolboxOperation)
            throws WebserviceException {
        // Targets an existing document through RefDocumentId built from the path id, with
        // ServerType.TOOLBOX for the shared handler.
        return handleRequest(RefDocumentId.build(documentId), ServerType.TOOLBOX, toolboxOperation);
    }

    /**
     * Creates an empty document and applies toolbox operations
     *
     * @param toolboxOperation parameters and options for the toolbox operation.
     * @param useHistory       Store history changes
     * @param fileName         The name of the file.
     * @return {@link Response} containing information about the document
     * @throws WebserviceException If the request has not been successful
     */
    @POST
    @Path("/new")
    @Operation(operationId = "newToolbox", summary = "Creates an empty document and applies toolbox operations",
            description = """
                    Provides a number of different operations that can be used to edit the newly created PDF document.

                    * Which toolbox operations are executed is selected in the given parameters.
                    * You can find information about the created document (such as it´s `documentId` in the server´s \
                    **document storage**) in the hereby returned `DocumentFile`.""",
            tags = {"toolbox"},
            responses = {
                    @ApiResponse(responseCode = "200",
                            description = "The operation has been successful, information about the " +
                                    "resulting document have been returned in form of a `DocumentFile`.",
                            content = @Content(schema = @Schema(implementation = DocumentFileBean.class))),
                    @ApiResponse(responseCode = "303", ref = "303SeeOther"),
                    @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                    @ApiResponse(responseCode = "401", ref = "401Unauthorized")
            })
    public Response execute(
            @Parameter(description = "The parameters and options for the toolbox operation.",
                    required = true, schema = @Schema(implementation = ToolboxOperation.class)) ToolboxOperation toolboxOperation,
            @Parameter(description = "When set to **true** and whenever the document is manipulated, a history entry " +
                    "will be created and stored. This allows to revert such changes later.") @DefaultValue("false")
                                    @QueryParam("history") boolean useHistory,
            @Parameter(description = "Set the name for the newly created document")
                                    @DefaultValue("empty.pdf") @QueryParam("name") String fileName)
            throws WebserviceException {
        // FileDocumentId carries a name and a history flag for a document that does not exist yet.
        // If the query parameters are missing, @DefaultValue supplies "empty.pdf" and false.
        return handleRequest(FileDocumentId.build(fileName, useHistory), ServerType.TOOLBOX, toolboxOperation);
    }

}
