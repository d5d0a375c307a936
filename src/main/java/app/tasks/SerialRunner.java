/*
 * Queues tasks and hands at most one at a time to the executor; active is the task in flight.
 */
package app.tasks;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

// Runs tasks one at a time, in the order given, on an executor.
public final class SerialRunner implements Executor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor executor;
    private Runnable active;

    public SerialRunner(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable task) {
        tasks.offer(new DispatchRunnable(0, this, task));
        // Only an idle runner starts a task here; otherwise the new one waits in tasks until
        // scheduleNext runs.
        if (active == null) scheduleNext();
    }

    public synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) executor.execute(active);
    }
}
