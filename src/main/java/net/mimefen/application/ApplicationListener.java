/*
 * Installs the BouncyCastle security provider and starts the application when the servlet context
 * is initialized, then stops the application and removes the provider when the context is
 * destroyed. The static bcProvider carries the provider between the two callbacks. Startup
 * failures are logged and stored on the context under "deployException" rather than thrown.
 */
package net.mimefen.application;

import jakarta.servlet.ServletContextEvent;
import jakarta.servlet.ServletContextListener;

import java.security.Provider;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The context listener for starting and stopping the application.
 */
public class ApplicationListener implements ServletContextListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(
            ApplicationListener.class);

    /**
     * Holds either the already registered "BC" provider or the newly added one, so
     * contextDestroyed removes it in both cases; stays null if addBCProvider never ran.
     */
    static Provider bcProvider;

    private static void addBCProvider() {
        bcProvider = Security.getProvider("BC");
        if (bcProvider == null) {
            bcProvider = new BouncyCastleProvider();
            // Security.addProvider returns the provider's 1-based preference position, or -1 when
            // a provider with the same name is already installed.
            int providerPos = Security.addProvider(bcProvider);
            if (providerPos < 0) {
                LOGGER.error(" Provider BouncyCastle can not be installed");
            }
        } else {
            LOGGER.error("Provider BouncyCastle already registered!");
        }
    }

    @Override
    public void contextInitialized(
            @NotNull final ServletContextEvent servletContextEvent) {
        LOGGER.debug("Application context initialized");
        try {
            // Runs before start, so the provider is already present for all of start's work.
            addBCProvider();
            ApplicationControl.start(servletContextEvent.getServletContext());
        } catch (Exception ex) {
            LOGGER.error("Unable to start the application", ex);
            servletContextEvent.getServletContext().setAttribute("deployException", ex);
        }
    }

    @Override
    public void contextDestroyed(final ServletContextEvent sce) {
        LOGGER.info("Starting server shutdown");
        ApplicationControl.stop();
        try {
            if (bcProvider != null) {
                Security.removeProvider(bcProvider.getName());
            }
        } catch (Exception ex) {
            LOGGER.error("Provider BouncyCastle can not be unloaded", ex);
        }
        LOGGER.info("Server shutdown finished");
        LOGGER.debug("Application context destroyed");
    }
}
