package app.images;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.activity.MultiTaskRunnable;
import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Loads one value on a shared background pool and hands it to its listeners on the main thread.
public final class BackgroundLoader<T> {
    /**
     * One unbounded pool is shared by all loaders, and its idle threads are reused.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    private final List<Consumer<T>> listeners = new ArrayList<>();
    private volatile T result;
    private boolean delivered;

    public BackgroundLoader(Callable<T> work) {
        executor.execute(() -> {
            try {
                // result is volatile so the main thread sees the value written here.
                result = work.call();
            } catch (Exception e) {
                Log.w("BackgroundLoader", "load failed", e);
                // On failure nothing is posted to the main thread, and the error is only logged.
                return;
            }
            new Handler(Looper.getMainLooper()).post(new MultiTaskRunnable(this, 3));
        });
    }

    // A listener added after the result was handed out is told at once.
    public synchronized BackgroundLoader<T> addListener(Consumer<T> listener) {
        listeners.add(listener);
        if (delivered) listener.accept(result);
        return this;
    }

    public synchronized void runPending() {
        // delivered is set first, so listeners added from now on are told at once.
        delivered = true;
        // Iterating a copy lets a listener add listeners without a
        // ConcurrentModificationException.
        for (Consumer<T> l : new ArrayList<>(listeners)) l.accept(result);
    }
}
