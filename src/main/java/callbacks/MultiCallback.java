package callbacks;

import java.util.List;

import app.misc.StateQueue;
import camera.CaptureCallback;
import cameracore.CaptureStateSource;
import futures.FutureCallback;

// Future callback roles by kind. Kind 6: the end of a preview stream flow (first: the observer,
// second: capture callbacks still registered, third: the camera).
public final class MultiCallback implements FutureCallback {
    private final Object first;
    private final Object second;
    private final Object third;

    public MultiCallback(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onSuccess(Object result) {
        ((StateQueue) first).queue = null;
    }

    // A failed or cancelled flow also takes back the capture callbacks it left on the camera.
    @Override
    public void onFailure(Throwable t) {
        ((StateQueue) first).queue = null;
        // Unchecked cast: second must hold only CaptureCallback instances, or the loop throws
        // ClassCastException.
        List<CaptureCallback> callbacks = (List<CaptureCallback>) second;
        for (CaptureCallback callback : callbacks) {
            ((CaptureStateSource) third).removeCaptureCallback(callback);
        }
        // Each callback is removed from the camera before the list is cleared, so a second failure
        // finds nothing to remove.
        callbacks.clear();
    }
}
