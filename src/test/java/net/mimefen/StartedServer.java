package net.mimefen;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.mimefen.stubs.oidc.OpenIdProvider;
import net.mimefen.stubs.tsa.TimeStampAuthority;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The program, started once for the whole test run from its start ({@code net.mimefen.starter.Starter}, in a JVM of
 * its own, as the README's start command runs it), on free ports, with a copy of the repository's server folder
 * (the bin folder linked; signatures time-stamped by the stand-in of a time stamp authority; access tokens of the
 * stand-in of an OpenID provider, {@link #openIdProvider()}, accepted) and a temporary data
 * folder. Tests call it over HTTP at {@link #baseUrl()}; {@link #log()}
 * holds what it has logged. It is stopped with its shutdown command when the test JVM ends.
 */
public final class StartedServer {

    /**
     * Bounds the wait for the listen line; past it the process is killed and its log becomes the
     * failure message.
     */
    private static final long START_TIMEOUT_SECONDS = 300;
    private static final long STOP_TIMEOUT_SECONDS = 120;
    private static final String COMMAND = "SHUTDOWN";
    public static final String OIDC_AUDIENCE = "mimefen-test";

    /**
     * Guarded by the class lock of get(), so there is at most one program per test JVM.
     */
    private static StartedServer instance;

    private final Process process;
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final String baseUrl;
    private final int shutdownPort;
    /**
     * Started on a port the system picks, and before the program, because its issuer address is
     * written into server.xml.
     */
    private final OpenIdProvider openIdProvider = OpenIdProvider.start(0, OIDC_AUDIENCE);

    private StartedServer() throws IOException, InterruptedException {
        File folder = Files.createTempDirectory("mimefen-test").toFile();
        File serverFolder = new File(folder, "server");
        File dataFolder = new File(folder, "data");
        File repositoryServer = new File("server").getAbsoluteFile();
        // bin is left out of the copy and linked instead, so the program runs the repository's bin
        // in place. The link needs a file system and rights that allow symbolic links, or
        // construction throws.
        FileUtils.copyDirectory(repositoryServer, serverFolder, file -> !file.getName().equals("bin"));
        Files.createSymbolicLink(new File(serverFolder, "bin").toPath(), new File(repositoryServer, "bin").toPath());
        new File(dataFolder, "logs").mkdirs();
        new File(dataFolder, "temp").mkdirs();

        int port = freePort();
        shutdownPort = freePort();
        File serverXml = new File(serverFolder, "config/server.xml");
        // Both listeners bind to the loopback address only; the shutdown listener waits for
        // COMMAND on its own port.
        setAttributes(serverXml, "connector", "host", "127.0.0.1", "port", Integer.toString(port));
        setAttributes(serverXml, "shutdown", "host", "127.0.0.1", "port", Integer.toString(shutdownPort), "command", COMMAND);
        // signatures take their time stamps from the stand-in of a time stamp authority
        setAttributes(new File(serverFolder, "config/application.xml"), "tsa", "url",
                TimeStampAuthority.start(0, null, null).getUrl().toString());
        // the REST API accepts access tokens of the stand-in of an OpenID provider
        addElement(serverXml, "oauthProvider", "id", "oidc-test", "clientId", "mimefen", "applicationId", OIDC_AUDIENCE,
                "metadataUrl", openIdProvider.getIssuer() + "/.well-known/openid-configuration");
        // Must use the same host and port as the connector written into server.xml above.
        baseUrl = "http://127.0.0.1:" + port;

        // The java of the running test JVM, so the program and the tests run on the same Java.
        ProcessBuilder processBuilder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "--add-opens=java.base/java.lang=ALL-UNNAMED",
                "-Dmimefen.folder.server=" + serverFolder,
                "-Dmimefen.folder.data=" + dataFolder,
                "-Dmimefen.folder.webapp=" + new File("src/main/webapp").getAbsolutePath(),
                "-Dlog4j2.configurationFile=" + new File(serverFolder, "config/log4j2.xml"),
                "-classpath", programClassPath(),
                "net.mimefen.starter.Starter");
        // Errors join the normal output, so one reader drains everything; an undrained pipe can
        // block the program.
        processBuilder.redirectErrorStream(true);
        process = processBuilder.start();

        CountDownLatch started = new CountDownLatch(1);
        Thread reader = new Thread(() -> {
            try (BufferedReader lines = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = lines.readLine()) != null) {
                    log.add(line);
                    // This line is what counts as started; if the program's wording changes, every
                    // start waits out the whole timeout.
                    if (line.contains("mimeFen listens on http://")) {
                        started.countDown();
                    }
                }
            } catch (IOException ignored) {
                // the program has ended
            }
            // Also released when the output ends, so a program that dies early fails at once
            // instead of after the timeout; the isAlive check below tells the two cases apart.
            started.countDown();
        }, "mimeFen test server log");
        // Daemon, so a reader blocked on the pipe cannot keep the test JVM alive.
        reader.setDaemon(true);
        reader.start();
        if (!started.await(START_TIMEOUT_SECONDS, TimeUnit.SECONDS) || !process.isAlive()) {
            process.destroyForcibly();
            throw new IllegalStateException("mimeFen did not start:\n" + String.join("\n", log()));
        }
        // Registered only after a successful start; a failed start has already been killed.
        Runtime.getRuntime().addShutdownHook(new Thread(this::stop));
    }

    /**
     * @return the program, started on first use
     */
    public static synchronized StartedServer get() throws IOException, InterruptedException {
        // A failed start throws and leaves instance null, so the next get() tries again.
        if (instance == null) {
            instance = new StartedServer();
        }
        return instance;
    }

    /**
     * @return the address of the web application, e.g. http://127.0.0.1:40123 (REST under /rest, SOAP under /soap)
     */
    public String baseUrl() {
        return baseUrl;
    }

    /**
     * @return the stand-in of the OpenID provider whose access tokens the program accepts
     */
    public OpenIdProvider openIdProvider() {
        return openIdProvider;
    }

    /**
     * @return the process id of the program's JVM as started (a restart runs it in another)
     */
    public long pid() {
        return process.pid();
    }

    /**
     * @return the lines the program has logged so far
     */
    public List<String> log() {
        // Iterating a synchronized list needs its lock; the copy lets callers read while the
        // reader thread keeps adding lines.
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /**
     * The class path of the test run without the test classes and the test libraries: what the start command has.
     */
    private static String programClassPath() {
        // Under Surefire the test class path is in this property; otherwise the JVM's own class
        // path is used.
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        // Entries are matched by substring, so any program library whose path contains one of
        // these words is dropped as well.
        return Arrays.stream(classPath.split(File.pathSeparator))
                .filter(entry -> !entry.contains("test-classes") && !entry.contains("junit")
                        && !entry.contains("opentest4j") && !entry.contains("apiguardian"))
                .collect(Collectors.joining(File.pathSeparator));
    }

    private static int freePort() throws IOException {
        // Port 0 lets the system choose; the socket is closed again at once, and the program binds
        // that number later.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Sets attributes of the first element of the given name in a copied configuration file.
     */
    private static void setAttributes(File file, String element, String... namesAndValues) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder().parse(file);
            // Matches the element in any namespace. item(0) is null when the element is missing;
            // setAttribute then throws, which is reported as IOException.
            Element found = (Element) document.getElementsByTagNameNS("*", element).item(0);
            // namesAndValues alternates name and value; an odd count throws at the last name.
            for (int i = 0; i < namesAndValues.length; i += 2) {
                found.setAttribute(namesAndValues[i], namesAndValues[i + 1]);
            }
            // Overwrites the copied file in place; the repository's own files are never written.
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(file));
        } catch (Exception ex) {
            throw new IOException("Unable to write " + file, ex);
        }
    }

    /**
     * Appends an element with the given attributes to the root element of a copied configuration file.
     */
    private static void addElement(File file, String element, String... namesAndValues) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder().parse(file);
            // Uses the root's namespace, so the new element is in the same namespace as its
            // siblings.
            Element added = document.createElementNS(document.getDocumentElement().getNamespaceURI(), element);
            for (int i = 0; i < namesAndValues.length; i += 2) {
                added.setAttribute(namesAndValues[i], namesAndValues[i + 1]);
            }
            document.getDocumentElement().appendChild(added);
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(file));
        } catch (Exception ex) {
            throw new IOException("Unable to write " + file, ex);
        }
    }

    /**
     * Sends the shutdown command and waits for the program to end.
     */
    private void stop() {
        // A failed connection means the program no longer listens; the bounded wait below still
        // runs.
        try (Socket socket = new Socket("127.0.0.1", shutdownPort); OutputStream output = socket.getOutputStream()) {
            output.write(COMMAND.getBytes(StandardCharsets.US_ASCII));
        } catch (IOException ignored) {
            // not listening any more
        }
        try {
            // Killed if it has not ended in time, so the end of the test JVM is not held up.
            if (!process.waitFor(STOP_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                process.destroyForcibly();
            }
        } catch (InterruptedException ex) {
            // Restores the interrupt flag that InterruptedException cleared.
            process.destroyForcibly();
            Thread.currentThread().interrupt();
        }
    }
}
