/*
 * Forwards every ImageSource call unchanged to the one wrapped source, except listener
 * registration. For registration, the wrapped source's callback is taken inline on the source's
 * own thread and then moved onto the caller's executor.
 */
package usecase;

import android.view.Surface;

import java.util.concurrent.Executor;

import app.tasks.DispatchRunnable;
import camera.ImageFrame;
import imaging.ImageListener;
import imaging.ImageSource;

// Wraps an image source so that listeners are handed this holder, not the wrapped source.
public final class ImageReaderHolder implements ImageSource {
    /**
     * The only state, set once in the constructor. Every query, acquire, clearListener and close
     * goes to this same object.
     */
    private final ImageSource source;

    public ImageReaderHolder(ImageSource source) {
        this.source = source;
    }

    @Override
    public void setImageListener(ImageListener listener, Executor executor) {
        // The source argument s is ignored, and the DispatchRunnable is built from this holder and
        // the listener instead. The inline executor means the hop onto the caller's executor is
        // the only thread switch.
        source.setImageListener(s -> executor.execute(new DispatchRunnable(12, this, listener)), executors.InlineExecutor.INSTANCE);
    }

    @Override
    public int getMaxImages() {
        return source.getMaxImages();
    }

    @Override
    public ImageFrame acquireLatestImage() {
        return source.acquireLatestImage();
    }

    @Override
    public ImageFrame acquireNextImage() {
        return source.acquireNextImage();
    }

    @Override
    public int getImageFormat() {
        return source.getImageFormat();
    }

    @Override
    public int getWidth() {
        return source.getWidth();
    }

    @Override
    public int getHeight() {
        return source.getHeight();
    }

    @Override
    public Surface getSurface() {
        return source.getSurface();
    }

    @Override
    public void clearListener() {
        source.clearListener();
    }

    @Override
    public void close() {
        source.close();
    }
}
