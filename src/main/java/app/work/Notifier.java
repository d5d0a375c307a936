package app.work;

// Wakes whoever waits on a lock's monitor; signal() is called while holding that lock.
public final class Notifier {
    private final Object lock;

    public Notifier(Object lock) {
        this.lock = lock;
    }

    public void signal() {
        // notifyAll throws IllegalMonitorStateException unless the caller holds lock's monitor.
        lock.notifyAll();
    }
}
