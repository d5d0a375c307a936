/*
 * Wraps another worker behind WorkManager constraint tracking. startWork hands the work to the
 * background executor and returns future at once; the tracker's onAllConstraintsNotMet sets
 * areConstraintsUnmet under lock, and DispatchRunnable type 11 reads that flag under the same lock
 * to settle future with Retry or with the delegate's own future.
 */
package app.workers;

import android.content.Context;

import androidx.activity.MultiTaskRunnable;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

import app.constraints.ConstraintsCallback;
import app.futures.ResultFuture;

// Runs the worker named in its input data once that worker's constraints are met (MultiTaskRunnable type 26).
public class ConstraintTrackingWorker extends ListenableWorker implements ConstraintsCallback {
    /**
     * Key of the input-data entry that names the class of the worker to run.
     */
    public static final String ARGUMENT_CLASS_NAME = "androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME";

    public final WorkerParameters workerParameters;
    public final Object lock = new Object();
    // Set once the tracker reports the constraints unmet.
    public volatile boolean areConstraintsUnmet;
    public final ResultFuture<Result> future = new ResultFuture<>();
    public ListenableWorker delegate;

    public ConstraintTrackingWorker(Context context, WorkerParameters params) {
        super(context, params);
        workerParameters = params;
    }

    @Override
    public ListenableFuture<Result> startWork() {
        // future may be settled later, for instance by DispatchRunnable type 11.
        getBackgroundExecutor().execute(new MultiTaskRunnable(this, 26));
        return future;
    }

    @Override
    public void onStopped() {
        super.onStopped();
        // Stopping this worker also stops a delegate that exists and is not yet stopped; with no
        // delegate nothing more is done.
        if (delegate != null && !delegate.isStopped()) delegate.stop();
    }

    @Override
    public void onAllConstraintsMet(List<String> workSpecIds) {
    }

    @Override
    public void onAllConstraintsNotMet(List<String> workSpecIds) {
        // Setting the flag under lock keeps it from changing while DispatchRunnable type 11
        // chooses between Retry and the delegate's result.
        synchronized (lock) {
            areConstraintsUnmet = true;
        }
    }
}
