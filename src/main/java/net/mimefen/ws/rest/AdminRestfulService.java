/*
 * Serves the administrative REST operations: server status and restart, reading, deleting and
 * updating data-store files, reading and updating the configuration, support reports, log size and
 * log contents with byte ranges, and the session table and session closing. Every public endpoint
 * first calls verifyAdminSession, then works on the inherited configuration and, except for
 * streamLog, passes its response builder through modifyResponse before returning it. Failures are
 * raised as WebserviceException carrying a Result error code. The instance field simpleDateFormat
 * is shared by readSupportInformation and getLogFile for parsing yyyy-MM-dd dates and for
 * formatting file names. streamLog resolves the file through getLogFile and hands it to
 * buildStream, which chooses between a full and a ranged response.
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
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HEAD;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.starter.Starter;
import net.mimefen.system.configuration.ShutdownConfiguration;
import net.mimefen.system.configuration.directories.DirectoryName;
import net.mimefen.ws.rest.beans.file.FileBean;
import net.mimefen.ws.rest.beans.file.FileFactory;
import net.mimefen.ws.rest.beans.file.FileGroup;
import net.mimefen.ws.rest.beans.status.ServerStatusBean;
import net.mimefen.ws.rest.beans.support.EntryGroup;
import net.mimefen.ws.rest.beans.support.ReportStreamingOutput;
import net.mimefen.ws.rest.beans.support.SupportBean;
import net.mimefen.ws.rest.config.AdminConfiguration;
import net.mimefen.ws.rest.config.AdminResult;
import net.mimefen.ws.rest.config.ApplicationAdminConfiguration;
import net.mimefen.ws.rest.config.ConfigurationMode;
import net.mimefen.ws.rest.config.ConfigurationType;
import net.mimefen.ws.rest.config.LogAdminConfiguration;
import net.mimefen.ws.rest.config.ServerAdminConfiguration;
import net.mimefen.ws.rest.config.UserAdminConfiguration;
import net.mimefen.ws.rest.config.checks.BaseCheck;
import net.mimefen.ws.rest.exception.WebserviceException;
import net.mimefen.ws.rest.helper.MediaStreamer;
import net.mimefen.ws.session.SessionTable;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Provides the services under the "/admin" path.
 */
@Path("/admin")
@SecurityRequirements(@SecurityRequirement(name = "BearerAuth"))
public class AdminRestfulService extends AbstractRestfulService {

    /**
     * The restart delay prior to executing the shutdown.
     */
    private static final int RESTART_DELAY = 2;

    /**
     * Date format for the log files; one per request, as SimpleDateFormat is not thread-safe.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Pattern for the log files.
     */
    private static final String LOG_PREFIX_PATTERN = "mimefen-server";

    /**
     * The method triggers a shutdown of the server.
     */
    private void executeServerRestart() throws WebserviceException {
        // The shutdown settings are read once on the calling thread and captured by the restart
        // thread below.
        final ShutdownConfiguration shutdownConfiguration = configuration.getShutdownConfiguration();
        // A port of zero or below means no shutdown listener is set up, so the restart is refused
        // before any thread starts and restartServer reports this error instead of 200.
        if (shutdownConfiguration.getPort() <= 0) {
            throw new WebserviceException(Result.build(net.mimefen.result.Error.ADMIN_RESTART_NOT_ALLOWED));
        }
        // The restart runs on its own thread, and this method returns as soon as the thread is
        // started, without waiting for the connection, the pause or the command.
        Thread performRestart = new Thread(() -> {
            // The socket is opened on the restart thread, so a connection failure raises
            // ADMIN_PORT_ACCESS_DENIED there, after the endpoint has already answered.
            // WebserviceException has to be unchecked for this lambda to compile, because Runnable
            // declares no checked exceptions.
            try (final Socket clientSocket = new Socket(shutdownConfiguration.getHost(), shutdownConfiguration.getPort())) {
                try {
                    LOGGER.info("Server restart via Web service requested. Server will restart in {} second(s)", RESTART_DELAY);
                    // An interrupt during this pause skips both the restart property and the
                    // command, so nothing is sent; it is handled by the outer catch after the
                    // socket has been closed.
                    TimeUnit.SECONDS.sleep(RESTART_DELAY);
                    // Asks the starter to start the program anew after this shutdown.
                    System.setProperty(Starter.RESTART_PROPERTY, Boolean.TRUE.toString());
                    // The command is encoded with the platform default charset, because getBytes
                    // is called without one.
                    clientSocket.getOutputStream().write(shutdownConfiguration.getCommand().getBytes());
                    // Closing a socket's output stream also closes the socket, and the enclosing
                    // try-with-resources then closes it again, which Socket allows.
                    clientSocket.getOutputStream().close();
                } catch (IOException ex) {
                    // If sending the command fails, the restart flag is removed again, so a later
                    // ordinary shutdown is not turned into a restart.
                    System.clearProperty(Starter.RESTART_PROPERTY);
                    LOGGER.error("", ex);
                }
            } catch (InterruptedException ex) {
                // The interruption is only logged, and the thread's interrupt flag is not
                // restored.
                LOGGER.error("", ex);
            } catch (IOException ex) {
                throw new WebserviceException(Result.build(net.mimefen.result.Error.ADMIN_PORT_ACCESS_DENIED, ex));
            }
        });
        performRestart.start();
    }

    /**
     * Needs an admin session. The ServerStatusBean is built from the shared configuration at the
     * moment of the call and returned as JSON.
     */
    @GET
    @Path("/server/status")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Provides status information about the server",
            description = "Provides status information about the server, the JVM and the Web services.",
            tags = "administration", operationId = "readServerStatus",
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "Requesting the server status has been successful.",
                            content = @Content(
                                    schema = @Schema(implementation = ServerStatusBean.class)
                            )
                    ),
                    @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                    @ApiResponse(responseCode = "401", ref = "401Unauthorized")
            }
    )
    public Response readServerStatus() throws WebserviceException {
        verifyAdminSession();
        return modifyResponse(Response.ok(new ServerStatusBean(configuration)));
    }

    /**
     * Restart is a GET with no body. A 200 only means that the restart thread was started, because
     * the shutdown command is sent on that thread RESTART_DELAY seconds later.
     */
    @GET
    @Path("/server/restart")
    @Produces
    @Operation(summary = "Restarts the server",
            description = "Restarts the server. ",
            tags = "administration", operationId = "restartServer",
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "The request to restart the server has been accepted."
                    ),
                    @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                    @ApiResponse(responseCode = "401", ref = "401Unauthorized")
            }
    )
    public Response restartServer() throws WebserviceException {
        verifyAdminSession();
        // With a shutdown port of zero or below this throws ADMIN_RESTART_NOT_ALLOWED, so no 200
        // is sent in that case.
        executeServerRestart();
        return modifyResponse(Response.ok());
    }

    /**
     * The path segment is converted to FileGroup by the JAX-RS runtime, and the name defaults to
     * an empty string when the query parameter is absent. FileFactory.getInstance supplies the
     * bean for that group and name, and loadContent fills it using the configuration before it is
     * returned.
     */
    @GET
    @Path("/datastore/{group}")
    @Produces({MediaType.APPLICATION_JSON})
    @Operation(summary = "Gets a file from the datastore",
            description = "Retrieves a file, depending on the selected `{group}`, from the server's data store. The " +
                    "file name for `{group} = generic` is referenced by the query parameter `name`.",
            tags = "administration",
            operationId = "readDataStoreFile",
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "The datastore file has been found and returned.",
                            content = @Content(
                                    schema = @Schema(implementation = FileBean.class)
                            )
                    ),
                    @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                    @ApiResponse(responseCode = "401", ref = "401Unauthorized")
            }
    )
    public Response getFileFromServer(
            @Parameter(description = "The group of datastore files to search for the file.")
            @DefaultValue("generic") @PathParam("group") FileGroup fileGroup,
            @Parameter(description = "The name of the datastore file to find.")
            @DefaultValue("") @QueryParam("name") String fileName
    ) throws WebserviceException {
        verifyAdminSession();
        final FileBean fileBean = FileFactory.getInstance(fileGroup, fileName);
        fileBean.loadContent(configuration);
        return modifyResponse(Response.ok(fileBean));
    }

    /**
     * Uses the same group and name lookup as the read endpoint. Any false result from deleteFile,
     * whatever its cause, is reported as ADMIN_INVALID_FILE_DATA.
     */
    @DELETE
    @Path("/datastore/{group}")
    @Produces
    @Operation(summary = "Deletes a file from the datastore",
            description = "Deletes a file, depending on the selected `{group}`, from the server's data store. " +
                    "The file to delete, if `{group} = generic`, is referenced by the query parameter `name`.",
            tags = "administration",
            operationId = "deleteDataStoreFile",
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "The file has been deleted from the data store successfully."
                    ),
                    @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                    @ApiResponse(responseCode = "401", ref = "401Unauthorized")
            }
    )
    public Response deleteFileFromServer(
            @Parameter(description = "The group of datastore files to search for the file.")
            @DefaultValue("generic") @PathParam("group") FileGroup fileGroup,
            @Parameter(description = "The name of the datastore file to delete.")
            @DefaultValue("") @QueryParam("name") String fileName
    ) throws WebserviceException {
        verifyAdminSession();
        final FileBean fileBean = FileFactory.getInstance(fileGroup, fileName);
        if (fileBean.deleteFile(configuration)) {
            return modifyResponse(Response.ok());
        } else {
            throw new WebserviceException(Result.build(net.mimefen.result.Error.ADMIN_INVALID_FILE_DATA));
        }
    }


    /**
     * The file group and the new settings travel inside the FileBean body, not in the path. A null
     * or empty bean is rejected before validation, a validation error is thrown unchanged, and
     * only a valid bean is saved; the return value of save becomes the response body.
     */
    @POST
    @Path("/datastore/")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    @Operation(summary = "Updates a file in the datastore",
            description = "Updates a file in the server's data store." +
                    " The file, the  file group and the settings to be updated are passed in the request body " +
                    "of the call.",
            tags = "administration",
            operationId = "updateDataStoreFile",
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "Updated settings of the data storage file.",
                            content = @Content(
                                    schema = @Schema(implementation = FileBean.class)
                            )
                    ),
                    @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                    @ApiResponse(responseCode = "401", ref = "401Unauthorized")
            }
    )
    public Response updateFileOnServer(
            @Parameter(description = "Specifies the file type and settings that should be updated for the file.",
                    required = true, schema = @Schema(implementation = FileBean.class))
            FileBean fileBean
    ) throws WebserviceException {
        verifyAdminSession();
        // An empty bean, as judged by isEmpty, gets the same error code as a failed save, and no
        // validation runs for it.
        if (fileBean == null || fileBean.isEmpty()) {
            throw new WebserviceException(Result.build(net.mimefen.result.Error.ADMIN_INVALID_FILE_DATA));
        } else {
            try {
                // An IOException from validate or from save is mapped to ADMIN_INVALID_FILE_DATA
                // with the cause attached. The WebserviceException thrown for a validation error
                // is not an IOException, so it passes through this catch unchanged.
                Result result = fileBean.validate(configuration);
                if (result.isError()) {
                    throw new WebserviceException(result);
                }
                return modifyResponse(Response.ok(fileBean.save(configuration)));
            } catch (IOException ex) {
                throw new WebserviceException(Result.build(net.mimefen.result.Error.ADMIN_INVALID_FILE_DATA, ex));
            }
        }
    }

    /**
     * The path segment selects one of four configuration views, each built fresh from the shared
     * configuration on every call.
     */
    @GET
    @Path("/configuration/{type}")
    @Produces({MediaType.APPLICATION_JSON})
    @Operation(summary = "Gets the server configuration",
            description = "Gets the server, application, user or log configuration of the server. " +
                    "The requested configuration is selected via `{type}.",
            tags = "administration",
            operationId = "readConfiguration",
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "Returns the selected configuration data.",
                            content = @Content(
                                    schema = @Schema(implementation = AdminConfiguration.class)
                            )
                    ),
                    @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                    @ApiResponse(responseCode = "401", ref = "401Unauthorized")
            }
    )
    public Response readConfiguration(
            @Parameter(description = "The type of configuration to return.", required = true)
            @DefaultValue("application") @PathParam("type") ConfigurationType configType
    ) throws WebserviceException {
        verifyAdminSession();
        AdminConfiguration<?> abstractAdminConfiguration;
        // The null check comes before the switch because switching on a null enum value throws
        // NullPointerException.
        if (configType == null) {
            throw new WebserviceException(Result.build(net.mimefen.result.Error.ADMIN_CONFIG_GET_ERROR));
        }
        switch (configType) {
            case APPLICATION:
                abstractAdminConfiguration = new ApplicationAdminConfiguration(this.configuration);
                break;
            case SERVER:
                abstractAdminConfiguration = new ServerAdminConfiguration(this.configuration);
                break;
            case USER:
                abstractAdminConfiguration = new UserAdminConfiguration(this.configuration);
                break;
            case LOG:
                // The log view is the only one that also needs the servlet context, which is taken
                // from the current request.
                abstractAdminConfiguration = new LogAdminConfiguration(this.configuration, this.servletRequest.getServletContext());
                break;
            // Catches any ConfigurationType constant that has no case above.
            default:
                throw new WebserviceException(Result.build(net.mimefen.result.Error.ADMIN_CONFIG_GET_ERROR));
        }
        return modifyResponse(Response.ok(abstractAdminConfiguration));
    }

    /**
     * Validation and write failures are both returned as a 200 response whose body is an error
     * AdminResult, not as a thrown WebserviceException, so clients have to inspect the result
     * body.
     */
    @POST
    @Path("/configuration")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    @Operation(summary = "Updates the server configuration",
            description = "Updates andDefines an extended result object for administrative configuration operations when the configuration is updated./or validates the " +
                    "server, application, user or log configuration." +
                    "The updated configuration is passed in the body of the request.",
            tags = "administration",
            operationId = "updateConfiguration",
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "Returns the updated server configuration data.",
                            content = @Content(
                                    schema = @Schema(implementation = AdminResult.class)
                            )
                    ),
                    @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                    @ApiResponse(responseCode = "401", ref = "401Unauthorized")
            }
    )
    public Response updateConfiguration(
            @Parameter(description = "Administration configuration", required = true,
                    schema = @Schema(implementation = AdminConfiguration.class))
            AdminConfiguration<BaseCheck> adminConfiguration
    ) throws WebserviceException {
        verifyAdminSession();
        ConfigurationMode configurationMode = adminConfiguration.getMode();
        // Validation runs only when the submitted configuration has checks; a configuration
        // without checks goes straight to the mode test below.
        if (adminConfiguration.hasChecks()) {
            AdminResult adminResult = adminConfiguration.validate(this.configuration, configurationMode);
            if (adminResult.isError()) {
                return modifyResponse(Response.ok(adminResult));
            }
        }
        // Only WRITE mode persists anything, through write, which also receives the servlet
        // context. In any other mode the request ends after validation.
        if (configurationMode.equals(ConfigurationMode.WRITE)) {
            final AdminResult adminResult = adminConfiguration.write(this.configuration, this.servletRequest.getServletContext());
            if (adminResult.isError()) {
                return modifyResponse(Response.ok(adminResult));
            }
        }
        // The success result is built with ConfigurationMode.WRITE, whatever mode the request
        // carried.
        return modifyResponse(Response.ok(AdminResult.ok(ConfigurationMode.WRITE)));
    }

    /**
     * Collects the selected support information and returns it as a ZIP report.
     */
    @GET
    @Path("/server/support")
    @Produces({"application/octet-stream", MediaType.APPLICATION_JSON})
    @Operation(summary = "Collects a set of support information",
            description = "Collects a set of support information, that may simplify finding the cause and solution of issues.",
            tags = "administration",
            operationId = "readSupportInformation",
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "The support files have been collected and returned as a ZIP archive.",
                            content = @Content(
                                    schema = @Schema(type = "string", format = "binary", example = "UEsDBBQACAgIABJef1QAAAA...8V3qai8RIg==", description = "ZIP file BAS64 encoded"),
                                    mediaType = MediaType.APPLICATION_OCTET_STREAM
                            )
                    ),
                    @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                    @ApiResponse(responseCode = "401", ref = "401Unauthorized")
            }
    )
    public Response readSupportInformation(
            @Parameter(
                    name = "group",
                    description = "List of components to be included in the support information.",
                    example = "[\"logs\",\"config\"]",
                    schema = @Schema(defaultValue = "[\"logs\"]")
            )
            @DefaultValue("logs") @QueryParam("group") List<EntryGroup> groups,
            @Parameter(
                    description = "Start date (yyyy-MM-dd) from when the logs will be included (if `logs` is included in " +
                            "`group`). If empty, then current date.",
                    example = "2022-03-30"
            )
            @DefaultValue("") @QueryParam("start") String start,
            @Parameter(
                    description = "End date (yyyy-MM-dd) until when the logs will be included (if `logs` is included in " +
                            "`group`). If empty, then current date.",
                    example = "2022-03-31"
            )
            @DefaultValue("") @QueryParam("end") String end
    ) throws WebserviceException {
        verifyAdminSession();
        SupportBean supportBean = new SupportBean();
        try {
            // An empty start or end means the current moment. Both dates are parsed before the
            // group list is checked, so a bad date is reported even when no group is given.
            // SimpleDateFormat parses leniently by default, so a month of 13 rolls over into
            // January of the following year instead of failing.
            supportBean.setMinLogDate(start.isEmpty() ? new Date() : simpleDateFormat.parse(start));
            supportBean.setMaxLogDate(end.isEmpty() ? new Date() : simpleDateFormat.parse(end));
        } catch (ParseException ex) {
            throw new WebserviceException(Result.build(net.mimefen.result.Error.PARAMETER_VALUE_ERROR, ex).addMessage("Invalid date format"));
        }
        // The query parameter falls back to logs only when it is absent. This check rejects a null
        // or empty list with PARAMETER_VALUE_ERROR.
        if (groups == null || groups.isEmpty()) {
            throw new WebserviceException(Result.build(net.mimefen.result.Error.PARAMETER_VALUE_ERROR).addMessage("No group selected"));
        }
        supportBean.setIncludedGroups(groups);
        // The report is named "report-", then today's date in yyyy-MM-dd form, then ".zip",
        // formatted with the shared date format.
        supportBean.setReportFileName("report-" + simpleDateFormat.format(new Date()) + ".zip");
        // prepareReportFile runs before size() is read, and size() feeds both the size attribute
        // of Content-Disposition and Content-Length. The try-with-resources closes
        // reportStreamingOutput as soon as this block returns the response object, which is before
        // the runtime writes the entity. A ResultException raised in the block is turned into a
        // WebserviceException carrying the same Result.
        try (ReportStreamingOutput reportStreamingOutput = new ReportStreamingOutput(supportBean)) {
            reportStreamingOutput.prepareReportFile(this.configuration);
            return modifyResponse(Response.
                    ok(reportStreamingOutput, "application/zip").
                    header("Content-Disposition", "attachment; filename=" + supportBean.getReportFileName() + "; size=" + reportStreamingOutput.size()).
                    header("Content-Length", reportStreamingOutput.size()));
        } catch (ResultException ex) {
            throw new WebserviceException(ex.getResult());
        }

    }

    /**
     * Resolves the log file for the given date, or the current log file if no date is given.
     */
    private File getLogFile(String logDate) throws WebserviceException {
        Date date;
        try {
            // An empty date selects the current log. Otherwise the date is parsed and then
            // formatted again, so a lenient value such as day 32 is normalised into the following
            // month before the name is built.
            date = logDate.isEmpty() ? null : simpleDateFormat.parse(logDate);
        } catch (ParseException ex) {
            throw new WebserviceException(Result.build(net.mimefen.result.Error.PARAMETER_VALUE_ERROR, ex).addMessage("Invalid date format"));
        }
        // The file is looked up only in the configured LOGS directory.
        File logFolder = this.configuration.getDirectory(DirectoryName.LOGS);
        // "2019-12-01" resolves to "mimefen-server.2019-12-01.log" in the logs directory. Without a
        // date the name is the bare prefix "mimefen-server" with no extension.
        File logFileName = new File(logFolder, LOG_PREFIX_PATTERN + (date == null ? "" : "." + simpleDateFormat.format(date) + ".log"));
        // A missing file is reported as PARAMETER_VALUE_ERROR with "File does not exist", and both
        // headLog and streamLog pass this on unchanged.
        if (!logFileName.exists()) {
            throw new WebserviceException(Result.build(net.mimefen.result.Error.PARAMETER_VALUE_ERROR).addMessage("File does not exist"));
        }
        return logFileName;
    }

    /**
     * Answers with 206 Partial Content instead of 200, because status overrides the code set by
     * ok(). The body is empty. Content-Length carries the full file size in bytes from
     * FileUtils.sizeOf, and Accept-Ranges announces that byte ranges are accepted.
     */
    @HEAD
    @Path("/server/log")
    @Operation(summary = "Returns the byte size of a log file",
            description = "Returns the byte size of the current log or a specific log file of the server. " +
                    "If the `date` query parameter is specified, an explicitly selected log will be " +
                    "read.",
            tags = "administration",
            operationId = "headLog",
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "Returns the byte size of the selected log file of the server."
                    ),
                    @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                    @ApiResponse(responseCode = "401", ref = "401Unauthorized")
            }
    )
    @Produces("text/plain; charset=UTF-8")
    public Response headLog(
            @Parameter(description = "The date (yyyy-MM-dd) of a specific searched log.",
                    example = "2019-12-01")
            @DefaultValue("") @QueryParam("date") String logDate
    ) throws WebserviceException {
        verifyAdminSession();
        return modifyResponse(Response.ok().
                status(Response.Status.PARTIAL_CONTENT).
                header("Content-Length", FileUtils.sizeOf(getLogFile(logDate))).
                header("Accept-Ranges", "bytes"));
    }

    /**
     * Without a Range header the whole log is sent with status 200; with one, only the requested
     * bytes are sent with 206. Any IOException, including one for a malformed Range value, is
     * mapped to UNHANDLED_EXCEPTION_IN_THREAD.
     */
    @GET
    @Path("/server/log")
    @Produces("text/plain; charset=UTF-8")
    @Operation(summary = "Returns the contents of a log file",
            description = "Returns the contents of the current log or a specific log file of the server. " +
                    "If the `date` query parameter is specified, an explicitly selected log will be read.",
            tags = "administration",
            operationId = "streamLog",
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "Returns contents of log files/a specific log file of the server.",
                            content = @Content(
                                    schema = @Schema(type = "string", format = "byte")
                            )
                    ),
                    @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                    @ApiResponse(responseCode = "401", ref = "401Unauthorized")
            }
    )
    public Response streamLog(
            @Parameter(description = "Sets a specific byte range to extract from the server log.",
                    example = "0-1024")
            @HeaderParam("Range") String range,
            @Parameter(description = "Sets a specific date (yyyy-MM-dd) to extract from the server log.",
                    example = "2019-12-01")
            @DefaultValue("") @QueryParam("date") String logDate
    ) throws WebserviceException {
        verifyAdminSession();
        try {
            return buildStream(getLogFile(logDate), range);
        } catch (IOException ex) {
            throw new WebserviceException(Result.build(net.mimefen.result.Error.UNHANDLED_EXCEPTION_IN_THREAD, ex));
        }
    }

    /**
     * Returns the stream for the current file.
     */
    private Response buildStream(final File asset, final String range) throws IOException {
        // Size and modification time are read once, up front, and used for Content-Length, for
        // clamping the range end and for Last-Modified.
        BasicFileAttributes basicFileAttributes = Files.readAttributes(asset.toPath(), BasicFileAttributes.class);
        final StreamingOutput streamer;
        // With no Range header, the whole file is copied through a channel transfer from offset 0
        // over the file's full size. The file is opened only when the runtime writes the entity,
        // not here.
        if (range == null) {
            streamer = (final OutputStream output) -> {
                try (FileInputStream fileInputStream = new FileInputStream(asset);
                     FileChannel inputChannel = fileInputStream.getChannel();
                     WritableByteChannel outputChannel = Channels.newChannel(output)) {
                    inputChannel.transferTo(0, inputChannel.size(), outputChannel);
                }
            };
            // Content-Length comes from the attributes read before streaming, so it reflects the
            // size at the time of the request.
            return Response.ok(streamer).status(Response.Status.OK).
                    header("Content-Length", basicFileAttributes.size()).
                    build();
        }
        // StringUtils.split drops empty tokens, so "bytes=0-1023" gives ["bytes", "0-1023"]. A
        // value without "=" yields one token and the IOException below. The unit name before "="
        // is not checked.
        String[] rangeType = StringUtils.split(range, "=");
        if (rangeType.length < 2) {
            throw new IOException("Invalid syntax for for range field");
        }
        final String[] ranges = StringUtils.split(rangeType[1], "-");
        // "bytes=0-1023" gives from 0 and to 1023. "bytes=500-" splits to ["500"] only, so from is
        // 500 and to defaults to 500 plus the 2 MiB chunk, 2097652. "bytes=-" gives no tokens and
        // from 0. A non-numeric bound throws NumberFormatException, which is not an IOException
        // and escapes the catch in streamLog.
        final int from = ranges.length < 1 ? 0 : Integer.parseInt(ranges[0]);
        int chunk_size = (2 * 1024 * 1024);
        int to = chunk_size + from;
        if (ranges.length == 2) {
            to = Integer.parseInt(ranges[1]);
        }
        // The end is clamped to the last byte. For a 1000-byte file, "bytes=0-" gives to 2097152,
        // which is cut to 999.
        if (to >= basicFileAttributes.size()) {
            to = (int) (basicFileAttributes.size() - 1);
        }
        // The total after the slash is the full file size, not the range length; for the 1000-byte
        // example the header reads "bytes 0-999/1000".
        final String responseRange = String.format("bytes %d-%d/%d", from, to, basicFileAttributes.size());
        // The file is opened here and positioned at from before MediaStreamer receives it together
        // with the byte count. It is not closed in this method.
        final RandomAccessFile raf = new RandomAccessFile(asset, "r");
        raf.seek(from);

        // Both ends count, so 0-1023 is 1024 bytes and 0-999 is 1000.
        final int len = to - from + 1;
        final MediaStreamer mediaStreamer = new MediaStreamer(len, raf);
        return Response.ok(mediaStreamer).status(Response.Status.PARTIAL_CONTENT).
                header("Accept-Ranges", "bytes").
                header("Content-Range", responseRange).
                header("Content-Length", mediaStreamer.getLength()).
                header("Last-Modified", new Date(basicFileAttributes.lastModifiedTime().toMillis())).
                build();
    }

    /**
     * The calling admin's own session id, taken from sessionData, is passed along with the request
     * for the table, and the table is returned as JSON.
     */
    @GET
    @Path("/session/table")
    @Produces({MediaType.APPLICATION_JSON})
    @Operation(summary = "Returns the session table",
            description = "Returns the session table with detailed status information about each session.",
            tags = "administration",
            operationId = "readSessionTable",
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "Current session table with the status of all sessions.",
                            content = @Content(
                                    schema = @Schema(implementation = SessionTable.class)
                            )
                    ),
                    @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                    @ApiResponse(responseCode = "401", ref = "401Unauthorized")
            }
    )
    public Response readSessionTable() throws WebserviceException {
        verifyAdminSession();
        SessionTable sessionTable = this.configuration.getSessionManager().readSessionTable(this.sessionData.getSessionId());
        return modifyResponse(Response.ok(sessionTable));
    }

    /**
     * The id comes from the path, with an empty default, and is passed to the session manager
     * without being checked here. Any error Result it returns is thrown as a WebserviceException;
     * otherwise the answer is an empty 200.
     */
    @POST
    @Path("/session/{sessionId}/close")
    @Consumes
    @Produces
    @Operation(summary = "Closes the session with the specified ID",
            description = "Closes the session with the specified ID, by activating the session expiration. After the " +
                    "call, any access to the session results in an error.",
            tags = "administration",
            operationId = "closeSession",
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "Session successfully closed"
                    ),
                    @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                    @ApiResponse(responseCode = "401", ref = "401Unauthorized")
            }
    )
    public Response closeSession(
            @Parameter(description = "ID of the session to be closed.")
            @DefaultValue("") @PathParam("sessionId") String sessionId
    ) throws WebserviceException {
        verifyAdminSession();
        final Result result = this.configuration.getSessionManager().closeSession(sessionId);
        if (result.isError()) {
            throw new WebserviceException(result);
        }
        return modifyResponse(Response.ok());
    }
}
