package androidx.lifecycle;

// The whole app's lifecycle (lifecycle-process's ProcessLifecycleOwner; not served): a and b count
// started and resumed activities, c and d record a sent pause and stop.
public final class p0_2 implements LifecycleOwner {
    public static final p0_2 i = new p0_2();

    public int a;
    public int b;
    public boolean c = true;
    public boolean d = true;
    public final LifecycleRegistry f = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return f;
    }
}
