/*
 * Copies a protocol stream, identified by its handle, into a file. It reads the stream in chunks
 * until the reply reports eof, appends each chunk to the file, and closes the handle afterwards.
 */
package net.mimefen.server.worker.converter.chromium.domain;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.mimefen.server.worker.converter.chromium.socket.Command;
import net.mimefen.server.worker.converter.chromium.socket.CommandOptions;
import net.mimefen.server.worker.converter.chromium.socket.SocketService;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;

public class IO extends Domain {

	/**
	 * Largest chunk requested per IO.read call: 3000 × 1024 = 3,072,000.
	 */
	private static final int MAX_BUFFER_SIZE = 3000 * 1024;
	@NotNull
	private final String streamHandle;

	IO(@NotNull SocketService socketService, @NotNull String steamHandle) {
		super(socketService);
		streamHandle = steamHandle;
	}

	public void read(@NotNull File file) throws IOException, InterruptedException {
		// An empty handle means there is no stream, so nothing is read and no close is sent.
		if (streamHandle.isEmpty()) {
			return;
		}
		try {
			Map<String, Object> params = new HashMap<>();
			params.put("handle", streamHandle);
			params.put("size", MAX_BUFFER_SIZE);

			boolean eof;
			do {
				final Command command = sendCommand(CommandOptions.create(getSocketService(), "IO.read").setParams(params));
				// Data that arrives in the same reply as eof=true is written as well.
				eof = command.getResult().readResult("eof", Boolean.class);
				String data = command.getResult().readResult("data", String.class);
				if (data != null && !data.isEmpty()) {
					boolean base64Encoded = command.getResult().readResult("base64Encoded", Boolean.class);
					byte[] fileData;
					if (base64Encoded) {
						fileData = Base64.decodeBase64(data);
					} else {
						// Data that is not base64 is encoded with the platform default charset.
						fileData = data.getBytes();
					}
					// Append mode keeps earlier chunks, and also any bytes the file already held
					// before this read.
					FileUtils.writeByteArrayToFile(file, fileData, true);
				}
			} while (!eof);
		} finally {
			// Closing in finally releases the handle even when a read or write fails.
			Map<String, Object> params = new HashMap<>();
			params.put("handle", streamHandle);
			sendCommandNoResponse(CommandOptions.createNoResponse(getSocketService(), "IO.close").setParams(params));
		}
	}

	@Override
	public void enable() throws IOException {
	}
}
