/*
 * Re-posts each availability event from the camera manager's callback thread onto the given
 * executor, so the wrapped callback, exposed as value, runs there instead.
 */
package app.compat;

import android.hardware.camera2.CameraManager;

import java.util.concurrent.Executor;

import androidx.activity.MultiTaskRunnable;

// Passes camera availability callbacks on to the wrapped callback (value) on the given executor.
public final class CompatCallbackHolder extends CameraManager.AvailabilityCallback {
    public final CameraManager.AvailabilityCallback value;
    private final Executor executor;

    public CompatCallbackHolder(Executor executor, CameraManager.AvailabilityCallback value) {
        this.executor = executor;
        this.value = value;
    }

    @Override
    public void onCameraAvailable(String cameraId) {
        // The lambda captures the id, so each queued event keeps its own camera id.
        executor.execute(() -> value.onCameraAvailable(cameraId));
    }

    @Override
    public void onCameraUnavailable(String cameraId) {
        executor.execute(() -> value.onCameraUnavailable(cameraId));
    }

    @Override
    public void onCameraAccessPrioritiesChanged() {
        executor.execute(new MultiTaskRunnable(this, 10));
    }
}
