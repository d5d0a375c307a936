package compat;

import android.hardware.camera2.CameraAccessException;

// The camera could not be reached; wraps the platform's exception.
public final class CameraAccessFailure extends Exception {
    public CameraAccessFailure(CameraAccessException cause) {
        // Keeps the platform message and chains the original exception as cause.
        super(cause.getMessage(), cause);
    }
}
