/*
 * Receives LiveData updates and passes each one, together with this observer, to a
 * DispatchRunnable on the given executor instead of the thread LiveData calls from.
 */
package camera;

import androidx.lifecycle.Observer;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import app.misc.StateQueue;
import app.tasks.DispatchRunnable;

// Adapts a stream observer to a LiveData; once inactive it ignores further updates.
public final class LiveDataObserver implements Observer<Object> {
    /**
     * Starts true; once it is cleared, the observer counts as inactive.
     */
    public final AtomicBoolean active = new AtomicBoolean(true);
    public final StateQueue delegate;
    private final Executor executor;

    public LiveDataObserver(Executor executor, StateQueue delegate) {
        this.executor = executor;
        this.delegate = delegate;
    }

    @Override
    public void onChanged(Object update) {
        executor.execute(new DispatchRunnable(21, this, update));
    }
}
