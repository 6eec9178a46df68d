/*
 * Serves read-only portal information over GET /portal/info. The method logs the request line at
 * debug level. It then wraps a PortalInfoBean, built from the inherited configuration and the
 * current servlet request, in a 200 response that modifyResponse completes.
 */
package net.mimefen.ws.rest;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import net.mimefen.ws.rest.beans.PortalInfoBean;
import net.mimefen.ws.rest.exception.WebserviceException;

@Path("/portal")
public class PortalRestfulService extends AbstractRestfulService {

    @GET
    @Path("/info")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Gets the portal information [Internal use only, will change without further notice]",
            description = "Gets the portal information. **These information are for internal use only, they are " +
                    "undocumented and will change without further notice!**",
            tags = {"portal"},
            operationId = "readPortalInfo",
            responses = {
                    @ApiResponse(responseCode = "200",
                            description = "Info",
                            content = @Content(schema = @Schema(implementation = PortalInfoBean.class))),
                    @ApiResponse(responseCode = "400", ref = "400BadRequest")
            })
    public Response getPortalInfo() throws WebserviceException {
        // The guard skips the two servlet-request calls and the message formatting whenever debug
        // logging is off.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("{} {}", servletRequest.getMethod(), servletRequest.getPathInfo());
        }
        // Response.ok returns a builder with status 200 rather than a finished Response.
        // modifyResponse receives that builder and produces the Response that is returned.
        return modifyResponse(Response.ok(new PortalInfoBean(configuration, servletRequest)));
    }

}
