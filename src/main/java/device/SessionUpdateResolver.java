/*
 * Completes a future once the camera reports a result whose request tag reaches a given update id,
 * by registering itself as a listener on the owner's result dispatcher.
 */
package device;

import android.hardware.camera2.TotalCaptureResult;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.misc.CaptureResultListener;
import app.misc.CaptureSessionHolder;
import futures.FutureResolver;

// Waits for the first result whose request carries a session update id of at least updateId (kind 0).
public final class SessionUpdateResolver implements FutureResolver, CaptureResultListener {
    private final CaptureSessionHolder owner;
    private final long updateId;
    private CallbackToFutureAdapter.Completer<Object> completer;

    public SessionUpdateResolver(CaptureSessionHolder owner, long updateId, int kind) {
        this.owner = owner;
        this.updateId = updateId;
    }

    @Override
    public Object startCapture(CallbackToFutureAdapter.Completer<Object> completer) {
        // Set before registering, since a result can arrive on another thread as soon as the
        // listener is added.
        this.completer = completer;
        owner.resultDispatcher.listeners.add(this);
        // Labels the wait; for example, updateId 7 gives waitForSessionUpdateId:7.
        return "waitForSessionUpdateId:" + updateId;
    }

    @Override
    public boolean onCaptureResult(TotalCaptureResult result) {
        Object tag = result.getRequest() == null ? null : result.getRequest().getTag();
        // Only a Long tag counts: with updateId 7, tag 9 completes, but tag 6 or a non-Long tag
        // does not.
        if (tag instanceof Long && (Long) tag >= updateId) {
            completer.set(null);
            return true;
        }
        return false;
    }
}
