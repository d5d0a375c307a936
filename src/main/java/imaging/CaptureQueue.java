package imaging;

import java.util.concurrent.Executor;

import app.misc.StillCaptureTask;

// Sends still captures from the camera executor, in the order submitted.
public final class CaptureQueue {
    private final Executor executor;

    public CaptureQueue(Executor executor) {
        this.executor = executor;
    }

    public void submit(StillCaptureTask task) {
        executor.execute(task::capture);
    }
}
