package cameracore;

import camera.ManagedSurface;

// A session was to use a surface that is already closed.
public final class SurfaceClosedError extends Exception {
    public final ManagedSurface surface;

    public SurfaceClosedError(ManagedSurface surface) {
        super("Surface closed: " + surface);
        // The surface is kept so a catcher can tell which one was closed.
        this.surface = surface;
    }
}
