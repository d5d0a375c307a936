package app.misc;

import androidx.activity.MultiTaskRunnable;

// A scheduled reopen of a camera; a cancelled one does nothing when its time comes.
public final class AvailabilityCallback implements Runnable {
    public final CameraAvailability owner;
    /**
     * volatile, so a cancel made on another thread is seen when this runs.
     */
    public volatile boolean cancelled;

    public AvailabilityCallback(CameraAvailability owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The reopen is moved onto the camera's executor.
        owner.camera.executor.execute(new MultiTaskRunnable(this, 5));
    }
}
