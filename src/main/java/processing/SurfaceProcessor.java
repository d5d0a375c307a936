package processing;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

import executors.GlExecutor;
import usecase.SurfaceOutput;

// Takes camera frames on input surfaces and hands them to its output surfaces; all state is used on the GL thread.
public final class SurfaceProcessor implements SurfaceTexture.OnFrameAvailableListener {
    public final Handler glHandler;
    public final GlExecutor glExecutor;
    public final GlRenderer renderer;
    public final Map<SurfaceOutput, Surface> outputSurfaces = new LinkedHashMap<>();
    public final List<FrameRequest> frameRequests = new ArrayList<>();
    public int inputSurfaceCount;
    // Set once release is asked for; runIfReady then releases when no input surface is left.
    public boolean ready;

    public SurfaceProcessor(Handler glHandler, GlRenderer renderer) {
        this.glHandler = glHandler;
        // All posted work goes through this executor onto glHandler's thread.
        this.glExecutor = new GlExecutor(glHandler);
        this.renderer = renderer;
    }

    // Runs task on the GL thread; fallback runs instead once released or when the thread has quit.
    public void executeSafely(Runnable task, Runnable fallback) {
        try {
            glExecutor.execute(() -> {
                // ready is checked when the task runs, not when it is posted, so work queued
                // before release gets the fallback.
                if (ready) fallback.run();
                else task.run();
            });
        } catch (RejectedExecutionException e) {
            // A handler whose thread has quit rejects the task. The fallback then runs on the
            // caller's thread.
            fallback.run();
        }
    }

    public void runIfReady() {
        // Release waits until SurfaceReleaseCallback has freed every input surface.
        if (!ready || inputSurfaceCount > 0) return;
        // Outputs are closed first, then pending frame requests fail, then the GL state is
        // released.
        for (SurfaceOutput output : outputSurfaces.keySet()) output.close();
        outputSurfaces.clear();
        for (FrameRequest request : frameRequests) request.completer.setException(new Exception("Failed to snapshot: SurfaceProcessor is released."));
        frameRequests.clear();
        renderer.release();
    }

    // Frame requests waiting for this frame get its timestamp.
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Once release is asked for, frames are ignored.
        if (ready) return;
        // updateTexImage latches the new frame, so getTimestamp then reports that frame.
        surfaceTexture.updateTexImage();
        for (FrameRequest request : frameRequests) request.completer.set(surfaceTexture.getTimestamp());
        frameRequests.clear();
    }
}
