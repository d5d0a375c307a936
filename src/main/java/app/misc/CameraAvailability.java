package app.misc;

import android.hardware.camera2.CameraDevice;

import cameraimpl.CameraImpl;
import status.StateError;

// The camera device's state callback; after a disconnect (error 0) or an error it schedules a reopen, at most 5 in a row.
public final class CameraAvailability extends CameraDevice.StateCallback {
    public final CameraImpl camera;
    public int reopenAttempts;
    private int lastError;
    private AvailabilityCallback scheduled;

    public CameraAvailability(CameraImpl camera) {
        this.camera = camera;
    }

    // A camera taken by another app is opened again even before it is reported available.
    public boolean shouldForceOpen() {
        // Both in-use errors mean another client holds the camera.
        return lastError == ERROR_CAMERA_IN_USE || lastError == ERROR_MAX_CAMERAS_IN_USE;
    }

    @Override
    public void onOpened(CameraDevice device) {
        camera.device = device;
        // A successful open resets the retry count.
        reopenAttempts = 0;
        camera.moveToState(4);
        camera.openCaptureSession();
    }

    @Override
    public void onClosed(CameraDevice device) {
        camera.device = null;
        // Only a close during state 6 moves the camera to state 1.
        if (camera.state == 6) camera.moveToState(1);
    }

    @Override
    public void onDisconnected(CameraDevice device) {
        // A disconnect takes the error path with code 0.
        onError(device, 0);
    }

    @Override
    public void onError(CameraDevice device, int error) {
        // The failed device is closed and cleared before any reopen.
        device.close();
        camera.device = null;
        lastError = error;
        // A pending reopen is cancelled so that two never run.
        if (scheduled != null) scheduled.cancelled = true;
        // In state 6, or once 5 reopens have been scheduled, the camera goes to state 1 with an
        // error instead of trying again.
        if (camera.state == 6 || reopenAttempts >= 5) {
            camera.updateState(1, new StateError(6, null), true);
            return;
        }
        // Errors 1 to 5 after a success each schedule a reopen, and the sixth gives up.
        reopenAttempts++;
        camera.moveToState(7);
        scheduled = new AvailabilityCallback(this);
        // The reopen runs 700 ms later.
        camera.handler.postDelayed(scheduled, 700);
    }
}
