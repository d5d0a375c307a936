package app.tasks;

import android.hardware.camera2.TotalCaptureResult;

// One finished capture as the camera's callbacks see it.
public final class CaptureResultInfo {
    public final TotalCaptureResult result;

    /**
     * The result is stored as given, with no copy and no null check.
     */
    public CaptureResultInfo(TotalCaptureResult result) {
        this.result = result;
    }
}
