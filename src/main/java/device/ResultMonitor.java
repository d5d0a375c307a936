/*
 * Bridges camera2 capture callbacks to the app without doing work on the camera's callback thread:
 * each callback only queues tasks on the executor. A completed result queues two separate tasks,
 * so their relative order depends on the executor.
 */
package device;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;

import app.misc.CallbackRegistry;
import app.misc.CaptureResultListener;
import app.tasks.CaptureResultInfo;
import app.tasks.DispatchRunnable;

// The session's capture callback: hands each result to the result listeners (on executor) and the registry.
public final class ResultMonitor extends CameraCaptureSession.CaptureCallback {
    /**
     * A copy-on-write set: dispatch iterates over a snapshot, so listeners such as
     * SessionUpdateResolver can be added from other threads during a dispatch.
     */
    public final Set<CaptureResultListener> listeners = new CopyOnWriteArraySet<>();
    private final Executor executor;
    private final CallbackRegistry registry;

    public ResultMonitor(Executor executor, CallbackRegistry registry) {
        this.executor = executor;
        this.registry = registry;
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        executor.execute(new DispatchRunnable(5, this, result));
        executor.execute(() -> registry.onCaptureCompleted(new CaptureResultInfo(result)));
    }

    @Override
    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
        // Only the failure reason is carried over into camera.CaptureFailure; listeners see
        // nothing of a failure.
        executor.execute(() -> registry.onCaptureFailed(new camera.CaptureFailure(failure.getReason())));
    }
}
