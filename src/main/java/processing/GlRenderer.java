package processing;

import android.opengl.GLES20;
import android.view.Surface;

import java.util.HashMap;

import surface.GlConfig;

// The GL state of a surface processor: the input texture and the output surfaces drawn into. Used on one GL thread.
public final class GlRenderer {
    // Stands for an output surface whose EGL surface is not made yet.
    public static final Object NO_OUTPUT_SURFACE = new Object();

    public final HashMap<Surface, Object> outputSurfaceMap = new HashMap<>();
    public int textureId = -1;
    public GlConfig config;
    private boolean initialized;
    private Thread glThread;

    public void init(GlConfig config) {
        // A second init throws, so a texture is never generated twice.
        checkInitialized(false);
        // The initializing thread becomes the only thread that release accepts.
        glThread = Thread.currentThread();
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        this.config = config;
        initialized = true;
    }

    public void checkInitialized(boolean expected) {
        if (initialized != expected) throw new IllegalStateException(expected ? "OpenGlRenderer is not initialized" : "OpenGlRenderer is already initialized");
    }

    public void checkGlThread() {
        if (Thread.currentThread() != glThread) throw new IllegalStateException("Method call must be called on the GL thread.");
    }

    public void release() {
        // Release before init, or a second release, does nothing and skips the thread check.
        if (!initialized) return;
        checkGlThread();
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        outputSurfaceMap.clear();
        // Resetting textureId to -1 and initialized to false lets init run again.
        textureId = -1;
        initialized = false;
        glThread = null;
    }
}
