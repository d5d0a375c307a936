package app.work;

import androidx.activity.MultiTaskRunnable;

import java.util.concurrent.Executor;

// Runs one job at a time on its executor; awaitIdle() waits for the running job to end.
public final class WorkProcessor {
    public final Object lock = new Object();
    public final Notifier notifier = new Notifier(lock);
    public boolean running;
    private final Executor executor;

    public WorkProcessor(Executor executor) {
        this.executor = executor;
    }

    // False when a job is already running.
    public boolean start(Runnable job) {
        synchronized (lock) {
            if (running) return false;
            // Checked and set under lock, so two start calls cannot both run a job.
            running = true;
        }
        executor.execute(() -> {
            try {
                job.run();
            } finally {
                // In finally, so it runs whether the job returns or throws.
                new MultiTaskRunnable(this, 24).run();
            }
        });
        return true;
    }

    public void awaitIdle() throws InterruptedException {
        // The loop re-checks running after spurious wakeups; wait releases the lock meanwhile.
        synchronized (lock) {
            while (running) lock.wait();
        }
    }
}
