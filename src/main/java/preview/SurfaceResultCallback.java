/*
 * A consumer that receives the surface's result code, logs that the surface may be released, and
 * completes the waiting future with that code.
 */
package preview;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.util.Consumer;

import logging.AppLogger;

// Kind 1: completes the provide-surface future with the surface's result code.
public final class SurfaceResultCallback implements Consumer<Integer> {
    private final CallbackToFutureAdapter.Completer completer;

    public SurfaceResultCallback(CallbackToFutureAdapter.Completer completer, int kind) {
        this.completer = completer;
    }

    @Override
    public void accept(Integer result) {
        AppLogger.debug("TextureViewImpl", "Safe to release surface.");
        // The Integer is passed on unchanged, so a null result completes the future with null.
        completer.set(result);
    }
}
