/*
 * Serves an administrator-only JSON endpoint that returns server statistics for a chosen data
 * source and aggregation mode. The result can be narrowed to a list of server types and a time
 * window. The single handler first runs the inherited admin-session check, then turns the two
 * optional query strings into instants. Only after that does it build a StatisticBean from the
 * shared configuration and let the bean load its own data. The filled bean becomes the response
 * entity and is passed through the inherited modifyResponse before it is returned.
 */
package net.mimefen.ws.rest;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.List;

import net.mimefen.result.Result;
import net.mimefen.server.ServerState;
import net.mimefen.server.ServerType;
import net.mimefen.ws.rest.beans.StatisticBean;
import net.mimefen.ws.rest.exception.WebserviceException;

import org.apache.commons.lang3.StringUtils;

/**
 * Rest- API class
 *
 */
@Path("/admin")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class AdminStatisticRestfulService extends AbstractRestfulService {

    /**
     * Public no-argument constructor so the JAX-RS runtime can create the resource; it sets no
     * state, since configuration and session handling come from the base class.
     */
    @SuppressWarnings("JavadocMethod")
    public AdminStatisticRestfulService() {
    }

    /**
     * JAX-RS converts the two path segments to the ServerState enums and turns the repeated
     * webservice query parameter into a list of ServerType values. Because of the empty defaults,
     * an omitted start or end arrives as an empty string, which the parsing below treats as the
     * current moment.
     */
    @GET
    @Path("/statistic/{dataSource}/{aggregation}")
    @Operation(summary = "Reads statistic information (Experimental Web service)",
            description = "Reads statistic information from the server for Web services and file formats. **(Experimental Web service)**",
            tags = {"experimental"},
            security = @SecurityRequirement(name = "BearerAuth"),
            operationId = "readServerStatistic",
            responses = {
                    @ApiResponse(responseCode = "200", description = "Server statistic",
                            content = @Content(schema = @Schema(implementation = StatisticBean.class))),
                    @ApiResponse(responseCode = "400", ref = "400BadRequest"),
                    @ApiResponse(responseCode = "401", ref = "401Unauthorized")
            })
    public Response readStatistic(
            @Parameter(name = "dataSource", description = "Data source from which the data is read.") @DefaultValue("") @PathParam("dataSource") ServerState.DataSource dataSource,
            @Parameter(name = "aggregation", description = "Aggregation mode for the retrieved data.") @DefaultValue("") @PathParam("aggregation") ServerState.Aggregation aggregation,
            @Parameter(name = "webservice", description = "List of webservice names from which the data should be retrieved.") @DefaultValue("") @QueryParam("webservice") List<ServerType> webservices,
            @Parameter(description = "Start date for the data, formatted as ISO-8601 extended offset (zoned based) date-time format.", example = "2022-01-20T12:30:00,000Z") @DefaultValue("") @QueryParam("start") String start,
            @Parameter(description = "End date for the data, formatted as ISO-8601 extended offset (zoned based) date-time format.", example = "2022-01-22T23:59:59,000Z") @DefaultValue("") @QueryParam("end") String end
    ) throws WebserviceException {
        // get and verify session
        verifyAdminSession();
        // parse date if present
        Instant startDate, endDate;
        try {
            // Each bound is parsed as an offset date-time and normalised to an instant, so 12:30
            // with offset +01:00 becomes 11:30 UTC. When both bounds are omitted, each is set to
            // its own call of Instant.now(), which gives a window of practically zero length.
            startDate = StringUtils.isEmpty(start) ? Instant.now() : OffsetDateTime.parse(start).toInstant();
            endDate   = StringUtils.isEmpty(end) ? Instant.now() : OffsetDateTime.parse(end).toInstant();
        } catch (DateTimeParseException ex) {
            // A malformed value for either bound ends the request here, before any statistic is
            // read; the parser exception is passed into the result along with the message text.
            throw new WebserviceException(Result
                    .build(net.mimefen.result.Error.INTERNAL_ERROR, ex)
                    .addMessage("Invalid date value")
            );
        }
        // A new bean is built for each request from the shared configuration and filled in place
        // by fetchStatistic, so the object that was populated is the one serialised into the
        // response.
        StatisticBean statisticBean = new StatisticBean(configuration);
        // read data
        statisticBean.fetchStatistic(dataSource, aggregation, webservices, startDate, endDate);
        // build result
        return modifyResponse(Response.ok(statisticBean));
    }

}
