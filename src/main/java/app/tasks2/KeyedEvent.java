package app.tasks2;

import camera.ManagedSurface;

// One edge of a surface processing graph: a surface, fed from a source edge until released.
public final class KeyedEvent {
    public final ManagedSurface surface;
    public KeyedEvent source;
    public boolean released;

    public KeyedEvent(ManagedSurface surface) {
        this.surface = surface;
    }

    // Cuts the edge from its source and gives its surface back.
    public void release() {
        // The source link is dropped before the surface is closed.
        source = null;
        surface.close();
    }
}
