/*
 * Converter variant of the server whose startup check verifies the external converter, file
 * identification and ImageMagick executables, prepares font folders, starts the Chromium bridge
 * and registers the SharePoint, SharePoint Online and, on Windows, Office bridge settings with the
 * shared configuration. A false return from initResources reports startup failure; some bridge
 * problems only mark the matching executable's status and let startup continue. Each worker
 * receives the five executables it may need, and setWorkerOptions then hands it the font
 * directories and the Chromium manager from the configuration.
 */
package net.mimefen.server;

import java.net.MalformedURLException;
import java.util.EnumSet;

import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.ConverterWorker;
import net.mimefen.server.worker.Worker;
import net.mimefen.server.worker.WorkerData;
import net.mimefen.server.worker.converter.bridges.Bridge;
import net.mimefen.server.worker.converter.bridges.officebridge.OfficeBridgeSettings;
import net.mimefen.server.worker.converter.bridges.sharepoint.SharePointSettings;
import net.mimefen.server.worker.converter.bridges.sharepointonline.SharePointOnlineConverter;
import net.mimefen.server.worker.converter.bridges.sharepointonline.SharePointOnlineSettings;
import net.mimefen.server.worker.converter.bridges.sharepointonline.config.SharePointOnlineBridge;
import net.mimefen.server.worker.converter.bridges.sharepointonline.data.SiteEntry;
import net.mimefen.server.worker.converter.http.HTTPResponse;
import net.mimefen.starter.config.InternalConfigType;
import net.mimefen.starter.config.schema.application.ApplicationType;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.configuration.executable.Executable;
import net.mimefen.system.configuration.executable.ExecutableName;
import net.mimefen.system.configuration.executable.ExecutableResult;
import net.mimefen.system.configuration.executable.ExecutableStatus;
import net.mimefen.ws.soap.exception.ConverterException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.SystemUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConverterServer extends Server {

    private static final Logger LOGGER = LoggerFactory.getLogger(ConverterServer.class);

    public ConverterServer(@NotNull Configuration configuration) {
        super(configuration, ServerType.CONVERTER);
    }

    protected boolean initResources() {
        // Logged before the check so the path appears in the log even when the executable test
        // fails.
        LOGGER.info("Using OutsideIn installation in '{}'", getExecutableManager().getExecutable(ExecutableName.CONVERTER).getPath());
        // The three required executables are tested in a fixed order and the first failure ends
        // startup with its error message logged.
        ExecutableResult executableResult = getExecutableManager().getExecutable(ExecutableName.CONVERTER).isExecutable();
        if (!executableResult.isSuccess()) {
            LOGGER.error(executableResult.getErrorMessage());
            return false;
        }

        executableResult = getExecutableManager().getExecutable(ExecutableName.FISIMPLE).isExecutable();
        if (!executableResult.isSuccess()) {
            LOGGER.error(executableResult.getErrorMessage());
            return false;
        }

        executableResult = getExecutableManager().getExecutable(ExecutableName.IMAGEMAGICK).isExecutable();
        if (!executableResult.isSuccess()) {
            LOGGER.error(executableResult.getErrorMessage());
            return false;
        }

        final String fontBasePath = ((ApplicationType) getConfiguration().getApplicationConfig().getData()).getWebservices().getConverter().getFontPath();
        final String defaultFont = ((ApplicationType) getConfiguration().getApplicationConfig().getData()).getWebservices().getConverter().getDefaultFont();
        // The base font path and default font come from the converter section of the application
        // configuration; a false result from initializeFontFolders ends startup.
        if (!this.initializeFontFolders(fontBasePath, true, defaultFont, "Using TrueType fonts in folder '{}'"))
            return false;

        // The delimiter matches the platform's path-list separator, because it is counted into the
        // combined length of all font folders.
        final String delimiter = SystemUtils.IS_OS_LINUX ? ":" : ";";
        int fontPathLength = fontDirectories.getCombinedFontFolderLength(true, delimiter);
        // Exceeding 255 characters only produces a warning; startup continues.
        if (fontPathLength > 255)
            LOGGER.warn("The sum ({} characters) of all font paths exceeds the maximum of {} characters. Please configure a base font path (current base path: {}) with less sub paths", fontPathLength, 255, fontDirectories.getBaseFontFolder().getAbsolutePath());
        if (StringUtils.isEmpty(fontDirectories.getDefaultFont())) {
            LOGGER.warn("No default fallback font available");
        } else {
            LOGGER.info("Using font '{}' as default fallback font", fontDirectories.getDefaultFont());
        }

        final ExecutableStatus executableStatus = startChromiumBridge();
        // Only ERROR stops startup; any other status from starting the Chromium bridge lets it
        // continue.
        if (executableStatus.equals(ExecutableStatus.ERROR)) return false;

        Executable executable = getConfiguration().getExecutableManager().getExecutable(ExecutableName.SHAREPOINT);
        try {
            // addBridgeSettings registers the settings under the bridge key in the configuration
            // and returns them, so the value used here is the one workers later find there.
            SharePointSettings sharePointSettings = getConfiguration().addBridgeSettings(Bridge.SHAREPOINT, new SharePointSettings(((ApplicationType) getConfiguration().getApplicationConfig().getData()).getBridges()));
            if (sharePointSettings.isEnabled()) {
                // Authentication is registered before the bridge is marked available so it already
                // exists when the bridge is used.
                getConfiguration().getDefaultAuthenticator().addAuthentication(sharePointSettings);
                sharePointSettings.setAvailable(true);
                executable.setStatus(ExecutableStatus.OK);
                LOGGER.info("Using SharePoint Bridge at URL '{}'", (sharePointSettings.getConverterURL() == null) ? "<not defined>" : sharePointSettings.getConverterURL().toExternalForm());
            } else {
                executable.setStatus(ExecutableStatus.DISABLED);
            }
        } catch (MalformedURLException e) {
            executable.setStatus(ExecutableStatus.ERROR);
            LOGGER.error("SharePoint Bridge URL is not valid");
        }

        // SharePoint Online is configured from the internal configuration rather than the
        // application configuration; with no such entry the whole block is skipped.
        SharePointOnlineBridge sharePointOnlineBridge = (SharePointOnlineBridge) ((InternalConfigType) getConfiguration().getInternalConfig().getData()).get("sharePointOnlineBridge", SharePointOnlineBridge.class);
        if (sharePointOnlineBridge != null) {
            SharePointOnlineSettings sharePointOnlineSettings = getConfiguration().addBridgeSettings(Bridge.SHAREPOINT_ONLINE, new SharePointOnlineSettings(sharePointOnlineBridge));
            if (sharePointOnlineSettings.isEnabled()) {
                // Test SharePoint Online connectivity

                // Initialize Graph connector
                SharePointOnlineConverter sharePointOnlineConverter;
                try {
                    // The converter is stored in the configuration only after it was built without
                    // error; a ResultException here ends startup.
                    sharePointOnlineConverter = new SharePointOnlineConverter(sharePointOnlineSettings, getConfiguration().getHttpOptions());
                    getConfiguration().setSharePointOnlineConverter(sharePointOnlineConverter);
                } catch (ResultException ex) {
                    LOGGER.error("Connection to SharePoint Online cannot be initialized with the specified parameters: {}", ex.getResult().getMessage());
                    return false;
                }

                try {
                    // Find site at SharePoint Online
                    sharePointOnlineSettings.setSiteId(sharePointOnlineConverter.findSiteByName());
                    if (StringUtils.isEmpty(sharePointOnlineSettings.getSiteId())) {
                        LOGGER.error("Unable to find site with name '{}'", sharePointOnlineSettings.getSiteName());
                        return false;
                    }

                    // Read site information from SharePoint Online
                    SiteEntry siteEntry = sharePointOnlineConverter.readSiteInformation();
                    // A null site entry ends startup even though no exception was thrown.
                    if (siteEntry == null) {
                        LOGGER.error("Unable to read information for site '{}'", sharePointOnlineSettings.getSiteName());
                        return false;
                    }

                    // SharePoint Online bridge can be accessed at this point
                    sharePointOnlineSettings.setAvailable(true);

                    LOGGER.info("Using SharePoint Online with site '{}' (id: {})", siteEntry.getName(), siteEntry.getId());
                } catch (ResultException ex) {
                    // The status is set on the SharePoint executable fetched above, as no separate
                    // executable is fetched for SharePoint Online.
                    executable.setStatus(ExecutableStatus.ERROR);
                    HTTPResponse httpResponse = sharePointOnlineConverter.getHttpResponse();
                    // With an HTTP response the log shows its status code, reason phrase and JSON
                    // payload; otherwise the exception itself is logged.
                    if (httpResponse != null)
                        LOGGER.error("Unable to access site. - HTTP error: {} {} - MS Graph: {}", httpResponse.getStatus().getStatusCode(), httpResponse.getStatus().getReasonPhrase(), httpResponse.getPayloadAsJson());
                    else LOGGER.error("", ex);

                    return false;
                }
            }

        }

        // The Office bridge is only checked on Windows; elsewhere its executable status is left
        // untouched.
        if (SystemUtils.IS_OS_WINDOWS) {
            executable = getConfiguration().getExecutableManager().getExecutable(ExecutableName.OFFICE_BRIDGE);
            OfficeBridgeSettings officeBridgeSettings = getConfiguration().addBridgeSettings(Bridge.OFFICE, new OfficeBridgeSettings(((ApplicationType) getConfiguration().getApplicationConfig().getData()).getBridges()));
            if (officeBridgeSettings.isEnabled()) {
                // The executable is run with the configured test command to confirm the bridge
                // works before it is marked available.
                executableResult = executable.isExecutable(officeBridgeSettings.getTestCommand());
                if (executableResult.isSuccess()) {
                    officeBridgeSettings.setAvailable(true);
                    int exitCode = executableResult.getProcessExitCode();
                    // A positive exit code still counts as success and only adds a warning; zero
                    // logs nothing extra.
                    if (exitCode > 0)
                        LOGGER.warn("Configuration of the OfficeBridge seems to work in the current execution context, but may cause problems in some other situations (exit code: {})", exitCode);
                    executable.setStatus(ExecutableStatus.OK);
                    LOGGER.info("Using Office Bridge installation in '{}'", getExecutableManager().getExecutable(ExecutableName.OFFICE_BRIDGE).getPath());
                } else {
                    // A failed test marks the executable as ERROR and logs the reason, yet startup
                    // still continues and returns true.
                    executable.setStatus(ExecutableStatus.ERROR);
                    LOGGER.error(executableResult.getErrorMessage());
                }
            } else {
                executable.setStatus(ExecutableStatus.DISABLED);
            }
        }

        return true;
    }

    protected void showDebugInformation() {

    }

    @Override
    protected Worker createWorker(@NotNull WorkerData workerData) {
        // The worker gets the converter, file identification, Office bridge, Chromium and
        // ImageMagick executables as one set taken from the executable manager.
        return new ConverterWorker(getConfiguration(), workerData, getExecutableManager().getExecutables(EnumSet.of(ExecutableName.CONVERTER, ExecutableName.FISIMPLE, ExecutableName.OFFICE_BRIDGE, ExecutableName.CHROMIUM, ExecutableName.IMAGEMAGICK)));
    }

    @Override
    protected boolean initWorker(Worker worker) {
        return true;
    }

    @Override
    protected void setWorkerOptions(Worker worker) {
        // Null workers are skipped; any other worker is cast to ConverterWorker, so this method
        // expects workers from createWorker.
        if (worker != null) {
            ((ConverterWorker) worker).setFontDirectories(fontDirectories);
            ((ConverterWorker) worker).setChromiumManager(getConfiguration().getChromiumManager());
        }
    }

    @Override
    protected ConverterException getException(Result result) {
        // Wraps a failing result so callers receive a converter-specific exception carrying the
        // same Result.
        return new ConverterException(result);
    }
}
