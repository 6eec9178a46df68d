/*
 * Turns on the protocol's Network domain so network events are reported over the socket. The
 * enable command is sent without awaiting a reply.
 */
package net.mimefen.server.worker.converter.chromium.domain;

import java.io.IOException;

import net.mimefen.server.worker.converter.chromium.socket.CommandOptions;
import net.mimefen.server.worker.converter.chromium.socket.SocketService;

import org.jetbrains.annotations.Nullable;

public class Network extends Domain {

	public Network(@Nullable SocketService socketService) {
		super(socketService);
	}

	@Override
	public void enable() throws IOException {
		sendCommandNoResponse(CommandOptions.createNoResponse(getSocketService(),"Network.enable"));
	}
}
