/*
 * Configures the Jersey application for the REST API. It scans the resource package and registers
 * JSON, multipart, CORS and exception handling providers. It binds factories so that session data,
 * configuration and the session manager can be injected, and it publishes an OpenAPI document
 * through OpenApiResource. That model combines the class annotations for tags and security schemes
 * with the server entry, info and shared responses built here. The static builders can be called
 * without an instance, and buildInfo(false) replaces the server version with "TEST".
 */
package net.mimefen.application;

import io.swagger.v3.jaxrs2.integration.resources.OpenApiResource;
import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.enums.SecuritySchemeType;
import io.swagger.v3.oas.annotations.security.SecurityScheme;
import io.swagger.v3.oas.annotations.security.SecuritySchemes;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.integration.SwaggerConfiguration;
import io.swagger.v3.oas.models.Components;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.headers.Header;
import io.swagger.v3.oas.models.info.Contact;
import io.swagger.v3.oas.models.info.Info;
import io.swagger.v3.oas.models.info.License;
import io.swagger.v3.oas.models.media.Content;
import io.swagger.v3.oas.models.media.MediaType;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.responses.ApiResponse;
import io.swagger.v3.oas.models.servers.Server;

import jakarta.servlet.ServletConfig;
import jakarta.ws.rs.core.Context;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.mimefen.application.openapi.CustomModelResolver;
import net.mimefen.application.openapi.CustomSpecFilter;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.configuration.ImageIOConfiguration;
import net.mimefen.ws.rest.config.CustomJsonExceptionMapper;
import net.mimefen.ws.rest.exception.WebserviceException;
import net.mimefen.ws.session.SessionData;
import net.mimefen.ws.session.SessionDataFactory;
import net.mimefen.ws.session.SessionManager;
import net.mimefen.ws.session.SessionManagerFactory;

import org.apache.commons.io.FileUtils;
import org.glassfish.hk2.utilities.binding.AbstractBinder;
import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.media.multipart.MultiPartFeature;
import org.glassfish.jersey.server.ResourceConfig;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registers RESTFul webservices
 */
@OpenAPIDefinition(
        tags = {
                @Tag(name = "authentication", description = "Operations for user authentication"),
                @Tag(name = "documents", description = "Operations for the document storage"),
                @Tag(name = "administration", description = "Operations for server administration and configuration"),
                @Tag(name = "converter", description = "Operations for Web service `converter`"),
                @Tag(name = "pdfa", description = "Operations for Web service `pdfa`"),
                @Tag(name = "ocr", description = "Operations for Web service `ocr`"),
                @Tag(name = "signature", description = "Operations for Web service `signature`"),
                @Tag(name = "toolbox", description = "Operations for Web service `toolbox`"),
                @Tag(name = "urlconverter", description = "Operations for Web service `urlconverter`"),
                @Tag(name = "barcode", description = "Operations for Web service `barcode`"),
                @Tag(name = "portal", description = "**Important:** Web services in this area are intended for usage of the portal application only and may change at any time without notice!"),
                @Tag(name = "experimental", description = "**Important:** Web services in this area are currently experimental and may change at any time without notice!"),
        }
)
@SecuritySchemes(
        {
                // Defines two security schemes named BasicAuth and BearerAuth; operations in the
                // generated document refer to them by these names.
                @SecurityScheme(
                        type = SecuritySchemeType.HTTP,
                        name = "BasicAuth",
                        scheme = "basic",
                        description = "Retrieve an access token with `POST /authentication/user/login` " +
                                "with authentication by username and password. User and password are passed to the " +
                                "login method via the HTTP header `Authorization` and the `Basic` schema. " +
                                "Leave empty to perform anonymous user authentication."
                ),
                @SecurityScheme(
                        type = SecuritySchemeType.HTTP,
                        name = "BearerAuth",
                        bearerFormat = "JWT",
                        scheme = "bearer",
                        description = "Enter an access token acquired with `POST /authentication/user/login` " +
                                "or from an external OAuth2 provider. The token is passed to the server via the " +
                                "HTTP header `Authorization` and the `Bearer` schema for each web service endpoint."
                )
        }
)
public class RestfulResourceConfig extends ResourceConfig
{
    private static final Logger LOGGER = LoggerFactory.getLogger(RestfulResourceConfig.class);

    /**
     * Constructor. Initialize RESTful webservice.
     */
    public RestfulResourceConfig(@Context ServletConfig servletConfig)
    {
        // validateProviders reports true only when it changed the image filter configuration, so
        // the message appears only then.
        if (ImageIOConfiguration.getInstance().validateProviders())
        {
            LOGGER.info("Image filter configuration updated");
        }

        LOGGER.info("Initializing REST Web service API");
        // The true flag makes the scan include subpackages of net.mimefen.ws.rest.
        packages(true, "net.mimefen.ws.rest");
        register(MultiPartFeature.class);
        register(JacksonFeature.class);
        // Registered unconditionally; its own system property decides whether it adds CORS
        // headers.
        register(CorsFilterDev.class);
        register(CustomJsonExceptionMapper.class);
        register(ClientAbortExceptionMapper.class);
        register(ClientAbortExceptionWriterInterceptor.class);

        // Lets resources receive SessionData, Configuration and SessionManager by injection, each
        // produced by the bound factory class.
        register(new AbstractBinder()
        {
            @Override
            protected void configure()
            {
                bindFactory(SessionDataFactory.class).to(SessionData.class);
                bindFactory(ConfigurationInjectFactory.class).to(Configuration.class);
                bindFactory(SessionManagerFactory.class).to(SessionManager.class);
            }
        });
        // Turns off Jersey's generated WADL description, leaving the OpenAPI document as the API
        // description.
        property("jersey.config.server.wadl.disableWadl", true);
        final OpenApiResource openApiResource = new OpenApiResource();

        OpenAPI openAPI = new OpenAPI();
        openAPI.info(buildInfo(true));

        List<Server> serverList = new ArrayList<>();
        Server server = new Server();
        // The server URL is relative to the web context: context /app gives /app/rest, and the
        // root context gives /rest.
        server.setUrl(servletConfig.getServletContext().getContextPath() + "/rest");
        serverList.add(server);
        openAPI.setServers(serverList);

        openAPI.components(buildComponents());

        // CustomSpecFilter and CustomModelResolver are referenced by class name; the output is
        // sorted and pretty-printed.
        final SwaggerConfiguration swaggerConfiguration = new SwaggerConfiguration()
                .openAPI(openAPI)
                .filterClass(CustomSpecFilter.class.getName())
                .modelConverterClasses(
                        Set.of(CustomModelResolver.class.getName())
                )
                .sortOutput(true)
                .prettyPrint(true)
                ;

        // Configured before registration; the resource then serves the model assembled above.
        openApiResource.setOpenApiConfiguration(swaggerConfiguration);

        register(openApiResource);
    }

    // Returns the markdown of openapi/description.md from the classpath. It returns an empty
    // string when there is no class loader, no resource or any failure.
    @SuppressWarnings("squid:S1192")
    @NotNull
    public static String readOpenApiDescription()
    {
        String content = "";
        try
        {

            ClassLoader classLoader = RestfulResourceConfig.class.getClassLoader();
            if (classLoader == null)
            {
                return content;
            }

            URL url = classLoader.getResource("openapi/description.md");
            if (url == null)
            {
                return content;
            }

            // Converting the URL to a File works for a resource stored as a plain file; a jar URI
            // makes the File constructor throw, and the catch then yields the empty string.
            File file = new File(url.toURI());
            return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
        }
        catch (Exception ignore)
        {
            // Nothing to do
        }

        return content;
    }

    @NotNull
    public static Components buildComponents()
    {
        // Collects three reusable responses keyed 401Unauthorized, 400BadRequest and 303SeeOther.
        Components components = new Components();
        Content content = new Content();
        MediaType mediaType = new MediaType();
        Schema<WebserviceException> schema = new Schema<>();
        // Points at the Webservice_Exception schema by reference instead of inlining it.
        schema.$ref("Webservice_Exception");
        mediaType.schema(schema);
        content.addMediaType("application/json", mediaType);

        components.addResponses(
                "401Unauthorized",
                new ApiResponse()
                        .description(
                                "Unauthorized access: Token not found (wrong header or format) or token is invalid (e.g. expired, wrong format or type)."
                        )
                        .content(
                                content
                        )
        );

        // Fresh Content, MediaType and Schema objects, so the 400 response shares no mutable model
        // object with the 401 response.
        content = new Content();
        mediaType = new MediaType();
        schema = new Schema<>();
        schema.$ref("Webservice_Exception");
        mediaType.schema(schema);
        content.addMediaType("application/json", mediaType);

        components.addResponses(
                "400BadRequest",
                new ApiResponse()
                        .description(
                                "Invalid data: The specified data has incorrect content, structure or invalid value. Check the specified exception for more information."
                        )
                        .content(
                                content
                        )
        );

        // The 303 response carries no body, only a location header typed as a string in uri
        // format.
        Header header = new Header();
        schema = new Schema<>();
        schema.setType("string");
        schema.setFormat("uri");
        header.schema(schema);
        header.setDescription(
                "The URI of the server that provides the information. In the endpoint description," +
                        " specified by `location`, you can find the type of data returned by the URI."
        );

        components.addResponses(
                "303SeeOther",
                new ApiResponse()
                        .description(
                                "See Other: The operation was successful, but the result of the call is provided by another endpoint." +
                                        " See the `location` header to get the endpoint that provides the information."
                        )
                        .addHeaderObject(
                                "location",
                                header
                        )
        );

        return components;
    }

    // With useVersion true the info carries the running server version; with false it carries the
    // fixed value TEST.
    public static Info buildInfo(boolean useVersion)
    {
        Info info = new Info();
        info.setVersion(useVersion ? ApplicationControl.getServerVersion() : "TEST");
        info.title("mimeFen");
        // The description is empty when the markdown cannot be read.
        info.setDescription(readOpenApiDescription());

        // Contact and license entries are fixed text, independent of configuration.
        Contact contact = new Contact();
        contact.setName("Example Vendor GmbH, Sampletown (support@vendor.example)");
        info.setContact(contact);

        License license = new License();
        license.setName("Example Vendor Software License Agreement");
        license.setUrl("https://www.vendor.example/en/license-agreement.html");
        info.setLicense(license);

        return info;
    }
}
