package processing;

import app.tasks2.TaskDispatcher;

// One object for several deferred steps; kind picks the role, first..third hold its objects.
public final class DeferredAction {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    /**
     * Nothing checks kind against the objects. Callers must pass the types that the role casts to.
     */
    public DeferredAction(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    // The preview's surface is no longer in use: its stream observer is let go.
    public void close() {
        ((TaskDispatcher) first).release();
    }
}
