package app.misc;

import android.hardware.camera2.TotalCaptureResult;

// Looks at each capture result; returning true means done, and the listener is dropped.
public interface CaptureResultListener {
    /**
     * Returning false keeps the listener for the next result.
     */
    boolean onCaptureResult(TotalCaptureResult result);
}
