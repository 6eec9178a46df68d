/*
 * Serves the client's config.json plus its theme stylesheet, logo and background images from one
 * servlet. init loads fallback logo and background files from the webservice directory, an
 * optional beta logo from the classpath, and the names of the locale directories as a JSON array.
 * These fields are then only read while requests are served. service reduces each request to its
 * lowercased last path segment and passes it to handlePath. handlePath either writes the JSON
 * itself and returns null, or sets content type, ETag and Last-Modified and returns bytes for
 * service to write.
 */
package net.mimefen.application;

import com.google.gson.Gson;

import jakarta.servlet.ServletConfig;
import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.annotation.WebServlet;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import net.mimefen.system.configuration.ServerURLConfiguration;
import net.mimefen.ws.rest.beans.file.AbstractFileBean;
import net.mimefen.ws.rest.beans.file.FileGroup;
import net.mimefen.ws.rest.helper.RestfulHelper;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.filefilter.FalseFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Servlet for handling client config request
 */
@SuppressWarnings("squid:S1149")
@WebServlet(name = "ConfigFilter",
        urlPatterns = {"/config.json", "/css/res/*", "/image/res/*"},
        loadOnStartup = 1,
        asyncSupported = true
)
public class ConfigServlet extends HttpServlet
{

    // Both headers are derived from the same byte length and modification millis in each image and
    // theme branch of handlePath.
    private static final String HEADER_ETAG = "ETag";
    private static final String HEADER_LAST_MODIFIED = "Last-Modified";

    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigServlet.class);

    // Read once when the class loads. A non-empty value replaces the request-derived base URL in
    // config.json, and a malformed value makes new URL throw, so service ends with an IOException.
    private static final String PROXY_SERVER = System.getProperty("mimefen.proxy");

    // Filled by init and loaded once, so later changes to these files on disk are not seen while
    // the servlet stays initialized.
    private DefaultFile defaultLogo;

    private DefaultFile defaultBackground;

    // Built on "." and never read, so only its lastModified, the time of construction, is used, as
    // the timestamp for an empty theme.
    private DefaultFile defaultTheme;

    // JSON array text spliced unquoted into config.json; it stays empty until init runs.
    private String portalLanguages = "";

    // Non-null only for a beta version whose classpath holds beta/logo.png; it then takes
    // precedence over the configured logo.
    private byte @Nullable [] betaLogo;

    // DefaultFile.read swallows read failures, so the result always exists, with empty content in
    // that case.
    @NotNull
    private DefaultFile loadFile(String subPath)
    {
        final DefaultFile defaultFile = new DefaultFile(new File(ApplicationControl.getWebserviceDirectory(), subPath));
        defaultFile.read();

        return defaultFile;
    }

    // Returns null both when the resource is absent and when reading it fails, which leaves the
    // configured logo in use.
    private byte @Nullable [] readResource()
    {
        try (InputStream inputStream = getClass().getClassLoader().getResourceAsStream("beta/logo.png"))
        {
            if (inputStream != null)
            {
                return IOUtils.toByteArray(inputStream);
            }
        }
        catch (IOException e)
        {
            // Ignore
        }

        return null;
    }

    /**
     * Initializes the servlet
     *
     * @param servletConfig Servlet settings
     */
    @Override
    public void init(final ServletConfig servletConfig)
    {
        LOGGER.info("Using config request filter");
        defaultLogo = loadFile("image" + File.separator + "logo.png");
        defaultBackground = loadFile("image" + File.separator + "background.png");
        defaultTheme = new DefaultFile(new File("."));

        if (ApplicationControl.getConfiguration().getVersionInfo().isBeta())
        {
            betaLogo = readResource();
        }

        List<String> listOfLanguages = new ArrayList<>();
        File folder = new File(ApplicationControl.getWebserviceDirectory(), "locales");
        if (folder.exists() && folder.isDirectory() && folder.canRead())
        {
            // The false file filter and true directory filter yield directories only, recursing
            // into every subdirectory, and the result includes the locales folder itself.
            Collection<File> fileCollection = FileUtils.listFilesAndDirs(folder, FalseFileFilter.FALSE, TrueFileFilter.TRUE);
            for (File file : fileCollection)
            {
                // Skips by name, so the root and any nested directory also called locales are left
                // out; for locales/de and locales/en the list becomes de and en, in listing order.
                if (file.getName().equals("locales"))
                {
                    // Skip default directory
                    continue;
                }

                listOfLanguages.add(file.getName());
            }
        }

        // For example produces ["de","en"]; with no readable folder the result is [].
        portalLanguages = new Gson().toJson(listOfLanguages);
    }

    // Receives the lowercased file name only. Returns null when the response is already complete
    // or is a 404, otherwise the bytes to send. lastModified starts at 0 and stays there unless a
    // fallback is taken.
    private byte @Nullable [] handlePath(final @NotNull String path, @NotNull final HttpServletRequest request, @NotNull final HttpServletResponse response) throws IOException
    {
        long lastModified = 0;
        if (path.equals("config.json"))
        {
            URL webServiceUrl;
            if (PROXY_SERVER != null && !PROXY_SERVER.isEmpty())
            {
                webServiceUrl = new URL(PROXY_SERVER);
            }
            else
            {
                // Derives the base URL from the incoming request when no proxy is set.
                webServiceUrl = ServerURLConfiguration.getInstance().getURL(request);
            }

            response.setContentType("application/json");
            response.setCharacterEncoding(StandardCharsets.UTF_8.name());

            // Fixed client settings plus the base URL, the language of the JVM default locale (for
            // example "en") as default, and the languages gathered by init.
            String content = "{\n" +
                    "\t\"debug\": false,\n" +
                    "\t\"baseUrl\": \"" + webServiceUrl.toExternalForm() + "\",\n" +
                    "\t\"supportEmail\": \"support@vendor.example\",\n" +
                    "\t\"infoBoxDelay\": 5000,\n" +
                    "\t\"infoBoxMaximum\": 3,\n" +
                    "\t\"reconnectTimeout\": 3000,\n" +
                    "\t\"reconnectTries\": 5,\n" +
                    "\t\"locale\": {\n" +
                    "\t\t\"default\": \"" + Locale.getDefault().getLanguage() + "\",\n" +
                    "\t\t\"available\": " + portalLanguages + ",\n" +
                    "\t\t\"url\": \"locales\"\n" +
                    "\t}\n" +
                    "}";

            // Written through the writer and answered with null, so service does not also call
            // getOutputStream, which the servlet API forbids once getWriter was used.
            response.getWriter().write(content);
            return null;
        }

        // Matches theme.css as well as names such as theme.abc.css.
        if (path.startsWith("theme.") && path.endsWith(".css"))
        {
            response.setContentType("text/css");
            response.setCharacterEncoding("UTF-8");
            // CHECKSTYLE:OFF
            final byte[] contentBytes = AbstractFileBean.getFileContent(ApplicationControl.getConfiguration(), FileGroup.THEME);
            lastModified = AbstractFileBean.getFileLastModified(ApplicationControl.getConfiguration(), FileGroup.THEME);

            // An empty stored theme keeps its empty body but takes the default theme timestamp, so
            // the ETag becomes W/"0-" followed by the servlet init millis.
            if (contentBytes.length == 0)
            {
                lastModified = defaultTheme.lastModified;
            }

            // Weak ETag of length and millis; 2048 bytes modified at 5000 give W/"2048-5000".
            response.setHeader(HEADER_ETAG, "W/\"" + contentBytes.length + "-" + lastModified + "\"");
            response.setHeader(HEADER_LAST_MODIFIED, RestfulHelper.getHttpHeaderDate(java.sql.Date.from(Instant.ofEpochMilli(lastModified)), 0));
            // CHECKSTYLE:ON
            return contentBytes;
        }

        if (path.startsWith("logo.") && path.endsWith(".png"))
        {
            response.setContentType("image/png");
            // CHECKSTYLE:OFF
            byte[] contentBytes;

            // The beta logo, when loaded, replaces the configured logo.
            if (betaLogo == null)
            {
                contentBytes = AbstractFileBean.getFileContent(ApplicationControl.getConfiguration(), FileGroup.LOGO);
            }
            else
            {
                contentBytes = betaLogo;
            }

            // Only this fallback sets lastModified. A configured or beta logo keeps 0, so its ETag
            // varies with length only and Last-Modified is the epoch.
            if (contentBytes == null || contentBytes.length == 0)
            {
                contentBytes = defaultLogo.content;
                lastModified = defaultLogo.lastModified;
            }

            response.setHeader(HEADER_ETAG, "W/\"" + contentBytes.length + "-" + lastModified + "\"");
            response.setHeader(HEADER_LAST_MODIFIED, RestfulHelper.getHttpHeaderDate(java.sql.Date.from(Instant.ofEpochMilli(lastModified)), 0));
            // CHECKSTYLE:ON
            return contentBytes;
        }

        // Same scheme as the logo, without a beta variant.
        if (path.startsWith("background.") && path.endsWith(".png"))
        {
            response.setContentType("image/png");
            // CHECKSTYLE:OFF
            byte[] contentBytes = AbstractFileBean.getFileContent(ApplicationControl.getConfiguration(), FileGroup.BACKGROUND);

            if (contentBytes == null || contentBytes.length == 0)
            {
                contentBytes = defaultBackground.content;
                lastModified = defaultBackground.lastModified;
            }

            response.setHeader(HEADER_ETAG, "W/\"" + contentBytes.length + "-" + lastModified + "\"");
            response.setHeader(HEADER_LAST_MODIFIED, RestfulHelper.getHttpHeaderDate(java.sql.Date.from(Instant.ofEpochMilli(lastModified)), 0));
            // CHECKSTYLE:ON
            return contentBytes;
        }

        // client resource not found
        response.setStatus(HttpServletResponse.SC_NOT_FOUND);
        // Reached for any other name, for example logo.jpg or an empty segment.
        return null;
    }

    @Override
    protected void service(final HttpServletRequest request, final HttpServletResponse response) throws IOException
    {
        String path = request.getPathInfo();
        if (path == null)
        {
            path = request.getServletPath();
        }

        // handle request if a path could be resolved
        if (path != null)
        {
            // handle only file names
            path = StringUtils.substringAfterLast(path, "/");

            // For example, /image/res/Logo.PNG becomes logo.png before dispatch.
            final byte[] contentBytes = handlePath(path.toLowerCase(), request, response);

            // An empty theme or image thus yields only the headers set by handlePath, with no
            // body.
            if (contentBytes == null || contentBytes.length == 0)
            {
                // response already written or nothing to send
                return;
            }

            // try-with-resources closes the stream after the single write.
            try (ServletOutputStream output = response.getOutputStream())
            {
                output.write(contentBytes);
                return;
            }
        }

        // client resource not found
        response.setStatus(HttpServletResponse.SC_NOT_FOUND);
    }

    // Holds a fallback file's bytes and timestamp. Until read succeeds, content is empty and
    // lastModified is the construction time in epoch millis.
    private static class DefaultFile
    {
        private final File file;
        private byte[] content = new byte[0];
        private long lastModified = Instant.now().toEpochMilli();

        public DefaultFile(@NotNull File file)
        {
            this.file = file;
        }

        public void read()
        {
            try
            {
                // The timestamp is taken before the content, so if reading the bytes fails the new
                // timestamp may remain alongside empty content.
                lastModified = FileUtils.lastModified(file);
                content = FileUtils.readFileToByteArray(file);
                if (content == null)
                {
                    content = new byte[0];
                }
            }
            catch (IOException ignore)
            {
                // Nothing to do
            }
        }
    }
}
