package params;

import android.view.Surface;

// One output surface of a session, optionally bound to a physical camera.
public final class OutputConfigImpl {
    private final Surface surface;
    /**
     * Package-private so that only OutputConfig sets it. It stays null until a physical camera is
     * set.
     */
    String physicalCameraId;

    OutputConfigImpl(Surface surface) {
        this.surface = surface;
    }

    public Surface getSurface() {
        return surface;
    }

    public String getPhysicalCameraId() {
        return physicalCameraId;
    }
}
