package registry;

import java.util.HashMap;
import java.util.Map;

// The states of all cameras of the app, so one camera can see whether another is still closing.
public final class CameraRegistry {
    /**
     * Every access to cameras must hold lock; HashMap does not synchronize itself.
     */
    public final Object lock = new Object();
    public final Map<Object, CameraEntry> cameras = new HashMap<>();

    public void markCameraState(Object camera, InternalState state) {
        synchronized (lock) {
            CameraEntry entry = cameras.get(camera);
            // The first call for a camera adds its entry; later calls update it in place.
            if (entry == null) cameras.put(camera, new CameraEntry(state));
            else entry.state = state;
        }
    }
}
