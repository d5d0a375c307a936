/*
 * Sends one still capture request and bridges its outcome to a future completer: completion sets
 * the TotalCaptureResult, while a capture failure or an exception while sending sets an exception.
 */
package app.misc;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import androidx.concurrent.futures.CallbackToFutureAdapter;

// One still capture; its completer gets the result, or fails when the capture fails or cannot be sent.
public final class StillCaptureTask extends CameraCaptureSession.CaptureCallback {
    private final StillCaptureSubmitter submitter;
    private final CallbackToFutureAdapter.Completer completer;

    public StillCaptureTask(StillCaptureSubmitter submitter, CallbackToFutureAdapter.Completer completer) {
        this.submitter = submitter;
        this.completer = completer;
    }

    public void capture() {
        try {
            submitter.session.capture(submitter.request, this, submitter.handler);
        } catch (Exception e) {
            completer.setException(e);
        }
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        completer.set(result);
    }

    @Override
    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
        // The failure reason code from the platform goes into the exception message.
        completer.setException(new IllegalStateException("Capture failed, reason " + failure.getReason()));
    }
}
