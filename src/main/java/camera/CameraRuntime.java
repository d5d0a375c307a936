/*
 * Holds the executor, handler and camera ID list of the camera runtime. The constructor starts
 * initFuture from a TaskCallback given this runtime and the application context. initialize reads
 * the IDs from the system camera service.
 */
package camera;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import app.misc.TaskCallback;

// The app's camera runtime; initFuture completes once the device's cameras are known.
public final class CameraRuntime {
    public final Executor executor;
    public final Handler handler;
    public final ListenableFuture initFuture;
    /**
     * Volatile, so IDs written by initialize on one thread are visible to readers on another.
     */
    public volatile List<String> cameraIds;

    public CameraRuntime(Context context, Executor executor, Handler handler) {
        this.executor = executor;
        this.handler = handler;
        this.initFuture = CallbackToFutureAdapter.getFuture(new TaskCallback(2, this, context.getApplicationContext()));
    }

    // Fails while the camera service cannot be reached.
    public void initialize(Context context) throws CameraAccessException {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // Arrays.asList wraps the returned array in a fixed-size list, so IDs cannot be added or
        // removed later.
        cameraIds = Arrays.asList(manager.getCameraIdList());
    }
}
