/*
 * Completes at most once: set, setException, cancel and setFuture all reach complete, which stores
 * the outcome under the object's monitor, wakes blocked getters and runs queued listeners. A
 * listener added after completion runs at once. get reads the value through outcome, which turns a
 * cancellation marker into CancellationException and rethrows a stored ExecutionException.
 */
package app.futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

// A settable ListenableFuture. value is null while pending, then the result, an
// ExecutionException or a CancelledMarker; only the first outcome counts.
public final class ResultFuture<V> implements ListenableFuture<V> {
    /**
     * Sentinel stored for a null result, because a null value means no outcome yet; outcome maps
     * it back to null.
     */
    private static final Object NULL = new Object();

    public volatile Object value;
    private final List<Runnable> listeners = new ArrayList<>();

    public boolean set(V result) {
        return complete(result == null ? NULL : result);
    }

    public boolean setException(Throwable t) {
        return complete(new ExecutionException(t));
    }

    // Takes the outcome of another future once that one is done.
    public void setFuture(ListenableFuture<? extends V> future) {
        // Runs on the thread that completes the source future. A source failure is unwrapped, so
        // this future holds a new ExecutionException with the same cause.
        future.addListener(() -> {
            if (future.isCancelled()) {
                cancel(false);
                return;
            }
            try {
                set(future.get());
            } catch (ExecutionException e) {
                setException(e.getCause());
            } catch (Throwable t) {
                setException(t);
            }
        }, Runnable::run);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return complete(new CancelledMarker(mayInterruptIfRunning));
    }

    private boolean complete(Object outcome) {
        List<Runnable> run;
        synchronized (this) {
            // A later completion finds the value already set and returns false, leaving the first
            // outcome in place.
            if (value != null) return false;
            value = outcome;
            notifyAll();
            // Listeners are copied and cleared under the lock but run after it, so a listener that
            // reads this future or adds another one never runs while the lock is held.
            run = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable r : run) r.run();
        return true;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        // Each listener is wrapped so it runs through its own executor, whether it is queued or
        // called at once.
        Runnable call = () -> executor.execute(listener);
        synchronized (this) {
            if (value == null) {
                listeners.add(call);
                return;
            }
        }
        call.run();
    }

    @Override
    public boolean isCancelled() {
        return value instanceof CancelledMarker;
    }

    @Override
    public boolean isDone() {
        return value != null;
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        synchronized (this) {
            while (value == null) wait();
        }
        return outcome();
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        synchronized (this) {
            while (value == null) {
                long left = deadline - System.nanoTime();
                if (left <= 0) throw new TimeoutException();
                // Waits only for the time left before the deadline and rechecks after every
                // wakeup; a 2s timeout woken after 0.5s waits about 1.5s more.
                TimeUnit.NANOSECONDS.timedWait(this, left);
            }
        }
        return outcome();
    }

    @SuppressWarnings("unchecked")
    private V outcome() throws ExecutionException {
        Object v = value;
        if (v instanceof CancelledMarker) throw new CancellationException();
        if (v instanceof ExecutionException) throw (ExecutionException) v;
        return v == NULL ? null : (V) v;
    }
}
