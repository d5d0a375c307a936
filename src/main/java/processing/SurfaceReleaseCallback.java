/*
 * Frees one input surface of a SurfaceProcessor when called, ignoring the value passed in, then
 * lets the processor finish a release that was waiting for its last input surface.
 */
package processing;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.core.util.Consumer;

// Frees an input surface of the processor once the camera no longer uses it.
public final class SurfaceReleaseCallback implements Consumer<Integer> {
    private final SurfaceProcessor processor;
    private final SurfaceTexture texture;
    private final Surface surface;

    public SurfaceReleaseCallback(SurfaceProcessor processor, SurfaceTexture texture, Surface surface) {
        this.processor = processor;
        this.texture = texture;
        this.surface = surface;
    }

    @Override
    public void accept(Integer result) {
        texture.setOnFrameAvailableListener(null);
        texture.release();
        surface.release();
        // Must come before runIfReady, which returns early while any input surface is still
        // counted.
        processor.inputSurfaceCount--;
        processor.runIfReady();
    }
}
