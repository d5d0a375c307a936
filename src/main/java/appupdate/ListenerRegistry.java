package appupdate;

import java.util.LinkedHashSet;
import java.util.Set;

import update.InstallListener;

// The install-state listeners of an update manager.
public final class ListenerRegistry {
    public final Set<InstallListener> listeners = new LinkedHashSet<>();

    public void register(InstallListener listener) {
        // Adding the same listener twice keeps one entry; registration order is kept.
        listeners.add(listener);
    }
}
