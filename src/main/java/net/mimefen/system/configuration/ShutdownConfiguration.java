package net.mimefen.system.configuration;

import net.mimefen.starter.config.schema.server.ShutdownType;

import org.jetbrains.annotations.NotNull;

/**
 * The shutdown port of the server and its command, as the server configuration gave them at start: the command sent
 * to the port stops the server. A port of zero or below means there is no shutdown port.
 */
public class ShutdownConfiguration {

    private final String host;
    private final int port;
    private final String command;

    /**
     * Copied once. Later changes to the shutdown settings are not seen here.
     */
    ShutdownConfiguration(@NotNull ShutdownType shutdownType) {
        this.host = shutdownType.getHost();
        this.port = shutdownType.getPort();
        this.command = shutdownType.getCommand();
    }

    @NotNull
    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    @NotNull
    public String getCommand() {
        return command;
    }
}
