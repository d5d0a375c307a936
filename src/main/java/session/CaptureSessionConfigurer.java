package session;

import android.hardware.camera2.CameraCaptureSession;
import android.view.Surface;

// Session callback steps that only exist from API 23 on.
public final class CaptureSessionConfigurer {
    private CaptureSessionConfigurer() {
    }

    /**
     * Call only on API 23 or later, because onSurfacePrepared does not exist on older releases.
     */
    public static void onSurfacePrepared(CameraCaptureSession.StateCallback callback, CameraCaptureSession session, Surface surface) {
        callback.onSurfacePrepared(session, surface);
    }
}
