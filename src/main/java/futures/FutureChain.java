/*
 * Wraps a ListenableFuture and passes every Future and listener call straight to it, giving the
 * helpers in this package one type to return and chain from. The no-argument constructor, open to
 * subclasses, gets its delegate from CallbackToFutureAdapter given an app.bridge.DispatchHolder
 * holding this chain.
 */
package futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

// A ListenableFuture that steps can be chained onto.
public class FutureChain implements ListenableFuture<Object> {
    private final ListenableFuture<Object> delegate;
    // Set once by the resolver of a chain that completes itself.
    public CallbackToFutureAdapter.Completer<Object> completer;

    protected FutureChain() {
        delegate = CallbackToFutureAdapter.getFuture(new app.bridge.DispatchHolder(this, 0));
    }

    FutureChain(ListenableFuture<Object> delegate) {
        this.delegate = delegate;
    }

    public static FutureChain from(ListenableFuture future) {
        // An existing chain is returned as it is, so repeated calls never nest one wrapper inside
        // another.
        return future instanceof FutureChain ? (FutureChain) future : new FutureChain(future);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        delegate.addListener(listener, executor);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Cancelling the chain cancels the wrapped future itself, so listeners added through the
        // chain see the cancellation.
        return delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.get(timeout, unit);
    }
}
