package camera;

import android.media.ImageReader;

import java.util.concurrent.Executor;

import app.misc.ImageReaderWrapper;
import app.tasks.DispatchRunnable;
import imaging.ImageListener;

// Gets the reader's callback on the main thread and tells the listener, with the wrapper, on its executor.
public final class ImageAvailableForwarder implements ImageReader.OnImageAvailableListener {
    private final ImageReaderWrapper wrapper;
    private final Executor executor;
    private final ImageListener listener;

    public ImageAvailableForwarder(ImageReaderWrapper wrapper, Executor executor, ImageListener listener) {
        this.wrapper = wrapper;
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        // The reader argument is not passed on. The runnable gets the wrapper and the listener,
        // and runs on executor rather than on this callback's thread.
        executor.execute(new DispatchRunnable(10, wrapper, listener));
    }
}
