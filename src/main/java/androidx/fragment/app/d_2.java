package androidx.fragment.app;

// An animation effect of an operation.
public class d_2 extends e_2 {
    public d_2(o1_2 operation, Runnable onComplete) {
        super(operation, onComplete);
    }
}
