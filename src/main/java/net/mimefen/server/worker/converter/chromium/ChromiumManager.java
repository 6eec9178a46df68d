package net.mimefen.server.worker.converter.chromium;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.mimefen.server.worker.converter.chromium.domain.Browser;
import net.mimefen.server.worker.converter.chromium.socket.SocketService;
import net.mimefen.server.worker.converter.http.HTTPMethod;
import net.mimefen.server.worker.converter.http.HTTPOptions;
import net.mimefen.starter.config.schema.application.ChromiumBridgeType;
import net.mimefen.system.configuration.directories.Directories;
import net.mimefen.system.configuration.directories.DirectoryName;
import net.mimefen.system.configuration.executable.ExecutableName;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs the one Chromium instance of the server: it starts {@code <bin>/chromium/chrome} with remote
 * debugging on the loopback address and a fresh user data folder under TEMP, hands out one browser
 * context per job and closes the browser on shutdown.
 */
public class ChromiumManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(ChromiumManager.class);

    private static final String HOST = "127.0.0.1";
    /**
     * Origin the sockets send in the handshake; Chromium is started to accept only this one.
     */
    private static final URI ORIGIN_URI = URI.create("http://" + HOST);
    /**
     * Chromium writes the port it listens on into this file of the user data folder.
     */
    private static final String ACTIVE_PORT_FILE = "DevToolsActivePort";
    private static final String LOG_FILE = "chromium.log";
    private static final long START_TIMEOUT = 30000;
    private static final long STOP_TIMEOUT = 10000;

    @Nullable
    private Process process;
    @Nullable
    private File userDataFolder;
    @Nullable
    private URI browserUri;
    private int port = 0;
    private String version = "";

    /**
     * Starts Chromium unless it is already running and waits until its DevTools endpoint answers.
     *
     * @param directories        server folders (BIN holds the executable, TEMP the user data folder)
     * @param httpOptions        HTTP options of the server: user agent and certificate trust
     * @param headless           start without a window
     * @param chromiumBridgeType Chromium bridge settings (Server starts Chromium only if enabled)
     * @throws IOException        Chromium could not be started or did not answer in time
     * @throws URISyntaxException the browser socket URL Chromium reports is invalid
     */
    public synchronized void start(@NotNull Directories directories, @NotNull HTTPOptions httpOptions, boolean headless,
                                   @NotNull ChromiumBridgeType chromiumBridgeType) throws IOException, URISyntaxException {
        // This is synchronized, and it does nothing while the process is alive and the browser URI
        // is set.
        if (isAvailable()) {
            return;
        }
        final File executableFolder = new File(directories.getDirectoryFile(DirectoryName.BIN), ExecutableName.CHROMIUM.getSubPath());
        final File executable = new File(executableFolder, ExecutableName.CHROMIUM.getExecutable());
        if (!executable.canExecute()) {
            throw new IOException("Chromium executable '" + executable.getAbsolutePath() + "' not found or not executable");
        }
        final File tempFolder = directories.getDirectoryFile(DirectoryName.TEMP);
        FileUtils.forceMkdir(tempFolder);
        // Each start gets a new user data folder. stopProcess deletes it together with the log in
        // it.
        userDataFolder = Files.createTempDirectory(tempFolder.toPath(), "chromium-").toFile();

        final List<String> command = new ArrayList<>();
        command.add(executable.getAbsolutePath());
        if (headless) {
            command.add("--headless");
        }
        command.add("--no-sandbox");
        command.add("--disable-gpu");
        command.add("--disable-quic");
        command.add("--no-first-run");
        command.add("--disable-background-networking");
        command.add("--disable-component-update");
        command.add("--disable-sync");
        command.add("--user-data-dir=" + userDataFolder.getAbsolutePath());
        // Loopback only. The allowed origin must equal the one the sockets send, or Chromium
        // refuses their handshake.
        command.add("--remote-debugging-address=" + HOST);
        // Port 0 lets Chromium pick a free port and write it into the active port file.
        command.add("--remote-debugging-port=0");
        command.add("--remote-allow-origins=" + ORIGIN_URI);
        if (!StringUtils.isEmpty(httpOptions.getUserAgent())) {
            command.add("--user-agent=" + httpOptions.getUserAgent());
        }
        // Any strategy other than trusting public certificates turns off certificate checks in the
        // whole browser.
        if (httpOptions.getCertificateTrustStrategy() != HTTPOptions.CertificateTrustStrategy.TRUST_PUBLIC_CERTIFICATES) {
            command.add("--ignore-certificate-errors");
        }
        command.add("about:blank");

        LOGGER.debug("Starting Chromium: {}", command);
        final File logFile = new File(userDataFolder, LOG_FILE);
        // Output and errors go to the log in the user data folder. The last part of that log is
        // added to start errors.
        process = new ProcessBuilder(command)
                .directory(executableFolder)
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(logFile))
                .start();

        try {
            // The active port file holds the port on line one and the browser socket path on line
            // two. Waiting for two lines avoids reading a half-written file.
            port = waitForPort(process, new File(userDataFolder, ACTIVE_PORT_FILE), logFile);
            final ChromiumVersion chromiumVersion = ChromiumHelper.request(HTTPMethod.GET, ChromiumVersion.class, "http://%s:%d/%s", HOST, port, ChromiumHelper.VERSION);
            if (chromiumVersion == null || StringUtils.isEmpty(chromiumVersion.getWebSocketDebuggerUrl())) {
                throw new IOException("Chromium did not report its browser socket URL");
            }
            version = StringUtils.defaultString(chromiumVersion.getBrowser());
            browserUri = new URI(chromiumVersion.getWebSocketDebuggerUrl());
            LOGGER.debug("Chromium '{}' listens on '{}'", version, browserUri);
        } catch (IOException | URISyntaxException | RuntimeException ex) {
            stopProcess(false);
            throw ex;
        }
    }

    private static int waitForPort(@NotNull Process process, @NotNull File activePortFile, @NotNull File logFile) throws IOException {
        // Polls every 100 ms for up to 30 s. Liveness is checked first, so a crash reports the
        // exit code and not a timeout.
        final long deadline = System.currentTimeMillis() + START_TIMEOUT;
        while (System.currentTimeMillis() < deadline) {
            if (!process.isAlive()) {
                throw new IOException("Chromium ended with exit code " + process.exitValue() + ": " + readLog(logFile));
            }
            if (activePortFile.isFile()) {
                final List<String> lines = FileUtils.readLines(activePortFile, StandardCharsets.UTF_8);
                if (lines.size() >= 2 && StringUtils.isNumeric(lines.get(0).trim())) {
                    return Integer.parseInt(lines.get(0).trim());
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                throw new IOException("Interrupted while waiting for Chromium", ex);
            }
        }
        throw new IOException("Chromium did not open its DevTools port within " + START_TIMEOUT + " ms: " + readLog(logFile));
    }

    @NotNull
    private static String readLog(@NotNull File logFile) {
        try {
            // Returns the last 2000 characters, or "" if the log cannot be read.
            return StringUtils.right(FileUtils.readFileToString(logFile, StandardCharsets.UTF_8), 2000);
        } catch (IOException ex) {
            return "";
        }
    }

    public boolean isAvailable() {
        // This is not synchronized. The process is read once because stopProcess may clear it at
        // the same time.
        final Process currentProcess = process;
        return currentProcess != null && currentProcess.isAlive() && browserUri != null;
    }

    /**
     * @return browser version such as "Chrome/150.0.7871.100", "" before the start
     */
    @NotNull
    public String getVersion() {
        return version;
    }

    /**
     * @return DevTools port on the loopback address, 0 before the start
     */
    public int getPort() {
        return port;
    }

    /**
     * Opens a browser context with its own browser socket and settings.
     *
     * @throws IOException Chromium is not running or the context could not be created
     */
    @NotNull
    public ChromiumContext createContext() throws IOException {
        final URI uri = browserUri;
        if (!isAvailable() || uri == null) {
            throw new IOException("Chromium is not available");
        }
        final ChromiumSettings chromiumSettings = new ChromiumSettings(ORIGIN_URI);
        // Each context gets its own socket. It is closed here if the context cannot be built.
        final SocketService socketService = SocketService.createInstance(uri, chromiumSettings);
        try {
            return new ChromiumContext(socketService, chromiumSettings);
        } catch (IOException | RuntimeException ex) {
            socketService.close();
            throw ex;
        }
    }

    /**
     * Closes the pages and the browser context and its socket.
     */
    public void closeContext(@NotNull ChromiumContext chromiumContext) throws IOException {
        chromiumContext.closeContext();
    }

    /**
     * Closes the browser (Browser.close, then ends the process if it is still running) and removes the
     * user data folder.
     */
    public synchronized void shutdown() throws IOException {
        try {
            final URI uri = browserUri;
            if (isAvailable() && uri != null) {
                // Browser.close goes over a socket of its own, closed even if the command fails.
                final Browser browser = new Browser(SocketService.createInstance(uri, new ChromiumSettings(ORIGIN_URI)));
                try {
                    browser.closeBrowser();
                } finally {
                    browser.closeSocket();
                }
            }
        } finally {
            // The process is stopped and the state reset even when Browser.close fails.
            stopProcess(true);
        }
    }

    /**
     * @param closing Browser.close was sent, so the process is given time to end by itself
     */
    private void stopProcess(boolean closing) {
        final Process currentProcess = process;
        if (currentProcess != null) {
            try {
                // After Browser.close, the process gets 10 s to end by itself. Otherwise children
                // and the process are asked to end, then killed after another 10 s, so the wait is
                // at most 30 s.
                if (!closing || !currentProcess.waitFor(STOP_TIMEOUT, TimeUnit.MILLISECONDS)) {
                    currentProcess.descendants().forEach(ProcessHandle::destroy);
                    currentProcess.destroy();
                    if (!currentProcess.waitFor(STOP_TIMEOUT, TimeUnit.MILLISECONDS)) {
                        currentProcess.descendants().forEach(ProcessHandle::destroyForcibly);
                        currentProcess.destroyForcibly();
                    }
                }
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                // When interrupted, only the main process is killed.
                currentProcess.destroyForcibly();
            }
        }
        if (userDataFolder != null) {
            FileUtils.deleteQuietly(userDataFolder);
        }
        // After this reset, isAvailable is false and start can launch a new instance.
        process = null;
        userDataFolder = null;
        browserUri = null;
        port = 0;
        version = "";
    }
}
