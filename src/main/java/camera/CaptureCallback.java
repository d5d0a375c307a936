package camera;

import app.tasks.CaptureResultInfo;

// Told about each capture of a session; both steps do nothing unless overridden.
public abstract class CaptureCallback {
    /**
     * Both steps have empty bodies, so a subclass overrides only what it needs.
     */
    public void onCaptureCompleted(CaptureResultInfo result) {
    }

    public void onCaptureFailed(CaptureFailure failure) {
    }
}
