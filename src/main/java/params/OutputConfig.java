/*
 * Public side of a session output. The constructor makes the package-private OutputConfigImpl, and
 * the setter writes straight through to it.
 */
package params;

import android.view.Surface;

// An output of a capture session.
public final class OutputConfig {
    public final OutputConfigImpl impl;

    public OutputConfig(Surface surface) {
        impl = new OutputConfigImpl(surface);
    }

    public void setPhysicalCameraId(String id) {
        impl.physicalCameraId = id;
    }
}
