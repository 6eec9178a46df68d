package net.mimefen.server.worker.converter.chromium.domain;

import java.io.IOException;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.mimefen.server.worker.converter.chromium.socket.CommandOptions;
import net.mimefen.server.worker.converter.chromium.socket.SocketService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JavaScript runtime of a page: enables runtime events and waits for a script condition.
 */
public class Runtime extends Domain {

	/**
	 * Milliseconds between two evaluations and the longest wait for the condition.
	 */
	private static final long EVALUATE_PERIOD = 100;
	private static final long EVALUATE_TIMEOUT = 30000;

	private final CountDownLatch countDownLatch = new CountDownLatch(1);

	public Runtime(@Nullable SocketService socketService) {
		super(socketService);
	}

	@Override
	public void enable() throws IOException {
		sendCommandNoResponse(CommandOptions.createNoResponse(getSocketService(), "Runtime.enable"));
	}

	/**
	 * Evaluates the expression repeatedly until it yields true.
	 *
	 * @throws IOException evaluation failed or the expression did not become true in time
	 */
	public void evaluate(@NotNull String function) throws IOException {
		final EvaluateTimerTask task = new EvaluateTimerTask(this, function);
		// A daemon timer cannot keep the JVM running. It is cancelled in every case.
		final Timer timer = new Timer("chromium-evaluate", true);
		try {
			// The first evaluation runs at once, then every 100 ms until the latch opens or 30 s
			// pass.
			timer.schedule(task, 0, EVALUATE_PERIOD);
			if (!countDownLatch.await(EVALUATE_TIMEOUT, TimeUnit.MILLISECONDS)) {
				throw new IOException("Timeout waiting for '" + function + "'");
			}
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
			throw new IOException(ex);
		} finally {
			timer.cancel();
		}
		// A failure the task recorded is rethrown only after the wait has ended.
		if (task.getException() != null) {
			throw task.getException();
		}
	}

	@NotNull
	public CountDownLatch getCountDownLatch() {
		return countDownLatch;
	}
}
