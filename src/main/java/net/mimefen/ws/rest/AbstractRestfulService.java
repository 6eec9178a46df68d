package net.mimefen.ws.rest;

import jakarta.activation.DataHandler;
import jakarta.activation.FileDataSource;
import jakarta.inject.Inject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.parameter.schema.operation.OperationData;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.Server;
import net.mimefen.server.ServerException;
import net.mimefen.server.ServerType;
import net.mimefen.server.worker.WorkerData;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.file.filter.FileFilter;
import net.mimefen.system.file.filter.FileFilterEntries;
import net.mimefen.system.zip.ZIPWriter;
import net.mimefen.ws.WebServiceContent;
import net.mimefen.ws.operation.BaseOperation;
import net.mimefen.ws.operation.UrlConverterOperation;
import net.mimefen.ws.rest.document.DocumentFile;
import net.mimefen.ws.rest.document.DocumentFileBean;
import net.mimefen.ws.rest.document.DocumentFileCompressBean;
import net.mimefen.ws.rest.document.HistoryEntry;
import net.mimefen.ws.rest.document.id.DocumentId;
import net.mimefen.ws.rest.document.id.FileDocumentId;
import net.mimefen.ws.rest.document.id.HistoryId;
import net.mimefen.ws.rest.document.id.RefDocumentId;
import net.mimefen.ws.rest.exception.WebserviceException;
import net.mimefen.ws.rest.helper.RestfulHelper;
import net.mimefen.ws.session.SessionData;
import net.mimefen.ws.session.SessionManager;
import net.mimefen.ws.soap.BaseExt;

import org.apache.commons.io.FileUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the REST resources: the configuration, the session of the request (from its Bearer
 * token), the session manager, the request and its headers; the checks of session and user, the
 * answers (document information, or 303 to it) and the run of a web service on a stored document.
 */
public abstract class AbstractRestfulService {

    protected static final Logger LOGGER = LoggerFactory.getLogger(AbstractRestfulService.class);

    /**
     * A relative path without a leading slash. The document id and suffix are appended to it to
     * build the 303 targets.
     */
    private static final String PATH_DOCUMENTS = "documents/";

    @Inject
    protected Configuration configuration;

    @Inject
    protected SessionData sessionData;

    @Inject
    protected SessionManager sessionManager;

    @Context
    protected HttpServletRequest servletRequest;

    @Context
    protected HttpHeaders httpHeaders;

    @Context
    protected UriInfo uriInfo;

    /**
     * Refuses a request (401) that does not belong to an active session.
     */
    protected void verifyUserSession() throws WebserviceException {
        // When the session holds an error result, such as the reason its token was refused, that
        // error is returned. Otherwise the generic token-not-found error is used. Both cases
        // answer 401.
        if (!sessionData.isActive()) {
            throw new WebserviceException(sessionData.getResult().isError()
                    ? sessionData.getResult()
                    : Result.build(Error.WEBSERVICE_SESSION_TOKEN_NOT_FOUND),
                    Response.Status.UNAUTHORIZED);
        }
    }

    /**
     * Refuses a request (401) that does not belong to an active session of an administrator.
     */
    protected void verifyAdminSession() throws WebserviceException {
        // The session check comes first, so the credentials are only read for an active session.
        verifyUserSession();
        if (!sessionData.getUserCredentials().isAdmin()) {
            throw new WebserviceException(Result.build(Error.WEBSERVICE_SESSION_TOKEN_NOT_ALLOWED), Response.Status.UNAUTHORIZED);
        }
    }

    /**
     * Refuses a request whose body is larger than the upload limit of the session's user, before
     * the body is read.
     */
    protected void verifyLimits() throws WebserviceException {
        // The limit is in MiB. For example, a limit of 50 gives 50 * 1024 * 1024 = 52,428,800
        // bytes. The 1024L makes the product a long even when the limit is an int.
        long maxSize = sessionData.getUserCredentials().getUserLimits().getUploadLimit() * 1024L * 1024;
        // A body with no declared length reports -1 and is not refused by this check.
        if (servletRequest.getContentLengthLong() > maxSize) {
            throw new WebserviceException(Result.build(Error.WEBSERVICE_DOCUMENT_SIZE));
        }
    }

    /**
     * Builds the answer, not to be cached.
     */
    @NotNull
    protected Response modifyResponse(@NotNull Response.ResponseBuilder responseBuilder) {
        return responseBuilder
                .cacheControl(RestfulHelper.getCacheControl(false))
                .header(HttpHeaders.EXPIRES, RestfulHelper.getHttpHeaderDate(-1000))
                .header(HttpHeaders.LAST_MODIFIED, RestfulHelper.getHttpHeaderDate(0))
                .build();
    }

    /**
     * Builds the answer for content last changed at the given time: it may be kept privately, but
     * must be revalidated.
     */
    @NotNull
    protected Response modifyResponse(@NotNull Date lastModified, @NotNull Response.ResponseBuilder responseBuilder) {
        // Passes a copy, so the helper cannot change the caller's date.
        return responseBuilder
                .cacheControl(RestfulHelper.getCacheControl(true))
                .header(HttpHeaders.LAST_MODIFIED, RestfulHelper.getHttpHeaderDate(new Date(lastModified.getTime()), 0))
                .build();
    }

    /**
     * @return the time of the request's If-Modified-Since header; the start of 1970 if it has none
     * or an unreadable one.
     */
    @NotNull
    protected Date getIfModifiedSince() {
        // Only the RFC 1123 form, such as "Sun, 06 Nov 1994 08:49:37 GMT", is read. Any other form
        // gives the epoch, so the content counts as modified.
        String value = httpHeaders.getHeaderString(HttpHeaders.IF_MODIFIED_SINCE);
        if (value == null || value.isEmpty()) {
            return new Date(0);
        }
        try {
            return Date.from(ZonedDateTime.parse(value.trim(), DateTimeFormatter.RFC_1123_DATE_TIME).toInstant());
        } catch (DateTimeParseException ex) {
            return new Date(0);
        }
    }

    /**
     * @param parentDocumentId only the documents with this parent; null for all documents
     * @return the information of the session's documents
     */
    @NotNull
    protected List<DocumentFileBean> fetchDocumentList(@Nullable String parentDocumentId) {
        List<DocumentFileBean> documentFileBeans = new ArrayList<>();
        for (DocumentFile documentFile : sessionData.getFiles()) {
            // With a null parent, every document of the session is listed, child documents
            // included.
            if (parentDocumentId == null || parentDocumentId.equals(documentFile.getParentDocumentId())) {
                documentFileBeans.add(documentFile.getDocumentInfo(null, null));
            }
        }
        return documentFileBeans;
    }

    /**
     * Answers with the information of a document, or with the list of its child documents. Where
     * the request allows it, the answer is a 303 to {@code GET /documents/{documentId}/info} (or
     * {@code GET /documents/list/{documentId}}).
     */
    @NotNull
    protected Response getDocumentInfoResponse(@NotNull DocumentFile documentFile, boolean listChildren) {
        // The password of the document is carried into the 303 target.
        if (RestfulHelper.useSeeOther(servletRequest)) {
            String path = listChildren
                    ? PATH_DOCUMENTS + "list/" + documentFile.getDocumentId()
                    : PATH_DOCUMENTS + documentFile.getDocumentId() + "/info";
            return modifyResponse(Response.seeOther(
                    RestfulHelper.buildSeeOtherUrl(uriInfo, null, path, null, documentFile.getPassword())));
        }
        return modifyResponse(Response.ok(listChildren
                ? fetchDocumentList(documentFile.getDocumentId())
                : documentFile.getDocumentInfo(null, null)));
    }

    /**
     * Packs documents of the session into a new ZIP document of the session: those named by id, then
     * those the file filter selects (if it has rules). A named document that does not exist or any
     * selected document that is locked stops the call.
     */
    @NotNull
    protected DocumentFile createArchive(@Nullable DocumentFileCompressBean documentFileCompress) throws WebserviceException {
        if (documentFileCompress == null) {
            throw new WebserviceException(Result.build(Error.WEBSERVICE_OPTIONS_NOT_SET));
        }
        List<DocumentFile> selected = new ArrayList<>();
        // Every named id must resolve before anything is locked. A single unknown id fails the
        // whole call, and an id named twice is packed once.
        for (String documentId : documentFileCompress.getDocumentIdList()) {
            DocumentFile documentFile = sessionData.getFile(RefDocumentId.build(documentId, false));
            if (documentFile == null) {
                throw new WebserviceException(Result.build(Error.WEBSERVICE_INVALID_DOCUMENT_ID));
            }
            if (!selected.contains(documentFile)) {
                selected.add(documentFile);
            }
        }
        FileFilterEntries fileFilterEntries = documentFileCompress.getFileFilterEntries();
        // A filter with no include and no exclude rules adds nothing. Documents the ids already
        // selected are not added again.
        if (fileFilterEntries != null && (!fileFilterEntries.getInclude().isEmpty() || !fileFilterEntries.getExclude().isEmpty())) {
            FileFilter fileFilter = new FileFilter(fileFilterEntries);
            for (DocumentFile documentFile : sessionData.getFiles()) {
                if (!selected.contains(documentFile) && fileFilter.matches(new File(documentFile.getFullFileNameWithPath()))) {
                    selected.add(documentFile);
                }
            }
        }

        // Deleted in the finally block even on success. By then the new document has been built
        // from the content read through the stream.
        File archiveFile = sessionData.getTempDirectory().createTempFile(".zip");
        List<DocumentFile> locked = new ArrayList<>();
        try {
            for (DocumentFile documentFile : selected) {
                // A document goes into the locked list only after its lock succeeds, so a failed
                // lock is never undone. Documents locked before the failure are unlocked in the
                // finally block.
                documentFile.lock();
                locked.add(documentFile);
            }
            List<String> entryNames = new ArrayList<>();
            try (ZIPWriter zipWriter = new ZIPWriter(archiveFile)) {
                for (DocumentFile documentFile : selected) {
                    String entryName = documentFile.getFullFileNameWithPath();
                    // Repeated paths get a counter after the whole name. A second "a.pdf" becomes
                    // "a.pdf(1)" and a third becomes "a.pdf(2)".
                    for (int count = 1; entryNames.contains(entryName); count++) {
                        entryName = documentFile.getFullFileNameWithPath() + "(" + count + ")";
                    }
                    entryNames.add(entryName);
                    zipWriter.addFileEntry(entryName, documentFile.getFile());
                }
            }
            // The ZIP writer was closed above, so the archive is complete before it is read back.
            try (InputStream inputStream = new FileInputStream(archiveFile)) {
                DocumentFile archive = new DocumentFile(configuration.getFileTypeDetector(), inputStream, sessionData,
                        documentFileCompress.getArchiveFileName(), null, false, 0L);
                sessionData.addFile(archive);
                return archive;
            }
        } catch (ResultException ex) {
            throw new WebserviceException(ex.getResult());
        } catch (IOException ex) {
            throw new WebserviceException(Result.build(Error.WEBSERVICE_DOCUMENT_IO_ERROR, ex));
        } finally {
            for (DocumentFile documentFile : locked) {
                documentFile.unlock();
            }
            FileUtils.deleteQuietly(archiveFile);
        }
    }

    /**
     * Called before a toolbox job runs on a document; the toolbox resource resolves merge documents
     * given by id here.
     *
     * @param parameterSet   the parameters of the job
     * @param masterDocument the document the job runs on
     */
    protected void mergeOperation(@NotNull ParameterSet parameterSet, @NotNull DocumentFile masterDocument) throws WebserviceException {
        // nothing to do for the other web services
    }

    /**
     * Runs a web service on a document of the session, as the SOAP interface runs it on a sent file:
     * the operation is checked against the schema and processed by the server of the web service,
     * with the session in its parameters. The result replaces the document (a new history entry if
     * the document keeps a history). Run on an older history entry ({@code documentId-historyId}),
     * the result becomes a new document whose parent is the document. A {@link FileDocumentId} runs
     * the job on a new, empty PDF document (one A4 page), which joins the session when the job
     * succeeds.
     *
     * @return the information of the resulting document, or a 303 to it
     */
    @NotNull
    protected Response handleRequest(@NotNull DocumentId documentId,
                                     @NotNull ServerType serverType,
                                     @Nullable BaseOperation operation) throws WebserviceException {
        // Order matters: session, enabled server, present operation, then schema validation. No
        // document is created or looked up before the parameters pass.
        verifyUserSession();
        Server server = configuration.getApplicationServerManager().getServer(serverType);
        if (server == null) {
            throw new WebserviceException(Result.build(Error.WEBSERVICE_DISABLED));
        }
        if (operation == null) {
            throw new WebserviceException(Result.build(Error.WEBSERVICE_OPTIONS_NOT_SET));
        }
        OperationData operationData = BaseExt.createOperationData(serverType, operation);
        Result result = configuration.getXsdManager().validate(operationData);
        if (result.isError()) {
            throw new WebserviceException(result);
        }

        // A FileDocumentId does not name a stored document. It creates a new, empty document that
        // is not yet part of the session.
        boolean newFile = documentId instanceof FileDocumentId;
        DocumentFile documentFile = newFile ? createEmptyDocument((FileDocumentId) documentId) : sessionData.getFile(documentId);
        if (documentFile == null) {
            throw new WebserviceException(Result.build(Error.WEBSERVICE_INVALID_DOCUMENT_ID));
        }
        boolean success = false;
        try {
            HistoryEntry sourceEntry = documentFile.findHistory(newFile ? HistoryId.build() : documentId.getHistoryId());
            ParameterSet parameterSet = new ParameterSet(operationData, sessionData, configuration);
            parameterSet.setNewFile(newFile);
            // Passwords sent with the request win. Only without them are the passwords stored with
            // the source entry used.
            if (!parameterSet.hasPasswordSet()) {
                parameterSet.setPasswords(sourceEntry.getPdfPassword());
            }
            // Assumes that URL_CONVERTER always arrives with an UrlConverterOperation; any other
            // operation class fails the cast. The URL converter gets the URL instead of the stored
            // file.
            WebServiceContent content = serverType.equals(ServerType.URL_CONVERTER)
                    ? new WebServiceContent(getURL((UrlConverterOperation) operation))
                    : new WebServiceContent(new DataHandler(new FileDataSource(sourceEntry.getFile())));

            DocumentFile resultFile = processDocument(server, serverType, parameterSet, content, documentFile,
                    !newFile && documentId.useHistoryId());
            // A new document joins the session only after the job succeeds. On any failure the
            // finally block closes it.
            if (newFile) {
                sessionData.addFile(resultFile);
            }
            // Set before the response is built, because by this point the new document is in the
            // session and must not be closed.
            success = true;
            return getDocumentInfoResponse(resultFile, false);
        } finally {
            if (newFile && !success) {
                documentFile.close();
            }
        }
    }

    /**
     * Runs the job with the document locked and counted as a running job of the session, and stores
     * the result: in the document, or as a new document derived from it.
     */
    @NotNull
    private DocumentFile processDocument(@NotNull Server server,
                                         @NotNull ServerType serverType,
                                         @NotNull ParameterSet parameterSet,
                                         @NotNull WebServiceContent content,
                                         @NotNull DocumentFile documentFile,
                                         boolean derivedDocument) throws WebserviceException {
        try {
            // Locked before the job is counted. A lock failure therefore neither counts a job nor
            // reaches the unlock below.
            documentFile.lock();
        } catch (ResultException ex) {
            throw new WebserviceException(ex.getResult());
        }
        sessionData.jobStarted();
        try {
            if (serverType.equals(ServerType.TOOLBOX)) {
                mergeOperation(parameterSet, documentFile);
            }
            WorkerData workerData = server.process(parameterSet, content);
            DocumentFile resultFile = derivedDocument
                    ? DocumentFile.createResponseDocumentFile(documentFile, workerData)
                    : documentFile.updateFile(workerData);
            // Records the operation and its parameters in the history entry of the result.
            resultFile.changeOperationInHistoryEntry(resultFile.getHistoryId(), serverType, parameterSet);
            return resultFile;
        } catch (ServerException ex) {
            throw new WebserviceException(ex.getResult());
        } finally {
            // Always paired with jobStarted and the lock above, whether the job succeeds or fails.
            sessionData.jobFinished();
            documentFile.unlock();
        }
    }

    /**
     * @return a new document of the session (not yet added to it) holding an empty PDF.
     */
    @NotNull
    private DocumentFile createEmptyDocument(@NotNull FileDocumentId fileDocumentId) throws WebserviceException {
        try (PDDocument document = new PDDocument();
             ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            // One empty A4 page. The bytes are copied out before the try block closes the PDF and
            // the stream.
            document.addPage(new PDPage(PDRectangle.A4));
            document.save(outputStream);
            return new DocumentFile(configuration.getFileTypeDetector(), new ByteArrayInputStream(outputStream.toByteArray()),
                    sessionData, fileDocumentId.getId(), null, fileDocumentId.useHistoryId(), 0L);
        } catch (IOException ex) {
            throw new WebserviceException(Result.build(Error.WEBSERVICE_UNABLE_TO_SAVE_DOCUMENT, ex));
        }
    }

    /**
     * @return the URL the URL converter is to load.
     */
    @NotNull
    private static URL getURL(@NotNull UrlConverterOperation operation) throws WebserviceException {
        // A missing urlconverter element is reported as a missing "url" parameter.
        if (operation.getUrlConverter() == null) {
            throw new WebserviceException(Result.build(Error.PARAMETER_HAS_NO_VALUE).addParameter("url"));
        }
        try {
            // A URL without a protocol, or with one the JVM does not know, raises
            // MalformedURLException here.
            return new URL(operation.getUrlConverter().getUrl());
        } catch (MalformedURLException ex) {
            throw new WebserviceException(Result.build(Error.WEBSERVICE_INVALID_URL, ex));
        }
    }

}
