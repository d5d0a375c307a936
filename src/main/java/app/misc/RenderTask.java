/*
 * Initializes a GlRenderer with its GlConfig and reports the outcome through a future completer.
 */
package app.misc;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import processing.GlRenderer;
import processing.SurfaceProcessor;
import surface.GlConfig;

// Kind 4: sets up the processor's renderer on the GL thread and settles the init future.
public final class RenderTask implements Runnable {
    private final GlConfig config;
    private final GlRenderer renderer;
    private final CallbackToFutureAdapter.Completer completer;

    public RenderTask(SurfaceProcessor processor, GlConfig config, GlRenderer renderer, CallbackToFutureAdapter.Completer completer, int kind) {
        this.config = config;
        this.renderer = renderer;
        this.completer = completer;
    }

    @Override
    public void run() {
        try {
            // The future is set to null only after init returns; a RuntimeException from init
            // fails the future instead, so whoever waits on it sees the failure.
            renderer.init(config);
            completer.set(null);
        } catch (RuntimeException e) {
            completer.setException(e);
        }
    }
}
