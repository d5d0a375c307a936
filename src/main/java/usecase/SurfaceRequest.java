package usecase;

import android.util.Size;
import android.view.Surface;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.util.Consumer;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import app.misc.TaskCallback;

// A camera stream's request for a surface of a given size. The provider hands one over with provideSurface
// and is told once, with a RESULT_ code, when the surface is no longer used.
public final class SurfaceRequest {
    public static final int RESULT_SURFACE_USED_SUCCESSFULLY = 0;
    public static final int RESULT_REQUEST_CANCELLED = 1;
    public static final int RESULT_SURFACE_ALREADY_PROVIDED = 3;
    // Requests made so far; each request's number.
    public static int sequence;

    public final int number;
    public final Size resolution;
    // Done when the provider is asked to make a new surface; completer settles it.
    public final ListenableFuture<Object> recreation;
    public CallbackToFutureAdapter.Completer completer;
    private Surface surface;
    private Executor executor;
    private Consumer<Integer> resultListener;
    private boolean cancelled;

    public SurfaceRequest(Size resolution) {
        this.resolution = resolution;
        synchronized (SurfaceRequest.class) {
            // Incremented under the class lock so concurrent requests get distinct numbers; the
            // first request is number 1.
            number = ++sequence;
        }
        // getFuture runs its resolver during the call, so ref can be read right after it returns.
        AtomicReference ref = new AtomicReference();
        recreation = CallbackToFutureAdapter.getFuture(new TaskCallback(3, this, ref));
        // completer stays null unless the resolver stored it in ref.
        completer = (CallbackToFutureAdapter.Completer) ref.get();
    }

    // A cancelled request or one that already has a surface tells the listener at once that this one goes unused.
    public void provideSurface(Surface surface, Executor executor, Consumer<Integer> resultListener) {
        int refused;
        synchronized (this) {
            // Only the first offer on a request that is not cancelled is kept.
            if (!cancelled && this.surface == null) {
                this.surface = surface;
                this.executor = executor;
                this.resultListener = resultListener;
                return;
            }
            // Cancellation takes precedence when both conditions hold.
            refused = cancelled ? RESULT_REQUEST_CANCELLED : RESULT_SURFACE_ALREADY_PROVIDED;
        }
        // The refusal goes out after the lock is released, on the executor given with this offer.
        executor.execute(() -> resultListener.accept(refused));
    }

    // No surface will be provided; later offers are refused.
    public synchronized void cancel() {
        // Cancelling does not touch a surface that was already provided, or its listener.
        cancelled = true;
    }

    // The camera no longer uses the surface; its provider is told the first time only.
    public void releaseSurface() {
        Consumer<Integer> listener;
        Executor target;
        synchronized (this) {
            listener = resultListener;
            target = executor;
            // Clearing the listener makes later calls do nothing, so the provider hears one result
            // at most.
            resultListener = null;
        }
        // Runs outside the lock, on the executor given with the surface.
        if (listener != null) target.execute(() -> listener.accept(RESULT_SURFACE_USED_SUCCESSFULLY));
    }

    @Override
    public String toString() {
        // Example: request 3 at 1920x1080 prints SurfaceRequest#3[1920x1080].
        return "SurfaceRequest#" + number + "[" + resolution + "]";
    }
}
