package cameracore;

import camera.CameraDetails;
import observers.LiveDataHolder;

// A camera as its users see it: its details and its observable state.
public interface CameraInfoHolder {
    CameraDetails getCameraInfo();

    /**
     * CameraImpl returns the same holder on every call.
     */
    LiveDataHolder getStateObservable();
}
