/*
 * Shows the preview in a SurfaceView. Each surface request runs at once on the caller's thread
 * through a TaskRunnable of kind 7.
 */
package preview;

import android.view.SurfaceView;

import app.misc.TaskRunnable;
import usecase.SurfaceRequest;

// The preview shown in a SurfaceView.
public final class SurfaceViewOwner extends SurfaceHolderOwner {
    public final SurfaceView surfaceView;

    public SurfaceViewOwner(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        // Must be set before addCallback, which registers this stored value.
        requestCallback = new SurfaceViewImpl(this);
        surfaceView.getHolder().addCallback(requestCallback);
    }

    @Override
    public void onSurfaceRequested(SurfaceRequest request) {
        new TaskRunnable(this, request, null, 7).run();
    }
}
