package preview;

import android.view.SurfaceView;

// The preview shown in a SurfaceView.
public final class SurfaceViewOwner extends SurfaceHolderOwner {
    public final SurfaceView surfaceView;

    public SurfaceViewOwner(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        requestCallback = new SurfaceViewImpl(this);
        surfaceView.getHolder().addCallback(requestCallback);
    }
}
