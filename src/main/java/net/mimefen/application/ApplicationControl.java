package net.mimefen.application;

import jakarta.servlet.ServletContext;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.management.JMException;

import net.mimefen.server.BarcodeServer;
import net.mimefen.server.ConverterServer;
import net.mimefen.server.OCRServer;
import net.mimefen.server.PdfaServer;
import net.mimefen.server.Server;
import net.mimefen.server.ServerHolder;
import net.mimefen.server.ServerType;
import net.mimefen.server.SignatureServer;
import net.mimefen.server.ToolboxServer;
import net.mimefen.server.URLConverterServer;
import net.mimefen.starter.config.ApplicationConfig;
import net.mimefen.starter.config.schema.application.ApplicationType;
import net.mimefen.starter.config.schema.application.WebserviceType;
import net.mimefen.system.LicenseControl;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.configuration.ImageIOConfiguration;
import net.mimefen.system.configuration.directories.Directories;
import net.mimefen.system.configuration.directories.DirectoryName;

import org.glassfish.jersey.internal.guava.ThreadFactoryBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class contains the entry points for start up and shutdown.
 */
public final class ApplicationControl {

    /**
     * Intervals below are in milliseconds except MAX_WAIT_BACKGROUND_THREADS, which is in seconds;
     * 60000 runs billing once a minute, 1000 runs status, worker watching and sessions once a
     * second.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ApplicationControl.class);
    private static final int EXECUTION_INTERVAL_BILLING = 60000;
    private static final int EXECUTION_INTERVAL_SERVER_STATUS = 1000;
    private static final int EXECUTION_INTERVAL_SESSION = 1000;
    private static final int MAX_WAIT_BACKGROUND_THREADS = 60;
    /**
     * These executors are static, so they exist once per class loader and cannot be restarted
     * after stop() has shut them down; a second start() in the same class loader would fail when
     * scheduling.
     */
    private static final ExecutorService WORKER_SHUTDOWN_EXECUTOR_SERVICE
            = Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().
            setNameFormat("Shutdown Controller").build());
    /**
     * Two threads so the billing server and the status collector, both scheduled here, can run at
     * the same time without one delaying the other.
     */
    private static final ScheduledExecutorService BILLING_EXECUTOR_SERVICE
            = Executors.newScheduledThreadPool(2, new ThreadFactoryBuilder().
            setNameFormat("Billing Server").build());
    private static final ScheduledExecutorService SESSION_EXECUTOR_SERVICE
            = Executors.newScheduledThreadPool(1, new ThreadFactoryBuilder().
            setNameFormat("Session Manager").build());
    private static final ScheduledExecutorService WORKER_WATCHER_SERVICE
            = Executors.newScheduledThreadPool(1, new ThreadFactoryBuilder().
            setNameFormat("Worker Watcher Server").build());
    /**
     * Volatile is required by the double-checked locking in getOrCreateInstance so other threads
     * never see a partly constructed instance.
     */
    private static volatile ApplicationControl applicationControl;

    private final Directories directories;
    private final Configuration configuration;
    private final ImageIOConfiguration imageIOConfiguration
            = ImageIOConfiguration.getInstance();

    /**
     * A null argument falls back to the shared Directories instance; the Configuration is always
     * built from the directories actually used.
     */
    private ApplicationControl(@Nullable final Directories directories) {
        this.directories = directories != null ? directories
                : Directories.getInstance();
        this.configuration = new Configuration(this.directories);
    }

    /**
     * Get or create instance of application control.
     *
     * @param directories Directories, NULL to have
     * <tt>Directories</tt> initiate itself.
     * @return Instance of <tt>ApplicationControl</tt>
     */
    @NotNull
    private static ApplicationControl getOrCreateInstance(
            @Nullable final Directories directories) {
        // Only the first caller's directories take effect; later calls, including
        // getInstance(Directories), return the existing instance and ignore their argument.
        if (applicationControl == null) {
            synchronized (ApplicationControl.class) {
                if (applicationControl == null) {
                    applicationControl = new ApplicationControl(directories);
                }
            }
        }
        return applicationControl;
    }

    /**
     * Get instance of application control.
     *
     * @return Instance of <tt>ApplicationControl</tt>
     */
    @NotNull
    private static ApplicationControl getInstance() {
        return getOrCreateInstance(null);
    }

    /**
     * Get instance of application control.
     * Make sure to use this method <b>only for testing</b> the
     * <tt>ApplicationControl</tt> class.
     *
     * @return Instance of <tt>ApplicationControl</tt>
     */
    @TestOnly
    public static ApplicationControl getInstance(
            @NotNull final Directories directories) {
        return getOrCreateInstance(directories);
    }

    /**
     * Get server configuration.
     *
     * @return Server configuration
     */
    @NotNull
    public static Configuration getConfiguration() {
        return getInstance().configuration;
    }

    /**
     * Create / initialize server object, that matches the given server type.
     *
     * @param serverType Type of server to create
     * @return Server object
     */
    @NotNull
    private static Server initServer(@NotNull final ServerType serverType) {
        switch (serverType) {
            case SIGNATURE:
                return new SignatureServer(getInstance().configuration);
            case PDFA:
                return new PdfaServer(getInstance().configuration);
            case TOOLBOX:
                return new ToolboxServer(getInstance().configuration);
            case URL_CONVERTER:
                return new URLConverterServer(getInstance().configuration);
            case OCR:
                return new OCRServer(getInstance().configuration);
            case BARCODE:
                return new BarcodeServer(getInstance().configuration);
            // Any server type not listed, including CONVERTER, gets a ConverterServer.
            default:
                return new ConverterServer(getInstance().configuration);
        }
    }

    /**
     * Get application configuration object.
     *
     * @return Application configuration
     */
    @NotNull
    private static ApplicationConfig getApplicationConfig() {
        return getInstance().configuration.getApplicationConfig();
    }

    /**
     * Get webservice directory path.
     *
     * @return File path, where web application is deployed
     */
    @NotNull
    static File getWebserviceDirectory() {
        return getInstance().directories.getDirectoryFile(DirectoryName.WEBSERVICE);
    }

    /**
     * Start a server and add it to the holder, referencing all other servers.
     *
     * @param serverType Server type to start
     * @param licenseModule Flag for the module defined in the license
     * @param webserviceType Configuration of the webservice
     * @return Server holder, containing the server
     */
    @NotNull
    private static ServerHolder startServer(@NotNull final ServerType serverType,
                                            final int licenseModule,
                                            @NotNull final WebserviceType webserviceType) {
        // create server actor object that is used to ask license presence
        ServerHolder serverHolder = new ServerHolder(serverType);
        // ask for license presence
        if (LicenseControl.demoMode()
                || LicenseControl.useModule(licenseModule)) {
            // start server, only if it is enabled in the configuration
            if (webserviceType.isEnabled()) {
                // initialize server
                LOGGER.info("Starting web service '{}'", serverType.getName());
                // The holder is returned in every branch so the status (OK, ERROR, DISABLED or
                // NOT_LICENSED) is always recorded, even when no server is created.
                serverHolder.setServer(initServer(serverType));
                // A boot that returns false is treated the same as a missing server and marks the
                // holder as ERROR.
                if (serverHolder.getServer() != null
                        && serverHolder.getServer().boot(
                        getInstance().directories)) {
                    serverHolder.updateStatus(ServerHolder.Status.OK,
                            (ApplicationType) getApplicationConfig().getData());
                } else {
                    // server startup failed
                    serverHolder.updateStatus(ServerHolder.Status.ERROR,
                            (ApplicationType) getApplicationConfig().getData());
                    LOGGER.error("Unable to start web service '{}'", serverType.getName());
                }
            } else {
                serverHolder.updateStatus(ServerHolder.Status.DISABLED,
                        (ApplicationType) getApplicationConfig().getData());
                LOGGER.info("Web service '{}' is disabled in the configuration", serverType.getName());
            }
        } else {
            serverHolder.updateStatus(ServerHolder.Status.NOT_LICENSED,
                    (ApplicationType) getApplicationConfig().getData());
            LOGGER.info("Web service '{}' is not allowed for this license", serverType.getName());
        }
        return serverHolder;
    }

    /**
     * Call this method to start the application.
     * Now the component control objects will be initialized and finally
     * started.
     *
     * @param context Servlet Context
     */
    public static void start(@Nullable final ServletContext context) {
        LOGGER.debug("Application control started");
        // Must be set before anything reads the configuration, since the first getInstance() below
        // builds it; context may be null.
        Configuration.servletContext = context;

        // first run detection if necessary
        FirstRun.check(getInstance().configuration);

        // log license information
        LOGGER.info(LicenseControl.checkLicense(getInstance().configuration));

        // log security realm
        if (getInstance().configuration.getRealm() != null) {
            LOGGER.info("Server authenticates user with security realm '{}'",
                    getInstance().configuration.getRealm().toString());
        }

        // init global keystore
        getInstance().configuration.getGlobalKeyStore().init(getInstance().configuration);

        // schedulers
        BILLING_EXECUTOR_SERVICE.scheduleWithFixedDelay(getInstance().configuration.
                        getBillingServer(), 0, EXECUTION_INTERVAL_BILLING,
                TimeUnit.MILLISECONDS);
        // Status collection shares the billing pool and runs every second with no initial delay.
        BILLING_EXECUTOR_SERVICE.scheduleWithFixedDelay(getInstance().
                        configuration.getStatusCollector(), 0, EXECUTION_INTERVAL_SERVER_STATUS,
                TimeUnit.MILLISECONDS);
        WORKER_WATCHER_SERVICE.scheduleWithFixedDelay(getInstance().configuration.
                        getWorkerWatcherServer(), 0, EXECUTION_INTERVAL_SERVER_STATUS,
                TimeUnit.MILLISECONDS);
        SESSION_EXECUTOR_SERVICE.scheduleWithFixedDelay(getInstance().configuration.
                getSessionManager(), 0, EXECUTION_INTERVAL_SESSION,
                TimeUnit.MILLISECONDS);
        // load up XSDs
        File schemaFolder = new File(getInstance().directories.
                getDirectoryFile(DirectoryName.RESOURCES), "schemas");
        // Schemas are loaded from the "schemas" folder under the resources directory before any
        // server is started.
        getInstance().configuration.getXsdManager().load(schemaFolder);
        LOGGER.info("Application runs on '{}' and '{}' architecture of the JVM", System.getProperty("os.name"),
                System.getProperty("os.arch"));

        // init ImageIO configuration
        getInstance().imageIOConfiguration.process();

        // start servers, if they are in the license, too
        getInstance().configuration.getApplicationServerManager().
                addApplicationServer(ServerType.SIGNATURE, startServer(
                        ServerType.SIGNATURE, 16384,
                        ((ApplicationType) getApplicationConfig().getData()).getWebservices().getSignature()));
        // Each license module flag is a distinct power of two (16384 down to 256), so every server
        // type tests its own bit in the license.
        getInstance().configuration.getApplicationServerManager().
                addApplicationServer(ServerType.PDFA, startServer(ServerType.PDFA,
                        8192, ((ApplicationType) getApplicationConfig().getData()).
                                getWebservices().getPdfa()));
        getInstance().configuration.getApplicationServerManager().
                addApplicationServer(ServerType.TOOLBOX, startServer(
                        ServerType.TOOLBOX, 4096,
                        ((ApplicationType) getApplicationConfig().getData()).getWebservices().getToolbox()));
        getInstance().configuration.getApplicationServerManager().
                addApplicationServer(ServerType.CONVERTER, startServer(
                        ServerType.CONVERTER, 2048,
                        ((ApplicationType) getApplicationConfig().getData()).getWebservices().getConverter()));
        getInstance().configuration.getApplicationServerManager().
                addApplicationServer(ServerType.URL_CONVERTER, startServer(
                        ServerType.URL_CONVERTER, 1024,
                        ((ApplicationType) getApplicationConfig().getData()).getWebservices().getUrlconverter()));
        getInstance().configuration.getApplicationServerManager().
                addApplicationServer(ServerType.OCR, startServer(
                        ServerType.OCR, 512,
                        ((ApplicationType) getApplicationConfig().getData()).getWebservices().getOcr()));
        getInstance().configuration.getApplicationServerManager().
                addApplicationServer(ServerType.BARCODE, startServer(
                        ServerType.BARCODE, 256,
                        ((ApplicationType) getApplicationConfig().getData()).getWebservices().getBarcode()));

        // connect server holders with status collector
        getInstance().configuration.getStatusCollector().
                setApplicationServer(getInstance().configuration.
                        getApplicationServerManager());

        // start JMX server
        try {
            // A JMX failure is only logged so the already started servers keep running without
            // their MBeans.
            getInstance().configuration.getMBeanManager().start(getInstance().configuration.
                    getApplicationServerManager());
        } catch (JMException ex) {
            LOGGER.error("Unable to start the JMX server and register the Mbeans", ex);
        }
    }

    /**
     * Get the name of the server and the version as string.
     *
     * @return Server name and version string
     */
    @NotNull
    static String getServerVersion() {
        return getInstance().configuration.getServerNameAndVersion();
    }

    /**
     * Order matters: sessions stop first, then the Chromium instance, then the worker watcher, and
     * billing last so it can still record the work done before shutdown. Each step waits up to 60
     * seconds and a failure in one does not skip the rest.
     */
    private static void stopBackgroundThreads() {
        try {
            // shutdown session manager service
            SESSION_EXECUTOR_SERVICE.shutdown();
            SESSION_EXECUTOR_SERVICE.awaitTermination(MAX_WAIT_BACKGROUND_THREADS,
                    TimeUnit.SECONDS);
        } catch (Exception ex) {
            LOGGER.debug("", ex);
        } finally {
            // Runs even when the wait is interrupted or times out, so the session manager is
            // always shut down.
            getInstance().configuration.getSessionManager().shutdown();
        }

        //stop chromium manager
        try {
            getInstance().configuration.getChromiumManager().shutdown();
        } catch (IOException ex) {
            LOGGER.error("Unable to stop chromium instance", ex);
        }

        try {
            // shutdown worker watcher service
            WORKER_WATCHER_SERVICE.shutdown();
            WORKER_WATCHER_SERVICE.awaitTermination(MAX_WAIT_BACKGROUND_THREADS,
                    TimeUnit.SECONDS);
        } catch (Exception ex) {
            LOGGER.debug("", ex);
        }

        try {
            // wait for billing service to be shutdown
            BILLING_EXECUTOR_SERVICE.shutdown();
            BILLING_EXECUTOR_SERVICE.awaitTermination(
                    MAX_WAIT_BACKGROUND_THREADS, TimeUnit.SECONDS);
        } catch (Exception ex) {
            LOGGER.debug("", ex);
        } finally {
            // Runs even when the billing executor did not terminate within 60 seconds.
            getInstance().configuration.getBillingServer().shutdown();
        }

    }

    /**
     * Call this method to stop the application.
     * Possible running servers will be stopped and component control objects
     * will be cleaned up.
     */
    public static void stop() {
        // shutdown servers
        try {
            // The application server manager is run on its own thread so shutting down the servers
            // is bounded to 60 seconds; on timeout the thread is interrupted by shutdownNow and
            // shutdown continues.
            Future<Integer> shutdownFuture = WORKER_SHUTDOWN_EXECUTOR_SERVICE.
                    submit(getInstance().configuration.getApplicationServerManager());
            try {
                // wait for the shutdown to be complete
                shutdownFuture.get(MAX_WAIT_BACKGROUND_THREADS, TimeUnit.SECONDS);
            } catch (Exception ex) {
                LOGGER.debug("", ex);
            } finally {
                // After this the executor cannot accept work again, so stop() is single-use in
                // this class loader.
                WORKER_SHUTDOWN_EXECUTOR_SERVICE.shutdownNow();
            }
            // Background threads are stopped only after the servers, so sessions and billing
            // remain available while servers shut down.
            LOGGER.debug("Application control stopped");
            // shutdown background threads
            stopBackgroundThreads();
            // stop jmx server
            getInstance().configuration.getMBeanManager().shutdown();
        } finally {
            // clean-up
            getInstance().directories.removeAllWorkingDirs();
        }
    }
}
