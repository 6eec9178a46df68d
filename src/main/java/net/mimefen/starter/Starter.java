package net.mimefen.starter;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.mimefen.starter.config.ConfigFactory;
import net.mimefen.starter.config.ConfigFile;
import net.mimefen.starter.config.ServerConfig;
import net.mimefen.starter.config.schema.server.ConnectorType;
import net.mimefen.starter.config.schema.server.ServerType;
import net.mimefen.starter.config.schema.server.ShutdownType;
import net.mimefen.system.configuration.directories.Directories;
import net.mimefen.system.configuration.directories.DirectoryName;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.WebResourceRoot;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.core.StandardContext;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.webresources.DirResourceSet;
import org.apache.catalina.webresources.StandardRoot;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts the program: an embedded Tomcat serving the web application, with the port and the shutdown port and command of
 * the server configuration. The program folders come from the system properties {@code mimefen.folder.server} and
 * {@code mimefen.folder.data}; the web application folder (WEB-INF/web.xml) from {@code mimefen.folder.webapp}.
 */
public final class Starter {

    private static final Logger LOGGER = LoggerFactory.getLogger(Starter.class);

    /**
     * System property the administration sets before it sends the shutdown command for a restart: after that shutdown
     * the program is started anew, in a new JVM (the application can start only once per JVM).
     */
    public static final String RESTART_PROPERTY = "mimefen.restart";

    private final Tomcat tomcat = new Tomcat();

    private final String host;

    /**
     * @param connectorType the HTTP connector (address and port; port 0 = a free port)
     * @param shutdownType  the shutdown port (address, port, command; port -1 = none)
     */
    public Starter(@NotNull ConnectorType connectorType, @NotNull ShutdownType shutdownType) {
        this.host = connectorType.getHost();
        File dataFolder = new File(System.getProperty("mimefen.folder.data", "data"));
        // Tomcat's work files go below the data folder, e.g. data/temp/tomcat with the defaults,
        // relative to the working directory.
        tomcat.setBaseDir(new File(dataFolder, "temp/tomcat").getAbsolutePath());
        Connector connector = new Connector();
        connector.setPort(connectorType.getPort());
        connector.setProperty("address", host);
        tomcat.setConnector(connector);
        // The shutdown port is separate from the HTTP connector; await below listens on it.
        tomcat.getServer().setAddress(shutdownType.getHost());
        tomcat.getServer().setPort(shutdownType.getPort());
        tomcat.getServer().setShutdown(shutdownType.getCommand());
    }

    /**
     * Reads the server configuration (server.xml) of the CONFIG folder.
     *
     * @throws IOException if the file cannot be read or breaks its schema
     */
    @NotNull
    private static ServerType readServerConfig() throws IOException {
        Directories directories = Directories.getInstance();
        return ConfigFactory.load(ConfigFile.SERVER, ServerConfig.class, directories.getDirectoryFile(DirectoryName.CONFIG),
                new File(directories.getDirectoryFile(DirectoryName.RESOURCES), "schemas")).getData();
    }

    /**
     * Deploys the web application and starts Tomcat.
     */
    public void start() throws LifecycleException, URISyntaxException {
        File webapp = new File(System.getProperty("mimefen.folder.webapp", "src/main/webapp")).getAbsoluteFile();
        // the web application has no JSP: Tomcat's defaults would add a JSP servlet whose class is not on the class path
        tomcat.setAddDefaultWebXmlToWebapp(false);
        Context context = tomcat.addWebapp("", webapp.getPath());
        Tomcat.addDefaultMimeTypeMappings(context);
        // the program's classes come from the class path (one copy for the whole JVM); they are shown as WEB-INF/classes
        // so that the container finds the annotated servlets and filters
        ((StandardContext) context).setDelegate(true);
        // the Class-Path entries of library manifests name jars that do not exist; scanning them only logs failures
        ((StandardJarScanner) context.getJarScanner()).setScanManifest(false);
        WebResourceRoot resources = new StandardRoot(context);
        // Run from a jar, the code source is a file, not a folder, and no WEB-INF/classes is
        // added.
        File classes = new File(Starter.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        if (classes.isDirectory()) {
            resources.addPreResources(new DirResourceSet(resources, "/WEB-INF/classes", classes.getPath(), "/"));
        }
        context.setResources(resources);
        tomcat.start();
        LOGGER.info("mimeFen listens on http://{}:{}/", host, getPort());
    }

    /**
     * @return the port the HTTP connector listens on
     */
    public int getPort() {
        // The local port, so with port 0 the free port actually taken is reported; it is -1 before
        // start.
        return tomcat.getConnector().getLocalPort();
    }

    /**
     * Waits for the shutdown command on the shutdown port.
     */
    public void await() {
        tomcat.getServer().await();
    }

    /**
     * Stops Tomcat and the web application.
     */
    public void stop() throws LifecycleException {
        tomcat.stop();
        tomcat.destroy();
    }

    public static void main(String[] args) throws Exception {
        // the HTTP connector is the first of server.xml (the defaults without one)
        ServerType serverType = readServerConfig();
        ConnectorType connectorType = serverType.getConnectors().isSetConnector()
                ? serverType.getConnectors().getConnector().get(0) : new ConnectorType();
        Starter starter = new Starter(connectorType, serverType.getShutdown());
        starter.start();
        // Blocks the main thread until the shutdown command arrives; stop and a possible restart
        // follow only then.
        starter.await();
        starter.stop();
        // Restarts only after stop and destroy, so the new JVM finds the ports free.
        if (Boolean.getBoolean(RESTART_PROPERTY)) {
            restart(args);
        }
    }

    /**
     * Starts the program in a new JVM with the command line of this one; its output goes where this one's went.
     */
    private static void restart(String[] args) throws IOException {
        List<String> command = new ArrayList<>();
        // Uses the same Java installation as this JVM, e.g. <java.home>/bin/java.
        command.add(new File(System.getProperty("java.home"), "bin" + File.separator + "java").getPath());
        // JVM options such as -D folder properties and heap size are passed on unchanged.
        command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        command.add("-classpath");
        command.add(System.getProperty("java.class.path"));
        command.add(Starter.class.getName());
        command.addAll(Arrays.asList(args));
        LOGGER.info("Restarting mimeFen");
        // The child is not waited for: main returns after starting it.
        new ProcessBuilder(command).inheritIO().start();
    }
}
