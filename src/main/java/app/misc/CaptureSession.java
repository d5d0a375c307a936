package app.misc;

import android.hardware.camera2.CameraCaptureSession;

import java.util.concurrent.Executor;

import androidx.activity.MultiTaskRunnable;

// A capture session tracked by its camera's registry; closing and finishing each happen once.
public final class CaptureSession {
    public final CameraCaptureSession session;
    private final SessionRegistry registry;
    public boolean closed;
    public boolean finished;

    public CaptureSession(CameraCaptureSession session, SessionRegistry registry) {
        this.session = session;
        this.registry = registry;
        // The session joins the registry as soon as it is built.
        registry.sessions.add(this);
    }

    public void close(Executor executor) {
        session.close();
        // The session is closed at once, and the follow-up task runs on executor.
        executor.execute(new MultiTaskRunnable(this, 8));
    }

    public void onSessionClosed(CaptureSession closedSession) {
        // Repeated close callbacks are ignored.
        if (closed) return;
        closed = true;
        registry.sessions.remove(closedSession);
    }

    // A finished session will not be used again, so it counts as closed too.
    public void onSessionFinished(CaptureSession finishedSession) {
        if (finished) return;
        finished = true;
        // Finishing also marks the session closed, so a later onSessionClosed does nothing.
        onSessionClosed(finishedSession);
    }
}
