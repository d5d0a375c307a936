package processing;

import android.view.Surface;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import app.tasks.DispatchRunnable;
import functions.EventConsumer;
import usecase.SurfaceOutput;

// An output surface given to a consumer; its close request reaches the owner's listener on the owner's executor.
public final class SurfaceOutputImpl implements SurfaceOutput {
    public final Object lock = new Object();
    public final Surface surface;
    public Executor closeExecutor;
    public EventConsumer closeListener;
    public boolean closeRequested;
    private boolean closed;

    public SurfaceOutputImpl(Surface surface) {
        this.surface = surface;
    }

    // Without a listener yet, the request is kept until one is set.
    public void dispatchCloseRequest() {
        // A holder carries the listener to the runnable after the lock is left.
        AtomicReference<EventConsumer> listener = new AtomicReference<>();
        Executor executor = null;
        synchronized (lock) {
            // Without both executor and listener, the request is remembered in closeRequested.
            if (closeExecutor == null || closeListener == null) {
                closeRequested = true;
            } else if (!closed) {
                listener.set(closeListener);
                executor = closeExecutor;
                closeRequested = false;
            }
        }
        // Dispatched outside the lock, so the listener cannot deadlock against this object.
        if (executor != null) executor.execute(new DispatchRunnable(25, this, listener));
    }

    @Override
    public void close() {
        synchronized (lock) {
            closed = true;
        }
    }
}
