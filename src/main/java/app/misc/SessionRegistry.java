package app.misc;

import java.util.LinkedHashSet;
import java.util.concurrent.Executor;

import androidx.activity.MultiTaskRunnable;

// The capture sessions of a camera that are not closed yet.
public final class SessionRegistry {
    public final LinkedHashSet<CaptureSession> sessions = new LinkedHashSet<>();

    // The camera is gone: every open session is finished on the executor.
    public void finishAll(Executor executor) {
        // A snapshot is passed, so later changes to sessions do not affect which ones are
        // finished.
        executor.execute(new MultiTaskRunnable(new LinkedHashSet<>(sessions), 7));
    }
}
