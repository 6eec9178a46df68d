/*
 * Tracks one submitted worker task and escalates step by step while it keeps running. updateState
 * counts one watch cycle and stores a state; check then acts on that stored state, so the two
 * calls must be made in that order. The first NEW cycle releases the worker once, cycles past the
 * cancel limit cancel the future with interruption, and cycles past the kill limit stop the
 * thread.
 */
package net.mimefen.application.status;

import java.lang.reflect.Method;
import java.util.concurrent.Future;

import net.mimefen.server.worker.Worker;
import net.mimefen.server.worker.WorkerFutureTask;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WorkerWrapper {

    private static final int DEFAULT_MAX_WAIT = 30;
    @NotNull
    private final Future<?> future;
    @NotNull
    private final Worker worker;
    @Nullable
    private final Thread thread;
    private final int naxWaitBeforeCancel;
    private final int maxWaitBeforeKill;
    private int waitCount = 0;
    private boolean callRelease = true;
    private State state = State.NEW;

    WorkerWrapper(@NotNull WorkerFutureTask<?> future) {
        this.future = future;
        this.worker = future.getWorker();
        this.thread = future.getWorker().getWorkerThread();
        this.naxWaitBeforeCancel = future.getWaitBeforeCancel();
        // The kill limit is always 30 cycles past the cancel limit. Example: a cancel limit of 10
        // gives INTERRUPT on cycles 11 to 40 and KILL from cycle 41.
        this.maxWaitBeforeKill = this.naxWaitBeforeCancel + DEFAULT_MAX_WAIT;
    }

    @NotNull
    public static WorkerWrapper createWrapper(@NotNull WorkerFutureTask<?> future) {
        return new WorkerWrapper(future);
    }

    /**
     * Update state of the worker
     *
     * @return new state of the wrapper
     */
    @NotNull
    State updateState() {
        // Is worker ended?
        if ((future.isDone() || future.isCancelled())
            && (thread == null
            || thread.getState().equals(Thread.State.TERMINATED) || thread.getState().equals(Thread.State.WAITING))) {
            // Terminal state => all done
            state = State.END;
            // The future finishing is not enough: the thread must also be absent, terminated or
            // waiting. A cancelled task whose thread still runs keeps being counted.
            return state;
        }

        // Calculate the new state of the worker
        waitCount++;
        if (waitCount > maxWaitBeforeKill) {
            state = State.KILL;
            return state;
        }
        if (waitCount > naxWaitBeforeCancel) {
            state = State.INTERRUPT;
            return state;
        }

        state = State.NEW;
        return state;
    }

    /**
     * Terminate worker thread.
     *
     * @return always false, so the worker is no longer watched
     */
    private boolean terminateThread() {
        if (thread == null) {
            return false;
        }

        try {
            // Looks up a method named stop0 declared on the thread's runtime class and invokes it
            // with a ThreadDeath on the worker's current thread; failures are swallowed and false
            // is returned either way.
            Method method = thread.getClass().getDeclaredMethod("stop0", Object.class);
            method.setAccessible(true);
            method.invoke(worker.getWorkerThread(), new ThreadDeath());
            return false;
        } catch (Exception ex) {
            // Ignore
        }
        return false;
    }

    /**
     * Do a action on the worker.
     *
     * @return true if worker is running
     */
    boolean check() {
        switch (state) {
            case NEW:
                if (callRelease) {
                    callRelease = false;
                    worker.release();
                }
                return true;
            case INTERRUPT:
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                }
                return true;
            case KILL:
                return terminateThread();
            // END never reaches check, because the watcher stops on END first.
            default:
                break;
        }

        return true;
    }

    enum State {
        NEW,
        END,
        INTERRUPT,
        KILL,
    }
}
