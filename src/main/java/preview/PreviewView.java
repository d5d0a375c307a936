package preview;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.atomic.AtomicReference;

import usecase.SurfaceProvider;

// The camera preview view (the program's own; camera-view is not a dependency).
public class PreviewView extends FrameLayout {
    // The current implementation (SurfaceView or TextureView based).
    public SurfaceHolderOwner implementation;
    // The transform of the current stream.
    public final TransformState transform = new TransformState();
    // Whether the display's rotation is used rather than the stream's target rotation.
    public boolean useDisplayRotation = true;
    // The preview stream state that the active stream state observer posts to.
    public final MutableLiveData<Object> streamState = new MutableLiveData<>(PreviewStreamState.IDLE);
    // The active stream state observer.
    public final AtomicReference activeStreamStateObserver = new AtomicReference();
    // Hands each surface request to the current implementation.
    public SurfaceProvider surfaceProvider = request -> implementation.onSurfaceRequested(request);

    /**
     * No implementation is set here. surfaceProvider throws NullPointerException if a request
     * arrives before implementation is assigned.
     */
    public PreviewView(Context context) {
        super(context);
    }

    // Redraws the preview with the current transform.
    public void redrawPreview() {
        // invalidate only schedules a later draw and must be called on the UI thread.
        invalidate();
    }
}
