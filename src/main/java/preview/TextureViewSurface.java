package preview;

import android.util.Size;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import processing.DeferredAction;
import usecase.SurfaceRequest;

// The preview shown in a TextureView: the request being served and what to do once its surface is unused.
public final class TextureViewSurface extends SurfaceHolderOwner implements StreamStateListener {
    public SurfaceRequest surfaceRequest;
    public Size resolution;
    public DeferredAction pendingAction;
    // Settled when the TextureView draws its next frame.
    public CallbackToFutureAdapter.Completer nextFrame;

    @Override
    public void onSurfaceRequested(SurfaceRequest request) {
        surfaceRequest = request;
        // Each request replaces the stored one. resolution always follows the latest request.
        resolution = request.resolution;
    }

    @Override
    public ListenableFuture waitForNextFrame() {
        return CallbackToFutureAdapter.getFuture(c -> {
            // Only the latest waiter is kept; an earlier unsettled completer is overwritten.
            nextFrame = c;
            // The returned string only labels the future for debugging.
            return "textureViewImpl_waitForNextFrame";
        });
    }

    // The TextureView drew a frame (its onSurfaceTextureUpdated).
    public void onFrameDrawn() {
        if (nextFrame != null) nextFrame.set(null);
        // Cleared so that each drawn frame settles a waiter only once.
        nextFrame = null;
    }
}
