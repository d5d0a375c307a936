package androidx.lifecycle;

// The whole app's lifecycle (lifecycle-process's ProcessLifecycleOwner; not served): counts of
// started and resumed activities, and whether a pause and a stop were sent.
public final class AppLifecycleOwner implements LifecycleOwner {
    public int startedCounter;
    public int resumedCounter;
    /**
     * Both flags start true, so with no activity started yet the app counts as already paused and
     * stopped.
     */
    public boolean pauseSent = true;
    public boolean stopSent = true;
    public final LifecycleRegistry registry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
