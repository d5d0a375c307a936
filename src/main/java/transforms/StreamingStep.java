/*
 * Ignores its input, sets the StateQueue's preview stream state to STREAMING and returns null; the
 * input value plays no part.
 */
package transforms;

import androidx.arch.core.util.Function;

import app.misc.StateQueue;
import preview.PreviewStreamState;

// A frame was shown: the preview is streaming.
public final class StreamingStep implements Function<Object, Object> {
    private final StateQueue observer;

    public StreamingStep(StateQueue observer) {
        this.observer = observer;
    }

    @Override
    public Object apply(Object input) {
        observer.setPreviewStreamState(PreviewStreamState.STREAMING);
        return null;
    }
}
