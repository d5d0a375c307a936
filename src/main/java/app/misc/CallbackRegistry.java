/*
 * Fans each completed or failed capture out to every registered callback, posting one
 * DispatchRunnable per callback onto the executor stored for that callback in executors.
 */
package app.misc;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import app.tasks.CaptureResultInfo;
import app.tasks.DispatchRunnable;
import camera.CaptureCallback;
import camera.CaptureFailure;

// The capture callbacks of a session, each called on its own executor.
public final class CallbackRegistry extends CaptureCallback {
    public final Set<CaptureCallback> callbacks = new HashSet<>();
    /**
     * Must hold an executor for every callback in callbacks, because both loops below look it up
     * without a check; the HashSet gives callbacks no fixed dispatch order.
     */
    public final Map<CaptureCallback, Executor> executors = new HashMap<>();

    @Override
    public void onCaptureCompleted(CaptureResultInfo result) {
        for (CaptureCallback callback : callbacks) {
            executors.get(callback).execute(new DispatchRunnable(3, callback, result));
        }
    }

    @Override
    public void onCaptureFailed(CaptureFailure failure) {
        for (CaptureCallback callback : callbacks) {
            executors.get(callback).execute(new DispatchRunnable(4, callback, failure));
        }
    }
}
