package registry;

// A camera's state as the camera pipeline tracks it.
public enum InternalState {
    /**
     * CameraRegistry.markCameraState records one of these per camera.
     */
    PENDING_OPEN,
    OPENING,
    OPEN,
    CONFIGURED,
    CLOSING,
    CLOSED,
    RELEASING,
    RELEASED
}
