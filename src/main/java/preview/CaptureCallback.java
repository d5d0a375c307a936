/*
 * Completes a future on the first completed capture, then takes itself off the capture source.
 */
package preview;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.tasks.CaptureResultInfo;
import cameracore.CaptureStateSource;

// Completes on the first capture result, then stops watching the camera.
public final class CaptureCallback extends camera.CaptureCallback {
    private final CallbackToFutureAdapter.Completer completer;
    private final CaptureStateSource source;

    public CaptureCallback(CallbackToFutureAdapter.Completer completer, CaptureStateSource source) {
        this.completer = completer;
        this.source = source;
    }

    @Override
    public void onCaptureCompleted(CaptureResultInfo result) {
        completer.set(null);
        // Removed only after the future is set, so later capture results no longer reach this
        // callback.
        source.removeCaptureCallback(this);
    }
}
