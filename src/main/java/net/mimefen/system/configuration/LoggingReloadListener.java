package net.mimefen.system.configuration;

import jakarta.servlet.ServletContext;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Notes in the context attribute {@code lastLoggingReload} (milliseconds since the epoch) when Log4j has loaded its
 * configuration again, for example after the watched log4j2.xml changed. {@link LogConfiguration} waits for it after
 * touching the file.
 */
final class LoggingReloadListener implements PropertyChangeListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(LoggingReloadListener.class);

    /**
     * One shared instance, so that the removal in register finds the listener added before.
     */
    private static final LoggingReloadListener INSTANCE = new LoggingReloadListener();

    private LoggingReloadListener() {
    }

    /**
     * Registers the listener with the Log4j context of the program (once).
     */
    static void register() {
        // The Log4j API may run on another implementation. Only a Log4j core context can take the
        // listener.
        if (LogManager.getContext(false) instanceof LoggerContext) {
            LoggerContext loggerContext = (LoggerContext) LogManager.getContext(false);
            // Removing first keeps repeated registration down to one listener.
            loggerContext.removePropertyChangeListener(INSTANCE);
            loggerContext.addPropertyChangeListener(INSTANCE);
        } else {
            LOGGER.warn("Logging is not done by Log4j: changes of the logging configuration are not noticed");
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        ServletContext servletContext = Configuration.servletContext;
        // Only reloads of the configuration count. Without a servlet context, nothing is recorded.
        if (LoggerContext.PROPERTY_CONFIG.equals(event.getPropertyName()) && servletContext != null) {
            servletContext.setAttribute("lastLoggingReload", System.currentTimeMillis());
        }
    }
}
