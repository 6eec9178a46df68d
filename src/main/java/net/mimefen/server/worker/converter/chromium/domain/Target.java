package net.mimefen.server.worker.converter.chromium.domain;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.mimefen.server.worker.converter.chromium.socket.Command;
import net.mimefen.server.worker.converter.chromium.socket.CommandOptions;
import net.mimefen.server.worker.converter.chromium.socket.SocketService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Browser-level target handling over the browser socket: one browser context (an isolated,
 * incognito-like profile) and the page targets opened in it.
 */
public class Target extends Domain {

	@Nullable
	private String browserContextId;

	public Target(@NotNull SocketService socketService) {
		super(socketService);
	}

	/**
	 * This domain needs no enable command.
	 */
	@Override
	public void enable() throws IOException {
	}

	/**
	 * Creates the browser context that createTarget opens its pages in.
	 *
	 * @return the browser context id
	 */
	@NotNull
	public String createBrowserContext() throws IOException, InterruptedException {
		// The id is kept so createTarget opens pages in this context and disposeBrowserContext can
		// remove it.
		browserContextId = sendCommand(CommandOptions.create(getSocketService(), "Target.createBrowserContext"), String.class, "browserContextId");
		return browserContextId;
	}

	/**
	 * Opens a blank page in the browser context.
	 *
	 * @return the target id of the page
	 */
	@NotNull
	public String createTarget() throws IOException, InterruptedException {
		final Map<String, Object> params = new HashMap<>();
		params.put("url", "about:blank");
		// Without a created context, the page opens in the browser's default context.
		if (browserContextId != null) {
			params.put("browserContextId", browserContextId);
		}
		return sendCommand(CommandOptions.create(getSocketService(), "Target.createTarget").setParams(params), String.class, "targetId");
	}

	public void closeTarget(@NotNull String targetId) throws IOException {
		final Map<String, Object> params = new HashMap<>();
		params.put("targetId", targetId);
		send(CommandOptions.create(getSocketService(), "Target.closeTarget").setParams(params));
	}

	/**
	 * Disposes the browser context and closes all of its pages.
	 */
	public void disposeBrowserContext() throws IOException {
		// Does nothing when no context exists, so repeated calls send the command only once.
		if (browserContextId == null) {
			return;
		}
		final Map<String, Object> params = new HashMap<>();
		params.put("browserContextId", browserContextId);
		send(CommandOptions.create(getSocketService(), "Target.disposeBrowserContext").setParams(params));
		// This is cleared only after success. If the send throws, the id is kept.
		browserContextId = null;
	}

	/**
	 * An error reply becomes an IOException. On interruption, the interrupt flag is restored
	 * before the IOException is thrown.
	 */
	private void send(@NotNull CommandOptions commandOptions) throws IOException {
		try {
			final Command command = sendCommand(commandOptions);
			if (command.hasError()) {
				throw new IOException(command.getErrorMessage());
			}
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
			throw new IOException(ex);
		}
	}
}
