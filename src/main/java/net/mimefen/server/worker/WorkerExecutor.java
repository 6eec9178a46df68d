package net.mimefen.server.worker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.mimefen.application.status.WorkerWatcherServer;
import net.mimefen.application.status.WorkerWrapper;
import net.mimefen.server.ServerType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Worker executor handling and running the workers.
 *
 */
public class WorkerExecutor extends ThreadPoolExecutor {

    /**
     * Worker watcher server.
     */
    private final WorkerWatcherServer workerWatcherServer;

    /**
     * The list of workers currently worked on by the executor. After the completion of a worker task
     * it gets removed from the list.
     */
    private final List<WorkerFutureTask<?>> workerList = Collections.synchronizedList(new ArrayList<>());

    /**
     * Creates a new WorkerExecutor instance.
     *
     * @param poolSize          size of the Worker pool (concurrent workers count).
     * @param queue             queue for workers (queues up more workers than the pool can handle).
     * @param threadFactory     thread factory for workers.
     */
    public WorkerExecutor(int poolSize, @NotNull BlockingQueue<Runnable> queue, @NotNull ThreadFactory
            threadFactory, @NotNull WorkerWatcherServer workerWatcherServer) {
        // Core and maximum size are equal, so the pool is fixed and the zero keep-alive never
        // retires threads; extra tasks wait in the queue.
        super(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, queue, threadFactory);
        this.workerWatcherServer = workerWatcherServer;
    }

    /**
     * @param callable callable to start running.
     */
    @Override
    protected <T> RunnableFuture<T> newTaskFor(final Callable<T> callable) {
        // Every submitted callable is wrapped in a WorkerFutureTask, which the casts in the hooks
        // and in abortAllWorkers depend on; the callable must be a Worker.
        return new WorkerFutureTask<>(callable);
    }

    /**
     * @param t the thread that will run task {@code r}
     * @param r the task that will be executed
     *
     * @see java.util.concurrent.ThreadPoolExecutor#beforeExecute(java.lang.Thread, java.lang.Runnable)
     */
    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        // A task is tracked only from the moment a pool thread picks it up, so queued tasks never
        // appear in the list.
        workerList.add((WorkerFutureTask<?>) r);
    }

    /**
     * @param r the runnable that has completed
     * @param t the exception that caused termination, or null if
     *          execution completed normally
     *
     * @see java.util.concurrent.ThreadPoolExecutor#afterExecute(java.lang.Runnable, java.lang.Throwable)
     */
    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // Removal happens on the same thread after the run, whether it ended normally or by
        // exception.
        workerList.remove((WorkerFutureTask<?>) r);
    }

    /**
     * Counts tasks currently running, not those still waiting in the queue.
     */
    public int getNumberOfActiveWorkers() {
        return workerList.size();
    }

    /**
     * Aborts all workers that are currently running.
     *
     * @param serverType server type that should be aborted.
     * @param sessionID  session ID to abort all workers with this session id (null for all)
     */
    public synchronized void abortAllWorkers(@NotNull ServerType serverType, @Nullable String sessionID) {
        // Remove all workers from queue
        getQueue().removeIf(futureTask -> {
            WorkerFutureTask<?> workerFutureTaskQueued = ((WorkerFutureTask<?>) futureTask);
            // A null session id selects every queued worker; otherwise only those whose session id
            // matches.
            boolean deleted = (sessionID == null) || workerFutureTaskQueued.getWorker().getSessionId().equals(sessionID);
            if (deleted) {
                // Queued tasks are cancelled here with interruption and dropped from the queue, so
                // they never start.
                workerFutureTaskQueued.cancel(true,
                        sessionID == null ? WorkerFutureTask.Cause.SHUTDOWN : WorkerFutureTask.Cause.SESSION);
            }
            return deleted;
        });
        // Remove all workers that are currently running
        synchronized (workerList) {
            for (WorkerFutureTask<?> workerFutureTask : workerList) {
                Worker worker = workerFutureTask.getWorker();
                // Skips workers of other sessions and those already done or cancelled.
                if (!(sessionID == null || worker.getSessionId().equals(sessionID)) || workerFutureTask.isDone()
                        || workerFutureTask.isCancelled()) {
                    continue;
                }
                // Running workers are not cancelled here; they get a cause and grace period and
                // are handed to the watcher, which handles them later.
                workerFutureTask.setCause(sessionID == null ? WorkerFutureTask.Cause.SHUTDOWN
                        : WorkerFutureTask.Cause.SESSION);
                workerWatcherServer.add(WorkerWrapper.createWrapper(workerFutureTask));
            }
        }
    }
}
