/*
 * Wraps a Surface lent to the camera with a termination future. That future completes only when
 * the surface is closed while no use is counted. Creating a surface raises the shared total count,
 * logs it, and registers a listener that runs inline on termination. close decides under the lock
 * whether to complete the future.
 */
package camera;

import android.util.Log;
import android.view.Surface;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.atomic.AtomicInteger;

import app.tasks.DispatchRunnable;
import logging.AppLogger;

// A surface lent to the camera; it terminates once closed and no longer in use. Live surfaces are counted.
public class ManagedSurface {
    /**
     * Static, so these counts cover every ManagedSurface in the process.
     */
    public static final AtomicInteger usedCount = new AtomicInteger();
    public static final AtomicInteger totalCount = new AtomicInteger();

    public final Object lock = new Object();
    public final Surface surface;
    public final ListenableFuture<Object> terminationFuture;
    public boolean closed;
    public int useCount;
    private CallbackToFutureAdapter.Completer<Object> terminationCompleter;

    public ManagedSurface(Surface surface) {
        this.surface = surface;
        // getFuture runs this block immediately, so the completer is stored before the constructor
        // goes on. The lock pairs with the one in close.
        terminationFuture = CallbackToFutureAdapter.getFuture(c -> {
            synchronized (lock) {
                terminationCompleter = c;
            }
            return "DeferrableSurface-termination(" + this + ")";
        });
        logCounts(totalCount.incrementAndGet(), usedCount.get(), "Surface created");
        // The stack trace is captured now, at creation, and given to the listener that runs on
        // termination.
        terminationFuture.addListener(new DispatchRunnable(19, this, Log.getStackTraceString(new Exception())), PrefsUtil.directExecutor());
    }

    public void logCounts(int total, int used, String event) {
        AppLogger.debug("DeferrableSurface", event + "[total_surfaces=" + total + ", used_surfaces=" + used + "](" + this + "}");
    }

    // Closing an unused surface terminates it; closing again does nothing.
    public void close() {
        CallbackToFutureAdapter.Completer<Object> completer = null;
        // The completer is taken under the lock but completed after leaving it, so listeners never
        // run while the lock is held.
        synchronized (lock) {
            if (!closed) {
                closed = true;
                // While useCount is above zero, the surface is only marked closed and the
                // completer is kept for later.
                if (useCount == 0) {
                    completer = terminationCompleter;
                    terminationCompleter = null;
                }
            }
        }
        if (completer != null) completer.set(null);
    }
}
