/*
 * Reads the page's full HTML in two round trips. The document's root node is fetched first, then
 * its nodeId is passed back to ask for that node's outer HTML. A DOM built without a socket fails
 * with an IOException on its first call.
 */
package net.mimefen.server.worker.converter.chromium.domain;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.mimefen.server.worker.converter.chromium.socket.CommandOptions;
import net.mimefen.server.worker.converter.chromium.socket.SocketService;
import net.mimefen.server.worker.converter.chromium.type.dom.Node;

import org.jetbrains.annotations.Nullable;

public class DOM extends Domain {

	DOM(@Nullable SocketService socketService) {
		super(socketService);
	}

	@Override
	public void enable() throws IOException {
	}

	public String getOuterHTML() throws IOException, InterruptedException {
		Node node = getDocument();
		final Map<String, Object> params = new HashMap<>();
		params.put("nodeId", node.nodeId);
		return sendCommand(CommandOptions.create(getSocketService(), "DOM.getOuterHTML").setParams(params),  String.class, "outerHTML");
	}

	public Node getDocument() throws IOException, InterruptedException {
		// The reply's 'root' field is read as a Node.
		return sendCommand(CommandOptions.create(getSocketService(), "DOM.getDocument"), Node.class, "root");
	}
}
