package net.mimefen.system.configuration;

import jakarta.servlet.ServletContext;
import jakarta.xml.bind.annotation.XmlTransient;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.concurrent.TimeUnit;

import net.mimefen.ws.rest.beans.log.LogBean;

import org.apache.commons.io.FileUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.config.Configurator;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handler for reading and updating the debug output
 */
public class LogConfiguration {

    /**
     * Logger
     */
    private final static Logger LOGGER = LoggerFactory.getLogger(LogConfiguration.class);
    /**
     * Log4j configuration xml file
     */
    private final File log4jFile;

    /**
     * Longest wait, 30 seconds, for the log configuration to be reloaded after a reset.
     */
    private static final long TIMEOUT_MILLIS = 30000;
    /**
     * With 500 ms polling the wait checks at most about 60 times before giving up.
     */
    private static final long POLLING_INTERVAL_MILLIS = 500;

    /**
     * Instantiate the log configuration handler
     *
     * @param log4jFile File System xml file for log4j configuration
     */
    LogConfiguration(@NotNull File log4jFile) {
        // Used both as the source for read and as the target for update and touch.
        this.log4jFile = log4jFile;
    }


    /**
     * Check if we are running within a test execution
     *
     * @return true, if we are running a test, else false
     */
    @XmlTransient
    private boolean isRunningTest() {
        // Check if a known test class is in the classpath. If yes, we know we are running in a test context.
        try {
            // Check, if the current class path contains a known junit class
            Class.forName("org.junit.jupiter.api.Test");
        } catch (ClassNotFoundException ignored) {
            // Any classpath lacking JUnit 5 counts as production.
            return false;
        }

        // In tests the global log levels are left unchanged by update.
        return true;
    }

    /**
     * Get a servlet context variable state
     *
     * @param servletContext Servlet context from Jakarta context listener
     * @param variableName   Name of the context variable
     * @return True, if the value is a Boolean set to 'true' - otherwise false
     */
    private boolean getVariableState(@NotNull ServletContext servletContext, @NotNull String variableName) {
        // Get the value from the servlet context
        Object object = servletContext.getAttribute(variableName);
        // Value is an Object - Convert to boolean
        return object instanceof Boolean && (Boolean) object;
    }

    /**
     * Read the log configuration
     *
     * @param servletContext Servlet context from Jakarta context listener
     * @return LogBean with XML data and current debug mode level
     * @throws IOException Read error while reading the log4j configuration file
     */
    @NotNull
    public LogBean read(@NotNull ServletContext servletContext) throws IOException {
        // Create the result object
        LogBean logBean = new LogBean();

        // Read, if log level is debug
        boolean debugEnabled = LogManager.getRootLogger().getLevel().equals(Level.DEBUG);
        // Configure debug mode
        LogBean.DebugMode mode = debugEnabled ? LogBean.DebugMode.DEBUG : LogBean.DebugMode.NONE;

        // Test, if HTTP request logging is enabled
        boolean logRequests = getVariableState(servletContext, "requestLoggingEnabled");
        // Upgrade or override debug mode
        mode = logRequests ? LogBean.DebugMode.DEBUG_REQUEST : mode;

        // Test, if HTTP request payload logging is enabled
        boolean logRequestsWithPayLoad = getVariableState(servletContext, "requestLoggingPayLoad");
        // Upgrade or override debug mode
        mode = logRequestsWithPayLoad ? LogBean.DebugMode.DEBUG_REQUEST_PAYLOAD : mode;

        // Set the logging mode for the logbean
        logBean.setDebugMode(mode);

        // Read the configuration of the native log used for application debug (is always log4j)
        String fileContent = FileUtils.readFileToString(log4jFile, StandardCharsets.UTF_8);
        // Set the file content for the logbean
        logBean.setLog4j2Xml(StringEscapeUtils.escapeXml10(fileContent));
        // Return the result
        return logBean;
    }

    /**
     * Reset the servlet context attributes for the request log and the file configuration
     *
     * @param servletContext Servlet context from Jakarta context listener
     */
    private void reset(@NotNull ServletContext servletContext) {
        // Both request logging attributes are cleared before waiting, so request logging stops
        // right away.
        servletContext.removeAttribute("requestLoggingEnabled");
        servletContext.removeAttribute("requestLoggingPayLoad");
        // Touch the file to update the last modified date
        try {
            // Changing the modification time is what prompts the reload; the file content is not
            // changed.
            FileUtils.touch(log4jFile);
            // Blocks for up to the timeout until the reload time recorded in the context is later
            // than this call.
            waitForLogUpdate(servletContext);
        } catch (IOException ex) {
            // A failed touch skips the wait as well, so the caller returns immediately.
            LOGGER.error("Unable to reset logging configuration", ex);
        }
    }

    /**
     * Waits for the log configuration to be updated before proceeding.
     * <p>
     * This method will block the current thread until the log configuration is detected to have been updated or until
     * an internal timeout is reached. It's designed to ensure that any changes made to the log configuration
     * are applied before the caller continues execution.
     * <p>
     * The caller will not receive a notification of timeout
     *
     * @param servletContext Servlet context from Jakarta EE context listener
     */
    private void waitForLogUpdate(@NotNull ServletContext servletContext) {
        // Instant when the reset of logging happened
        Instant startTime = Instant.now();
        // End instand when the waiting will stop
        long timeoutEndTime = System.currentTimeMillis() + TIMEOUT_MILLIS;

        try {
            // Timeout is measured with the wall clock, so a clock change can shorten or extend the
            // wait.
            while (System.currentTimeMillis() < timeoutEndTime) {
                // Check if the log was successfully updated
                if (isLogUpdatedAfter(servletContext, startTime)) {
                    // Stops on the first poll after the reload; no timeout is reported to the
                    // caller.
                    break;
                }

                // If not updated, sleep for POLLING_INTERVAL_MILLIS before checking again
                TimeUnit.MILLISECONDS.sleep(POLLING_INTERVAL_MILLIS);
            }
            // Handle InterruptedException explicitly for thread interruption clarity
        } catch (InterruptedException ex) {
            // Restores the interrupt flag so code further up can still see the interruption.
            Thread.currentThread().interrupt(); // Properly handle thread interruption
            LOGGER.warn("Thread was interrupted while waiting for log updates", ex);
            // Log any other unforeseen exceptions
        } catch (Exception ex) {
            LOGGER.error("An error occurred while waiting for log updates", ex);
        }
    }

    /**
     * Checks if the log configuration has been updated after the specified start time.
     *
     * @param servletContext Servlet context from Jakarta EE context listener
     * @param startTime      The instant to compare log update times against.
     * @return true if the log has been updated after startTime, false otherwise.
     */
    private boolean isLogUpdatedAfter(@NotNull ServletContext servletContext, @NotNull Instant startTime) {
        // Only a Long attribute counts; any other type or a missing value means not yet reloaded.
        Object lastLogUpdateMillis = servletContext.getAttribute("lastLoggingReload");
        if (lastLogUpdateMillis instanceof Long) {
            Instant lastLogUpdateTime = Instant.ofEpochMilli((Long) lastLogUpdateMillis);

            // Strictly after: a reload in the same millisecond as the start is not seen as an
            // update.
            return lastLogUpdateTime.isAfter(startTime);
        }
        return false;
    }

    /**
     * Apply changes for the debug mode to the logging configuration
     *
     * @param logBean        LogBean with XML data and current debug mode level
     * @param servletContext Servlet context from Jakarta context listener
     * @throws IOException Write error while updating the log configuration file
     */
    public synchronized void update(@NotNull LogBean logBean, @NotNull ServletContext servletContext) throws IOException {
        // Test, if xml update is requested
        if (logBean.isUpdateXml()) {
            // Extract the xml data from the log bean and unescape the XML
            String fileContent = StringEscapeUtils.unescapeXml(logBean.getLog4j2Xml());
            // Update the internal xml log configuration
            FileUtils.writeStringToFile(log4jFile, fileContent, StandardCharsets.UTF_8);
        }
        // Read the current requested debug mode and log level
        LogBean.DebugMode mode = logBean.getDebugMode();
        // Log the selected debug mode
        LOGGER.info("Switching logging debug configuration to mode '{}'", mode);

        // Disable debug logging
        if (mode.equals(LogBean.DebugMode.NONE)) {
            // Reset the servlet context attributes and log file
            reset(servletContext);
            // Reset does not lower the log levels raised before; the reload triggered by the touch
            // is what restores them.
            return;
        }

        // For any logging mode other than 'NONE', we enable all logging
        if (!isRunningTest()) {
            // Every logger under the root is raised to DEBUG for all modes above NONE.
            Configurator.setAllLevels(LogManager.getRootLogger().getName(), Level.DEBUG);
        }

        // Should HTTP request logging be enabled?
        if (mode.ordinal() >= LogBean.DebugMode.DEBUG_REQUEST.ordinal()) {
            // Enable the HTTP request log info
            servletContext.setAttribute("requestLoggingEnabled", true);
        } else { // Disable HTTP request logging and HTTP payload log debugging
            servletContext.removeAttribute("requestLoggingEnabled");
            servletContext.removeAttribute("requestLoggingPayLoad");
        }

        // Should payload including request logging be enabled?
        if (mode.ordinal() >= LogBean.DebugMode.DEBUG_REQUEST_PAYLOAD.ordinal()) {
            // Enable the HTTP payload log info
            servletContext.setAttribute("requestLoggingPayLoad", true);
        } else { // Disable log request error info
            servletContext.removeAttribute("requestLoggingPayLoad");
        }
    }
}
