package preview;

import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;

import app.tasks2.TaskDispatcher;
import futures.FutureHelper;
import logging.AppLogger;
import usecase.SurfaceRequest;

// Gives the SurfaceView's surface to the current request once the surface has the requested size.
public final class SurfaceViewImpl implements SurfaceHolder.Callback, StreamStateListener {
    private static final String TAG = "SurfaceViewImpl";
    public final SurfaceViewOwner owner;
    public SurfaceRequest request;
    // Told when the given surface is no longer used.
    public TaskDispatcher dispatcher;
    public Size targetSize;
    public boolean provided;
    // Set when a given surface was destroyed; the next request then asks for a new surface.
    public boolean invalidated;
    private Size currentSize;

    public SurfaceViewImpl(SurfaceViewOwner owner) {
        this.owner = owner;
    }

    // A request that got no surface yet will get none.
    public void reset() {
        if (request != null && !provided) {
            AppLogger.debug(TAG, "Request canceled: " + request);
            request.cancel();
        }
    }

    public boolean tryComplete() {
        // Provides at most once, and only after surfaceChanged reported exactly the target size. A
        // null target size never matches.
        if (provided || request == null || currentSize == null || !currentSize.equals(targetSize)) return false;
        Surface surface = owner.surfaceView.getHolder().getSurface();
        // Copied to a local so the callback releases the dispatcher current at provide time, even
        // if the field changes later.
        TaskDispatcher listener = dispatcher;
        // The result callback runs on the view's main executor.
        request.provideSurface(surface, ContextCompat.getMainExecutor(owner.surfaceView.getContext()), result -> {
            AppLogger.debug(TAG, "Safe to release surface.");
            if (listener != null) listener.release();
        });
        // Set only after provideSurface returns, so if it throws the request still counts as
        // unprovided.
        provided = true;
        return true;
    }

    // A SurfaceView draws each frame as the camera sends it, so no frame needs waiting for.
    @Override
    public ListenableFuture waitForNextFrame() {
        return FutureHelper.immediate(null);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Every size change retries, so a request waiting for the right size completes here.
        currentSize = new Size(width, height);
        tryComplete();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // A surface already given out is marked invalidated. A request that never got one is
        // cancelled instead.
        if (provided) invalidated = true;
        else reset();
        // All request state is cleared so the next surface starts fresh.
        provided = false;
        request = null;
        currentSize = null;
        targetSize = null;
    }
}
