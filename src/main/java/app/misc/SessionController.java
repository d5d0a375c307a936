/*
 * Holds at most one current capture session and releases it once.
 */
package app.misc;

import java.util.concurrent.Executor;

import androidx.activity.MultiTaskRunnable;

// Owns a camera's current capture session; once released it keeps none.
public final class SessionController {
    public CaptureSession current;
    public boolean released;

    public void releaseAsync(Executor executor) {
        executor.execute(new MultiTaskRunnable(this, 9));
    }

    public static void release(SessionController controller) {
        // The released flag makes release a no-op on every call after the first.
        if (controller.released) return;
        controller.released = true;
        CaptureSession session = controller.current;
        // current is cleared before closing, so the controller keeps no session afterwards;
        // onSessionClosed then removes it from its registry.
        controller.current = null;
        if (session != null) {
            session.session.close();
            session.onSessionClosed(session);
        }
    }
}
