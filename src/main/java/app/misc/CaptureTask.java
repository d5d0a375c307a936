/*
 * Holds a list of capture requests with their callback and handler, and sends them to the session
 * as one burst when perform runs.
 */
package app.misc;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.Executor;

import androidx.activity.MultiTaskRunnable;
import logging.AppLogger;

// A burst of capture requests for a session, sent when performed.
public final class CaptureTask {
    private final CameraCaptureSession session;
    private final List<CaptureRequest> requests;
    private final CameraCaptureSession.CaptureCallback callback;
    private final Handler handler;

    public CaptureTask(CameraCaptureSession session, List<CaptureRequest> requests, CameraCaptureSession.CaptureCallback callback, Handler handler) {
        this.session = session;
        this.requests = requests;
        this.callback = callback;
        this.handler = handler;
    }

    public void submit(Executor executor) {
        // Only queues a MultiTaskRunnable of kind 6 on the executor; nothing is sent to the camera
        // here.
        executor.execute(new MultiTaskRunnable(this, 6));
    }

    public void perform() {
        try {
            // Results for every request in the burst reach callback on handler.
            session.captureBurst(requests, callback, handler);
        } catch (CameraAccessException | IllegalStateException e) {
            AppLogger.warn("CaptureSession", "Unable to issue the capture requests: " + e.getMessage());
        }
    }
}
