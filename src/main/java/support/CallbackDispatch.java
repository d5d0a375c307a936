package support;

import android.view.Surface;

import functions.EventConsumer;
import processing.SurfaceProcessor;
import usecase.SurfaceOutput;

// Kind 2: a processor's listener for its output's close request; closes the output and forgets its surface.
public final class CallbackDispatch implements EventConsumer {
    private final SurfaceProcessor processor;
    private final SurfaceOutput output;

    /**
     * kind is not kept; this instance always behaves as kind 2.
     */
    public CallbackDispatch(int kind, SurfaceProcessor processor, SurfaceOutput output) {
        this.processor = processor;
        this.output = output;
    }

    @Override
    public void accept(Object event) {
        // The output is closed first, so it closes even when no surface is mapped to it.
        output.close();
        Surface surface = processor.outputSurfaces.remove(output);
        // The renderer's map is touched only for a surface the processor knew.
        if (surface != null) processor.renderer.outputSurfaceMap.remove(surface);
    }
}
