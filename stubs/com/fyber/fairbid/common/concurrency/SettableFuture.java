// Stand-in for the FairBid SDK's SettableFuture: a settable result that tells its listeners once.
package com.fyber.fairbid.common.concurrency;

import java.util.ArrayList;
import java.util.List;

public final class SettableFuture<V> {
    public interface Listener<V> {
        void onComplete(V result, Throwable error);
    }

    private final List<Listener<V>> listeners = new ArrayList<>();
    private boolean done;
    private V result;
    private Throwable error;

    public boolean set(V value) {
        return complete(value, null);
    }

    public boolean setException(Throwable t) {
        return complete(null, t);
    }

    public synchronized void addListener(Listener<V> listener) {
        if (done) listener.onComplete(result, error);
        else listeners.add(listener);
    }

    private synchronized boolean complete(V value, Throwable t) {
        if (done) return false;
        done = true;
        result = value;
        error = t;
        for (Listener<V> l : listeners) l.onComplete(value, t);
        listeners.clear();
        return true;
    }
}
