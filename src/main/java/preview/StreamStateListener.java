package preview;

import com.google.common.util.concurrent.ListenableFuture;

// The preview's view: tells when it has shown the next frame.
public interface StreamStateListener {
    /**
     * The SurfaceView kind completes at once. The TextureView kind completes after its next drawn
     * frame.
     */
    ListenableFuture waitForNextFrame();
}
