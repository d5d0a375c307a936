/*
 * Holds the parts of a capture session request and returns them unchanged through getters. The
 * four constructor values are final. inputConfiguration is package-private and mutable, so
 * SessionConfig can set it after construction.
 */
package params;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.params.InputConfiguration;

import java.util.List;
import java.util.concurrent.Executor;

// What a capture session is made of; session type 0 is regular, 1 high speed.
public final class SessionConfigImpl {
    private final int sessionType;
    private final List<OutputConfig> outputs;
    private final Executor executor;
    private final CameraCaptureSession.StateCallback stateCallback;
    InputConfiguration inputConfiguration;

    SessionConfigImpl(int sessionType, List<OutputConfig> outputs, Executor executor, CameraCaptureSession.StateCallback stateCallback) {
        this.sessionType = sessionType;
        // The list is kept by reference, not copied, so later changes to the caller's list show up
        // here.
        this.outputs = outputs;
        this.executor = executor;
        this.stateCallback = stateCallback;
    }

    public int getSessionType() {
        return sessionType;
    }

    public List<OutputConfig> getOutputConfigurations() {
        return outputs;
    }

    public Executor getExecutor() {
        return executor;
    }

    public CameraCaptureSession.StateCallback getStateCallback() {
        return stateCallback;
    }

    // Set only for reprocessing sessions.
    public InputConfiguration getInputConfiguration() {
        // Null until SessionConfig.setInputConfiguration sets it.
        return inputConfiguration;
    }
}
