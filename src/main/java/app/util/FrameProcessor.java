package app.util;

import androidx.activity.MultiTaskRunnable;
import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

import camera.ImageFrame;

// Hands only the newest frame to the analyzer; a frame still waiting when a newer one comes is closed unseen.
public final class FrameProcessor {
    public final Object lock = new Object();
    public Runnable pendingTask;
    public ImageFrame pendingFrame;
    private final Executor executor;
    private final Consumer<ImageFrame> analyzer;

    public FrameProcessor(Executor executor, Consumer<ImageFrame> analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public void offer(ImageFrame frame) {
        Runnable task = null;
        synchronized (lock) {
            // The older waiting frame is closed so it is not leaked.
            if (pendingFrame != null) pendingFrame.close();
            pendingFrame = frame;
            // At most one task is scheduled; later frames only replace pendingFrame.
            if (pendingTask == null) task = pendingTask = new MultiTaskRunnable(this, 11);
        }
        // Executed outside the lock, so a direct executor does not run the analyzer while holding
        // it.
        if (task != null) executor.execute(task);
    }

    // The frame is closed after the analyzer has seen it.
    public void process(ImageFrame frame) {
        try {
            analyzer.accept(frame);
        } finally {
            frame.close();
        }
    }
}
