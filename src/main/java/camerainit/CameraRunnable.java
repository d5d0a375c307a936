/*
 * Makes one attempt to initialize the camera runtime and completes the completer with null when it
 * succeeds. On failure it either reposts itself on the runtime's handler, which hands it back to
 * the executor after 500 ms, or sets the exception on the completer. startMs stays fixed across
 * all attempts.
 */
package camerainit;

import android.content.Context;
import android.os.SystemClock;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.Executor;

import camera.CameraRuntime;
import logging.AppLogger;

// Initializes the camera runtime (kind 1); a failure is retried every 500 ms until 2.5 s after the start.
public final class CameraRunnable implements Runnable {
    private final CameraRuntime runtime;
    private final Context context;
    private final Executor executor;
    private final CallbackToFutureAdapter.Completer completer;
    private final long startMs;

    public CameraRunnable(CameraRuntime runtime, Context context, Executor executor, CallbackToFutureAdapter.Completer completer, long startMs, int kind) {
        this.runtime = runtime;
        this.context = context;
        this.executor = executor;
        this.completer = completer;
        this.startMs = startMs;
    }

    @Override
    public void run() {
        try {
            runtime.initialize(context);
            completer.set(null);
        } catch (Exception e) {
            long now = SystemClock.elapsedRealtime();
            // A retry happens only while less than 2000 ms have passed, so the delayed attempt
            // still starts before 2500 ms. With startMs 1000, a failure at 2900 retries, but a
            // failure at 3000 fails the future.
            if (now - startMs < 2500 - 500) {
                AppLogger.warn("CameraX", "Retry init. Start time " + startMs + " current time " + now + ": " + e);
                runtime.handler.postDelayed(() -> executor.execute(this), 500);
            } else {
                completer.setException(e);
            }
        }
    }
}
