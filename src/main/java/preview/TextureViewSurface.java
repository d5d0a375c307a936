package preview;

import android.util.Size;

import processing.DeferredAction;
import usecase.SurfaceRequest;

// The preview shown in a TextureView: the request being served and what to do once its surface is unused.
public final class TextureViewSurface extends SurfaceHolderOwner {
    public SurfaceRequest surfaceRequest;
    public Size resolution;
    public DeferredAction pendingAction;
}
