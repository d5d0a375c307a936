package processing;

import androidx.concurrent.futures.CallbackToFutureAdapter;

// Waits for the processor's next frame; completed with that frame's timestamp.
public final class FrameRequest {
    /**
     * Set once with a Long frame timestamp, or failed when the processor is released.
     */
    public final CallbackToFutureAdapter.Completer completer;

    public FrameRequest(CallbackToFutureAdapter.Completer completer) {
        this.completer = completer;
    }
}
