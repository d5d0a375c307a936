package preview;

import usecase.SurfaceRequest;

// A way the preview view shows frames; the SurfaceView kind answers requests through requestCallback.
public abstract class SurfaceHolderOwner {
    public SurfaceViewImpl requestCallback;

    /**
     * Called with each new surface request. The implementation either keeps the request or answers
     * it.
     */
    public abstract void onSurfaceRequested(SurfaceRequest request);
}
