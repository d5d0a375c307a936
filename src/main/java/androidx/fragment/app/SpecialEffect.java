package androidx.fragment.app;

// One special effect of an operation; complete() reports it finished, once.
public class SpecialEffect {
    public final ViewOperation operation;
    private final Runnable onComplete;
    private boolean done;

    public SpecialEffect(ViewOperation operation, Runnable onComplete) {
        this.operation = operation;
        this.onComplete = onComplete;
    }

    public void complete() {
        // done is a plain field without synchronization. The once-only rule holds for calls made
        // on one thread.
        if (!done) {
            done = true;
            onComplete.run();
        }
    }
}
