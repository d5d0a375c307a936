package app.runnables;

import androidx.work.ListenableWorker;

import com.google.common.util.concurrent.ListenableFuture;

import app.workers.ConstraintTrackingWorker;

// Type 11: hands a delegated worker's outcome to its constraint-tracking worker.
public final class DispatchRunnable implements Runnable {
    private final int type;
    private final Object target;
    private final Object arg;

    public DispatchRunnable(int type, Object target, Object arg) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        // Any other type does nothing.
        if (type != 11) return;
        // Holding worker.lock orders this check against onAllConstraintsNotMet, which sets the
        // flag under the same lock.
        ConstraintTrackingWorker worker = (ConstraintTrackingWorker) target;
        // Constraints that went unmet while the delegate ran ask for a retry instead of its result.
        synchronized (worker.lock) {
            if (worker.areConstraintsUnmet) {
                worker.future.set(new ListenableWorker.Result.Retry());
            } else {
                // Otherwise the delegate's own future becomes this worker's outcome.
                worker.future.setFuture((ListenableFuture<ListenableWorker.Result>) arg);
            }
        }
    }
}
