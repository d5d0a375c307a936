package provider;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import app.misc.TaskCallback;
import camera.CameraRuntime;
import futures.FutureHelper;

// The app's camera provider: initializes one runtime after the previous one has shut down.
public final class CameraProviderState {
    public final Object lock = new Object();
    // The previous runtime's shutdown; done when there is none.
    public ListenableFuture initFuture = FutureHelper.immediate(null);
    public volatile CameraRuntime runtime;

    public ListenableFuture initialize(CameraRuntime cameraRuntime) {
        return CallbackToFutureAdapter.getFuture(new TaskCallback(5, this, cameraRuntime));
    }
}
