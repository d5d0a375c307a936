package cameracore;

import java.util.concurrent.Executor;

import camera.CameraDetails;
import camera.CaptureCallback;

// A camera whose session captures can be watched.
public interface CaptureStateSource extends CameraDetails {
    void addCaptureCallback(Executor executor, CaptureCallback callback);

    /**
     * Takes the same instance that was given to addCaptureCallback.
     */
    void removeCaptureCallback(CaptureCallback callback);
}
