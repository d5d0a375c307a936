package app.misc;

import android.hardware.camera2.CameraManager;

import androidx.activity.MultiTaskRunnable;

import cameraimpl.CameraImpl;

// Follows whether the camera is free; when it frees up, a camera waiting to open tries again.
public final class CameraStateCallback extends CameraManager.AvailabilityCallback {
    public final CameraImpl camera;

    public CameraStateCallback(CameraImpl camera) {
        this.camera = camera;
    }

    @Override
    public void onCameraAvailable(String cameraId) {
        // Callbacks for other cameras are ignored.
        if (!cameraId.equals(camera.info.cameraId)) return;
        camera.available = true;
        // The retry runs on the camera's executor, not on this callback's thread.
        camera.executor.execute(new MultiTaskRunnable(this, 12));
    }

    @Override
    public void onCameraUnavailable(String cameraId) {
        // Becoming unavailable only clears the flag and starts no retry.
        if (cameraId.equals(camera.info.cameraId)) camera.available = false;
    }
}
