package preview;

import com.google.common.util.concurrent.ListenableFuture;

import app.misc.StateQueue;
import futures.AsyncFunction;

// After the first capture result: waits for the preview view's next frame.
public final class StartStreamStep implements AsyncFunction {
    private final StateQueue observer;

    public StartStreamStep(StateQueue observer) {
        this.observer = observer;
    }

    @Override
    public ListenableFuture apply(Object input) {
        // observer.separator must be a StreamStateListener, or this throws ClassCastException. The
        // input is ignored.
        return ((StreamStateListener) observer.separator).waitForNextFrame();
    }
}
