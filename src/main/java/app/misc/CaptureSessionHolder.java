package app.misc;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

import app.tasks.DispatchRunnable;
import camera.CaptureCallback;
import device.ResultMonitor;

// Controls a camera's capture session: its callbacks, result listeners and session updates. Runs on executor.
public final class CaptureSessionHolder {
    public final Executor executor;
    /**
     * Field initialisers run before the constructor body, so resultDispatcher receives this
     * registry already built.
     */
    public final CallbackRegistry callbackRegistry = new CallbackRegistry();
    public final ResultMonitor resultDispatcher;
    // Re-applies the session config to the camera; requests carry sessionUpdateId as their tag.
    private final Runnable sessionUpdater;
    /**
     * volatile, so threads other than executor read the latest id.
     */
    public volatile long sessionUpdateId;

    public CaptureSessionHolder(Executor executor, Runnable sessionUpdater) {
        this.executor = executor;
        this.sessionUpdater = sessionUpdater;
        this.resultDispatcher = new ResultMonitor(executor, callbackRegistry);
    }

    public void addCaptureCallback(Executor callbackExecutor, CaptureCallback callback) {
        // Registration is queued on executor instead of being done on the caller's thread.
        executor.execute(new TaskRunnable(this, callbackExecutor, callback, 0));
    }

    public void removeCaptureCallback(CaptureCallback callback) {
        executor.execute(new DispatchRunnable(1, this, callback));
    }

    // Done once a result shows the updated session config.
    public ListenableFuture updateSessionConfigAsync() {
        return CallbackToFutureAdapter.getFuture(completer -> {
            executor.execute(new DispatchRunnable(2, this, completer));
            // The string only labels the future in its toString.
            return "updateSessionConfigAsync";
        });
    }

    public long updateSessionConfig() {
        // The id is raised before the update runs, so its requests carry the new tag.
        sessionUpdateId++;
        sessionUpdater.run();
        // Returns the id after the increment, so on a fresh holder the first call returns 1.
        return sessionUpdateId;
    }
}
