/*
 * Overrides the page's device metrics from a Viewport so the page lays out at a given pixel size.
 * Width, height, scale factor and the mobile flag are sent as they are. The Viewport fields are
 * package-visible and are filled by PageParameter.activateViewPort.
 */
package net.mimefen.server.worker.converter.chromium.domain;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.mimefen.server.worker.converter.chromium.socket.CommandOptions;
import net.mimefen.server.worker.converter.chromium.socket.SocketService;

import org.jetbrains.annotations.NotNull;

public class Emulation extends Domain {

	Emulation(@NotNull SocketService socketService) {
		super(socketService);
	}

	@Override
	public void enable() throws IOException {

	}

	public void setDeviceMetricsOverride(@NotNull Viewport viewport) throws IOException {
		Map<String, Object> params = new HashMap<>();
		params.put("width", viewport.width);
		params.put("height", viewport.height);
		params.put("deviceScaleFactor", viewport.deviceScaleFactor);
		params.put("mobile", viewport.mobile);
		// No reply is awaited before returning.
		sendCommandNoResponse(CommandOptions.createNoResponse(getSocketService(), "Emulation.setDeviceMetricsOverride").setParams(params));
	}

	public static class Viewport {
		/**
		 * Viewport width.
		 */
		int width = 0;

		/**
		 * Viewport height in pixels.
		 */
		int height = 0;

		/**
		 * Viewport deviceScaleFactor.
		 */
		int deviceScaleFactor = 0;

		/**
		 * mobile view.
		 */
		boolean mobile = false;
	}
}
