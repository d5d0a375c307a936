package camera;

import java.util.concurrent.atomic.AtomicBoolean;

// Adapts an observer to a LiveData; once inactive it ignores further updates.
public final class LiveDataObserver {
    public final AtomicBoolean active = new AtomicBoolean(true);
}
