/*
 * Wraps the browser-level socket. One call asks the browser to close, and a separate call closes
 * the socket itself without sending any command.
 */
package net.mimefen.server.worker.converter.chromium.domain;

import java.io.IOException;

import net.mimefen.server.worker.converter.chromium.socket.CommandOptions;
import net.mimefen.server.worker.converter.chromium.socket.SocketService;

import org.jetbrains.annotations.NotNull;

public class Browser extends Domain {

	public Browser(@NotNull SocketService socketService) {
		super(socketService);
	}

	@Override
	public void enable() throws IOException {
	}

	public void closeBrowser() throws IOException {
		// Sent through the no-response path, so no reply is read and a browser-side failure is not
		// reported here.
		sendCommandNoResponse(CommandOptions.createNoResponse(getSocketService(), "Browser.close"));
	}

	public void closeSocket() throws IOException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Closing browser with socket '{}'", getSocketService().getUri());
		}
		getSocketService().close();
	}
}
