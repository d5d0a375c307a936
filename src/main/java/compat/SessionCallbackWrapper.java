/*
 * Receives CameraCaptureSession state callbacks and re-posts them to a chosen executor instead of
 * running them on the delivering thread. Configured, configure-failed and closed each build a
 * SessionCallback from the wrapped callback, the session and a constant, wrap it in a
 * MultiTaskRunnable with 4, and hand it to the executor. Surface-prepared posts a TaskRunnable
 * that carries this wrapper, the session and the surface. onReady, onActive and
 * onCaptureQueueEmpty keep the platform's empty defaults and are not forwarded.
 */
package compat;

import android.hardware.camera2.CameraCaptureSession;
import android.view.Surface;

import java.util.concurrent.Executor;

import androidx.activity.MultiTaskRunnable;
import app.misc.TaskRunnable;
import app.session.SessionCallback;

// Passes each session state callback on to the wrapped callback on the given executor.
public final class SessionCallbackWrapper extends CameraCaptureSession.StateCallback {
    public final Executor executor;
    public final CameraCaptureSession.StateCallback callback;

    public SessionCallbackWrapper(Executor executor, CameraCaptureSession.StateCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public void onConfigured(CameraCaptureSession session) {
        // Only the SessionCallback constant differs between the three forwarded events.
        executor.execute(new MultiTaskRunnable(new SessionCallback(callback, session, SessionCallback.CONFIGURED), 4));
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
        executor.execute(new MultiTaskRunnable(new SessionCallback(callback, session, SessionCallback.CONFIGURE_FAILED), 4));
    }

    @Override
    public void onClosed(CameraCaptureSession session) {
        executor.execute(new MultiTaskRunnable(new SessionCallback(callback, session, SessionCallback.CLOSED), 4));
    }

    @Override
    public void onSurfacePrepared(CameraCaptureSession session, Surface surface) {
        // Unlike the other events, this passes the wrapper itself rather than callback.
        executor.execute(new TaskRunnable(this, session, surface, 1));
    }
}
