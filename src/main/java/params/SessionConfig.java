/*
 * Public side of a capture session request. The constructor passes every argument to a
 * SessionConfigImpl, and the optional input configuration is written into that impl later.
 */
package params;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.params.InputConfiguration;

import java.util.List;
import java.util.concurrent.Executor;

// A capture session request that works on every API level.
public final class SessionConfig {
    public final SessionConfigImpl impl;

    public SessionConfig(int sessionType, List<OutputConfig> outputs, Executor executor, CameraCaptureSession.StateCallback stateCallback) {
        impl = new SessionConfigImpl(sessionType, outputs, executor, stateCallback);
    }

    public void setInputConfiguration(InputConfiguration input) {
        // Replaces any earlier value; null clears it.
        impl.inputConfiguration = input;
    }
}
