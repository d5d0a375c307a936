/*
 * Resolves a future with the first capture result that passes a readiness check, or with null once
 * results arrive later than a timeout measured from the first sensor timestamp seen. The future is
 * created in the constructor. The completer must be set before onCaptureResult is called, because
 * both completion paths dereference it. Each result first records the baseline timestamp if none
 * is stored yet, then the checker decides between timeout, success and waiting.
 */
package app.misc;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import logging.AppLogger;

public final class CaptureTimeoutChecker implements CaptureResultListener
{
    public final com.google.common.util.concurrent.ListenableFuture future;
    public androidx.concurrent.futures.CallbackToFutureAdapter.Completer completer;
    /**
     * Null until the first result that carries a sensor timestamp arrives; that timestamp is the
     * baseline for the timeout.
     */
    public volatile Long firstTimestamp;
    public final long timeoutNanos;
    public final CaptureModeSpec captureModeSpec;

    public CaptureTimeoutChecker(final long timeoutNanos, final CaptureModeConfig captureModeSpec) {
        this.future = androidx.concurrent.futures.CallbackToFutureAdapter.getFuture(new StateProvider(this, 2));
        this.firstTimestamp = null;
        this.timeoutNanos = timeoutNanos;
        this.captureModeSpec = captureModeSpec;
    }

    @Override
    public final boolean onCaptureResult(final TotalCaptureResult totalCaptureResult) {
        final Long timestamp = totalCaptureResult.get(CaptureResult.SENSOR_TIMESTAMP);
        if (timestamp != null && this.firstTimestamp == null) {
            this.firstTimestamp = timestamp;
        }
        final Long firstTimestamp = this.firstTimestamp;
        // A timeout of 0 disables the deadline, and a missing timestamp on either side also counts
        // as in time. Example: timeoutNanos 100, first 1000 and current 1150 give 150 > 100, so
        // the else branch completes with null.
        if (0L == this.timeoutNanos || firstTimestamp == null || timestamp == null || timestamp - firstTimestamp <= this.timeoutNanos) {
            // With no mode spec, any in-time result completes the future.
            final CaptureModeSpec captureModeSpec = this.captureModeSpec;
            // Mode 1 checks the result without the flag, every other mode with it.
            if (captureModeSpec == null || CaptureResultChecker.isReady(totalCaptureResult, ((CaptureModeConfig)captureModeSpec).mode != 1)) {
                // Returns true exactly when the completer has been set, either on success here or
                // on timeout below; false keeps waiting for later results.
                this.completer.set(totalCaptureResult);
                return true;
            }
            return false;
        }
        else {
            this.completer.set(null);
            AppLogger.debug("Camera2CapturePipeline", "Wait for capture result timeout, current:" + timestamp + " first: " + firstTimestamp);
            return true;
        }
    }
}
