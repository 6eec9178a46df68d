/*
 * Runnable that watches registered worker wrappers. Each run polls the queue and advances every
 * wrapper's state, putting back only those that still need watching. The concurrent queue allows
 * add to be called from other threads while a run is in progress.
 */
package net.mimefen.application.status;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.jetbrains.annotations.NotNull;

public class WorkerWatcherServer implements Runnable {

    private final ConcurrentLinkedQueue<WorkerWrapper> workerWrappers = new ConcurrentLinkedQueue<>();

    public void add(@NotNull WorkerWrapper workerWrapper) {
        workerWrappers.add(workerWrapper);
    }

    /**
     * Check state of the given worker and update it.
     *
     * @param workerWrapper to update
     * @return true if the worker has to be watched further
     */
    private boolean endWorker(@NotNull WorkerWrapper workerWrapper) {
        try {
            WorkerWrapper.State state = workerWrapper.updateState();
            if (state.equals(WorkerWrapper.State.END)) {
                return false;
            }

            return workerWrapper.check();
        } catch (Exception ex) {
            // Ignore
        }

        // Reached only after an exception, which stops the wrapper from being watched.
        return false;
    }

    /**
     * Process all worker(s) and check state.
     */
    private void process() {
        int count = 0;
        // The size is taken before polling, so wrappers put back during this run wait for the next
        // run rather than being handled twice. Example: three entries allow at most three polls.
        int maxEntries = workerWrappers.size();

        if (workerWrappers.isEmpty()) {
            return;
        }

        WorkerWrapper workerWrapper;
        do {
            workerWrapper = null;
            if (!workerWrappers.isEmpty() && count < maxEntries) {
                count++;
                workerWrapper = workerWrappers.poll();
                if (workerWrapper != null && endWorker(workerWrapper)) {
                    add(workerWrapper);
                }
            }
        } while (workerWrapper != null);
    }

    @Override
    public void run() {
        process();
    }
}
