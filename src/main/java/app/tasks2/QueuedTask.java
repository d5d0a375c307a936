/*
 * Drains tasks in order with a single posted runnable, so at most one drain is pending or running.
 */
package app.tasks2;

import androidx.activity.MultiTaskRunnable;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

// A serial queue: tasks run one after another, in order, on the executor.
public final class QueuedTask {
    private final Executor executor;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private boolean scheduled;

    public QueuedTask(Executor executor) {
        this.executor = executor;
    }

    public void enqueue(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
            // While scheduled is true a drain is pending, so a burst of enqueues posts only one
            // runnable.
            if (scheduled) return;
            scheduled = true;
        }
        executor.execute(new MultiTaskRunnable(this, 18));
    }

    public void process() {
        while (true) {
            Runnable next;
            synchronized (tasks) {
                next = tasks.poll();
                if (next == null) {
                    // scheduled is cleared under the same lock that sees the queue empty, so a
                    // task added at that moment schedules a fresh drain instead of being stranded.
                    scheduled = false;
                    return;
                }
            }
            // Each task runs outside the lock, so it may enqueue more without blocking; those run
            // later in this same loop.
            next.run();
        }
    }
}
