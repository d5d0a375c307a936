package preview;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.atomic.AtomicReference;

import usecase.SurfaceProvider;

// The camera preview view (the program's own; camera-view is not a dependency). Its callers use the short names.
public class PreviewView extends FrameLayout {
    // The current implementation (SurfaceView or TextureView based).
    public SurfaceHolderOwner b;
    // The transform of the current stream.
    public final TransformState c = new TransformState();
    // Whether the display's rotation is used rather than the stream's target rotation.
    public boolean d = true;
    // The preview stream state that the active stream state observer posts to.
    public final MutableLiveData<Object> e = new MutableLiveData<>(PreviewStreamState.IDLE);
    // The active stream state observer.
    public final AtomicReference f = new AtomicReference();
    // Hands each surface request to the current implementation.
    public SurfaceProvider surfaceProvider = request -> b.onSurfaceRequested(request);

    public PreviewView(Context context) {
        super(context);
    }

    // Redraws the preview with the current transform.
    public void a() {
        invalidate();
    }
}
