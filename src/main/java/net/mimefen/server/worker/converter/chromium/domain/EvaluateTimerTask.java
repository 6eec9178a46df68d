/*
 * A timer task that evaluates a JavaScript expression in the page and counts down the Runtime's
 * latch in two cases: when the result reads as true, or when any step fails. A thread waiting on
 * that latch wakes either way. A failure is kept as an IOException that the waiter fetches through
 * getException.
 */
package net.mimefen.server.worker.converter.chromium.domain;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

import net.mimefen.server.worker.converter.chromium.socket.Command;
import net.mimefen.server.worker.converter.chromium.socket.CommandOptions;
import net.mimefen.server.worker.converter.chromium.type.runtime.RemoteObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EvaluateTimerTask extends TimerTask {

	private final Runtime runtime;
	private final Map<String, Object> params = new HashMap<>();
	private final String function;
	private IOException exception;

	protected static final Logger LOGGER = LoggerFactory.getLogger(EvaluateTimerTask.class);

	public EvaluateTimerTask(@NotNull Runtime runtime, @NotNull String function) {
		this.runtime = runtime;
		this.function = function;
		params.put("expression", function);
	}

	@Nullable
	public IOException getException() {
		return exception;
	}

	@Override
	public void run() {
		// Once the latch is at zero, later timer runs do nothing.
		if (runtime.getCountDownLatch().getCount() == 0) {
			return;
		}
		try {
			LOGGER.debug("Sending 'Runtime.evaluate' for function '{}'", function);
			final Command command = runtime.sendCommand(CommandOptions.create(runtime.getSocketService(), "Runtime.evaluate").setParams(params));
			final RemoteObject remoteObject = command.getResult().readResult("result", RemoteObject.class);
			if (LOGGER.isDebugEnabled()) LOGGER.debug("Result of 'Runtime.evaluate' for function '{}': {}", function, remoteObject.value);
			// Only a value whose text is "true", ignoring case, ends the wait. Boolean true
			// passes, while 1, "yes" or null (read as "null") keep the task polling.
			if (Boolean.parseBoolean(String.valueOf(remoteObject.value))) {
				runtime.getCountDownLatch().countDown();
			}
		} catch (Exception ex) {
			exception = new IOException(ex);
			runtime.getCountDownLatch().countDown();
		}
	}


}
