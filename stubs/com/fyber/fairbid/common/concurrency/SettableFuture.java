// Stand-in for the FairBid SDK's SettableFuture: a small settable result that tells its listeners once.
package com.fyber.fairbid.common.concurrency;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class SettableFuture<V> {
    public interface Listener<V> {
        void onComplete(V result, Throwable error);
    }

    private final List<Runnable> pending = new ArrayList<>();
    private boolean done;
    private V result;
    private Throwable error;

    public boolean set(V value) {
        return complete(value, null);
    }

    public boolean setException(Throwable t) {
        return complete(null, t);
    }

    public void addListener(Listener<V> listener, Executor executor) {
        Runnable call = () -> executor.execute(() -> listener.onComplete(result, error));
        synchronized (this) {
            if (!done) {
                pending.add(call);
                return;
            }
        }
        call.run();
    }

    private boolean complete(V value, Throwable t) {
        List<Runnable> calls;
        synchronized (this) {
            if (done) return false;
            done = true;
            result = value;
            error = t;
            calls = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : calls) r.run();
        return true;
    }
}
