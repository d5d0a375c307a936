/*
 * Wraps platform characteristics so that each key's first read is kept and returned on later
 * lookups.
 */
package characteristics;

import android.hardware.camera2.CameraCharacteristics;

import java.util.HashMap;
import java.util.Map;

// A camera's characteristics; each key is read from the platform once.
public final class CaptureRequestSource {
    private final CameraCharacteristics characteristics;
    private final Map<CameraCharacteristics.Key<?>, Object> cache = new HashMap<>();

    public CaptureRequestSource(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(CameraCharacteristics.Key<T> key) {
        // Testing containsKey, not null, caches null answers too. synchronized keeps the check and
        // the put together.
        if (!cache.containsKey(key)) cache.put(key, characteristics.get(key));
        return (T) cache.get(key);
    }
}
