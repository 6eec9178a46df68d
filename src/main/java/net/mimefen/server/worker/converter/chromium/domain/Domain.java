/*
 * Base for every protocol domain: it holds an optional socket and offers three ways to send a
 * command built from CommandOptions. The no-response form only sends. The raw form returns the
 * Command for the caller to inspect. The typed form turns a reply error into an IOException and
 * otherwise reads one named field of the result as the requested class. Subclasses define enable()
 * for whatever setup command their domain needs, or leave it empty.
 */
package net.mimefen.server.worker.converter.chromium.domain;

import java.io.IOException;

import net.mimefen.server.worker.converter.chromium.socket.Command;
import net.mimefen.server.worker.converter.chromium.socket.CommandOptions;
import net.mimefen.server.worker.converter.chromium.socket.SocketService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Domain {

	protected static final Logger LOGGER = LoggerFactory.getLogger(Domain.class);

	@Nullable
	private final SocketService socketService;

	Domain(@Nullable SocketService socketService) {
		this.socketService = socketService;
		LOGGER.debug("Domain: Creating class '{}' with socket '{}'", this.getClass().getSimpleName(), socketService == null ? "<no socket>" : socketService.getUri());
	}

	public abstract void enable() throws IOException;

	@NotNull
	public SocketService getSocketService() throws IOException {
		// A domain built with a null socket still constructs and only fails here, on its first
		// command.
		if (socketService == null) {
			throw new IOException("No socket connection available");
		}
		return socketService;
	}

	void sendCommandNoResponse(@NotNull CommandOptions commandOptions) throws IOException {
		Command.create(commandOptions).sendNoResponse();
	}

	@NotNull
	Command sendCommand(@NotNull CommandOptions commandOptions) throws IOException, InterruptedException {
		return Command.create(commandOptions).send();
	}

	@NotNull
	public <T> T sendCommand(@NotNull CommandOptions commandOptions, @NotNull Class<T> returnClass, @NotNull String returnName) throws IOException, InterruptedException {
		final Command command = Command.create(commandOptions).send();
		if (command.hasError()) {
			throw new IOException(command.getErrorMessage());
		}
		return command.getResult().readResult(returnName, returnClass);
	}
}
