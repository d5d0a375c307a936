package cameracore;

import java.util.List;

import camera.ManagedSurface;

// The surfaces one use case streams to, and who is told when its session must be reset.
public final class SessionSetup {
    private final List<ManagedSurface> surfaces;
    public final List<SessionErrorListener> errorListeners;

    /**
     * Both lists are kept as given, not copied; getSurfaces returns that same list.
     */
    public SessionSetup(List<ManagedSurface> surfaces, List<SessionErrorListener> errorListeners) {
        this.surfaces = surfaces;
        this.errorListeners = errorListeners;
    }

    public List<ManagedSurface> getSurfaces() {
        return surfaces;
    }
}
