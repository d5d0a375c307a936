/*
 * Builds and links ListenableFutures using CallbackToFutureAdapter completers. addCallback turns a
 * finished future into a success or failure call. propagate uses it to copy one future's outcome
 * into a completer, and transform combines both to run an async step after its input and settle a
 * new chain from the step's future. Callbacks and cancellation listeners run on the executor
 * passed in.
 */
package futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

// Helpers for chaining ListenableFutures.
public final class FutureHelper {
    private FutureHelper() {
    }

    public static ListenableFuture immediate(Object value) {
        // The completer is set while the future is being built, so the returned future is already
        // done.
        return CallbackToFutureAdapter.getFuture(c -> c.set(value));
    }

    // Calls back with the result once the future is done; a cancelled future is a failure.
    public static void addCallback(ListenableFuture future, FutureCallback callback, Executor executor) {
        future.addListener(() -> {
            Object value;
            try {
                // The listener runs only once the future is done, so get returns at once; a
                // cancelled future throws CancellationException, which the Throwable branch passes
                // to onFailure.
                value = future.get();
            } catch (ExecutionException e) {
                // Callers receive the wrapped cause, not the ExecutionException.
                callback.onFailure(e.getCause());
                return;
            } catch (Throwable t) {
                callback.onFailure(t);
                return;
            }
            // onSuccess is called outside the try, so an exception it throws is not reported as a
            // failure of the future.
            callback.onSuccess(value);
        }, executor);
    }

    // The step's future becomes the result; cancelling the result cancels the running input or step.
    public static FutureChain transform(ListenableFuture input, AsyncFunction step, Executor executor) {
        return FutureChain.from(CallbackToFutureAdapter.getFuture(c -> {
            addCallback(input, new FutureCallback() {
                @Override
                public void onSuccess(Object result) {
                    try {
                        ListenableFuture next = step.apply(result);
                        // Once the step has produced its future, cancelling the result cancels
                        // that future rather than the finished input; propagate gets false because
                        // this listener is already in place.
                        c.addCancellationListener(() -> next.cancel(true), executor);
                        propagate(false, next, c, executor);
                    } catch (Throwable t) {
                        // A step that throws fails the result with that exception.
                        c.setException(t);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    if (t instanceof CancellationException) c.setCancelled();
                    else c.setException(t);
                }
            }, executor);
            // Registered while the input is pending, this lets cancelling the result cancel the
            // input before the step runs.
            c.addCancellationListener(() -> input.cancel(true), executor);
            // CallbackToFutureAdapter attaches the returned string to the future as its debug tag.
            return "transform[" + input + "]";
        }));
    }

    // Settles the completer from the input's outcome; with propagateCancel, cancelling the
    // completer's future cancels the input.
    public static void propagate(boolean propagateCancel, ListenableFuture input, CallbackToFutureAdapter.Completer completer, Executor executor) {
        if (propagateCancel) {
            completer.addCancellationListener(() -> input.cancel(true), executor);
        }
        addCallback(input, new FutureCallback() {
            @Override
            public void onSuccess(Object result) {
                completer.set(result);
            }

            @Override
            public void onFailure(Throwable t) {
                // A cancelled input cancels the completer's future instead of failing it.
                if (t instanceof CancellationException) completer.setCancelled();
                else completer.setException(t);
            }
        }, executor);
    }
}
