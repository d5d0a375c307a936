package androidx.fragment.app;

// One special effect of an operation; a() reports it finished, once.
public class e_2 {
    public final o1_2 operation;
    private final Runnable onComplete;
    private boolean done;

    public e_2(o1_2 operation, Runnable onComplete) {
        this.operation = operation;
        this.onComplete = onComplete;
    }

    public void a() {
        if (!done) {
            done = true;
            onComplete.run();
        }
    }
}
