package androidx.lifecycle;

// The whole app's lifecycle (lifecycle-process's ProcessLifecycleOwner; not served): a and b count
// started and resumed activities, c and d record a sent pause and stop.
public final class AppLifecycleOwner implements LifecycleOwner {
    public static final AppLifecycleOwner i = new AppLifecycleOwner();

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
