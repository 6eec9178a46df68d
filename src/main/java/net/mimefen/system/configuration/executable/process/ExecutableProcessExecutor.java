package net.mimefen.system.configuration.executable.process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import net.mimefen.result.Result;

import org.glassfish.jersey.internal.guava.ThreadFactoryBuilder;
import org.jetbrains.annotations.NotNull;

/**
 * An executor to start and end a process with the given process wrapper
 *
 */
public final class ExecutableProcessExecutor {

    private ExecutableProcessExecutor() {
    }

    /**
     * Executes the given process wrapper in a separate thread, waits for its result and releases the process
     * afterwards.
     *
     * @param executableProcess The process wrapper implementation process to execute
     * @return result of converting process
     */
    @NotNull
    public static Result execute(@NotNull ExecutableProcess executableProcess) throws InterruptedException {
        // The worker thread is named after the calling thread with "-External" appended, which
        // links its log lines to the caller.
        ThreadFactory threadFactory = new ThreadFactoryBuilder().setNameFormat(
                Thread.currentThread().getName() + "-External"
        ).build();
        ExecutorService exService = Executors.newSingleThreadExecutor(threadFactory);
        Future<Result> future = exService.submit(executableProcess);

        try {
            // Blocks until the process wrapper finishes; there is no timeout.
            return future.get();
        } catch (Exception ex) {
            // Every failure, including an ExecutionException from the wrapper, is rethrown as
            // InterruptedException carrying only the message, and the cause is dropped.
            throw new InterruptedException(ex.getMessage());
        } finally {
            // Reached when the waiting thread was interrupted; cancelling interrupts the worker
            // thread.
            if (!future.isDone() && !future.isCancelled()) {
                future.cancel(true);
            }
            // Runs on both success and failure, so call must tolerate resources being released
            // after it returns.
            executableProcess.destroy();
            exService.shutdownNow();
        }
    }
}
