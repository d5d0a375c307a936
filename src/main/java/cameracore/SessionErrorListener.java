package cameracore;

import camera.Releasable;

// Told through release() that its session lost a surface and must be set up again.
public interface SessionErrorListener extends Releasable {
}
