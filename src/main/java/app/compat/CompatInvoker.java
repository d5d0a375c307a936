package app.compat;

import android.hardware.camera2.CameraManager;

// Availability callback steps that only exist from API 29 on.
public final class CompatInvoker {
    private CompatInvoker() {
    }

    /**
     * Callers must check that the API level is 29 or higher first.
     */
    public static void invoke(CameraManager.AvailabilityCallback callback) {
        callback.onCameraAccessPrioritiesChanged();
    }
}
