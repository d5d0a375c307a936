package preview;

// A way the preview view shows frames; the SurfaceView kind answers requests through requestCallback.
public abstract class SurfaceHolderOwner {
    public SurfaceViewImpl requestCallback;
}
