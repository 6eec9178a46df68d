package net.mimefen.server.worker;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * WorkerFutureTask implementation to run workers.
 *
 * @param <T> the result type of the worker.
 */
public class WorkerFutureTask<T> extends FutureTask<T> {

    public enum Cause {
        SHUTDOWN,
        SESSION
    }

    /**
     * LOGGER instance - used to issue logging messages for this class.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(WorkerFutureTask.class);

    /**
     * The worker that was started.
     */
    private final Worker worker;

    /**
     * The cancel cause for the worker. (Displayed when aborted - e.g. in UI).
     */
    private String cancelCause = "server is shutting down";

    /**
     * The time to wait for canceling the worker.
     */
    private int waitBeforeCancel = 30;

    /**
     * Creates a new WorkerFutureTask instance of a worker.
     *
     * @param callable worker start instance.
     */
    public WorkerFutureTask(@NotNull Callable<T> callable) {
        // The cast requires the callable to be a Worker; any other callable fails with a
        // ClassCastException here.
        super(callable);
        this.worker = (Worker) callable;
    }

    /**
     * @return the worker instance.
     */
    public Worker getWorker() {
        return worker;
    }

    /**
     * Cancels the worker task. (Overridden method call of the superclass.) Returns false if the task could not
     * be cancelled, typically because it has already completed normally; true otherwise.
     *
     * @param mayInterruptIfRunning
     *            {@code true} if the thread executing this task should be interrupted;
     *            otherwise, in-progress tasks are allowed to complete.
     *
     * @return {@code false} if the task could not be cancelled,
     *         typically because it has already completed normally;
     *         {@code true} otherwise
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return super.cancel(mayInterruptIfRunning);
    }

    /**
     * Sets the cancel cause and the worker termination time before cancel.
     *
     * @param cause cause for canceling the worker.
     */
    public void setCause(@NotNull Cause cause) {
        // A closed session gives a worker 1 second to finish, a shutdown 30 seconds; the default
        // matches the shutdown case.
        switch (cause) {
            case SESSION -> {
                cancelCause = "session was closed";
                waitBeforeCancel = 1;
            }
            case SHUTDOWN -> {
                cancelCause = "server is shutting down";
                waitBeforeCancel = 30;
            }
        }
    }

    /**
     * Cancels the worker task with a specific cause. Additionally updates the worker with the cancel
     * cause set at this point in time.
     *
     * @param mayInterruptIfRunning
     *            {@code true} if the thread executing this task should be interrupted;
     *            otherwise, in-progress tasks are allowed to complete.
     * @param cause Cancellation cause
     */
    public void cancel(boolean mayInterruptIfRunning, @NotNull Cause cause) {
        // The cause is recorded before cancelling so anything reading it after cancellation sees
        // the matching text and wait time.
        setCause(cause);
        super.cancel(mayInterruptIfRunning);
    }

    /**
     * @return cause why the worker has been aborted.
     */
    @NotNull
    public String getCancelCause() {
        return this.cancelCause;
    }

    /**
     * @return the seconds to wait for ending the worker gracefully before aborting.
     */
    public int getWaitBeforeCancel() {
        return this.waitBeforeCancel;
    }

}
