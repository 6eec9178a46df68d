/*
 * Turns on the protocol's Log domain so the browser sends log entries. The enable command is sent
 * without awaiting a reply.
 */
package net.mimefen.server.worker.converter.chromium.domain;

import java.io.IOException;

import net.mimefen.server.worker.converter.chromium.socket.CommandOptions;
import net.mimefen.server.worker.converter.chromium.socket.SocketService;

import org.jetbrains.annotations.Nullable;

public class Log extends Domain {

	public Log(@Nullable SocketService socketService) {
		super(socketService);
	}

	@Override
	public void enable() throws IOException {
		sendCommandNoResponse(CommandOptions.createNoResponse(getSocketService(),"Log.enable"));
	}
}
