/*
 * Answers questions about a single camera by delegation. The lens facing comes from the
 * characteristics source, and capture callbacks are added to and removed from the held session
 * holder. All three fields are set once in the constructor.
 */
package cameraimpl;

import android.hardware.camera2.CameraCharacteristics;

import java.util.concurrent.Executor;

import app.misc.CaptureSessionHolder;
import camera.CaptureCallback;
import cameracore.CaptureStateSource;
import characteristics.CaptureRequestSource;

// What the app may ask about one camera.
public final class CameraInfoImpl implements CaptureStateSource {
    public final String cameraId;
    public final CaptureRequestSource characteristics;
    private final CaptureSessionHolder control;

    public CameraInfoImpl(String cameraId, CaptureRequestSource characteristics, CaptureSessionHolder control) {
        this.cameraId = cameraId;
        this.characteristics = characteristics;
        this.control = control;
    }

    @Override
    public Integer getLensFacing() {
        // The read goes through CaptureRequestSource.get, which caches the key after its first
        // platform read. The result can be null when the platform reports no value.
        return characteristics.get(CameraCharacteristics.LENS_FACING);
    }

    @Override
    public void addCaptureCallback(Executor executor, CaptureCallback callback) {
        control.addCaptureCallback(executor, callback);
    }

    @Override
    public void removeCaptureCallback(CaptureCallback callback) {
        control.removeCaptureCallback(callback);
    }
}
