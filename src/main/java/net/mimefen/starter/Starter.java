package net.mimefen.starter;

import java.io.File;
import java.net.URISyntaxException;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.WebResourceRoot;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.core.StandardContext;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.webresources.DirResourceSet;
import org.apache.catalina.webresources.StandardRoot;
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

    private final Tomcat tomcat = new Tomcat();

    private final String host;

    /**
     * @param host         address the HTTP connector listens on
     * @param port         HTTP port
     * @param shutdownPort port of the shutdown command
     * @param command      shutdown command
     */
    public Starter(@NotNull String host, int port, int shutdownPort, @NotNull String command) {
        this.host = host;
        File dataFolder = new File(System.getProperty("mimefen.folder.data", "data"));
        tomcat.setBaseDir(new File(dataFolder, "temp/tomcat").getAbsolutePath());
        Connector connector = new Connector();
        connector.setPort(port);
        connector.setProperty("address", host);
        tomcat.setConnector(connector);
        tomcat.getServer().setPort(shutdownPort);
        tomcat.getServer().setShutdown(command);
    }

    /**
     * Deploys the web application and starts Tomcat.
     */
    public void start() throws LifecycleException, URISyntaxException {
        File webapp = new File(System.getProperty("mimefen.folder.webapp", "src/main/webapp")).getAbsoluteFile();
        Context context = tomcat.addWebapp("", webapp.getPath());
        // the program's classes come from the class path (one copy for the whole JVM); they are shown as WEB-INF/classes
        // so that the container finds the annotated servlets and filters
        ((StandardContext) context).setDelegate(true);
        WebResourceRoot resources = new StandardRoot(context);
        File classes = new File(Starter.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        if (classes.isDirectory()) {
            resources.addPreResources(new DirResourceSet(resources, "/WEB-INF/classes", classes.getPath(), "/"));
        }
        context.setResources(resources);
        tomcat.start();
        LOGGER.info("mimeFen listens on http://{}:{}/", host, tomcat.getConnector().getLocalPort());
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
        Starter starter = new Starter("127.0.0.1", 8080, 8005, "SHUTDOWN");
        starter.start();
        starter.await();
        starter.stop();
    }
}
