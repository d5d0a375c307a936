package co.pelnovia.ui;

import com.google.common.util.concurrent.ListenableFuture;

import camera.CameraRuntime;
import futures.AsyncFunction;

// Chain step roles by kind. Kind 2: go on with the camera runtime's initialization.
public final class UiTask implements AsyncFunction {
    private final Object target;

    /**
     * The kind is not stored. The target must be a CameraRuntime, or apply throws
     * ClassCastException.
     */
    public UiTask(Object target, int kind) {
        this.target = target;
    }

    @Override
    public ListenableFuture apply(Object input) {
        // The input is ignored; the next step waits on initFuture.
        return ((CameraRuntime) target).initFuture;
    }
}
